/*
 * Layout manager that places the visible children one after another along a row or a column.
 * addLayoutComponent turns each child's words into bit flags kept in a table keyed by the
 * component, and a child with no entry counts as having no flags. layoutSize sums preferred or
 * minimum lengths along the stack plus the gaps, and takes the largest length across it.
 * layoutContainer works from preferred sizes: it hands the leftover length to the stretched
 * children, then places start-packed children forward from the start and end-packed children in a
 * block that ends at the far edge.
 */
package guiElements;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Stacks the components of a container in a row (HORIZONTAL) or a column (VERTICAL), in the order
 * they were added, with a gap between them. Each component may be given a string of words:
 * <ul>
 * <li>Left, Right, Top, Bottom: along the stack, the end the component is packed against; across
 * it, the side it is aligned with. Without a word components are packed from the start (left or
 * top) and aligned with the left or top side.
 * <li>Center: centered across the stack.
 * <li>Wide: stretched horizontally. Fill: stretched horizontally and vertically.
 * </ul>
 * Stretched along the stack, a component shares the space left over by the others.
 */
public class StackLayout implements LayoutManager2 {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Bit flags stored for each component; Fill sets both WIDE and TALL, so its flags are 96.
     */
    static final int LEFT = 1, RIGHT = 2, TOP = 4, BOTTOM = 8, CENTER = 16, WIDE = 32, TALL = 64;

    protected int orientation;
    protected int gap;
    protected Hashtable constraints = new Hashtable();

    public StackLayout(int orientation) {
        this(orientation, 5);
    }

    public StackLayout(int orientation, int gap) {
        this.orientation = orientation;
        this.gap = gap;
    }

    public void addLayoutComponent(String name, Component comp) {
        // The String-first form forwards to the constraint form, so both ways of adding a
        // component parse the words in the same way.
        addLayoutComponent(comp, name);
    }

    public void addLayoutComponent(Component comp, Object words) {
        int flags = 0;
        if (words instanceof String) {
            // Words are space-separated and case-insensitive; unknown words are ignored, and a
            // constraint that is not a String gives no flags.
            StringTokenizer st = new StringTokenizer(((String) words).toLowerCase());
            while (st.hasMoreTokens()) {
                String w = st.nextToken();
                if (w.equals("left")) flags |= LEFT;
                else if (w.equals("right")) flags |= RIGHT;
                else if (w.equals("top")) flags |= TOP;
                else if (w.equals("bottom")) flags |= BOTTOM;
                else if (w.equals("center")) flags |= CENTER;
                else if (w.equals("wide")) flags |= WIDE;
                else if (w.equals("fill")) flags |= WIDE | TALL;
            }
        }
        // Adding the same component again replaces its earlier flags.
        constraints.put(comp, new Integer(flags));
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    protected int flags(Component c) {
        Integer f = (Integer) constraints.get(c);
        return f == null ? 0 : f.intValue();
    }

    protected Dimension layoutSize(Container parent, boolean preferred) {
        // Holding the tree lock keeps the list of children stable while it is read.
        synchronized (parent.getTreeLock()) {
            int main = 0, cross = 0, n = 0;
            Component[] cs = parent.getComponents();
            for (int i = 0; i < cs.length; i++) {
                if (!cs[i].isVisible()) continue;
                Dimension d = preferred ? cs[i].getPreferredSize() : cs[i].getMinimumSize();
                main += orientation == HORIZONTAL ? d.width : d.height;
                cross = Math.max(cross, orientation == HORIZONTAL ? d.height : d.width);
                n++;
            }
            // Gaps go only between visible children, so three children with a gap of 5 add 10
            // pixels.
            if (n > 1) main += gap * (n - 1);
            Insets in = parent.getInsets();
            if (orientation == HORIZONTAL)
                return new Dimension(main + in.left + in.right, cross + in.top + in.bottom);
            return new Dimension(cross + in.left + in.right, main + in.top + in.bottom);
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0f;
    }

    /**
     * Nothing is cached, so there is nothing to clear.
     */
    public void invalidateLayout(Container parent) {
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            boolean h = orientation == HORIZONTAL;
            Insets in = parent.getInsets();
            Dimension size = parent.getSize();
            int mainStart = h ? in.left : in.top;
            int mainLength = h ? size.width - in.left - in.right : size.height - in.top - in.bottom;
            int crossStart = h ? in.top : in.left;
            int crossLength = h ? size.height - in.top - in.bottom : size.width - in.left - in.right;
            // Flags that mean, along the stack: packed at the end, stretched; across it: aligned
            // with the far side, stretched.
            int endWord = h ? RIGHT : BOTTOM, mainStretch = h ? WIDE : TALL;
            int farWord = h ? BOTTOM : RIGHT, crossStretch = h ? TALL : WIDE;

            Component[] cs = parent.getComponents();
            int[] lengths = new int[cs.length];
            int used = 0, n = 0, stretched = 0;
            for (int i = 0; i < cs.length; i++) {
                if (!cs[i].isVisible()) continue;
                Dimension d = cs[i].getPreferredSize();
                lengths[i] = h ? d.width : d.height;
                used += lengths[i];
                n++;
                if ((flags(cs[i]) & mainStretch) != 0) stretched++;
            }
            if (n > 1) used += gap * (n - 1);
            // extra is negative when the container is smaller than the preferred total; stretched
            // children then shrink, though never below zero.
            int extra = mainLength - used;
            int endLength = 0;
            for (int i = 0; i < cs.length; i++) {
                if (!cs[i].isVisible()) continue;
                int f = flags(cs[i]);
                if (stretched > 0 && (f & mainStretch) != 0) {
                    // Each stretched child takes what is left of extra divided by the stretched
                    // children still to be served, so the remainder goes to the later ones: an
                    // extra of 10 over three children gives 3, 3 and 4.
                    int share = extra / stretched;
                    extra -= share;
                    stretched--;
                    lengths[i] = Math.max(0, lengths[i] + share);
                }
                // endLength adds up the end-packed children, each with a trailing gap.
                if ((f & endWord) != 0) endLength += lengths[i] + gap;
            }

            int pos = mainStart;
            // Subtracting endLength and adding back one gap makes the end block finish exactly at
            // the far edge: with mainLength 100 starting at 0, one end child of 30 and a gap of 5,
            // endLength is 35 and the child is placed at 70.
            int endPos = mainStart + mainLength - endLength + gap;
            for (int i = 0; i < cs.length; i++) {
                if (!cs[i].isVisible()) continue;
                int f = flags(cs[i]);
                Dimension d = cs[i].getPreferredSize();
                // Across the stack a child gets its preferred size clipped to the space available;
                // stretching takes precedence over centring, and centring over the far side.
                int crossLen = Math.min(h ? d.height : d.width, crossLength);
                int crossPos = crossStart;
                if ((f & crossStretch) != 0) crossLen = crossLength;
                else if ((f & CENTER) != 0) crossPos += (crossLength - crossLen) / 2;
                else if ((f & farWord) != 0) crossPos += crossLength - crossLen;
                int at;
                // Start and end packing keep separate cursors, so end-packed children keep their
                // added order inside the end block.
                if ((f & endWord) != 0) {
                    at = endPos;
                    endPos += lengths[i] + gap;
                } else {
                    at = pos;
                    pos += lengths[i] + gap;
                }
                if (h) cs[i].setBounds(at, crossPos, lengths[i], crossLen);
                else cs[i].setBounds(crossPos, at, crossLen, lengths[i]);
            }
        }
    }
}
