package guiElements;

import ida.interfaces.TextAreaAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The help window. One window is shared; it shows the help of the last label clicked.
 */
public class HelpWindow extends CloseAbleFrame {

    /**
     * Help key to the Vector of further topics shown with its help.
     */
    protected static Hashtable topics = new Hashtable();
    protected static HelpIntros intros = new HelpIntros();
    protected static HelpWindow window;

    protected TextAreaAble textArea;

    public HelpWindow() {
        super("Help");
        setLayout(new BorderLayout());
        textArea = ComponentFactory.createTextArea("", 15, 70);
        textArea.setEditable(false);
        textArea.setBackColor(ColorSet.helpColor);
        add("Center", (Component) textArea);
        pack();
    }

    /**
     * Registers the topics shown together with the help of helpKey.
     */
    public static void setMinMax(String helpKey, Vector helpTopics) {
        topics.put(helpKey, helpTopics);
    }

    /**
     * Shows text, or the introduction kept for helpKey when text is null, followed by the topics
     * registered for helpKey. Nothing is shown when there is no help at all.
     */
    public static void showHelp(String helpKey, String text) {
        StringBuffer sb = new StringBuffer();
        if (text != null) sb.append(text.replace("<br>", ""));
        else if (helpKey != null && intros.get(helpKey) != null) sb.append(intros.get(helpKey));
        Vector v = helpKey == null ? null : (Vector) topics.get(helpKey);
        if (v != null) {
            for (Enumeration e = v.elements(); e.hasMoreElements();) {
                Object topic = e.nextElement();
                if (intros.get(topic) == null) continue;
                if (sb.length() > 0) sb.append("\n\n");
                sb.append(topic + "\n\n" + intros.get(topic));
            }
        }
        if (sb.length() == 0) return;
        if (window == null) window = new HelpWindow();
        window.setTitle("Help: " + helpKey);
        window.textArea.setText(sb.toString());
        window.show();
        window.toFront();
    }
}
