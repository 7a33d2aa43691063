/*
 * Wraps a JComboBox in a panel and adds an optional MULTIPLE entry, always kept last, that opens a
 * list frame for picking several items. This object listens both to the box and to that frame,
 * records the frame's picks in picked, and forwards each change it hears to its own listeners with
 * itself as the source. Methods that change the box call hush and then put back the earlier quiet
 * value, so changes made in code reach no listener and nested calls do not end the silence early.
 * reconfigure rebuilds the items and tries to keep the previous selection, whether single or
 * multiple.
 */
package guiElements;

import ida.interfaces.ChoiceAble;
import ida.interfaces.ListAble;
import ida.interfaces.ListFrameAble;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Swing drop-down adapted to ChoiceAble. In multiple mode the last item is MULTIPLE; choosing it
 * opens a list frame beside the choice where several items are picked. The action listeners hear
 * the user's choices and picks, with this choice as the source.
 */
public class Choice2 extends JPanel implements ChoiceAble, ActionListener {

    public static final String ANY = LabeledBar.ANY;
    /**
     * MULTIPLE is recognised by reference (==) throughout, so only this very String object acts as
     * the MULTIPLE entry; an equal string added by a caller is an ordinary item.
     */
    public static final String MULTIPLE = LabeledBar.MULTIPLE;

    protected JComboBox box = new JComboBox();
    protected Vector listeners = new Vector();
    /**
     * When true, reconfigure puts ANY before the items.
     */
    protected boolean any = true;
    protected boolean multiple;
    protected boolean saveRestoreNeeded = true;
    /**
     * True while the methods change the box, so its events are not passed on.
     */
    protected boolean quiet = false;
    /**
     * Items added by addItemNoMultiple.
     */
    protected Vector noMultiple = new Vector();
    /**
     * The items picked in the MULTIPLE list, and the items the list shows.
     */
    protected Vector picked = new Vector();
    /**
     * Picks are read back by index into listed, so listed must stay in the same order as the rows
     * of the list shown in the frame.
     */
    protected Vector listed = new Vector();
    protected ListAble list;
    protected ListFrameAble frame;

    public Choice2(boolean multiple) {
        setLayout(new BorderLayout());
        setOpaque(false);
        add("Center", box);
        box.addActionListener(this);
        setMultiple(multiple);
    }

    public void addActionListener(ActionListener l) {
        listeners.addElement(l);
    }

    /**
     * Hears the box and the MULTIPLE list frame.
     */
    public void actionPerformed(ActionEvent e) {
        if (quiet) {
            return;
        }
        if (e.getSource() == box) {
            // Choosing MULTIPLE opens the pick list; choosing any other item closes it.
            if (box.getSelectedItem() == MULTIPLE) {
                showList();
            } else {
                closeList();
            }
        } else {
            // The event came from the list frame, so picked is rebuilt from the selected rows:
            // listed [A, B, C] with rows {0, 2} selected gives picked [A, C].
            picked = new Vector();
            int[] indexes = list.getSelectedIndexes();
            for (int i = 0; i < indexes.length; i++) {
                picked.addElement(listed.elementAt(indexes[i]));
            }
        }
        // The command is the box's selected string, which stays MULTIPLE while the user picks
        // items in the frame.
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getSelectedItemString());
        for (int i = 0; i < listeners.size(); i++) {
            ((ActionListener) listeners.elementAt(i)).actionPerformed(event);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        box.setEnabled(enabled);
    }

    protected void showList() {
        // An already showing frame is kept, so a second choice of MULTIPLE does not open another
        // window.
        if (frame != null && frame.isShowing()) {
            return;
        }
        listed = new Vector();
        for (int i = 0; i < box.getItemCount(); i++) {
            String item = getItem(i);
            // ANY, MULTIPLE and items added through addItemNoMultiple cannot be picked.
            if (!item.equals(ANY) && item != MULTIPLE && !noMultiple.contains(item)) {
                listed.addElement(item);
            }
        }
        // Rows are clamped to 4..20: 2 items give 4 rows, 30 items give 20.
        list = ComponentFactory.createList(Math.min(20, Math.max(listed.size(), 4)), true);
        for (int i = 0; i < listed.size(); i++) {
            list.addItem((String) listed.elementAt(i));
            // Earlier picks are selected again, so reopening the list shows the current multiple
            // selection.
            if (picked.contains(listed.elementAt(i))) {
                list.select(i);
            }
        }
        Container c = getParent();
        // Climbs the parents to the enclosing Frame; c is null when there is none, and
        // createListFrame accepts a null parent.
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        frame = ComponentFactory.createListFrame((Frame) c, list, this);
        frame.pack();
        // getLocationOnScreen only works on a showing component; otherwise the frame keeps its
        // default position instead of appearing to the right of the choice.
        if (isShowing()) {
            Point p = getLocationOnScreen();
            frame.setLocation(p.x + getSize().width, p.y);
        }
        frame.show();
    }

    protected void closeList() {
        if (frame != null) {
            frame.dispose();
            frame = null;
        }
    }

    /**
     * Returns the previous value so that each caller can restore it, which lets add call insert
     * and still stay quiet until add itself finishes.
     */
    protected boolean hush() {
        boolean was = quiet;
        quiet = true;
        return was;
    }

    /**
     * Inserts before MULTIPLE, and selects the first item while nothing real is selected.
     */
    protected void insert(String item) {
        boolean was = hush();
        int at = box.getItemCount();
        // Keeps MULTIPLE as the last entry: in [A, MULTIPLE] a new item goes in at index 1.
        if (at > 0 && box.getItemAt(at - 1) == MULTIPLE) {
            at--;
        }
        box.insertItemAt(item, at);
        selectFirstIfNone();
        quiet = was;
    }

    /**
     * Selects the first item when nothing, or MULTIPLE with nothing picked, is selected; nothing
     * stays selected while MULTIPLE is the only item.
     */
    protected void selectFirstIfNone() {
        Object selected = box.getSelectedItem();
        if (selected == null || (selected == MULTIPLE && picked.isEmpty())) {
            // With only MULTIPLE in the box the index is -1, so nothing is selected.
            box.setSelectedIndex(box.getItemCount() > 0 && box.getItemAt(0) != MULTIPLE ? 0 : -1);
        }
    }

    protected int indexOf(String item) {
        for (int i = 0; i < box.getItemCount(); i++) {
            // Skips the MULTIPLE entry and matches the other items by equals.
            if (box.getItemAt(i) != MULTIPLE && box.getItemAt(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    public void add(String item) {
        boolean was = hush();
        int i = indexOf(item);
        // An existing equal item is moved rather than duplicated and loses its no-multiple status:
        // adding A to [A, B, MULTIPLE] gives [B, A, MULTIPLE].
        if (i != -1) {
            box.removeItemAt(i);
            noMultiple.removeElement(item);
        }
        insert(item);
        quiet = was;
    }

    /**
     * Unlike add, this keeps any equal item already present, so duplicates can appear.
     */
    public void addNoRemove(String item) {
        insert(item);
    }

    public void addItemNoMultiple(String item) {
        noMultiple.addElement(item);
        insert(item);
    }

    /**
     * picked is left untouched here, which lets select(MULTIPLE) bring back the picks that are
     * still listed after a rebuild.
     */
    public void removeAll() {
        boolean was = hush();
        closeList();
        box.removeAllItems();
        noMultiple.removeAllElements();
        if (multiple) {
            box.insertItemAt(MULTIPLE, 0);
        }
        quiet = was;
    }

    public int countItems() {
        return box.getItemCount();
    }

    public String getItem(int index) {
        return (String) box.getItemAt(index);
    }

    public void setAny(boolean any) {
        this.any = any;
    }

    public void setMultiple(boolean multiple) {
        boolean was = hush();
        this.multiple = multiple;
        // Any existing MULTIPLE entry is removed first and then added again at the end when
        // multiple is on, so repeated calls never leave two of them.
        int last = box.getItemCount() - 1;
        if (last >= 0 && box.getItemAt(last) == MULTIPLE) {
            if (box.getSelectedItem() == MULTIPLE) {
                picked = new Vector();
                box.setSelectedIndex(-1);
            }
            box.removeItemAt(last);
        }
        if (multiple) {
            box.insertItemAt(MULTIPLE, box.getItemCount());
        } else {
            closeList();
        }
        selectFirstIfNone();
        quiet = was;
    }

    public void setSaveRestoreNeeded(boolean needed) {
        saveRestoreNeeded = needed;
    }

    public void reconfigure(Enumeration items) {
        boolean was = hush();
        // The selection is captured before removeAll clears the box; previous keeps the picks too
        // when MULTIPLE was selected.
        Object selected = box.getSelectedItem();
        Vector previous = getSelectedItems();
        removeAll();
        if (any) {
            insert(ANY);
        }
        while (items.hasMoreElements()) {
            insert(items.nextElement().toString());
        }
        // Without a restore, the selection left by insert stays: the first item, which is ANY when
        // any is set.
        if (saveRestoreNeeded && selected != null) {
            if (selected == MULTIPLE) {
                // If only one of the previous picks is still present, select(Vector) selects it
                // alone rather than MULTIPLE.
                select(previous);
            } else {
                // When that item is no longer listed, the selection made by insert is kept.
                select((String) selected);
            }
        }
        quiet = was;
    }

    public void select(String item) {
        boolean was = hush();
        closeList();
        if (item == MULTIPLE) {
            // The picks are kept through removeAll, so a rebuilt choice gets back those still listed.
            Vector kept = new Vector();
            for (int i = 0; i < picked.size(); i++) {
                if (indexOf((String) picked.elementAt(i)) != -1) {
                    // Stores the box's own String object so that later reference checks and
                    // contains tests use the listed item.
                    kept.addElement(box.getItemAt(indexOf((String) picked.elementAt(i))));
                }
            }
            picked = kept;
            // Without multiple mode, or with no remaining picks, the current selection is left
            // unchanged.
            if (multiple && !picked.isEmpty()) {
                box.setSelectedItem(MULTIPLE);
            }
        } else if (indexOf(item) != -1) {
            box.setSelectedIndex(indexOf(item));
        }
        quiet = was;
    }

    public void select(int index) {
        boolean was = hush();
        closeList();
        box.setSelectedIndex(index);
        quiet = was;
    }

    public void select(Vector items) {
        Vector found = new Vector();
        for (int i = 0; i < items.size(); i++) {
            int index = indexOf(items.elementAt(i).toString());
            if (index != -1) {
                found.addElement(box.getItemAt(index));
            }
        }
        // A single found item is selected on its own instead of as a one-item MULTIPLE pick.
        if (found.size() > 1 && multiple) {
            picked = found;
            select(MULTIPLE);
        } else if (found.size() > 0) {
            select((String) found.elementAt(0));
        }
    }

    public String getSelectedItemString() {
        return (String) box.getSelectedItem();
    }

    public Vector getSelectedItems() {
        Vector items = new Vector();
        Object selected = box.getSelectedItem();
        if (selected == MULTIPLE) {
            // A copy is returned so that changes by callers do not alter picked.
            items = (Vector) picked.clone();
        } else if (selected != null && !selected.equals(ANY)) {
            items.addElement(selected);
        }
        return items;
    }

    public Vector getUnSelectedItems() {
        Vector selected = getSelectedItems();
        Vector items = new Vector();
        for (int i = 0; i < box.getItemCount(); i++) {
            String item = getItem(i);
            // Leaves out ANY, MULTIPLE and everything getSelectedItems returns, so with MULTIPLE
            // selected the unpicked items are returned.
            if (!item.equals(ANY) && item != MULTIPLE && !selected.contains(item)) {
                items.addElement(item);
            }
        }
        return items;
    }
}
