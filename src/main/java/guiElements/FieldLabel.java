/*
 * A label that opens the help window when clicked, passing its help key and, only while
 * setIsHelpIncludedInText(true) holds, its own help text. The font and background are applied only
 * when given.
 */
package guiElements;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A label with help: clicking it opens the help window on its help key, or on its own help text
 * once setIsHelpIncludedInText(true) is set.
 */
public class FieldLabel extends LLabel {

    protected String help;
    protected String helpText;
    protected boolean helpIncludedInText = false;

    public FieldLabel(String text, String help, int width, Font font, Color background) {
        this(text, help, null, width, font, background);
    }

    public FieldLabel(String text, String help, String helpText, int width, Font font, Color background) {
        super(text, 0, width);
        inColumns = true;
        this.help = help;
        this.helpText = helpText;
        if (font != null) setFont(font);
        if (background != null) setBackground(background);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The fields are read at click time, so a call to setIsHelpIncludedInText after
                // construction takes effect from the next click; otherwise null is passed as the
                // help text.
                HelpWindow.showHelp(FieldLabel.this.help,
                                    helpIncludedInText ? FieldLabel.this.helpText : null);
            }
        });
    }

    public String getHelp() {
        return help;
    }

    public void setColor(Color background) {
        setBackground(background);
    }

    public void setFgColor(Color foreground) {
        setForeground(foreground);
    }

    public void setIsHelpIncludedInText(boolean included) {
        helpIncludedInText = included;
    }
}
