/*
 * A text field whose text can be read and set, with background and editability.
 */
package ida.interfaces;

import java.awt.Color;

public interface TextFieldAble {

  String getText();

  void setText( String text );

  void setBackground( Color c );

  void setEditable( boolean editable );
}
