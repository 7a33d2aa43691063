/*
 * A scrollbar whose value, visible amount and range can be set, reporting adjustments to added
 * listeners.
 */
package ida.interfaces;

import java.awt.event.AdjustmentListener;

public interface ScrollbarAble {

  void addAdjustmentListener( AdjustmentListener l );

  int getValue();

  void setValue( int value );

  void setValues( int value, int visible, int minimum, int maximum );

  void setToolTipText( String text );
}
