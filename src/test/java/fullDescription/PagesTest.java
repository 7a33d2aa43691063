/*
 * Checks the full description, publications and relations pages built for observations fetched
 * from the archive server. The coordinator is a dynamic proxy that records each call it receives
 * in the static calls vector, so a test can see which URL a button asks to show. Helpers build the
 * observation key for a TDT number, search a component tree for an observation button by its
 * label, gather the text of every text component, and list a model's key values in order. One test
 * reloads FullDescription in a fresh class loader with the java.version property changed.
 */
package fullDescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import guiElements.files.FileWindow;

import ida.ObservationButton;
import ida.StandIn;
import ida.interfaces.ButtonAble;
import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.swing.text.JTextComponent;

import model.Model;
import model.vector.ObsKeys;

import org.junit.Test;

/**
 * The observation pages on the stand-in, with a coordinator that records what it is asked.
 */
public class PagesTest extends StandIn {

	/**
	 * Shared by every test in the class, so a test clears it before it reads firstElement.
	 */
	static Vector calls = new Vector();
	static ObsCatSessionCoordinator coordinator = (ObsCatSessionCoordinator) Proxy.newProxyInstance(
		PagesTest.class.getClassLoader(), new Class[] {ObsCatSessionCoordinator.class}, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				calls.addElement(m.getName() + (a == null ? "" : " " + a[0]));
				// toString answers "coordinator" so the proxy can be printed; every other method
				// returns null.
				return m.getName().equals("toString") ? "coordinator" : null;
			}
		});

	static ObsKeys obs(int tdt) {
		return new ObsKeys("OBS", "OBS_TABLE", "TDT_FIELD", new Integer(tdt));
	}

	/**
	 * Depth-first search that returns the first ObservationButton whose label matches exactly, or
	 * null if there is none. When a subtree holds a match, that subtree is searched a second time
	 * to return it.
	 */
	static ObservationButton button(Container c, String label) {
		Component[] k = c.getComponents();
		for (int i = 0; i < k.length; i++) {
			if (k[i] instanceof ObservationButton && ((ObservationButton) k[i]).getLabel().equals(label))
				return (ObservationButton) k[i];
			if (k[i] instanceof Container && button((Container) k[i], label) != null)
				return button((Container) k[i], label);
		}
		return null;
	}

	@Test
	public void camDescriptionWithCvfLinesAndCalibratedFileButtons() throws Exception {
		FullDescription d = new FullDescription(obs(2400711), coordinator);
		String text = d.od.getContents();
		assertTrue(text.contains("Inst/AOT          :CAM04"));
		assertTrue(text.contains("CVF Start-CVF End        :5.01-9.03 9.62-16.52\u00b5m"));
		assertTrue(text.contains("Previous Observation :2400710"));
		// The other observation has a COIF file but no CO_PARAM, so only the first of those
		// buttons is enabled.
		d = new FullDescription(obs(2400712), coordinator);
		assertTrue(button(d, "COIF").isEnabled());
		assertFalse(button(d, "CO_PARAM").isEnabled());
		assertTrue(button(new FullDescription(obs(6400422), coordinator), "CUS4_ICPT").isEnabled());
	}

	@Test
	public void fileButtonShowsTheFileText() throws Exception {
		FileWindow w = button(new FullDescription(obs(2400711), coordinator), "POF").showFile();
		assertTrue(text(w).contains("AOT      | CAM04"));
		// The window must show the file's own text rather than the prompt for picking a line.
		assertFalse(text(w).contains("Click on one line"));
	}

	@Test
	public void publicationsWithAbstractWhereFlagged() throws Exception {
		Publications p = new Publications(obs(2400711), coordinator);
		// The button order follows the papers: the 1999 one has no abstract flag, so it is
		// disabled, and the 1997 one is enabled.
		assertEquals(2, p.buttonVector.size());
		ButtonAble paper1999 = (ButtonAble) p.buttonVector.elementAt(0);
		ButtonAble paper1997 = (ButtonAble) p.buttonVector.elementAt(1);
		assertFalse(((Component) paper1999).isEnabled());
		assertTrue(((Component) paper1997).isEnabled());
		// Clearing first means the showURL call from this click is the first element.
		calls.removeAllElements();
		p.action(new Event(paper1997, 0, null), null);
		assertEquals("showURL https://ui.adsabs.harvard.edu/abs/1997A%26A...315L.269C/abstract", calls.firstElement());
		assertTrue(new Publications(obs(8700203), coordinator).textAreasTextVector.firstElement().toString()
			.contains("\nProceeding Title\tThe Universe as Seen by ISO"));
	}

	@Test
	public void publicationsReusedForAnotherObservationHoldOnlyItsTexts() throws Exception {
		Publications p = new Publications(obs(2400711), coordinator);
		// Reusing the page for an observation with one publication must leave only that text, not
		// add it to the two from before.
		p.newDescription(obs(8700203), coordinator);
		assertEquals(1, p.textAreasTextVector.size());
		assertTrue(p.textAreasTextVector.firstElement().toString().contains("Orion KL: first results"));
	}

	/** A runtime reporting its version as "17" (a first release) still loads the page. */
	@Test
	public void loadsWhereTheJavaVersionIsTwoCharacters() throws Exception {
		String version = System.getProperty("java.version");
		// The property is swapped before the class is defined again, so its static initialisation
		// reads "17"; the finally block puts the old value back even if loading throws.
		System.setProperty("java.version", "17");
		try {
			// forName with initialize true runs the static initialiser of the copy this loader
			// defines.
			Class.forName(FullDescription.class.getName(), true, new ClassLoader(getClass().getClassLoader()) {
				protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
					// Every other class is left to the parent loader, so FullDescription alone is
					// redefined and runs its static code again.
					if (!name.equals(FullDescription.class.getName()))
						return super.loadClass(name, resolve);
					try {
						// The class bytes come from the parent's resource, which is the same
						// compiled class, now defined by the new loader.
						byte[] b = getParent().getResourceAsStream("fullDescription/FullDescription.class").readAllBytes();
						return defineClass(name, b, 0, b.length);
					} catch (java.io.IOException e) {
						throw new ClassNotFoundException(name, e);
					}
				}
			});
		} finally {
			System.setProperty("java.version", version);
		}
	}

	@Test
	public void relationsListChainAndOverlapAndAddTheChain() throws Exception {
		Model list = new Model();
		list.keys.addElement(obs(2400711));
		RelationsDescription r = new RelationsDescription(obs(2400711), list, coordinator);
		String chain = r.detailsChain.textArea.getText();
		// The chain text has three lines and the overlap text has two.
		assertEquals(3, chain.trim().split("\n").length);
		assertTrue(chain.contains("02400712 [17h58m33.5s +66d38'01\", 1980,      CAM05, Polarization]"));
		assertEquals(2, r.detailsOverlap.textArea.getText().trim().split("\n").length);
		r.action(new Event(r.addChain, 0, null), null);
		// Adding the chain puts 2400710 and 2400712 around the 2400711 already in the list,
		// without repeating it.
		assertEquals("[2400710, 2400711, 2400712]", values(list));
	}

	/** The texts of all text components below c. */
	static String text(Container c) {
		// Texts are joined depth-first with no separator; a container that is not a text component
		// adds nothing itself.
		String s = c instanceof JTextComponent ? ((JTextComponent) c).getText() : "";
		for (int i = 0; i < c.getComponentCount(); i++)
			if (c.getComponent(i) instanceof Container)
				s += text((Container) c.getComponent(i));
		return s;
	}

	static String values(Model m) {
		Vector v = new Vector();
		for (int i = 0; i < m.getNelements(); i++)
			v.addElement(((ObsKeys) m.keys.elementAt(i)).getValue());
		return v.toString();
	}
}
