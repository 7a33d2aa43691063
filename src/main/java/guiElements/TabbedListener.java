/*
 * Callback for TabbedEvent notifications about tab changes.
 */
package guiElements;

import java.util.EventListener;

public interface TabbedListener extends EventListener {

    public void tabEvent(TabbedEvent e);
}
