package ida.interfaces;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseListener;

/**
 * A scrolling multi-line text area. Offsets are character positions in getText().
 */
public interface TextAreaAble {

  String getText();

  void setText( String text );

  void setEditable( boolean editable );

  void setFont( Font f );

  void setCursor( Cursor c );

  /**
   * Background of the text itself.
   */
  void setBackColor( Color c );

  void setVisible( boolean visible );

  void requestFocus();

  void addMouseListener( MouseListener l );

  int getCaretPosition();

  void setCaretPosition( int position );

  int getSelectionStart();

  void setSelectionStart( int start );

  void setSelectionEnd( int end );

  void select( int start, int end );

  /**
   * Shows the selection even while the area has no focus.
   */
  void setSelectionVisible( boolean visible );
}
