/*
 * Panel that stacks its children in a column and draws a box around them. insets reserves room for
 * the box line and the title so the layout keeps children inside the box. paint draws the
 * background and children first, then the box over the panel's edges, then blanks a strip of the
 * top line and writes the title on it.
 */
package guiElements;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A panel drawn inside a box, with an optional title on its top line. The margins are the space
 * between the box and the children; the box is etched unless setBorderEffect(false) makes it a
 * flat line.
 */
public class PanelInBox extends LPanel {

    protected String title;
    protected Insets margins;
    protected boolean borderEffect = true;

    public PanelInBox() {
        this(null, new Insets(5, 5, 5, 5));
    }

    public PanelInBox(String title) {
        this(title, new Insets(5, 5, 5, 5));
    }

    public PanelInBox(int top, int left, int bottom, int right) {
        this(null, new Insets(top, left, bottom, right));
    }

    public PanelInBox(Insets margins) {
        this(null, margins);
    }

    protected PanelInBox(String title, Insets margins) {
        super(new StackLayout(1));
        this.title = title;
        this.margins = margins;
    }

    public void setBorderEffect(boolean borderEffect) {
        this.borderEffect = borderEffect;
        repaint();
    }

    protected int titleHeight() {
        return title == null ? 0 : getFontMetrics(FontSet.SEMIPROMINENT).getHeight();
    }

    /**
     * Each side gets 2 extra pixels for the box line; at the top the title height takes the place
     * of those 2 pixels when it is larger, so a 15-pixel title with a 5-pixel margin gives a top
     * inset of 20.
     */
    public Insets insets() {
        int t = titleHeight();
        return new Insets(margins.top + Math.max(t, 2), margins.left + 2,
                          margins.bottom + 2, margins.right + 2);
    }

    public void paint(Graphics g) {
        super.paint(g);
        Dimension d = getSize();
        int t = titleHeight();
        // The top line runs through the middle of the title's height, so the title sits centred on
        // it.
        int top = t / 2;
        Color bg = getBackground() != null ? getBackground() : ComponentFactory.DEFAULT_BACK_COLOR;
        if (borderEffect) {
            g.setColor(bg.darker());
            // Two rectangles, dark and then light one pixel lower right, give the etched look;
            // both are 2 pixels short so the second still fits.
            g.drawRect(0, top, d.width - 2, d.height - top - 2);
            g.setColor(bg.brighter());
            g.drawRect(1, top + 1, d.width - 2, d.height - top - 2);
        } else {
            g.setColor(Color.gray);
            g.drawRect(0, top, d.width - 1, d.height - top - 1);
        }
        if (title != null) {
            FontMetrics fm = getFontMetrics(FontSet.SEMIPROMINENT);
            g.setColor(bg);
            // The strip starts at x 8 and is 8 pixels wider than the text, so the title drawn at x
            // 12 has 4 pixels of background on each side.
            g.fillRect(8, 0, fm.stringWidth(title) + 8, t);
            g.setColor(Color.black);
            g.setFont(FontSet.SEMIPROMINENT);
            g.drawString(title, 12, fm.getAscent());
        }
    }
}
