package ida.interfaces;

/**
 * Either an activity indicator (animated while active) or a progress bar (progress out of size).
 */
public interface IndicatorAble {

  /**
   * Starts (true) or stops (false) the activity animation.
   */
  void setActive( boolean active );

  /**
   * Stops the animation for good.
   */
  void die();

  /**
   * Shows the whole size as done.
   */
  void finished();

  void hide();

  /**
   * The amount that counts as complete, e.g. the bytes of a file.
   */
  void setSize( long size );

  void setProgress( int progress );

  void setProgress( long progress );
}
