package guiElements;

import java.awt.Font;

/**
 * The fonts shared by the panels of the client.
 */
public class FontSet {

    public static final Font SEMIPROMINENT = new Font("Dialog", Font.BOLD, 11);
    public static final Font BIG = new Font("Dialog", Font.BOLD, 14);
    public static final Font FIXED = new Font("Monospaced", Font.PLAIN, 12);
    public static final Font FIXED_SEMIPROMINENT = new Font("Monospaced", Font.BOLD, 12);
}
