package guiElements;

import ida.interfaces.ScrollPaneAble;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Swing scroll pane adapted to ScrollPaneAble.
 */
public class ScrollPane2 extends JScrollPane implements ScrollPaneAble {

    /**
     * The policies are ScrollPaneConstants values.
     */
    public ScrollPane2(Component view, int verticalPolicy, int horizontalPolicy) {
        super(view, verticalPolicy, horizontalPolicy);
    }

    /**
     * Like the AWT scroll pane, a position past the end of the view scrolls to the end.
     */
    public void setScrollPosition(int x, int y) {
        JViewport viewport = getViewport();
        viewport.validate();
        Dimension view = viewport.getViewSize();
        Dimension extent = viewport.getExtentSize();
        x = Math.max(0, Math.min(x, view.width - extent.width));
        y = Math.max(0, Math.min(y, view.height - extent.height));
        viewport.setViewPosition(new Point(x, y));
    }

    public void setVUnitIncrement(int increment) {
        getVerticalScrollBar().setUnitIncrement(increment);
    }
}
