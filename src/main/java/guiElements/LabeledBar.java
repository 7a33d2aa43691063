/*
 * A horizontal scrollbar that steps through a list of string items, with a label under it that
 * shows the current item. The constructor adds the ANY marker as the first entry, and setMultiple
 * can add a MULTIPLE marker after it. When the bar lands on MULTIPLE, handleEvent opens a separate
 * multi-select list frame that syncList builds from the real items, and getSelectedItems then
 * reads the choices from that list. Bar changes flow through adjustmentValueChanged into
 * handleEvent and refreshLabel. Tooltips combine a main text with the list selection.
 */
package guiElements;

import ida.interfaces.LabelAble;
import ida.interfaces.ListAble;
import ida.interfaces.ListFrameAble;
import ida.interfaces.ScrollbarAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import util.StaticTools;

public class LabeledBar extends Container implements ActionListener, AdjustmentListener {

    public static final String ANY = "Any";
    public static final String MULTIPLE = "MULTIPLE";
    /**
     * Placeholder text shown until the first item arrives. addItem only overwrites the label while
     * it still holds this text.
     */
    protected static final String EMPTY_LABEL = "########################";
    protected Dimension minimumSize;
    /**
     * Static, so the Frame found by the first bar that looks it up becomes the owner of every
     * bar's list frame.
     */
    protected static Frame parentFrame = null;
    protected Vector items;
    protected ScrollbarAble bar;
    protected LabelAble barLabel;
    protected ListFrameAble frame;
    protected ListAble list;
    protected String units;
    /**
     * Holds the bar above the label. actionPerformed replaces the bar at index 0 of this wrapper.
     */
    PanelInBox wrapper = null;
    protected String mainToolTipText = "";
    /**
     * One-shot flag. setValue(i, false) clears it for the adjustment event that call causes, if
     * any, and sets it back to true.
     */
    boolean dispachBarEvent = true;

    public LabeledBar(Dimension minimumSize, String units) {
        this(minimumSize);
        this.units = units;
    }

    public LabeledBar(Dimension minimumSize) {
        this.minimumSize = minimumSize;
        items = new Vector();
        // The range set here is replaced by addItem's setValues as soon as ANY is added below.
        bar = ComponentFactory.createScrollBar(ComponentFactory.SCROLL_BAR_HORIZONTAL, 0, 10, 0, 100);
        barLabel = ComponentFactory.createLabel(EMPTY_LABEL, ComponentFactory.CENTER, this.minimumSize.width);
        barLabel.setFont(new Font("Helvetica", Font.PLAIN, 11));
        this.setLayout(new GridLayout(0, 1, 0, 0));

        wrapper = new PanelInBox();

        wrapper.setLayout(new GridLayout(0, 1, 0, 0));
        wrapper.add(((Component) bar));
        wrapper.add(((Component) barLabel));
        add(wrapper);

        addItem(ANY);

        bar.addAdjustmentListener(this);
    }

    public void setMultiple(boolean multiple) {
        if (multiple) {
            addItem(MULTIPLE);
        }
    }

    public Dimension minimumSize() {
        return minimumSize;
    }

    public Dimension getMinimumSize() {
        return minimumSize();
    }

    public void setValue(int i) {
        setValue(i, true);
    }

    public void setValueNoEvent(int i) {
        setValue(i, false);
    }

    /**
     * The label gets the raw item text at the bar's resulting value, without the decimal cut or
     * units that refreshLabel adds.
     */
    public void setValue(int i, boolean dispachEvent) {
        dispachBarEvent = dispachEvent;
        bar.setValue(i);
        dispachBarEvent = true;
        barLabel.setText((String) items.elementAt(bar.getValue()));
    }

    public int getValue() {
        return bar.getValue();
    }

    public void removeAll() {
        items.removeAllElements();
    }

    public void addItem(String s) {
        items.addElement(s);
        // Value 0, visible 1 and range 0 to size leave reachable values 0 to size-1, one per item;
        // with ANY and MULTIPLE the bar moves between 0 and 1. This call also moves the bar back
        // to the first item.
        bar.setValues(0, 1, 0, items.size());
        if (barLabel.getText().equals(EMPTY_LABEL)) {
            barLabel.setText(((String) items.elementAt(bar.getValue())));
        }
    }

    public void clear() {
        setValue(0);
    }

    public int countItems() {
        return items.size();
    }

    public String getSelectedItem() {
        return (String) items.elementAt(bar.getValue());
    }

    public Vector getSelectedItems() {
        String selectedItem = (String) items.elementAt(bar.getValue());
        Vector selectedItems = new Vector();
        // Compares by identity, so only the marker constants themselves match; an added string
        // that merely equals "Any" counts as an ordinary item.
        if (selectedItem == MULTIPLE) {
            // Rebuilds the list and its frame before reading, keeping earlier selections by
            // position.
            syncList();
            for (int i = 0; i < list.getSelectedItems().length; i++) {
                selectedItems.addElement(list.getSelectedItems()[i]);
            }
        } else if (selectedItem != ANY) {
            selectedItems.addElement(selectedItem);
        }
        return selectedItems;
    }

    public int[] getListSelectedIndexes() {
        int[] indexes = null;
        if (list != null) {
            indexes = list.getSelectedIndexes();
        }
        return indexes;
    }

    public void setListSelectedIndexes(int[] selIndexes) {
        if (list != null && selIndexes != null) {
            list.setSelectedIndices(selIndexes);
        }
    }

    /**
     * Example: with items Any, a, b, c and b selected in the list, the result is a and c; with ANY
     * showing, all three come back.
     */
    public synchronized Vector getUnSelectedItems() {
        Vector unSelectedItems = new Vector();
        Vector selectedItems = getSelectedItems();
        for (Enumeration e = items.elements(); e.hasMoreElements();) {
            String element = (String) e.nextElement();
            if (element != ANY && element != MULTIPLE && selectedItems.indexOf(element) == -1) {
                unSelectedItems.addElement(element);
            }
        }
        return unSelectedItems;
    }

    public void syncList() {
        syncList(true);
    }

    /**
     * Previous selections are restored by index, not by text, so after the items change the same
     * positions stay selected.
     */
    public void syncList(boolean initFrame) {
        int[] prevIndexes = null;
        if (list != null) {
            prevIndexes = list.getSelectedIndexes();
        }
        list = ComponentFactory.createList(20, true);

        for (Enumeration e = items.elements(); e.hasMoreElements();) {
            String s = (String) e.nextElement();
            if (s != ANY && s != MULTIPLE) {
                list.addItem(s);
            }
        }
        if (prevIndexes != null) {
            for (int i = 0; i < prevIndexes.length; i++) {
                list.select(prevIndexes[i]);
            }
        }
        if (initFrame) {
            // parentFrame is looked up only once, and only while this bar is on screen; otherwise
            // the list frame gets the current value, which may be null.
            if (isShowing() && parentFrame == null) {
                findParentFrame();
            }
            frame = ComponentFactory.createListFrame(parentFrame, list, this);
            if (isShowing()) {
                // Puts the frame just right of the bar, level with its top.
                frame.setLocation(getLocationOnScreen().x + getSize().width, getLocationOnScreen().y);
            }
        }
    }

    public boolean handleEvent(Event e) {
        if (e.target.equals(bar)) {
            // A value at or past the item count resets the bar to 0, so the item lookups below
            // stay in range.
            if (bar.getValue() >= items.size()) {
                bar.setValues(0, 1, 0, items.size() - 1);
            }
            refreshLabel();
        }
        if (getSelectedItem() == MULTIPLE) {
            // The frame is already open, so it stays where it is.
            if (frame != null && frame.isShowing()) {
                return true;
            }
            syncList();
            frame.pack();
            Component ref = this;
            int x = getLocation().x;
            int y = getLocation().y;
            // Adds up locations along the parent chain to reach screen coordinates.
            while ((ref = ref.getParent()) != null) {
                x += ref.getLocation().x;
                y += ref.getLocation().y;
            }
            x += getSize().width;
            // Keeps the frame on screen. On a 1280-wide screen, a 200-wide frame at x 1200 moves
            // to x 1080. The y check keeps an extra 20-pixel margin, and both values are floored
            // at 0.
            if (x + frame.getSize().width > Toolkit.getDefaultToolkit().getScreenSize().width) {
                x = Toolkit.getDefaultToolkit().getScreenSize().width - frame.getSize().width;
            }
            if (y + frame.getSize().height > Toolkit.getDefaultToolkit().getScreenSize().height) {
                y = Toolkit.getDefaultToolkit().getScreenSize().height - frame.getSize().height - 20;
            }
            x = Math.max(x, 0);
            y = Math.max(y, 0);
            frame.move(x, y);
            frame.show();
        } else if (frame != null) {
            frame.dispose();
            frame = null;
        }
        return true;
    }

    public void refreshLabel() {
        String label = (String) items.elementAt(bar.getValue());
        // Cuts numbers with exactly one dot to three decimals. "2.71828" becomes "2.718". "1.2",
        // "1.2.3" and text such as "Filter.wide" stay unchanged.
        if (label.indexOf(".") == label.lastIndexOf(".") && label.indexOf(".") != -1 && label.indexOf(".") + 4 < label.length()
                && label.matches("[-+]?[0-9]*\\.[0-9]*")) {
            label = label.substring(0, label.indexOf(".") + 4);
        }
        // Markers get no unit. With units "mm", "2.5" becomes "2.5 mm".
        if (units != null && label != ANY && label != MULTIPLE) {
            label += " " + units;
        }
        barLabel.setText(label);
    }

    public void actionPerformed(ActionEvent e) {
        if (list != null) {
            bar.setToolTipText(getTextToDisplay());
            // With nothing selected in the list, a new bar at the first item takes the old one's
            // place at index 0 of the wrapper, so it stays above the label.
            if (list.getSelectedItems().length == 0) {
                wrapper.remove(((Component) bar));
                bar = ComponentFactory.createScrollBar(ComponentFactory.SCROLL_BAR_HORIZONTAL, 0, 10, 0, 100);
                bar.addAdjustmentListener(this);
                bar.setValues(0, 1, 0, items.size());
                wrapper.add(((Component) bar), 0);
                validate();
            }
        }
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        boolean valueIsAdjusting = false;
        try {
            // Looked up by reflection. If the event lacks the method or the call fails, the change
            // is treated as finished.
            Method method = e.getClass().getMethod("getValueIsAdjusting", new Class[]{});
            valueIsAdjusting = (Boolean) method.invoke(e, new Object[]{});
        } catch (Exception ex) {
        }
        // Events during a drag are skipped, so only the final value updates the tooltip and the
        // label.
        if (!valueIsAdjusting) {
            bar.setToolTipText(getTextToDisplay());
            if (dispachBarEvent) {
                handleEvent(new Event(bar, 0, ""));
            }
        }
        // Reset here too, so a suppressed event does not also suppress the next one.
        dispachBarEvent = true;
    }

    /**
     * The loop does not stop at the first Frame, so the outermost Frame among the ancestors is
     * kept.
     */
    public void findParentFrame() {
        Container container = getParent();
        while (container != null) {
            if (container instanceof Frame) {
                parentFrame = (Frame) container;
            }
            container = container.getParent();
        }
    }

    public String getToolTipText(MouseEvent event) {
        return getTextToDisplay();
    }

    public String getToolTipText() {
        return getTextToDisplay();
    }

    public String getTextToDisplay() {
        // The selection list joins the tooltip only on MULTIPLE with fewer than 70 selected
        // entries. A null return means no tooltip.
        if (items.elementAt(bar.getValue()).toString().equals(MULTIPLE) && list != null && list.getSelectedIndexes().length < 70) {
            String text;
            if (mainToolTipText != null && mainToolTipText.length() > 0) {
                text = mainToolTipText + "<br>" + getSelectedItemsString();
            } else {
                text = getSelectedItemsString();
            }
            return "<html>" + text + "</html>";
        } else if (mainToolTipText != null && mainToolTipText.length() > 0) {
            return "<html>" + mainToolTipText + "</html>";
        } else {
            return null;
        }
    }

    /**
     * Keeps the raw text for getTextToDisplay and gives the bar newlines as HTML <br>. text must
     * not be null.
     */
    public void setToolTipText(String text) {
        mainToolTipText = text;
        String s = text;
        if (text.indexOf("\n") != -1) {
            s = StaticTools.replaceAll(text, "\n", "<br>");
            bar.setToolTipText("<html>" + s + "</html>");
        } else {
            bar.setToolTipText(text);
        }
    }

    public synchronized String getSelectedItemsString() {
        // This local array hides the items field.
        String[] items = null;
        if (list != null) {
            items = list.getSelectedItems();
        }
        if (items != null && items.length > 0) {
            // Builds a header line, then each item on its own line in blue. Returns an empty
            // string when nothing is selected.
            StringBuffer toolTipText = new StringBuffer("<font color=black><U>Selected Items</U>:<br>");
            for (int i = 0; i < items.length; i++) {
                toolTipText.append("<font color=blue>");
                toolTipText.append(items[i] + "<br>");
            }
            return toolTipText.toString();
        } else {
            return "";
        }
    }
}
