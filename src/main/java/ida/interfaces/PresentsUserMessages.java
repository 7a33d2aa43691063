package ida.interfaces;

/**
 * Shows a message to the user in place of its normal contents until dismissMsg.
 */
public interface PresentsUserMessages {

  void dismissMsg();

  /**
   * msgType 1 is an error.
   */
  void presentMsg( String msg, int msgType );
}
