package ida.interfaces;

import java.awt.Dimension;

/**
 * A small window holding a ListAble; changes of the list's selection go to the listener it was
 * created with as ActionEvents.
 */
public interface ListFrameAble {

  void pack();

  void show();

  void dispose();

  boolean isShowing();

  Dimension getSize();

  void move( int x, int y );

  void setLocation( int x, int y );
}
