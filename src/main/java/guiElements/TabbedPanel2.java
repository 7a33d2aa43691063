/*
 * A Swing tabbed pane that addresses tabs by their title and tells its listeners about the current
 * tab after every mouse release on the pane. processMouseEvent turns each release into an
 * ActionEvent on itself, and actionPerformed passes it to every entry in the listeners vector.
 * TabbedListener entries get a TAB_SHOWN event with the selected title, and other ActionListener
 * entries get an ActionEvent with an empty command.
 */
package guiElements;

import ida.interfaces.TabbedPaneAble;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class TabbedPanel2 extends JTabbedPane implements TabbedPaneAble, ActionListener {

    protected Vector listeners = new Vector();

    public TabbedPanel2() {
        super();
        // Makes processMouseEvent run even without registered mouse listeners.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public String getCurrentTab() {
        // With no tab selected, the method returns the fixed text "Any".
        if (super.getSelectedIndex()!=-1){
            return super.getTitleAt(super.getSelectedIndex());
        } else {
            return "Any";
        }
    }

    public boolean isShowing(String tab) {
        if (super.getSelectedIndex()!=-1) {
            return super.getTitleAt(super.getSelectedIndex()).equals(tab);
        } else {
            return false;
        }
    }

    public Component show(String tab) {
        // An unknown title gives index -1, which clears the selection. The method always returns
        // null.
        super.setSelectedIndex(super.indexOfTab(tab));
        return null;
    }

    public void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        // Fires on any release over the pane, even when the selection did not change.
        if (e.getID()==MouseEvent.MOUSE_RELEASED) {
            actionPerformed(new ActionEvent(this, 0, getCurrentTab()));
        }
    }

    public void setEnabled(String tab, boolean enable) {
        try {
            // An unknown title gives -1, and the resulting IndexOutOfBoundsException is swallowed,
            // so the call does nothing.
            super.setEnabledAt(super.indexOfTab(tab), enable);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    public void addTab(String tab, Object icon, Component c, String tip) {
        // icon must be an Icon or null, or the cast throws.
        super.addTab(tab, (Icon)icon, c, tip);
    }

    public void addActionListener(ActionListener a) {
        listeners.addElement(a);
    }

    public void actionPerformed(ActionEvent e) {
        Object a;
        for (Enumeration list = listeners.elements(); list.hasMoreElements();) {
            a = list.nextElement();
            // An object that is both a TabbedListener and an ActionListener receives only the tab
            // event.
            if (a instanceof TabbedListener) {
                ((TabbedListener)a).tabEvent(new TabbedEvent(TabbedEvent.TAB_SHOWN, this, getCurrentTab(), this));
            } else if (a instanceof ActionListener) {
                ((ActionListener)a).actionPerformed(new ActionEvent(this, 0, ""));
            }
        }
    }

/**
 * Uses the same vector as addActionListener, so both kinds of listener are notified in the order
 * they were added.
 */
public void addTabbedListener(TabbedListener tl) {
    listeners.addElement(tl);
}
}
