/*
 * Fits an AWT scrollbar to the ScrollbarAble interface. Tooltips and minimum or maximum sizes are
 * accepted and ignored, and a preferred size is applied as the actual size.
 */
package guiElements;

import ida.interfaces.ScrollbarAble;

import java.awt.Dimension;
import java.awt.Scrollbar;

public class ScrollBar1 extends Scrollbar implements ScrollbarAble {

    public ScrollBar1() {
        super();
    }

    public ScrollBar1(int orientation) {
        super(orientation);
    }

    public ScrollBar1(int orientation, int value, int visible, int minimum, int maximum) {
        super(orientation, value, visible, minimum, maximum);
    }

    public void setToolTipText(String text) {
    }

    public void setMinimumSize(Dimension d) {
    }

    public void setMaximumSize(Dimension d) {
    }

    public void setPreferredSize(Dimension d) {
        super.setSize(d);
    }
}
