package guiElements;

import ida.interfaces.ListAble;
import ida.interfaces.ListFrameAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Non-modal window showing a list. Every change of the list's selection is sent to the listener as
 * an ActionEvent whose source is this window. Closing the window disposes it.
 */
public class ListFrame1 extends Dialog implements ListFrameAble {

    protected ActionListener listener;
    protected Component list;

    /**
     * parent may be null.
     */
    public ListFrame1(Frame parent, ActionListener listener) {
        super(parent, "Select Items", false);
        this.listener = listener;
        setLayout(new BorderLayout());
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
    }

    /**
     * Shows the list in place of the one shown before. It must be a component that reports its
     * selections (an ItemSelectable).
     */
    public void setList(ListAble newList) {
        if (list != null)
            remove(list);
        list = (Component) newList;
        add("Center", list);
        ((ItemSelectable) list).addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                listener.actionPerformed(new ActionEvent(ListFrame1.this, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
        validate();
    }
}
