package guiElements;

import ida.interfaces.FileDialogAble;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * AWT file dialog adapted to FileDialogAble.
 */
public class FileDialog1 extends FileDialog implements FileDialogAble {

    /**
     * mode is FileDialog.LOAD or FileDialog.SAVE.
     */
    public FileDialog1(Frame parent, String title, int mode) {
        super(parent, title, mode);
    }
}
