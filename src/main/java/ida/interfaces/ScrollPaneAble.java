package ida.interfaces;

public interface ScrollPaneAble {

  void invalidate();

  void show();

  /**
   * Scrolls so that the point (x, y) of the view is at the top left, as far as the view allows.
   */
  void setScrollPosition( int x, int y );

  /**
   * Pixels scrolled by one click on a vertical arrow.
   */
  void setVUnitIncrement( int increment );
}
