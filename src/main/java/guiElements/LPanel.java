package guiElements;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.LayoutManager;

/**
 * Lightweight panel. It paints its background when one is set, and its children.
 */
public class LPanel extends Container {

    public LPanel(LayoutManager layout) {
        setLayout(layout);
    }

    /**
     * A panel with a FlowLayout, like java.awt.Panel.
     */
    public static Container createPanel() {
        return new LPanel(new FlowLayout());
    }

    public static Container createPanel(LayoutManager layout) {
        return new LPanel(layout);
    }

    public void paint(Graphics g) {
        if (isBackgroundSet()) {
            Dimension d = getSize();
            g.setColor(getBackground());
            g.fillRect(0, 0, d.width, d.height);
        }
        super.paint(g);
    }

    public void update(Graphics g) {
        paint(g);
    }
}
