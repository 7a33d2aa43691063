/*
 * Checks the IRAS image panel of an observation: the ISSA URLs it passes to the coordinator's
 * showURL, a frame for each panel, and how a failed server request is handled.
 * IrasPanel.irasConfig is static and is set from the archive server before panels are built. urls
 * collects the showURL arguments in the order they arrive.
 */
package image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ida.StandIn;
import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Component;
import java.awt.Event;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import model.server.ServerRequest;
import model.vector.ObsKeys;

import org.junit.Test;

/**
 * The ISSA image URL of an observation's position for the chosen radius, band and overlays.
 */
public class IrasPanelTest extends StandIn {

	/**
	 * Static and never cleared, so the first test reads elements 0 and 1 on the assumption that it
	 * alone adds to them.
	 */
	static Vector urls = new Vector();

	@Test
	public void submitBuildsTheIssaUrlAndClearRestoresTheDefaults() throws Exception {
		StandIn.start();
		// fetched here, so that the panel does not check the ISSA server's status (an outside host)
		IrasPanel.irasConfig = new ServerRequest().getIrasConfig();
		IrasPanel p = new IrasPanel();
		p.newDescription(new ObsKeys("OBS", "OBS_TABLE", "TDT_FIELD", new Integer(2400711)),
			(ObsCatSessionCoordinator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {ObsCatSessionCoordinator.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) {
						if (m.getName().equals("showURL"))
							urls.addElement(a[0].toString());
						return null;
					}
				}));
		p.radiusChoice.select("2.5");
		p.bandChoice.select("60\u00b5m");
		p.faintSource.setState(true);
		p.coordGrid.setState(false);
		// Submit, clear, then submit again: the first URL carries the chosen settings and the
		// second carries the defaults.
		p.action(new Event(p.submitButton, 0, null), null);
		p.action(new Event(p.clearButton, 0, null), null);
		p.action(new Event(p.submitButton, 0, null), null);
		// The faint-source box must end within the right edge of the frame.
		Component faint = (Component) p.faintSource;
		assertTrue(faint.getLocationOnScreen().x + faint.getPreferredSize().width
			<= p.irasFrame.getLocationOnScreen().x + p.irasFrame.getWidth());
		p.action(new Event(p.dismissButton, 0, null), null);
		String issa = "http://irsa.ipac.caltech.edu/cgi-bin/ISSA/nph-issa?objstr=17h58m33.6s++66d37m58s+Equ+J2000";
		// Radius 2.5 gives size=2.5, the 60µm band gives band=3, the ticked faint box gives
		// irasfsc=1 and the unticked grid gives coordinate_grid=0. After clear the defaults give
		// 5.0, 5, 0 and 1.
		assertEquals(issa + "&size=2.5&band=3&iraspsc=1&irasfsc=1&coordinate_grid=0", urls.elementAt(0));
		assertEquals(issa + "&size=5.0&band=5&iraspsc=1&irasfsc=0&coordinate_grid=1", urls.elementAt(1));
	}

	static final ObsKeys KEYS = new ObsKeys("OBS", "OBS_TABLE", "TDT_FIELD", new Integer(2400711));

	@Test
	public void dismissClosesTheFrameOfItsOwnPanel() throws Exception {
		IrasPanel.irasConfig = new ServerRequest().getIrasConfig();
		IrasPanel first = new IrasPanel();
		// A null coordinator is enough here, because only the frames are checked.
		first.newDescription(KEYS, null);
		IrasPanel second = new IrasPanel();
		second.newDescription(KEYS, null);
		first.action(new Event(first.dismissButton, 0, null), null);
		// Dismissing the first panel disposes its frame and leaves the second panel's frame
		// showing.
		assertFalse(first.irasFrame.isDisplayable());
		assertTrue(second.irasFrame.isShowing());
	}

	@Test
	public void aFailedRequestIsReportedAndEndsTheBusyState() throws Exception {
		// One-element arrays let the anonymous classes record results that the test thread reads
		// after join.
		final boolean[] busy = new boolean[1];
		final Throwable[] thrown = new Throwable[1];
		Handlers.ActivityIndicator indicator = Handlers.activityIndicator;
		// Replaced so the test can see the last busy state set; the original is put back before
		// the assertions.
		Handlers.activityIndicator = new Handlers.ActivityIndicator() {
			public void indicateBusy(boolean b) {
				busy[0] = b;
			}

			public void indicateBusy(boolean b, String message) {
				busy[0] = b;
			}
		};
		String server = System.getProperty("ida.server");
		System.setProperty("ida.server", "http://localhost:1/ida"); // nothing listens there
		// The request runs on another thread because the error dialog is modal and would block
		// this one until closeDialog dismisses it.
		Thread t = new Thread() {
			public void run() {
				try {
					new IrasPanel().newDescription(KEYS, null);
				}
				catch (Throwable e) {
					thrown[0] = e;
				}
			}
		};
		t.start();
		String message = StandIn.closeDialog();
		t.join();
		// Restored before the assertions, so later tests get the real server and indicator even if
		// an assertion fails.
		System.setProperty("ida.server", server);
		Handlers.activityIndicator = indicator;
		// The failure must be reported in a dialog, must not escape as an exception, and must
		// leave the busy state off.
		assertTrue(message.startsWith("Internal error"));
		assertNull(thrown[0]);
		assertFalse(busy[0]);
	}
}
