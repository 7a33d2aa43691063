package guiElements;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

/**
 * An input component with a label (a FieldLabel, so clicking it shows help) on its left. The
 * label width is in characters when positive, in pixels when negative, and follows the text
 * when 0.
 */
public class LabeledInput extends LPanel {

    protected FieldLabel label;

    public LabeledInput(String label, String helpKey, String helpText, Color background, Component input) {
        this(label, helpKey, helpText, 0, null, background, input);
    }

    public LabeledInput(String label, String helpKey, int width, Font font, Color background, Component input) {
        this(label, helpKey, null, width, font, background, input);
    }

    public LabeledInput(String label, Component input, int width) {
        this(label, label, null, width, null, null, input);
    }

    public LabeledInput(String label, String helpKey, String helpText, int width, Font font,
                        Color background, Component input) {
        this(label, helpKey, helpText, width, font, background, input, 5);
    }

    protected LabeledInput(String label, String helpKey, String helpText, int width, Font font,
                           Color background, Component input, int gap) {
        super(new StackLayout(0, gap));
        this.label = new FieldLabel(label, helpKey, helpText, width, font, background);
        add("Left Center", this.label);
        add("Left Center", input);
    }

    public String getLabel() {
        return label.getText();
    }

    /**
     * Sets the font of the label.
     */
    public void setFont(Font font) {
        label.setFont(font);
        invalidate();
    }

    public void setLabelBgColor(Color background) {
        label.setBackground(background);
    }
}
