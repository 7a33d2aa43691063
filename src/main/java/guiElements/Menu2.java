/*
 * Swing menu that takes MenuAble items; add casts each one to JMenuItem, so items must be Swing
 * menu items such as MenuItem2.
 */
package guiElements;

import ida.interfaces.MenuAble;
import ida.interfaces.MenuItemAble;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Swing menu adapted to MenuAble.
 */
public class Menu2 extends JMenu implements MenuAble {

    public Menu2(String label) {
        super(label);
    }

    public void add(MenuItemAble item) {
        super.add((JMenuItem) item);
    }
}
