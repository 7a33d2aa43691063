package ida.interfaces;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

/**
 * A push button. getLabel() and getText() return the very String the label was set with.
 */
public interface ButtonAble {

  void addActionListener( ActionListener l );

  String getLabel();

  String getText();

  void setText( String text );

  Color getBackground();

  void setBackground( Color c );

  void setFont( Font f );

  void setEnabled( boolean enabled );

  /**
   * The button is never laid out narrower than this many pixels.
   */
  void setMinWidth( int width );

  void setSize( Dimension d );

  void show();
}
