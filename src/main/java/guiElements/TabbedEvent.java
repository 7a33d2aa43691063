/*
 * An AWT event about one named tab, carrying its kind (one of the TAB_ constants), the tab title
 * and a component. Every kind uses the same AWT event id, so the kind can only be read through
 * getType.
 */
package guiElements;

import java.awt.AWTEvent;
import java.awt.Component;

public class TabbedEvent extends AWTEvent {

    private int type;
    private String tab;
    private Component component;
    public static final int TAB_SHOWN = 0;
    public static final int TAB_HIDDEN = 1;
    public static final int TAB_DETACHED = 2;
    public static final int TAB_RETACHED = 3;
    public static final int TAB_ADDED = 4;
    public static final int TAB_REMOVED = 5;

    /**
     * Joins the kind word and the tab title: TAB_HIDDEN on tab "Data" gives "hidden Data". An
     * unknown type yields only the title.
     */
    public String toString() {

        String estring = "";
        switch (type) {
            case TAB_SHOWN: {
                estring = estring + "shown ";
                break;
            }
            case TAB_HIDDEN: {
                estring = estring + "hidden ";
                break;
            }
            case TAB_DETACHED: {
                estring = estring + "detached ";
                break;
            }
            case TAB_RETACHED: {
                estring = estring + "retached ";
                break;
            }
            case TAB_ADDED: {
                estring = estring + "added ";
                break;
            }
            case TAB_REMOVED: {
                estring = estring + "removed ";
                break;
            }
        }

        return (estring + tab);
    }

    /**
     * source must not be null, because EventObject rejects a null source.
     */
    public TabbedEvent(int type, Object source, String t, Component c) {
        super(source, 2000);
        this.type = type;
        tab = t;
        component = c;
    }

    public String getTab() {
        return tab;
    }

    public Component getComponent() {
        return component;
    }

    public int getType() {
        return type;
    }
}
