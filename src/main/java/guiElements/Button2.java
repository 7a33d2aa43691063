package guiElements;

import ida.interfaces.ButtonAble;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * Swing push button adapted to ButtonAble. It is laid out at least as large as its minimum width
 * and height.
 */
public class Button2 extends JButton implements ButtonAble {

    protected int minWidth;
    protected int minHeight;

    /**
     * alignment is a SwingConstants value.
     */
    public Button2(String label, int alignment, int minWidth, int minHeight) {
        super(label);
        setHorizontalAlignment(alignment);
        // As narrow as an AWT button: the callers' window sizes leave no room for the look's
        // 14-pixel side margins.
        setMargin(new Insets(2, 4, 2, 4));
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    public void setMinWidth(int width) {
        minWidth = width;
        invalidate();
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        return new Dimension(Math.max(d.width, minWidth), Math.max(d.height, minHeight));
    }
}
