package guiElements;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A frame that is disposed when its window is closed.
 */
public class CloseAbleFrame extends Frame {

    public CloseAbleFrame() {
        this("");
    }

    public CloseAbleFrame(String title) {
        super(title);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
    }
}
