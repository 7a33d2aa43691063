/*
 * Holds fixed RGB colours as static constants so that labels, output, buttons, help and tooltips
 * share the same backgrounds in every panel.
 */
package guiElements;

import java.awt.Color;

/**
 * The colours shared by the panels of the client.
 */
public class ColorSet {

    public static final Color defaultLabelColor = new Color(204, 204, 230);
    public static final Color secondaryLabelColor = new Color(180, 200, 230);
    public static final Color prominentOutputColor = new Color(255, 230, 160);
    public static final Color actionButtonColor = new Color(230, 210, 160);
    public static final Color helpColor = new Color(255, 255, 225);
    public static final Color toolTipColor = new Color(255, 255, 200);
}
