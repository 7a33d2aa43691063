package ida.interfaces;

/**
 * The object implementing this interface shows detail pages in place of its main view.
 */
public interface PresentsModals {

  /**
   * Removes the page shown and goes back to the main view.
   */
  public void dismissModal();
}
