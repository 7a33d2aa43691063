package form;

/**
 * Thrown when the user's input cannot be turned into a constraint; the message tells the user why.
 */
public class MeaninglessQueryException extends Exception {

  public MeaninglessQueryException(String message) {
    super(message);
  }
}
