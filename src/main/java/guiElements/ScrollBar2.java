/*
 * Fits a Swing scrollbar to the ScrollbarAble interface. Minimum and preferred sizes pass through
 * to Swing, the maximum size is ignored, and tooltips come from JComponent.
 */
package guiElements;

import ida.interfaces.ScrollbarAble;

import java.awt.Dimension;

import javax.swing.JScrollBar;

public class ScrollBar2 extends JScrollBar implements ScrollbarAble {

    public ScrollBar2() {
        super();
    }

    public ScrollBar2(int orientation) {
        super(orientation);
    }

    /**
     * JScrollBar rejects an invalid orientation with an exception.
     */
    public ScrollBar2(int orientation, int value, int extent, int min, int max) throws Exception {
        super(orientation, value, extent, min, max);
    }

    public void setMinimumSize(Dimension d) {
        super.setMinimumSize(d);
    }

    public void setMaximumSize(Dimension d) {
    }

    public void setPreferredSize(Dimension d) {
        super.setPreferredSize(d);
    }
}
