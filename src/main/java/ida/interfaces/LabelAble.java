/*
 * A text label that can be restyled, shown and hidden.
 */
package ida.interfaces;

import java.awt.Color;
import java.awt.Font;

public interface LabelAble {

  String getText();

  void setText( String text );

  void setFont( Font f );

  void setBackground( Color c );

  void show();

  void hide();
}
