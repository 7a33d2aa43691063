/*
 * Checks that a TabbedPanel passes tab events and action events each to its own listener, in
 * order.
 */
package guiElements;

import static org.junit.Assert.assertEquals;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.junit.Test;

public class TabbedPanelTest {

	/** A panel with an action listener and a tab listener tells each its own events. */
	@Test
	public void actionAndTabListenersBothHear() {
		TabbedPanel p = new TabbedPanel();
		final Vector heard = new Vector();
		p.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				heard.addElement("action");
			}
		});
		p.addTabbedListener(new TabbedAdapter() {
			public void tabEvent(TabbedEvent e) {
				heard.addElement(e.getType() + " " + e.getTab());
			}
		});
		p.addTab("A", null, new Panel(), null);
		p.addTab("B", null, new Panel(), null);
		p.show("B");
		p.actionPerformed(new ActionEvent(this, 0, ""));
		// Each added tab gives an event of type 4 naming that tab. Showing B gives two more,
		// naming A and then B. The action event arrives last.
		assertEquals("[4 A, 4 B, 1 A, 0 B, action]", heard.toString());
	}
}
