package guiElements;

import java.awt.Component;

/**
 * A component with a label on its left, gap pixels apart.
 */
public class LabeledComp extends LabeledInput {

    public LabeledComp(String label, String helpKey, int width, Component comp, int gap) {
        super(label, helpKey, null, width, null, null, comp, gap);
    }
}
