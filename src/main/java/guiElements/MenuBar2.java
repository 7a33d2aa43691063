package guiElements;

import ida.interfaces.MenuAble;
import ida.interfaces.MenuBarAble;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Swing menu bar adapted to MenuBarAble. It is a component, placed like any other.
 */
public class MenuBar2 extends JMenuBar implements MenuBarAble {

    public void add(MenuAble menu) {
        super.add((JMenu) menu);
    }
}
