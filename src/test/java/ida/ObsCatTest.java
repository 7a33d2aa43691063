/*
 * Runs the main ObsCat search window against the archive server: instrument tabs and filters,
 * paging, cone search around a resolved name, clear, saving and loading a query, and the refusal
 * of bad numbers. window() shows a new window and waits until its instrument tabs are initialised
 * before any test uses it. found lists the result values in result order. Submits that end in an
 * error dialog run on a separate thread, because that dialog is modal and would block the caller.
 * The test thread closes it through StandIn.closeDialog.
 */
package ida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import form.MeaninglessQueryException;
import form.elements.HPDPButtonWindowConstrainor;
import form.elements.NumberConstrainor;
import form.elements.WildStringCostrainor;
import form.elements.camFilterConstrainor;

import ida.interfaces.ChoiceAble;
import ida.interfaces.TextFieldAble;

import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import model.vector.ObsKeys;

import org.junit.Test;

public class ObsCatTest extends StandIn {

	/**
	 * A field rather than a local, so the anonymous submit threads can reach the window.
	 */
	ObsCat w;

	ObsCat window() throws Exception {
		ObsCat o = new ObsCat();
		o.show();
		// Polls with no time limit; a tab set that never initialises would hang the test.
		while (!o.instruments.isInitialised())
			Thread.sleep(100);
		return o;
	}

	static ChoiceAble camFilter(ObsCat o) {
		// Finds the constrainor first, then the choice inside it, so another choice in the form
		// cannot match.
		return (ChoiceAble) StandIn.find((Container) StandIn.find(o.form, camFilterConstrainor.class), ChoiceAble.class);
	}

	static String found(ObsCat o) {
		Vector v = new Vector();
		for (int i = 0; i < o.query.getNelements(); i++)
			v.addElement(((ObsKeys) o.query.keys.elementAt(i)).getValue().toString());
		return v.toString();
	}

	@Test
	public void camTabAndFilterFindTheirObservations() throws Exception {
		w = window();
		w.instruments.show("CAM");
		camFilter(w).select("LW2");
		w.submit();
		assertEquals("[2400710, 2400712]", found(w));
		assertEquals(2, w.rows.getComponentCount());
		// The first row is selected after a submit, so the selected key is the first result.
		assertEquals(2400710, ((Number) w.getSelectedKeys().getValue()).intValue());
	}

	@Test
	public void pagingReachesTheEndAndBack() throws Exception {
		w = window();
		w.submit();
		assertEquals(ObsCat.PAGE, w.rows.getComponentCount());
		// Paging to the result count lands on the last page: with 13 results and 10 to a page,
		// that is rows 11 to 13, three in all.
		w.page(w.query.getNelements());
		assertEquals("Displayed Observation 11 to 13 out of 13", w.countLabel.getText());
		assertEquals(3, w.rows.getComponentCount());
		w.page(-1);
		// The busy message replaces the count label for a time. Ending the busy state brings back
		// the count of the page that page(-1) returned to, rows 1 to 10.
		w.indicateBusy(true, "Retrieving Data...");
		assertEquals("Retrieving Data...", w.countLabel.getText());
		w.indicateBusy(false);
		assertEquals("Displayed Observation 1 to 10 out of 13", w.countLabel.getText());
	}

	@Test
	public void coneAroundAResolvedNameFindsItsObservation() throws Exception {
		w = window();
		((TextFieldAble) StandIn.find(w.target, TextFieldAble.class)).setText("M 51");
		((ChoiceAble) StandIn.find(w.target, ChoiceAble.class)).select("Resolve name to position");
		w.submit();
		assertEquals("[51100330]", found(w));
		((TextFieldAble) StandIn.find(w.target, TextFieldAble.class)).setText("No such name");
		Thread refused = new Thread() { public void run() { w.submit(); } };
		refused.start();
		// An unknown name must raise a dialog, and the earlier result must stay in place.
		assertNotNull(StandIn.closeDialog());
		refused.join();
		assertEquals("[51100330]", found(w));
	}

	@Test
	public void clearLeavesNoConstraint() throws Exception {
		w = window();
		w.submit();
		int all = w.query.getNelements();
		w.instruments.show("CAM");
		camFilter(w).select("LW3");
		w.clear();
		w.submit();
		// After clear, a new submit finds as many observations as the unconstrained first one, and
		// the CAM filter is back to "Any".
		assertEquals(all, w.query.getNelements());
		assertEquals("Any", camFilter(w).getSelectedItemString());
	}

	@Test
	public void savedQueryRestoredInNewWindow() throws Exception {
		w = window();
		w.instruments.show("CAM");
		camFilter(w).select("LW2");
		((HPDPButtonWindowConstrainor) StandIn.find(w.form, HPDPButtonWindowConstrainor.class)).showConstrainorFrame();
		Frame[] f = Frame.getFrames();
		// The source field is in a separate constrainor frame, so every showing frame is searched
		// for the WildStringCostrainor.
		for (int i = 0; i < f.length; i++) {
			Container source = (Container) StandIn.find(f[i], WildStringCostrainor.class);
			if (f[i].isShowing() && source != null)
				((TextFieldAble) StandIn.find(source, TextFieldAble.class)).setText("NGC6543-IR3");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		w.saveQuery(out);
		ObsCat other = window();
		other.instruments.show("LWS");
		// CAM "False": the saved query has it "Any"
		((ChoiceAble) StandIn.find(other.labels, ChoiceAble.class)).select("False");
		other.loadQuery(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("CAM", other.instruments.getCurrentTabName());
		other.submit();
		// Only 2400712 meets both the LW2 filter and the source name.
		assertEquals("[2400712]", found(other));
	}

	@Test
	public void lettersInANumberFieldAreRefused() throws Exception {
		w = window();
		((HPDPButtonWindowConstrainor) StandIn.find(w.form, HPDPButtonWindowConstrainor.class)).showConstrainorFrame();
		NumberConstrainor number = null;
		Frame[] f = Frame.getFrames();
		for (int i = 0; number == null && i < f.length; i++)
			if (f[i].isShowing())
				number = (NumberConstrainor) StandIn.find(f[i], NumberConstrainor.class);
		((TextFieldAble) StandIn.find(number, TextFieldAble.class)).setText("abc");
		String refusal = null;
		try {
			// The refusal text is taken straight from the constrainor, so the dialog from submit
			// can be compared with it.
			number.getConstraints();
		} catch (MeaninglessQueryException e) {
			refusal = e.getMessage();
		}
		Thread submit = new Thread() { public void run() { w.submit(); } };
		submit.start();
		assertTrue(StandIn.closeDialog().contains(refusal));
		submit.join();
		// The refused submit ran no query, so the window never received one.
		assertNull(w.query);
	}
}
