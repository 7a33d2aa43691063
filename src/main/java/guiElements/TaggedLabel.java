package guiElements;

import java.awt.Color;

/**
 * A label on a coloured band, tagged with the help key it shows help for when clicked.
 */
public class TaggedLabel extends FieldLabel {

    public TaggedLabel(String text, String tag, Color background) {
        super(text, tag, 0, null, background);
        margin = 4;
    }

    /**
     * @param columns width in characters
     * @param alignment java.awt.Label.LEFT, CENTER or RIGHT
     * @param margin space in pixels around the text
     */
    public TaggedLabel(String text, int columns, int alignment, String tag, Color background, int margin) {
        super(text, tag, columns, null, background);
        this.alignment = alignment;
        this.margin = margin;
    }
}
