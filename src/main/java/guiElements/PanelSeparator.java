/*
 * Draws an etched horizontal rule across the full width. A darker shade of the default background
 * colour goes on the top pixel row and a brighter shade on the row below. setActive(false) hides
 * the lines while the children still paint.
 */
package guiElements;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;

public class PanelSeparator extends Container {

    protected Insets insets;
    protected boolean active = true;

    public void paint(Graphics p) {
        super.paint(p);
        if (active) {
            Dimension d = size();
            p.setColor(ComponentFactory.DEFAULT_BACK_COLOR.darker());
            p.drawLine(0, 0, d.width, 0);
            p.setColor(ComponentFactory.DEFAULT_BACK_COLOR.brighter());
            p.drawLine(0, 1, d.width, 1);
        }

    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Insets insets() {
        // Subclasses may set insets; while the field is null, each side gets 2 pixels.
        return insets != null ? insets : new Insets(2, 2, 2, 2);
    };

    public PanelSeparator() {
        this.setLayout(new FlowLayout());
        this.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
    }
}
