/*
 * Drives the request monitor opened from an ObsCat window against the archive server that StandIn
 * starts. Each test pauses after opening the monitor, sets its status, time and view controls,
 * refreshes, and checks the requests found or the panels built. found turns the monitor's result
 * keys into a sorted set string, so the assertions do not depend on row order. The tests cover
 * filtering, paging back from the last page, the switch to the user's own requests after login,
 * and reloading on the monitor's own thread.
 */
package form.requestmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ida.ObsCat;
import ida.StandIn;
import ida.interfaces.CheckBoxAble;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.TreeSet;
import java.util.Vector;

import model.Query;
import model.vector.ObsKeys;
import model.vector.QueryVector;

import org.junit.After;
import org.junit.Test;

public class RequestMonitorTest extends StandIn {

	/**
	 * A TreeSet sorts the key values and merges duplicates, so "[IDA-0001047, IDA-0001048]"
	 * matches whatever order the query returns them in.
	 */
	static String found(RequestMonitor m) {
		TreeSet s = new TreeSet();
		for (int i = 0; i < m.query.getNelements(); i++)
			s.add(((ObsKeys) m.query.keys.elementAt(i)).getValue().toString());
		return s.toString();
	}

	@Test
	public void statusAndAgeSelectRequests() throws Exception {
		RequestMonitor m = new ObsCat().openRequestMonitor();
		// A fixed pause before the choices are touched; the test relies on the monitor having
		// finished opening within it.
		Thread.sleep(2000);
		m.statusChoice.select("COMPLETED");
		m.timeChoice.select("Submitted in the last 24h");
		m.refresh();
		assertEquals("[IDA-0001047, IDA-0001048]", found(m));
		// i == 1 leaves only the second of the first two view fields selected, and the refresh
		// after it must still build header components.
		for (int i = 0; i < 2; i++)
			((model.vector.DesiredFieldDescriptor) m.viewList.elementAt(i)).setSelected(i == 1);
		m.refresh();
		assertTrue(m.requestView.headerPanel.getComponentCount() > 0);
	}

	@Test
	public void previousAfterEndStartsAtTheTop() throws Exception {
		RequestMonitor m = new ObsCat().openRequestMonitor();
		Thread.sleep(2000);
		m.timeChoice.select("Submitted in the last 60 days");
		m.refresh();
		Thread.sleep(1000);
		RequestView v = m.requestView;
		v.actionPerformed(new ActionEvent(v.endButton, 0, ""));
		// End is expected to show the last 100 rows, so the low limit is the count minus 100; with
		// 130 requests it would be 30.
		assertEquals(m.query.getNelements() - 100, v.obsView.getLowLimit());
		Thread.sleep(1000);
		// Prev pressed right after End must return to rows 0 to 100, not to the count minus 200.
		v.actionPerformed(new ActionEvent(v.prevButton, 0, ""));
		assertEquals(0, v.obsView.getLowLimit());
		assertEquals(100, v.obsView.getHighLimit());
	}

	@Test
	public void onlyMineAfterLogin() throws Exception {
		ObsCat w = new ObsCat();
		RequestMonitor m = w.openRequestMonitor();
		// A second monitor is opened, but only the first one, m, is checked after login.
		w.openRequestMonitor();
		w.displayLoginForm("Login please");
		((login.LoginOrRegisterForm) StandIn.find(w, login.LoginOrRegisterForm.class)).login("JSMITH");
		// Logging in as JSMITH must tick the user's-requests box, which narrows the result to that
		// user's four requests.
		assertTrue(m.userRequest.getState());
		Thread.sleep(2000);
		m.timeChoice.select("Submitted in the last 60 days");
		m.refresh();
		assertEquals("[IDA-0001041, IDA-0001042, IDA-0001045, IDA-0001048]", found(m));
	}

	@Test
	public void tickingAViewReloadsOnTheMonitorsOwnThread() throws Exception {
		RequestMonitor m = new ObsCat().openRequestMonitor();
		Thread.sleep(2000);
		Vector threads = new Vector();
		// This subclass records the thread of every execute call before running the real query.
		m.query = new Query() {
			public void execute(QueryVector q) throws IOException {
				threads.addElement(Thread.currentThread());
				super.execute(q);
			}
		};
		CheckBoxAble box = (CheckBoxAble) m.viewsCheckBoxes.elementAt(1);
		box.setState(true);
		// The checkbox action is delivered on the AWT event thread; a recorded list holding only
		// actionThread shows that the query did not run on the event thread.
		EventQueue.invokeAndWait(() -> m.actionPerformed(new ActionEvent(box, 0, "")));
		Thread.sleep(2000);
		assertEquals("[" + m.actionThread + "]", threads.toString());
		assertEquals(4, m.requestView.mainPanel.getComponentCount());
	}
}
