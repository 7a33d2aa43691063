package guiElements;

/**
 * A one-line label showing a status message.
 */
public class StatusLabel extends LLabel {

    public StatusLabel() {
        super("");
    }
}
