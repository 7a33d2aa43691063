package guiElements;

import ida.interfaces.CheckBoxAble;

import java.awt.Font;

import javax.swing.JCheckBox;

/**
 * Swing check box adapted to CheckBoxAble. It lets the background of its container show.
 */
public class CheckBox2 extends JCheckBox implements CheckBoxAble {

    public CheckBox2(String label, boolean state) {
        super(label, state);
        setOpaque(false);
        // The plain font of an AWT check box, which the callers' window sizes were made for.
        setFont(getFont().deriveFont(Font.PLAIN));
    }

    public boolean getState() {
        return isSelected();
    }

    public void setState(boolean state) {
        setSelected(state);
    }
}
