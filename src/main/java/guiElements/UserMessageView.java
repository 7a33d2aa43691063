/*
 * Message panel stacked in a column: a heading label, a read-only text area that fills the width
 * and the leftover height, and a centred OK button. newMessage reuses the same view for another
 * message and presenter, and pressing OK calls back whichever presenter was set last.
 */
package guiElements;

import ida.interfaces.PresentsUserMessages;
import ida.interfaces.TextAreaAble;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows a message to the user with an OK button, which hands the view back to its presenter
 * (dismissMsg). Message type 1 is an error.
 */
public class UserMessageView extends LPanel implements ActionListener {

    protected LLabel typeLabel;
    protected TextAreaAble textArea;
    protected PresentsUserMessages presenter;

    public UserMessageView(String msg, int type, PresentsUserMessages presenter) {
        super(new StackLayout(1, 10));
        typeLabel = new LLabel("");
        typeLabel.setFont(FontSet.SEMIPROMINENT);
        textArea = ComponentFactory.createTextArea("", 8, 60);
        textArea.setEditable(false);
        textArea.setBackColor(ColorSet.helpColor);
        add("Left", typeLabel);
        add("Fill", (Component) textArea);
        add("Center", (Component) ComponentFactory.createButton("OK", this));
        // Filling the view through newMessage keeps construction and later reuse on the same path.
        newMessage(msg, type, presenter);
    }

    public void newMessage(String msg, int type, PresentsUserMessages presenter) {
        this.presenter = presenter;
        // Any type other than 1 is shown as a black Message.
        typeLabel.setForeground(type == 1 ? Color.red : Color.black);
        typeLabel.setText(type == 1 ? "Error" : "Message");
        textArea.setText(msg);
    }

    public void actionPerformed(ActionEvent e) {
        presenter.dismissMsg();
    }
}
