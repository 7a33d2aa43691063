/*
 * Empty TabbedListener that a subclass can extend, overriding tabEvent.
 */
package guiElements;

public class TabbedAdapter implements TabbedListener {

    public void tabEvent(TabbedEvent e) {
    }

    public TabbedAdapter() {
        super();
    }
}
