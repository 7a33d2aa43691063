package guiElements;

import ida.interfaces.TextAreaAble;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Swing text area in its own scroll pane, adapted to TextAreaAble. Text, font, cursor, mouse
 * listeners and focus go to the text area inside.
 */
public class TextArea2 extends JScrollPane implements TextAreaAble {

    protected JTextArea area;

    public TextArea2(String text, int rows, int columns) {
        super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
        area = new JTextArea(text, rows, columns);
        setViewportView(area);
    }

    public String getText() {
        return area.getText();
    }

    /**
     * The new text is shown from its start.
     */
    public void setText(String text) {
        area.setText(text);
        area.setCaretPosition(0);
    }

    public void setEditable(boolean editable) {
        area.setEditable(editable);
    }

    public void setFont(Font f) {
        // The scroll pane's UI sets its own font while the constructor runs, before the area exists.
        super.setFont(f);
        if (area != null) {
            area.setFont(f);
        }
    }

    public void setCursor(Cursor c) {
        super.setCursor(c);
        if (area != null) {
            area.setCursor(c);
        }
    }

    public void setBackColor(Color c) {
        area.setBackground(c);
    }

    public void requestFocus() {
        area.requestFocus();
    }

    public void addMouseListener(MouseListener l) {
        if (area != null) {
            area.addMouseListener(l);
        } else {
            super.addMouseListener(l);
        }
    }

    public int getCaretPosition() {
        return area.getCaretPosition();
    }

    /**
     * A position past the end puts the caret at the end, as java.awt.TextArea does.
     */
    public void setCaretPosition(int position) {
        area.setCaretPosition(Math.min(position, area.getDocument().getLength()));
    }

    public int getSelectionStart() {
        return area.getSelectionStart();
    }

    public void setSelectionStart(int start) {
        area.setSelectionStart(start);
    }

    public void setSelectionEnd(int end) {
        area.setSelectionEnd(end);
    }

    public void select(int start, int end) {
        area.select(start, end);
    }

    public void setSelectionVisible(boolean visible) {
        area.getCaret().setSelectionVisible(visible);
    }
}
