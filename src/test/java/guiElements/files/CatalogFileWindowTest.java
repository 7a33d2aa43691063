/*
 * Checks that the catalog file window selects the given row when it opens on a long text.
 */
package guiElements.files;

import static org.junit.Assert.assertEquals;

import ida.StandIn;

import org.junit.Test;

public class CatalogFileWindowTest extends StandIn {

	/** The highlighted row is followed by a run of blank lines. */
	@Test
	public void rowBeforeBlankLinesIsSelected() {
		String rows = "TDT | Source\n2400711 | NGC6543-IR1\n";
		StringBuffer text = new StringBuffer(rows);
		for (int i = 0; i < 600; i++)
			text.append("\n");
		// "TDT | Source\n" is 13 characters long, so the selection from 13 to rows.length() covers
		// exactly the second row. The 600 blank lines come after it.
		CatalogFileWindow w = new CatalogFileWindow("catalog.dat", "Catalog", text.toString(), 13,
			rows.length(), "CATALOGUE", null);
		w.show();
		assertEquals(13, w.textArea.getSelectionStart());
		assertEquals(rows.length(), w.textArea.getCaretPosition());
	}
}
