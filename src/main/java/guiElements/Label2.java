package guiElements;

import ida.interfaces.LabelAble;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.plaf.UIResource;

/**
 * Swing label adapted to LabelAble. It is at least width pixels wide and one line high, even while
 * empty. A background set by the caller is painted.
 */
public class Label2 extends JLabel implements LabelAble {

    protected int width;

    /**
     * alignment is a SwingConstants value.
     */
    public Label2(String text, int alignment, int width) {
        super(text, alignment);
        this.width = width;
    }

    public void setBackground(Color c) {
        super.setBackground(c);
        if (c != null && !(c instanceof UIResource)) {
            setOpaque(true);
        }
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        int lineHeight = getFontMetrics(getFont()).getHeight() + getInsets().top + getInsets().bottom;
        return new Dimension(Math.max(d.width, width), Math.max(d.height, lineHeight));
    }
}
