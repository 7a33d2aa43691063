/*
 * Builds a SipPanel for one position with four archive groups of one FileArchiveItem each, and an
 * ObsCatSessionCoordinator proxy that records every call. Ticking a box and sending its action
 * Event, then the submit Event, runs one search per ticked archive: the "ESA" engine calls
 * searchEsaArchives with the raw coordinates and URL, while the other engines fill the placeholder
 * keys in their URL and pass it to showURL. Reset unticks all boxes, so a second submit adds no
 * calls.
 */
package form.interoperability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ida.interfaces.CheckBoxAble;
import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Vector;

import model.FileArchiveItem;
import model.vector.OrderedHashtable;

import org.junit.Test;

/**
 * The searches of an observation's position in the ticked archives, each by its engine.
 */
public class SipPanelTest {

	/**
	 * Gathers "method [arguments]" strings from the first test's proxy.
	 */
	static Vector calls = new Vector();

	/**
	 * One-item group keyed by the item's name.
	 */
	static OrderedHashtable group(String type, String name, String url, String engine) {
		OrderedHashtable g = new OrderedHashtable();
		g.put(name, new FileArchiveItem(name, name, url, type, engine));
		return g;
	}

	/**
	 * Ticks the group's first box and hands the panel the action Event a click would bring under
	 * the AWT 1.0 event model.
	 */
	static void tick(SipPanel p, Container group) {
		Component box = group.getComponent(0);
		((CheckBoxAble) box).setState(true);
		p.action(new Event(box, 0, null), null);
	}

	@Test
	public void tickedArchivesAreSearchedAndResetUnticksThem() throws Exception {
		OrderedHashtable archives = new OrderedHashtable();
		// The ESA URL is passed on with its key unfilled, along with the raw coordinates.
		archives.put("Mission", group("1", "Own", "http://localhost/own?c=COORDS_SIP_KEY", "ESA"));
		// NED fills LONG_SIP_KEY and LAT_SIP_KEY with the coordinates as given and RADIUS_SIP_KEY
		// with 10.
		archives.put("External", group("2", "NED",
			"https://ned.ipac.caltech.edu/conesearch?coordinates=LONG_SIP_KEY%20LAT_SIP_KEY&radius=RADIUS_SIP_KEY", "NED"));
		// VizieR fills COORDS_SIP_KEY with space-separated fields, "17 58 33.6 +66 37 58".
		archives.put("Radio", group("3", "VizieR",
			"https://vizier.cds.unistra.fr/viz-bin/VizieR?-c=COORDS_SIP_KEY&-c.rm=RADIUS_SIP_KEY", "VIZIER"));
		// Left unticked, so its URL is never used.
		archives.put("High", group("4", "HEASARC", "x", "HEASARC"));
		SipPanel p = new SipPanel();
		p.buildSIP("2400711", "17h58m33.6s", "+66d37'58\"", archives,
			(ObsCatSessionCoordinator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {ObsCatSessionCoordinator.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) {
						calls.addElement(m.getName() + " " + Arrays.asList(a));
						return null;
					}
				}));
		tick(p, p.archivesESA);
		tick(p, p.archivesExternal);
		tick(p, p.archivesRadioOptical);
		p.action(new Event(p.submitButton, 0, null), null);
		p.action(new Event(p.resetButton, 0, null), null);
		// Submit after reset finds no ticked box, so only three calls are recorded.
		p.action(new Event(p.submitButton, 0, null), null);
		Component reset = (Component) p.resetButton;
		// The reset button's right edge must lie within the panel.
		assertTrue(reset.getLocationOnScreen().x + reset.getWidth() <= p.getLocationOnScreen().x + p.getWidth());
		p.dispose();
		// Sorting fixes the order of the recorded calls for the comparison.
		calls.sort(null);
		assertEquals("[searchEsaArchives [Own, 17h58m33.6s, +66d37'58\", http://localhost/own?c=COORDS_SIP_KEY], "
			+ "showURL [https://ned.ipac.caltech.edu/conesearch?coordinates=17h58m33.6s%20+66d37'58\"&radius=10], "
			+ "showURL [https://vizier.cds.unistra.fr/viz-bin/VizieR?-c=17 58 33.6 +66 37 58&-c.rm=10]]", calls.toString());
	}

	@Test
	public void aSouthernPositionKeepsItsSignInSimbad() throws Exception {
		OrderedHashtable archives = new OrderedHashtable();
		archives.put("Mission", group("1", "Own", "x", "ESA"));
		// SIMBAD joins the fields with '+' but must keep the declination's minus sign:
		// "05+35+14.3+-05+22+21".
		archives.put("External", group("2", "SIMBAD",
			"https://simbad.cds.unistra.fr/simbad/sim-coo?Coord=COORDS_SIP_KEY&Radius=RADIUS_SIP_KEY", "SIMBAD"));
		archives.put("Radio", group("3", "VizieR", "x", "VIZIER"));
		archives.put("High", group("4", "HEASARC", "x", "HEASARC"));
		SipPanel p = new SipPanel();
		Vector urls = new Vector();
		p.buildSIP("8700203", "05h35m14.3s", "-05d22'21\"", archives,
			(ObsCatSessionCoordinator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {ObsCatSessionCoordinator.class}, (proxy, m, a) -> urls.add(a[0].toString())));
		tick(p, p.archivesExternal);
		p.action(new Event(p.submitButton, 0, null), null);
		p.dispose();
		assertEquals("[https://simbad.cds.unistra.fr/simbad/sim-coo?Coord=05+35+14.3+-05+22+21&Radius=10]", urls.toString());
	}
}
