package guiElements;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Lightweight label. The text may hold several lines separated by newlines. Its width is given
 * in pixels (a FieldLabel counts a positive width in characters, a negative one in pixels), or
 * follows the text (0); alignment is one of java.awt.Label.LEFT, CENTER, RIGHT.
 */
public class LLabel extends Component {

    protected String text;
    protected int alignment;
    protected int width;
    protected int margin = 2;
    protected boolean inColumns = false;

    public LLabel(String text) {
        this(text, 0, 0);
    }

    public LLabel(String text, int alignment) {
        this(text, alignment, 0);
    }

    public LLabel(String text, int alignment, int width) {
        this.text = text;
        this.alignment = alignment;
        this.width = width;
    }

    public String getText() {
        return text;
    }

    /**
     * The window is laid out again, so a label that grows gets its new size.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
        Container p = getParent();
        while (p != null && p.getParent() != null) p = p.getParent();
        if (p != null) p.validate();
        repaint();
    }

    protected Vector lines() {
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(text == null ? "" : text, "\n", true);
        String last = "\n";
        while (st.hasMoreTokens()) {
            String t = st.nextToken();
            if (!t.equals("\n")) v.addElement(t);
            else if (last.equals("\n")) v.addElement("");
            last = t;
        }
        if (v.size() == 0) v.addElement("");
        return v;
    }

    protected Font usedFont() {
        Font f = getFont();
        return f != null ? f : new Font("Dialog", Font.PLAIN, 12);
    }

    /**
     * The AWT 1.0 names, which getPreferredSize and getMinimumSize call: callers use both.
     */
    public Dimension preferredSize() {
        FontMetrics fm = getFontMetrics(usedFont());
        Vector v = lines();
        int w = 0;
        if (width > 0) w = inColumns ? width * fm.charWidth('X') : width;
        else if (width < 0) w = -width;
        else for (int i = 0; i < v.size(); i++) w = Math.max(w, fm.stringWidth((String) v.elementAt(i)));
        return new Dimension(w + 2 * margin, v.size() * fm.getHeight() + 2 * margin);
    }

    public Dimension minimumSize() {
        return preferredSize();
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        if (isBackgroundSet()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, d.width, d.height);
        }
        Color fg = getForeground();
        g.setColor(fg != null ? fg : Color.black);
        Font f = usedFont();
        g.setFont(f);
        FontMetrics fm = g.getFontMetrics(f);
        Vector v = lines();
        int y = (d.height - v.size() * fm.getHeight()) / 2 + fm.getAscent();
        for (int i = 0; i < v.size(); i++) {
            String line = (String) v.elementAt(i);
            int x = margin;
            if (alignment == Label.CENTER) x = (d.width - fm.stringWidth(line)) / 2;
            else if (alignment == Label.RIGHT) x = d.width - margin - fm.stringWidth(line);
            g.drawString(line, x, y);
            y += fm.getHeight();
        }
    }
}
