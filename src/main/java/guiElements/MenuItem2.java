package guiElements;

import ida.interfaces.MenuItemAble;

import javax.swing.JMenuItem;

/**
 * Swing menu item adapted to MenuItemAble.
 */
public class MenuItem2 extends JMenuItem implements MenuItemAble {

    public MenuItem2(String label) {
        super(label);
    }
}
