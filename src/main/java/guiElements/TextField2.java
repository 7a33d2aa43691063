package guiElements;

import ida.interfaces.TextFieldAble;

import javax.swing.JTextField;

/**
 * Swing text field adapted to TextFieldAble.
 */
public class TextField2 extends JTextField implements TextFieldAble {

    public TextField2(int columns) {
        super(columns);
    }
}
