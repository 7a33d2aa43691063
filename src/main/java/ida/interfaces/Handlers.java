package ida.interfaces;

/**
 * Handlers shared by the whole client.
 */
public class Handlers {

  /**
   * Shows the user that the client is busy. The main window sets itself here; until then busy
   * states are not shown.
   */
  public static ActivityIndicator activityIndicator = new ActivityIndicator() {
    public void indicateBusy( boolean busy ) {
    }

    public void indicateBusy( boolean busy, String message ) {
    }
  };

  public interface ActivityIndicator {

    void indicateBusy( boolean busy );

    /**
     * The message says what the client is busy with.
     */
    void indicateBusy( boolean busy, String message );
  }
}
