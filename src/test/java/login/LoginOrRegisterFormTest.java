/*
 * Checks the login form shown by an ObsCat window: a guest cannot edit notifications, a blank
 * login is refused, and a logged-in user can add and delete a change notification.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ida.ObsCat;
import ida.StandIn;

import java.awt.Component;
import java.awt.Event;

import org.junit.Test;

public class LoginOrRegisterFormTest extends StandIn {

	/**
	 * Shows the login form, then finds it inside the window.
	 */
	static LoginOrRegisterForm form(ObsCat w) {
		w.displayLoginForm("Login please");
		return (LoginOrRegisterForm) StandIn.find(w, LoginOrRegisterForm.class);
	}

	@Test
	public void guestCannotChangeNotificationsNorLoginEmpty() throws Exception {
		final ObsCat w = new ObsCat();
		final LoginOrRegisterForm f = form(w);
		assertFalse(((Component) f.notificationForm.addButton).isEnabled());
		// The blank login runs on another thread because its refusal dialog is modal. The user
		// afterwards stays GUEST and not logged in.
		Thread login = new Thread() { public void run() { f.login("  "); } };
		login.start();
		assertNotNull(StandIn.closeDialog());
		login.join();
		assertFalse(w.userHasLoggedIn());
		assertEquals("GUEST", w.getCurrentUser().getUserID());
	}

	@Test
	public void notificationAddedThenDeleted() throws Exception {
		ObsCat w = new ObsCat();
		LoginOrRegisterForm f = form(w);
		f.login("TESTER");
		ChangeNotificationForm n = f.notificationForm;
		assertEquals(0, n.model.getRowCount());
		n.missionChoice.select("XMM-NEWTON");
		// Choosing XMM-NEWTON must fill in the host and instrument choices, as the next two
		// assertions show.
		n.action(new Event(n.missionChoice, 0, null), null);
		assertEquals("XMM", n.instHostChoice.getSelectedItemString());
		assertEquals("EPIC-MOS", n.instrumentChoice.getSelectedItemString());
		n.action(new Event(n.addButton, 0, null), null);
		// The second add of the same entry leaves a single row.
		n.action(new Event(n.addButton, 0, null), null);
		assertEquals(1, n.model.getRowCount());
		// The rows are counted again after setUserName, so the entry must still be there.
		n.setUserName();
		assertEquals(1, n.model.getRowCount());
		assertEquals("EPIC-MOS", n.model.getValueAt(0, 2));
		n.table.setRowSelectionInterval(0, 0);
		n.action(new Event(n.deleteButton, 0, null), null);
		n.setUserName();
		assertEquals(0, n.model.getRowCount());
	}
}
