package util;

import guiElements.Dialog1;

/**
 * Tells the user of errors, warnings and progress in a modal message dialog.
 */
public class Inform {

    protected static final Object[] OK = new Object[] { "OK" };

    public static void error(String msg) {
        Dialog1.showOptionDialog(null, msg, "Error", OK);
    }

    public static void error(Throwable t) {
        error(t.toString());
    }

    public static void warning(String msg) {
        Dialog1.showOptionDialog(null, msg, "Warning", OK);
    }

    public static void progress(String msg) {
        Dialog1.showOptionDialog(null, msg, "Progress", OK);
    }
}
