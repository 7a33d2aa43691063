/*
 * Draws an AWT panel with a strip of named tabs, one component per tab, and shows only the current
 * tab's component. Tab names are kept in a Vector for order, components in a Hashtable keyed by
 * name, and enabled flags in a BitSet indexed like the Vector. Painting writes each tab's end
 * coordinate into tabPosition, and mouse hits and arrow-button checks read those positions, so
 * clicks depend on the last paint. show sets currentTab and doLayout gives that component the
 * inset area while the others shrink to zero size. A meta-button press on the current tab can move
 * it into its own Frame, and closing that frame brings it back; painting goes through an offscreen
 * image, and tabs that overflow a top or bottom strip scroll by arrow buttons that change
 * tabOffset.
 */
package guiElements;

import ida.interfaces.TabbedPaneAble;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Listens to the windows of detached tabs so that closing one retaches its tab, and as an
 * ActionListener passes action events on to its own registered action listeners.
 */
public class TabbedPanel extends Panel implements WindowListener,TabbedPaneAble,ActionListener {
    // orientations for the tabs
    public static final int TOP = 0;
    public static final int BOTTOM = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    /**
     * Holds TOP, BOTTOM, LEFT or RIGHT; any other value takes the default branch of most switches
     * and behaves like TOP, but paintTitle and paintArrowButtons only act on their listed cases.
     */
    private int orientation;
    /**
     * Maps a tab name to its component only while the tab is attached; detach removes the entry
     * and retach puts it back.
     */
    private Hashtable components;
    /**
     * Order in which tabs are drawn; an index here is also the index into tabEnabled and
     * tabPosition, so all three must move together.
     */
    private Vector tabs;
    /**
     * Written by paintTabs on every paint, as x values for top/bottom tabs and y values for
     * left/right tabs.
     */
    private int tabPosition[]; // end position for each tab (for mouse-clicks, etc)
    /**
     * Bit n belongs to the name at index n of tabs.
     */
    private BitSet tabEnabled; // Flags to determine if tab is enabled
    /**
     * Checked both by processMousePressed and by detach; false from the constructor.
     */
    private boolean detachable;

    private String title;
    private Font titleFont;

    // colours for tabs (generally only paint panel with one colour)
    private Color tabColor;
    /**
     * Per-tab overrides of tabColor; a tab without an entry uses tabColor.
     */
    private Hashtable tabColors;

    private Color tabLabelColor; // Color of text on tabs
    /**
     * Per-tab overrides of tabLabelColor, set and cleared by setTabLabelColor(String, Color).
     */
    private Hashtable tabLabelColors;
    private Font tabFont;

    /**
     * Each one receives every TabbedEvent through notifyListeners, in the order added.
     */
    private Vector listeners; // For tabbed listeners
    /**
     * Receive the events that actionPerformed forwards.
     */
    private Vector actionListeners;
    /**
     * Back buffer for paint; it is only replaced when too small, so it only grows.
     */
    private Image offscreen;
    /**
     * Subtracted from the first tab's x in paintTabs; changed only on arrow-button release, in
     * steps of ARROW_SKIP, and kept at 0 or above.
     */
    private int tabOffset; // Number of pixels tabs are moved to show large numbers of tabs
    /**
     * Null until the first add, and reset to null by getFirstEnabledTab when no tabs remain.
     */
    private String currentTab; // Currently selected tab name

    private boolean leftButtonPushed; // Left arrow button pressed
    private boolean rightButtonPushed; // Right arrow button pressed

    /**
     * Refreshed by paintArrowButtons on every paint and read by the mouse handlers and the tab
     * painters.
     */
    private Rectangle leftButtonBounds; // Bounds of left arrow button
    private Rectangle rightButtonBounds; // Bounds of right arrow button
    /**
     * Maps a tab name to the Frame that holds its component while detached.
     */
    private Hashtable detachedFrames; // Tabs detached

    private static final int BORDER=5; // Space around tabbed panel
    private static final int TAB_SPACE=12; // Width between tabs for top/bottom orientation
    private static final int TAB_V_SPACE=9;  // Width between tabs for left/right orientation
    private static final int ARROW_WIDTH=10; // width of scroll arrow buttons
    private static final int ARROW_HEIGHT=14; // height of scroll arrow buttons
    private static final int ARROW_SKIP=20; // width to scroll in arrow buttons

    /**
     * Reserves a strip for the tabs and title on the side given by orientation, plus BORDER on
     * every side, and is recomputed from the fonts on each call. For example, with TOP, no title
     * and a tab font 15 pixels high, h is 19 and the top inset is 5 + 19 = 24.
     */
    public Insets getInsets() {
        FontMetrics titleMetrics, tabMetrics;
        titleMetrics = getFontMetrics(titleFont);
        tabMetrics = getFontMetrics(tabFont);
        int tabWidth = 0;
        Insets insets = new Insets(BORDER,BORDER,BORDER,BORDER);

        int h = tabMetrics.getHeight() + 4;
        switch (orientation) {
            default:
                // Top and bottom tabs share their strip with the title, so the strip is as tall as
                // the taller of the two.
                if (title != null && title.trim().length() > 0)
                    insets.top+=Math.max(h, titleMetrics.getHeight());
                else
                    insets.top += h;
                insets.bottom+=tabWidth;
                break;
            case BOTTOM:
                if (title != null && title.trim().length() > 0)
                    insets.bottom+=Math.max(h, titleMetrics.getHeight());
                else
                    insets.bottom+=h;
                insets.top+=tabWidth;
                break;
            case LEFT:
                // For side tabs the strip is the widest label plus 2*BORDER, or the title width
                // plus BORDER+2 if that is wider; unlike the top/bottom branches, the title is
                // tested here without trim.
                if (title != null && title.length() > 0)
                    insets.left+=Math.max(getWidestTabWidth()+2*BORDER, titleMetrics.stringWidth(title)+BORDER+2);
                else
                    insets.left+=getWidestTabWidth()+2*BORDER;
                insets.bottom+=tabWidth;
                break;
            case RIGHT:
                if (title != null && title.length() > 0)
                    insets.right+=Math.max(getWidestTabWidth()+2*BORDER, titleMetrics.stringWidth(title)+BORDER+2);
                else
                    insets.right+=getWidestTabWidth()+2*BORDER;
                insets.bottom+=tabWidth;
                break;
        }
        return insets;
    }

    /**
     * Only tabs moved into a frame by detach are in detachedFrames; a null name counts as not
     * detached.
     */
    public boolean isDetached(String tab) {
        if (tab != null)
            return detachedFrames.containsKey(tab);
        return false;
    }

    public void windowOpened(WindowEvent event) {

    }

    public void windowDeiconified(WindowEvent event) {

    }

    public void windowActivated(WindowEvent event) {

    }

    /**
     * Sets the label colour used by every tab that has no colour of its own.
     */
    public void setTabLabelColor(Color tabLabelColor) {
        this.tabLabelColor = tabLabelColor;
        repaint();
    }

    public Color getTabLabelColor() {
        return tabLabelColor;
    }

    /**
     * Stores an override only for a tab that is currently attached; passing null drops the
     * override so the tab falls back to the shared colour.
     */
    public void setTabLabelColor(String tab, Color tabLabelColor) {
        if (contains(tab)) {
            if (tabLabelColor != null)
                tabLabelColors.put(tab, tabLabelColor);
            else
                tabLabelColors.remove(tab);
        }
        repaint();
    }

    /**
     * Falls back from the tab's own colour to the shared one; a null name gives the shared colour.
     */
    public Color getTabLabelColor(String tab) {
        if (tab != null) {
            Color c = (Color) tabLabelColors.get(tab);
            if (c != null)
                return c;
            else
                return tabLabelColor;
        }
        else {
            return getTabLabelColor();
        }
    }

    /**
     * Draws one tab on the left so that its right edge meets the panel border at i.left - BORDER,
     * since x is that edge minus the enlarged tabWidth. Every side tab gets the widest label's
     * width, so the labels are centred in equal boxes.
     */
    private void paintLeftTab(Graphics g, int y, int tabWidth,String tab) {
        if (tab == null)
            tab = "";
        Insets i = getInsets();
        FontMetrics fm = g.getFontMetrics();
        int tabHeight = fm.getHeight() + TAB_V_SPACE  - 1;
        tabWidth += BORDER+1;
        int x = i.left - tabWidth - BORDER;
        // If current tab draw larger outline
        if (currentTab.equals(tab)) {
            x -= BORDER -1;
            y-=2;
            tabWidth += BORDER;
            tabHeight += (BORDER-1);
        }
        Color b = getTabColor(tab);
        g.setColor(b);
        g.fillRect(x+1,y,tabWidth-1,tabHeight);
        g.setColor(b.brighter());
        // Draw 3D edges
        g.drawLine(x+2, y, x + tabWidth-1, y);
        g.drawLine(x+2, y, x, y+2);
        g.drawLine(x, y+2, x, y+tabHeight-2);
        // Draw 3D edges
        g.setColor(Color.black);
        g.drawLine(x + 1, y+tabHeight-1, x+2,y+tabHeight);
        g.drawLine(x + 2, y+tabHeight, x + tabWidth -1,y+tabHeight);
        g.setColor(b.darker());
        g.drawLine(x+2, y + tabHeight-1, x + tabWidth-1, y + tabHeight-1);
        // Paint tab label
        int x1 = x + tabWidth/2 - fm.stringWidth(tab)/2;
        // Baseline that centres the text height in the tab: half the tab height plus half the font
        // height, less the descent.
        int y1 = y + tabHeight/2 + fm.getHeight()/2 - fm.getDescent()+1;
        Color c = getTabLabelColor(tab);
        // A disabled label is drawn twice, a bright copy one pixel down-right under a darker one,
        // which gives an engraved look.
        if (isEnabled(tab)) {
            g.setColor(c);
            g.drawString(tab, x1,y1);
        }
        else {
            g.setColor(b.brighter());
            g.drawString(tab,x1+1,y1+1);
            g.setColor(b.darker());
            g.drawString(tab,x1,y1);
        }
    }

    /**
     * Draws one tab on the right starting at d.width - i.right + BORDER - 1, just beyond the panel
     * border's right edge; the current tab moves 2 pixels left and up and grows, so it overlaps
     * that border.
     */
    private void paintRightTab(Graphics g, int y, int tabWidth,String tab) {
        if (tab == null)
            tab = "";

        FontMetrics fm = g.getFontMetrics();
        Insets i = getInsets();
        Dimension d = getSize();
        int tabHeight = fm.getHeight() + TAB_V_SPACE - 1;
        tabWidth += BORDER + 2;
        int x = d.width - i.right + BORDER - 1;

        // If current tab draw larger outline
        boolean currentTabFlag = currentTab.equals(tab);
        if (currentTabFlag) {
            x -= 2;
            y -= 2;
            tabWidth += BORDER;
            tabHeight += (BORDER-1);
        }
        Color b = getTabColor(tab);
        g.setColor(b);
        g.fillRect(x+1,y,tabWidth-1,tabHeight);
        g.setColor(b.brighter());
        // Draw 3D edges
        g.drawLine(x+1, y, x + tabWidth-2, y);
        g.setColor(Color.black);
        g.drawLine(x + tabWidth-1, y+1,x+tabWidth,y+2);
        g.drawLine(x+tabWidth, y+2,x+tabWidth,y+tabHeight-2);
        g.drawLine(x+tabWidth, y+tabHeight-2, x + tabWidth -2,y+tabHeight);
        g.drawLine(x+tabWidth-2,y+tabHeight,x+1,y+tabHeight);
        // Draw 3D edges
        g.setColor(b.darker());
        g.drawLine(x+tabWidth-1, y+2,  x + tabWidth-1,y+tabHeight-2);
        g.drawLine(x+tabWidth-2, y+tabHeight-1,x+1,y+tabHeight-1);
        // Paint tab label
        int x1 = x + tabWidth/2 - fm.stringWidth(tab)/2;
        int y1 = y + tabHeight/2 + fm.getHeight()/2 - fm.getDescent()+1;
        if (currentTabFlag)
            x1+=1;
        Color c = getTabLabelColor(tab);
        if (isEnabled(tab)) {
            g.setColor(c);
            g.drawString(tab, x1,y1);
        }
        else {
            g.setColor(b.brighter());
            g.drawString(tab,x1+1,y1+1);
            g.setColor(b.darker());
            g.drawString(tab,x1,y1);
        }
    }

    /**
     * Returns the first enabled tab, or the first tab even when disabled, or null with currentTab
     * cleared when there are no tabs. Because show rejects disabled tabs, when every tab is
     * disabled show(getFirstEnabledTab()) leaves currentTab as it was.
     */
    private String getFirstEnabledTab() {
        String tab = null;
        int n = tabs.size();
        for (int i = 0;i<n;i++) {
            tab = (String)tabs.elementAt(i);
            if (isEnabled(tab)) {
                return tab;
            }
        }
        if (tabs.size() > 0)
            return (String)tabs.elementAt(0);
        currentTab = null;
        return null;
    }

    /**
     * Matches each component to currentTab by its component name, which add sets to the tab name.
     * The current one fills the area inside the insets and every other one gets size 0,0 rather
     * than being hidden.
     */
    public void doLayout() {
        Dimension d = getSize();
        Insets i = getInsets();

        Component c;
        String name;
        Enumeration e = components.elements();
        while (e.hasMoreElements()) {
            c = (Component)e.nextElement();
            if (c != null) {
                name = c.getName();
                if (name.equals(currentTab)) {
                    int width = d.width - i.left - i.right;
                    int height = d.height - i.top - i.bottom;
                    c.setLocation(i.left, i.top);
                    c.setSize(width, height);
                    c.validate();
                }
                else
                    c.setSize(0,0);
            }
        }
        repaint();
    }

    /**
     * Retaches a detached tab first so that its component is back in components and can be removed
     * like any other. Returns null, with no event, when the name has no component.
     */
    public Component remove(String s) {
        if (s == null)
            return null;

        if (isDetached(s)) {
            retach(s);
        }

        Component c = (Component)components.remove(s);
        if (c != null) {
            super.remove(c);
            int n = tabs.indexOf(s);
            if (n >= 0) {
                tabs.removeElementAt(n);
                // Shifts every enabled bit above the removed index down by one so bits stay
                // aligned with tabs; for bits 1,0,1 on A,B,C, removing A leaves 0,1 for B,C.
                // BitSet.size() is the bit capacity, so the loop covers the whole capacity, not
                // only the tab count.
                int tc = tabEnabled.size();
                for (int i = n;i<tc-1;i++) {
                    if (tabEnabled.get(i+1))
                        tabEnabled.set(i);
                    else
                        tabEnabled.clear(i);
                }
                tabEnabled.clear(tc-1);
            }
            TabbedEvent te = new TabbedEvent(TabbedEvent.TAB_REMOVED,this,s, c);
            notifyListeners(te);

            // If the removed tab was showing, the first enabled tab takes its place.
            if (currentTab.equals(s))
                show(getFirstEnabledTab());
        }
        repaint();
        return c;
    }      

    /**
     * Moves the frame's only component back into this panel, disposes the frame, enables the tab
     * and shows it. It returns without change when the name has no frame or the frame holds no
     * component.
     */
    public void retach(String tab) {
        if (tab == null)
            return;

        Frame f = (Frame)detachedFrames.get(tab);

        if (f == null)
            return;

        Component c = null;
        try {
            c = f.getComponent(0);
            if (c == null)
                return;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return;
        }

        f.setVisible(false);
        f.dispose();
        detachedFrames.remove(tab);
        // Container.add takes the component out of the disposed frame as it adds it here.
        super.add(tab,c);
        components.put(tab,c);
        setEnabled(tab,true);
        TabbedEvent te = new TabbedEvent(TabbedEvent.TAB_RETACHED, this, tab,c);
        notifyListeners(te);
        show(tab);
    }

    /**
     * False for a name not in tabs, including null; a detached tab is still in tabs but was
     * disabled by detach.
     */
    public boolean isEnabled(String tab) {
        int n = tabs.indexOf(tab);
        if (n >= 0)
            return tabEnabled.get(n);
        else
            return false;
    }

    public boolean isShowing(String s) {
        if (s != null) {
            return s.equals(currentTab);
        }
        else
            return false;
    }

    /**
     * Null restores the panel's own font; layout is redone because the insets are measured with
     * this font.
     */
    public void setTabFont(Font f) {
        if (f != null)
            tabFont = f;
        else
            tabFont = getFont();
        doLayout();
    }

    public Font getTabFont() {
        return tabFont;
    }

    /**
     * Only attached tabs count, since detach removes the name from components while leaving it in
     * tabs.
     */
    public boolean contains(String s) {
        return components.containsKey(s);
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException, a subclass of the exception caught,
     * so any bad index gives null.
     */
    public String getTabName(int n) {
        try {
            return (String)tabs.elementAt(n);
        }
        catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Null restores the panel's own font, and layout is redone because the title height can change
     * the insets.
     */
    public void setTitleFont(Font f) {
        if (f != null)
            titleFont = f;
        else
            titleFont = getFont();
        doLayout();
    }

    public void windowClosed(WindowEvent event) {

    }

    public Font getTitleFont() {
        return titleFont;
    }

    /**
     * A press on an arrow button only marks it pushed for drawing; the scroll itself happens on
     * release in processMouseReleased. Any other press is tested against the tab positions from
     * the last paint.
     */
    public void processMousePressed(MouseEvent e) {
        Point p = new Point(e.getX(),e.getY());
        if (needArrowButtons() && leftButtonBounds.contains(p)) {
            leftButtonPushed = true;
            repaint();
        }
        else if (needArrowButtons() && rightButtonBounds.contains(p)) {
            rightButtonPushed = true;
            repaint();
        }
        else {
            String s;
            if (checkSelection(p) != null) {
                s = checkSelection(p);
                // True only for a meta-button press on the tab that is already showing; on other
                // tabs the same press just selects them.
                boolean b = ((currentTab != null) && currentTab.equals(s) && (e.isMetaDown()));
                if (b && detachable) {// metadown => right click
                    detach(s);
                }
                else {
                    show(s);
                }
            }
        }
    }

    public void removeTabbedListener(TabbedListener l) {
        listeners.removeElement(l);
    }

    /**
     * Order matters: background, then panel border, title and tabs, and last the arrow buttons, so
     * the buttons cover tabs scrolled beneath them.
     */
    public void render(Graphics g) {
        Dimension d = getSize();
        g.setColor(getBackground());
        g.fillRect(0,0,d.width,d.height);
        paintPanelBorder(g, d);
        paintTitle(g, d);
        paintTabs(g, d);
        paintArrowButtons(g,d);
    }

    /**
     * Fills the content area with the current tab's colour and frames it; the rectangle reaches
     * BORDER pixels into the tab strip so that the tabs join it.
     */
    private void paintPanelBorder(Graphics g, Dimension d) {
        Insets i = getInsets();
        g.setColor(getTabColor(currentTab));
        switch (orientation) {
            case BOTTOM:
                g.fillRect(0,0,d.width-1, d.height - 1 - i.bottom +BORDER);
                paintRect(g, 0,0,d.width-1, d.height - 1 - i.bottom +BORDER);
                break;
            default:
                g.fillRect(0,i.top-BORDER,d.width-1, d.height - 1 - i.top +BORDER);
                paintRect(g, 0,i.top-BORDER,d.width-1, d.height - 1 - i.top +BORDER);
                break;
            case LEFT:
                g.fillRect(i.left-BORDER,0,d.width-1 - i.left+BORDER, d.height - 1);
                paintRect(g, i.left-BORDER,0,d.width-1 - i.left +BORDER, d.height - 1);
                break;
            case RIGHT:
                g.fillRect(0, 0, d.width-1 - i.right + BORDER,d.height-1);
                paintRect(g, 0, 0, d.width - 1 - i.right + BORDER, d.height-1);
                break;
        }
    }

    public void windowIconified(WindowEvent event) {

    }

    /**
     * Draws one tab below the panel, its top at the border's lower edge. The current tab moves up
     * and left by 2 and grows by BORDER/2*2, which with BORDER 5 is 2*2 = 4 pixels in height and
     * width.
     */
    private void paintBottomTab(Graphics g, int x, String tab) {
        if (tab == null)
            tab = "";
        FontMetrics fm  = g.getFontMetrics();
        Dimension d = getSize();
        Insets i = getInsets();
        int tabWidth = fm.stringWidth(tab) + TAB_SPACE - 1;
        int tabHeight = (fm.getHeight() ) - 1 ;
        int y = d.height -i.bottom +BORDER;
        boolean currentTabFlag = (currentTab.equals(tab));
        if (currentTabFlag) {
            y = y-2;
            x = x - 2;
            tabHeight+=(BORDER/2 *2);
            tabWidth += (BORDER/2 *2);
        }
        Color b = getTabColor(tab);
        g.setColor(b);
        g.fillRect(x,y,tabWidth,tabHeight+1);
        // paint label
        int x1 = x + tabWidth/2 - fm.stringWidth(tab)/2 ;
        int y1 = d.height -i.bottom+BORDER + fm.getHeight() - fm.getDescent() ;
        if (currentTabFlag) {
            y1 += 2;
        }
        Color c = getTabLabelColor(tab);
        if (isEnabled(tab)) {
            g.setColor(c);
            g.drawString(tab, x1,y1);
        }
        else {
            g.setColor(b.brighter());
            g.drawString(tab,x1+1,y1+1);
            g.setColor(b.darker());
            g.drawString(tab,x1,y1);
        }
        // Draw 3D edge
        g.setColor(Color.black);
        g.drawLine(x+2, y+tabHeight+2, x + tabWidth-2,y+tabHeight+2);
        g.drawLine(x+tabWidth-1,y+tabHeight+2,x+tabWidth,y+tabHeight+1);
        if (currentTabFlag) {
           g.drawLine(x+tabWidth,y+tabHeight, x + tabWidth,y+2);
        }
        else {
                g.drawLine(x+tabWidth,y+tabHeight, x + tabWidth,y);
        }
        g.setColor(b.darker());
        g.drawLine(x+1, y + tabHeight+1, x + tabWidth-1, y + tabHeight+1);
        if (currentTabFlag) {
            g.drawLine(x + tabWidth-1, y + tabHeight,x+tabWidth-1,y+1);
        }
        else {
            g.drawLine(x + tabWidth-1, y + tabHeight,x+tabWidth-1,y);
        }

        // Draw arrows if extending past extent of tabbed panel
        if ((needArrowButtons()) && (x + tabWidth > leftButtonBounds.x)) {
            g.setColor(getBackground());
            g.fillRect(d.width-ARROW_SKIP - BORDER - 1, y, ARROW_WIDTH*2  + BORDER +1, tabHeight + 4);
            g.setColor(b);
            g.fillRect(d.width-ARROW_SKIP -BORDER-3 ,y+3,2,tabHeight - 2);
            int x3 = leftButtonBounds.x -3;

            g.setColor(b.darker());
            g.drawLine(x3,y,x3-1,y+(int)(tabHeight*0.3));
            g.drawLine(x3-1,y+(int)(tabHeight*0.3),x3,y+(int)(tabHeight*0.6));
            g.drawLine(x3,y+(int)(tabHeight*0.6),x3-1,y + tabHeight + 1);

            g.setColor(Color.black);
            g.drawLine(x3+1,y,x3,y+(int)(tabHeight*0.3));
            g.drawLine(x3,y+(int)(tabHeight*0.3),x3+1,y+(int)(tabHeight*0.6));
            g.drawLine(x3+1,y+(int)(tabHeight*0.6),x3 -1 ,y + tabHeight +1 );
            if (currentTabFlag) {
                g.setColor(b.darker());
                g.drawLine(x3+1,y,d.width-1,y);
                g.setColor(Color.black);
                g.drawLine(x3+1,y+1,d.width-1,y+1);
            }
        }
        // A tab scrolled partly off the left side (x between -tabWidth and 0) gets a jagged edge
        // at the panel's left side instead of its normal bright edge.
        if (x >= 0) {
            g.setColor(b.brighter());
            g.drawLine(x, y, x, y + tabHeight);
            g.drawLine(x, y + tabHeight, x+1,y+tabHeight+2);
        }
        else if ((x < 0) && (x >= -tabWidth)) {
            int h3 = tabHeight/3;
            g.setColor(getBackground());
            g.fillRect(0, y+2, BORDER - 3, tabHeight+2);
            g.fillRect(0, y + tabHeight + 2,BORDER - 2,2);
            g.setColor(b);
            g.fillRect(BORDER -3, y+2, BORDER - 2, tabHeight - 2);

            g.setColor(b.darker());
            g.drawLine(0, y , 2, y+h3);
            g.drawLine(2, y + h3, 0, y + h3*2);
            g.drawLine(0, y + h3*2, 3, y + tabHeight + 2);

            g.setColor(b.brighter());
            g.drawLine(1, y , 3, y+h3);
            g.drawLine(3, y + h3, 1, y + h3*2);
            g.drawLine(1, y + h3*2, 4, y + tabHeight + 1);
        }
    }

    /**
     * Falls back from the tab's own colour to the shared tabColor; a null name gives the shared
     * colour.
     */
    public Color getTabColor(String tab) {
        if(tab != null) {
            Color c = (Color)tabColors.get(tab);
            if (c != null)
                return c;
            else
                return tabColor;
        }
        else {
            return getTabColor();
        }
    }

    /**
     * Also changes the border colour of any tab without its own colour, since paintPanelBorder
     * uses the current tab's colour.
     */
    public void setTabColor(Color tabColor) {
        this.tabColor = tabColor;
        repaint();
    }

    public Color getTabColor() {
        return tabColor;
    }

    /**
     * Stores an override only for an attached tab; null removes it so the tab uses tabColor again.
     */
    public void setTabColor(String tab, Color tabColor) {
        if (contains(tab)) {
            if (tabColor != null)
                tabColors.put(tab, tabColor);
            else
                tabColors.remove(tab);
        }
        repaint();
    }

    /**
     * The insets move to the new side, so layout is redone to place the current component in the
     * new area.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        validate();
        doLayout();
        repaint();
    }

    /**
     * Draws a left-pointing arrow from four vertical lines of length 7, 5, 3 and 1 pixels; when
     * pushed the frame is drawn sunken and the arrow shifts one pixel down-right.
     */
    private void paintLeftButton(Graphics g, Rectangle r) {
        g.setColor(getBackground());
        g.fillRect(r.x,r.y, r.width, r.height);
        g.draw3DRect(r.x,r.y,r.width,r.height,!leftButtonPushed);
        g.setColor(Color.black);
        Point p = new Point(r.x + r.width/2, r.y + r.height/2);
        p.x += ((leftButtonPushed)?1:0);
        p.y += ((leftButtonPushed)?1:0);
        g.drawLine(p.x+1,p.y-3,p.x+1,p.y+3);
        g.drawLine(p.x, p.y-2,p.x,p.y+2);
        g.drawLine(p.x-1,p.y-1,p.x-1,p.y+1);
        g.drawLine(p.x -2,p.y,p.x-2,p.y);
    }

    /**
     * Mirror image of paintLeftButton, pointing right and using rightButtonPushed.
     */
    private void paintRightButton(Graphics g, Rectangle r) {
        g.setColor(getBackground());
        g.fillRect(r.x,r.y, r.width, r.height);
        g.draw3DRect(r.x,r.y,r.width,r.height,!rightButtonPushed);
        g.setColor(Color.black);
        Point p = new Point(r.x + r.width/2, r.y + r.height/2);
        p.x += ((rightButtonPushed)?1:0);
        p.y += ((rightButtonPushed)?1:0);
        g.drawLine(p.x-1,p.y-3,p.x-1,p.y+3);
        g.drawLine(p.x, p.y-2,p.x,p.y+2);
        g.drawLine(p.x+1,p.y-1,p.x+1,p.y+1);
        g.drawLine(p.x +2,p.y,p.x+2,p.y);
    }

    public void setDetachable(boolean detachable) {
        this.detachable = detachable;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * The constructor's enableEvents makes mouse events reach this method even with no mouse
     * listeners; press and release are handled here, then super passes the event on to any
     * listeners.
     */
    protected void processEvent(AWTEvent e) {
        if (e instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) e;
            switch (me.getID()) {
                case MouseEvent.MOUSE_PRESSED:
                    processMousePressed(me);
                    break;
                case MouseEvent.MOUSE_RELEASED:
                    processMouseReleased(me);
                    break;
            }
        }
        super.processEvent(e);
    }

    /**
     * Draws one tab above the panel, with y = i.top - BORDER as its base line where the border
     * starts, and the tab rising from it. The current tab is 2 pixels taller, 2 further left and 4
     * wider.
     */
    private void paintTopTab(Graphics g, int x, String tab) {
        if (tab == null)
            tab = "";
        FontMetrics fm  = g.getFontMetrics();
        Insets i = getInsets();
        int tabWidth = fm.stringWidth(tab) + TAB_SPACE - 1;
        int tabHeight = (fm.getHeight() ) + 4 ;
        int y = i.top-BORDER;

        Dimension d = getSize();
        // Unlike the other tab painters, this one allows a null currentTab.
        boolean currentTabFlag = (currentTab != null)? currentTab.equals(tab): false;

        if (currentTabFlag) {
            tabHeight+=2;
            x = x - 2;
            tabWidth += (BORDER/2 *2);
        }
        Color b = getTabColor(tab);
        g.setColor(b);
        if (currentTabFlag)
            g.fillRect(x+1,y - tabHeight + 3,tabWidth-2,tabHeight-2);
        else
            g.fillRect(x+1,y - tabHeight + 3,tabWidth-2,tabHeight - 3);

        int x1 = x + tabWidth/2 - fm.stringWidth(tab)/2 ;
        int y1 = y - fm.getDescent() ;
        if (currentTabFlag)
            y1 -= 2;
        Color c = getTabLabelColor(tab);
        if (isEnabled(tab)) {
            g.setColor(c);
            g.drawString(tab, x1,y1);
        }
        else {
            g.setColor(b.brighter());
            g.drawString(tab,x1+1,y1+1);
            g.setColor(b.darker());
            g.drawString(tab,x1,y1);
        }
        // Draw 3D edge
        g.setColor(b.brighter());
        g.drawLine(x+2, y-tabHeight+2, x + tabWidth-2,y-tabHeight+2);
        if (x >= 0) {
            g.drawLine(x, y, x, y - tabHeight+4);
            g.drawLine(x, y - tabHeight+4, x+2,y-tabHeight+2);
        }
        else if ((x > -tabWidth) && (x < 0)) {
            int y2 = i.top - BORDER - tabHeight + 2;
            g.setColor(getBackground());
            g.fillRect(0, y2, 3, tabHeight - 2);
            g.fillRect(0, y2+1, BORDER, tabHeight - 4);
            g.setColor(b);
            g.fillRect(2, y2 + 1, 3, tabHeight - 4);
            g.setColor(b.darker());
            g.drawLine(2, y2+1, 0, y2 + (int)(tabHeight*0.25) );
            g.drawLine(0, y2 + (int)(tabHeight*0.25), 2, y2 + (int)(tabHeight*0.5) );
            g.drawLine(2, y2 + (int)(tabHeight*0.5), 0, y2 + (int)(tabHeight*0.75));
            g.setColor(b.brighter());
            g.drawLine(0, y2 + (int)(tabHeight*0.75), 0, y2 + tabHeight + 1);
            g.drawLine(4, y2, 1, y2 + (int)(tabHeight * 0.25));
            g.drawLine(1, y2 + (int)(tabHeight *0.25), 3, y2 + (int)(tabHeight * 0.5));
            g.drawLine(3, y2 + (int)(tabHeight*0.5), 1, y2 + (int)(tabHeight * 0.75));
        }

        // Draw 3D edge
        if (needArrowButtons() && x + tabWidth > leftButtonBounds.x) { // Draw arrow if off size of tabbed panel
            int x2 = leftButtonBounds.x - BORDER;
            int y2 = i.top - BORDER - tabHeight + 2;
            g.setColor(getBackground());
            g.fillRect(x2,y2,tabWidth,tabHeight -2);
            g.setColor(b.darker());
            g.drawLine(x2,y2,x2+1,y2+(int)(tabHeight*0.25));
            g.drawLine(x2+1,y2+(int)(tabHeight*0.25),x2,y2+(int)(tabHeight*0.5));
            g.drawLine(x2,y2+(int)(tabHeight*0.5),x2+1,y2+(int)(tabHeight*0.75));
            g.drawLine(x2+1,y2+(int)(tabHeight*0.75), x2, y2 + tabHeight - 3);
            g.setColor(Color.black);
            g.drawLine(x2+1,y2+1,x2+2,y2+(int)(tabHeight*0.25));
            g.drawLine(x2+2,y2+(int)(tabHeight*0.25),x2+1,y2+(int)(tabHeight*0.5));
            g.drawLine(x2+1,y2+(int)(tabHeight*0.5),x2+2,y2+(int)(tabHeight*0.75));
            g.drawLine(x2+2,y2+(int)(tabHeight*0.75), x2 +1, y2 + tabHeight - 3);
        }
        else {
            g.setColor(Color.black);
            g.drawLine(x + tabWidth -1, y-tabHeight + 3,x+tabWidth,y-tabHeight+4);
            g.drawLine(x+tabWidth, y-tabHeight+4, x + tabWidth,y-1);
            g.setColor(b.darker());
            g.drawLine(x + tabWidth-1, y-tabHeight + 3,x+tabWidth-1,y-1);
        }
    }

    /**
     * Names the component after the tab so doLayout can match it. A detached tab has its frame's
     * content replaced; an existing attached tab swaps its component while keeping its place; a
     * new name is appended. The tab is enabled, becomes current if none is, and TAB_ADDED is sent
     * in every case.
     */
    public Component add(String tab, Component c) {
        if (tab != null && c != null) {
            c.setName(tab);
            if (isDetached(tab)) {
                Frame f = (Frame)detachedFrames.get(tab);
                if (f != null) {
                    f.removeAll();
                    f.add("Center",c);
                    f.doLayout();
                }
            }
            else {
                if (components.containsKey(tab)) {
                    // Calls Container.remove(Component), not remove(String), so the name stays in
                    // tabs and no TAB_REMOVED is sent.
                    remove((Component)components.get(tab));
                    int n = tabs.indexOf(tab);
                    if (n > 0) {
                        tabs.removeElementAt(n);
                        tabs.insertElementAt(tab,n);
                    }
                }
                else {
                    tabs.addElement(tab);
                    // When the tab count passes the array length, a fresh array of exactly
                    // tabs.size() is made; its zeros are filled in on the next paint.
                    if (tabPosition.length < tabs.size())
                        tabPosition = new int[tabs.size()];
                }
                add(c);
                components.put(tab,c);
                // Setting the bit also re-enables a tab whose component was swapped.
                tabEnabled.set(tabs.indexOf(tab));

                if (currentTab == null)
                    currentTab = tab;
                doLayout();
                repaint();
            }
            // TAB_ADDED is sent whether the component went to a frame or to the panel.
            TabbedEvent te = new TabbedEvent(TabbedEvent.TAB_ADDED,this,tab, c);
            notifyListeners(te);
            return c;
        }
        else
            return null;
    }

    /**
     * detach titles each frame with its tab name and registers this panel as its listener, so the
     * title tells which tab to retach.
     */
    public void windowClosing(WindowEvent event) {
        int id = event.getID();
        if (id == WindowEvent.WINDOW_CLOSING) {
            Window w = event.getWindow();
            if (w instanceof Frame) {
                retach(((Frame)w).getTitle());      
            }
        }
    }

    /**
     * True when the last tab ends beyond width - 2 or tabs are already scrolled; for example,
     * width 300 with the last end at 310 gives true. It reads tabPosition from the last paint.
     */
    private boolean needArrowButtons() {
        int n = tabs.size();
        return ((n > 0) && (tabPosition[n-1] > getSize().width - 2)) || (tabOffset > 0);
    }

    /**
     * Skips the default background clear because render fills the whole area itself.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Layout is redone because the title can widen or heighten the tab strip.
     */
    public void setTitle(String title) {
        this.title = title;
        doLayout();
    }

    public String getTitle() {
        return title;
    }

    public void addTabbedListener(TabbedListener l) {
        listeners.addElement(l);
    }

    /**
     * Left release: offset 30 becomes 10, then 0, and never -10. Right release adds ARROW_SKIP
     * only while the last tab still ends beyond the left button, so scrolling stops once it is in
     * view.
     */
    private void processMouseReleased(MouseEvent e) {
        Point p = new Point(e.getX(),e.getY());
        if (needArrowButtons() && leftButtonBounds.contains(p)) {
            tabOffset -= ARROW_SKIP;
            tabOffset = Math.max(tabOffset, 0);
            leftButtonPushed = false;
        }
        else if (needArrowButtons() && rightButtonBounds.contains(p)) {
            int n = tabs.size();
            if (n > 0)  {
                if (tabPosition[n-1] > leftButtonBounds.x)
                    tabOffset += ARROW_SKIP;
            }
            rightButtonPushed = false;
        }
        repaint();
    }

    /**
     * Width of the longest tab name in the tab font, or 0 when there are no tabs; side tabs all
     * use it.
     */
    private int getWidestTabWidth() {
        int w = 0;
        FontMetrics fm = getFontMetrics(tabFont);
        if (fm != null) {
            Enumeration e = tabs.elements();
            while (e.hasMoreElements()) {
                w = Math.max(w, fm.stringWidth((String)e.nextElement()));
            }
            return w;
        }
        else {
            return 0;
        }
    }

    /**
     * Two passes: the first draws every tab in order and records where each ends, the second draws
     * the current tab again on top so its larger outline covers its neighbours. With labels 30 and
     * 40 wide, ends are 2+30+12 = 44 and 44+40+12 = 96.
     */
    private void paintTabs(Graphics g, Dimension d) {
        if (tabs.size() == 0)
            return;

        Insets i = getInsets();
        int x = 2 - tabOffset;
        int y = 2 ;
        // Font height to use if no metrics are available for the tab font.
        int h2 = 12;
        FontMetrics fm = getFontMetrics(tabFont);
        if (fm != null) {
            h2 = fm.getHeight();
        }
        String t;
        int j = 0;
        int widestTabWidth = getWidestTabWidth();
        g.setFont(tabFont);
        Enumeration e = tabs.elements();
        while (e.hasMoreElements()) {
            t = (String)e.nextElement();
            switch (orientation) {
                default:
                    paintTopTab(g, x, t);
                    x += fm.stringWidth(t) + TAB_SPACE;
                    tabPosition[j] = x;
                    break;
                case BOTTOM:
                    paintBottomTab(g, x, t);
                    x += fm.stringWidth(t) + TAB_SPACE;
                    tabPosition[j] = x;
                    break;
                case LEFT:
                    paintLeftTab(g, y, widestTabWidth, t);
                    y += h2 + TAB_V_SPACE;
                    tabPosition[j] = y;
                    break;
                case RIGHT:
                    paintRightTab(g, y, widestTabWidth, t);
                    y += h2 + TAB_V_SPACE;
                    tabPosition[j] = y;
                    break;
            }
            j++;
        }
        // Sums the sizes of the tabs before the current one to find its start again; in the
        // example above the second tab restarts at x = 44.
        int n = (currentTab == null)?0:tabs.indexOf(currentTab);

        x = 2 - tabOffset;
        y = 2;
        for (int i1 = 0;i1<n;i1++) {
            if ((orientation == TOP) || (orientation == BOTTOM))
                x += fm.stringWidth((String)tabs.elementAt(i1)) + TAB_SPACE;
            else
                y += h2 + TAB_V_SPACE;
        }
        
        switch (orientation) {
            default:
                paintTopTab(g, x, currentTab);
                break;
            case BOTTOM:
                paintBottomTab(g, x, currentTab);
                break;
            case LEFT:
                paintLeftTab(g, y, widestTabWidth, currentTab);
                break;
            case RIGHT:
                paintRightTab(g, y, widestTabWidth, currentTab);
                break;
        }
    }

    /**
     * Top and bottom titles are right-aligned in the tab strip; side titles sit at the bottom of
     * the strip. Only the four named orientations draw a title.
     */
    private void paintTitle(Graphics g, Dimension d) {
        g.setFont(titleFont);
        if (title != null && title.trim().length() > 0) {
            Insets i = getInsets();
            int x = 0;
            int y = 0;

            FontMetrics fm = g.getFontMetrics();
            g.setColor(getForeground());
            switch (orientation) {
                case TOP:
                    x = d.width - fm.stringWidth(title)-BORDER;
                    y = i.top - BORDER- fm.getDescent();
                    g.drawString(title,x,y);
                    break;
                case BOTTOM:
                    x = d.width - fm.stringWidth(title)-BORDER;
                    y = d.height -i.bottom+BORDER + fm.getHeight() - fm.getDescent();
                    g.drawString(title,x,y);
                    break;
                case LEFT:
                    x = i.left - BORDER - fm.stringWidth(title)-BORDER;
                    y = d.height - fm.getDescent();
                    g.drawString(title,x,y);
                    break;
                case RIGHT:
                    x = d.width - i.right + BORDER + BORDER;
                    y = d.height - fm.getDescent();
                    g.drawString(title,x,y);
                    break;
            }
        }
    }

    public boolean isDetachable() {
        return detachable;
    }

    /**
     * Bright top and left lines over black and darker bottom and right lines give a raised frame
     * in the current tab's colour.
     */
    private void paintRect(Graphics g, int x, int y, int width, int height) {
        Color b = getTabColor(currentTab);
        g.setColor(b.brighter());
        g.drawLine(x, y, x, y + height);
        g.drawLine(x, y, x+width,y);

        g.setColor(Color.black);
        g.drawLine(x, y + height, x + width, y + height);
        g.drawLine(x+width, y, x+width, y+ height);

        g.setColor(b.darker());
        g.drawLine(x+1, y + height-1, x +width-1, y+height-1);
        g.drawLine(x + width-1, y+1, x + width-1, y + height-1);
    }

    /**
     * Each tab's span along the strip runs from 0 to its recorded end, and since ends increase the
     * first span holding the point belongs to the hit tab: with ends 44 and 96, x = 50 fails the
     * first and matches the second. For side tabs y1 and y2 hold x limits.
     */
    private String checkSelection(Point p) {
        String s = null;
        Dimension d = getSize();
        int n = Math.min(tabs.size(), tabPosition.length);
        int p1 = 0;
        Insets i = getInsets();
        int h = 12;
        FontMetrics fm = getFontMetrics(tabFont);
        if (fm != null)
            h = fm.getHeight();
        int y1=0,y2=0;
        switch (orientation) {
            case BOTTOM:
                y1 = d.height -i.bottom+BORDER;
                y2 = y1 + h + BORDER;
                break;
            case LEFT:
                y2 = i.left - BORDER;
                y1 = y2 - getWidestTabWidth() - BORDER - 2;
                break;
            case RIGHT:
                y1 = d.width - i.right + BORDER;
                y2 = y1 + getWidestTabWidth() + BORDER + 2 ;
                break;
            default: // Apply to default and top orientations
                y2 = i.top - BORDER;
                y1 = y2 - h - BORDER;
                break;
        }
        for (int i1 = 0;i1<n;i1++) {
            if ((orientation == TOP) || (orientation == BOTTOM)) {
                if ((p.x >= p1) && (p.x < tabPosition[i1]) && (p.y > y1) && (p.y < y2)) {
                    s = (String)tabs.elementAt(i1);
                    break;
                }
            }
            else {
                if ((p.y >= p1) && (p.y < tabPosition[i1]) && (p.x > y1) && (p.x < y2)) {
                    s = (String)tabs.elementAt(i1);
                    break;
                }
            }
        }
        // A hit on a disabled tab counts as no hit.
        if (s != null) {
            if (!isEnabled(s))
                s = null;
        }
        return s;
    }

    public Component get(String s) {
        return (Component)components.get(s);
    }

    /**
     * Tabs go on top by default.
     */
    public TabbedPanel() {
        this(TOP);
    }

    public void windowDeactivated(WindowEvent event) {

    }

    /**
     * A null layout leaves doLayout to place each component by hand. getFont is checked for null
     * because the panel may not have a font yet, and Dialog 12 is then used for both title and
     * tabs.
     */
    public TabbedPanel(int orientation) {
        setBackground(Color.lightGray);
        setLayout(null);
        this.orientation = orientation;
        tabColor = getBackground();
        tabColors = new Hashtable();
        tabLabelColor = Color.black;
        tabLabelColors = new Hashtable();
        detachable = false;
        titleFont = getFont();
        if (titleFont == null) 
            titleFont = new Font("Dialog", Font.PLAIN, 12);
        tabFont = titleFont;
        components = new Hashtable();
        tabs  = new Vector();
        // Holds the end positions of 100 tabs; add enlarges it for more.
        tabPosition = new int[100];
        tabEnabled = new BitSet();
        leftButtonBounds = new Rectangle();
        rightButtonBounds = new Rectangle();
        listeners = new Vector();
        actionListeners = new Vector();
        detachedFrames = new Hashtable();
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Counts tab names, detached ones included, not the container's child components.
     */
    public int getComponentCount() {
        return tabs.size();
    }

    /**
     * Renders into the back buffer and copies it in one draw, to avoid flicker. createImage can
     * return null when the panel is not yet displayable, and then render draws straight to g.
     */
    public final void paint(Graphics g) {
        Dimension d  = getSize();
        if (offscreen == null || offscreen.getWidth(this) < d.width || offscreen.getHeight(this) < d.height) {
            offscreen = createImage(d.width, d.height);
        }
        Graphics g1 = g;
        if (offscreen != null)
            g1 = offscreen.getGraphics();
        render(g1);        
        if (g1 != g) {
            g.drawImage(offscreen, 0,0,this);
            g1.dispose();
        }
        super.paint(g);
    }

    /**
     * Null and disabled tabs are ignored and return null. Layout is redone even when the tab is
     * already current.
     */
    public Component show(String tab) {
        if (tab == null || !isEnabled(tab))
            return null;
        String t = currentTab;
        currentTab = tab;
        doLayout();
        if (!tab.equals(t)) {
            // Events go out only on a real change: TAB_HIDDEN with the previous tab, whose name and
            // component may be null, then TAB_SHOWN with the new tab.
            notifyListeners(new TabbedEvent(TabbedEvent.TAB_HIDDEN, this, t, get(t)));
            notifyListeners(new TabbedEvent(TabbedEvent.TAB_SHOWN, this, tab, get(tab)));
        }
        return get(tab);
    }

    /**
     * The button bounds are set on every paint, even when hidden, because the mouse handlers and
     * tab painters test them. For width 300 the left button starts at 278 and the right at 289;
     * LEFT and RIGHT leave both at 0,0.
     */
    private void paintArrowButtons(Graphics g, Dimension d) {
        int x =0;
        int y =0;
        Insets i = getInsets();
        switch (orientation) {
            case TOP:
                x = d.width - ARROW_SKIP - 2;
                y = i.top - ARROW_HEIGHT  - BORDER - 1;
                break;
            case BOTTOM:
                x = d.width - ARROW_SKIP - 2;
                y = d.height -i.bottom+BORDER;
                break;
        }
        leftButtonBounds.setBounds(x, y, ARROW_WIDTH, ARROW_HEIGHT);
        rightButtonBounds.setBounds(x + ARROW_WIDTH + 1, y, ARROW_WIDTH, ARROW_HEIGHT);
        if (needArrowButtons()) {
            paintLeftButton(g, leftButtonBounds);
            paintRightButton(g, rightButtonBounds);
        }
    }

    /**
     * Disables the tab and shows another before moving the component, so the panel is never laid
     * out around it. The name stays in tabs, drawn disabled and not clickable, until retach.
     */
    public void detach(String s) {
        if (s == null || !contains(s) || isDetached(s) || !detachable)
            return;
        setEnabled(s, false);
        show(getFirstEnabledTab());
        Component c = (Component)components.remove(s);
        Frame f = new Frame(s);
        f.setLayout(new BorderLayout());
        // addNotify creates the frame's peer so that getInsets below returns the real window
        // decoration sizes.
        f.addNotify();
        f.add("Center", c);
        detachedFrames.put(s,f);

        Dimension d1 = getSize();
        Insets i = getInsets();
        Insets i1 = f.getInsets();
        // Sizes the frame so its inner area equals the panel's content area, then places it 20
        // pixels down and right of the panel.
        f.setSize(d1.width-i.left-i.right+i1.left+i1.right, d1.height-i.top-i.bottom+i1.top+i1.bottom);

        Point l = getLocationOnScreen();
        f.setLocation(l.x + 20,l.y + 20);

        f.setVisible(true);
        c.setVisible(true);
        TabbedEvent te = new TabbedEvent(TabbedEvent.TAB_DETACHED, this,s, c);
        notifyListeners(te);
        f.addWindowListener(this);
    }

    /**
     * Calls each listener in turn on the caller's thread, in the order they were added.
     */
    public void notifyListeners(TabbedEvent te) {
        Enumeration e = listeners.elements();
        TabbedListener l;
        while (e.hasMoreElements()) {
            l = (TabbedListener)e.nextElement();
            l.tabEvent(te);
        }
    }

    /**
     * Unknown names are ignored, but a repaint is still asked for.
     */
    public void setEnabled(String tab, boolean b) {
        int n = tabs.indexOf(tab);
        if (b && (n >= 0))
            tabEnabled.set(n);
        else if (n >= 0)
            tabEnabled.clear(n);
        repaint();
    }

    public String getCurrentTab() {
        return currentTab;
    }

    /**
     * Yields the detached tab names (the keys), not the frames.
     */
    public Enumeration getDetachedFrames() {
        return detachedFrames.keys();
    }

    /**
     * Only the name and component are used; the other two arguments are not used.
     */
    public void addTab(String s, Object o, Component c, String tip) {
        add(s, c);
    }
    
    public void addActionListener(ActionListener l) {
        actionListeners.addElement(l);
    }

    /**
     * Sends every registered action listener except this panel a new ActionEvent from this panel
     * with id 0, not the event that arrived.
     */
    public void actionPerformed(ActionEvent e) {
        Enumeration en = actionListeners.elements();
        while(en.hasMoreElements())  {
            ActionListener l = (ActionListener)en.nextElement();
            if (l != this)
                l.actionPerformed(new ActionEvent(this,0,""));
        }
    }
}
