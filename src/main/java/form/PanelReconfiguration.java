package form;

/**
 * A panel whose elements depend on the choice made in one of its elements.
 */
public interface PanelReconfiguration {

  /**
   * Called after the user changed a choice the panel's other elements depend on.
   */
  public void reconfigure();
}
