/*
 * Builds a modal message box with one button per option, labelled with that option's toString, and
 * reports the pressed option as an index. createDialog stores the options, the dialog and the
 * chosen index in static fields, and the shared button listener reads and writes them.
 * showOptionDialog shows the dialog and reads the index once show returns. All calls share this
 * class-wide state.
 */
package guiElements;

import ida.interfaces.ButtonAble;
import ida.interfaces.TextAreaAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class Dialog1 {

    static Object[] buttonOptions;
    /**
     * A press stores the option's index here. Closing with the window's close box leaves it
     * unchanged, so the caller then gets -1 or the index from an earlier press.
     */
    static int selectedOption = -1;
    static Dialog dialog;

    public static Dialog createDialog(Frame parent, String message, String title, Object[] buttonOptions) {
        // Modal, so show() blocks the caller until a button or the close box disposes the dialog.
        dialog = new Dialog(parent, title, true);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                e.getWindow().dispose();
            }
        });
        dialog.setLayout(new StackLayout(1, 10));
        Dialog1.buttonOptions = buttonOptions;
        TextAreaAble textArea = ComponentFactory.createTextArea(
                message, 30, 80);
        textArea.setBackColor(ComponentFactory.DEFAULT_BACK_COLOR);
        textArea.setEditable(false);
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() instanceof ButtonAble) {
                    String text = ((ButtonAble) e.getSource()).getText();
                    // Maps the pressed button back to its option by label text. If two options
                    // have the same label, the first matching index is used.
                    for (int i = 0; i < Dialog1.buttonOptions.length; i++) {
                        if (Dialog1.buttonOptions[i].toString().equals(text)) {
                            selectedOption = i;
                            break;
                        }
                    }
                    dialog.dispose();
                }
            }
        };
        Container buttons = LPanel.createPanel(new StackLayout(0));
        for (int i = 0; i < buttonOptions.length; i++) {
            ButtonAble button = ComponentFactory.createButton(buttonOptions[i].toString(), al);
            buttons.add((Component)button);
        }
        dialog.add("Fill", (Component)textArea);
        dialog.add(buttons);
        dialog.pack();
        return dialog;
    }

    public static int showOptionDialog(Frame parent, String message, String title, Object[] options) {
        createDialog(parent, message, title, options).show();
        return selectedOption;
    }   
}
