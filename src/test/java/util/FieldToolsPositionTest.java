/*
 * Checks FieldTools.generatePositionString's hours-and-degrees text for a row's RA and Dec, and
 * that its two halves, split at the space, feed WebSearchEngines.buildFullURL's archive and SIMBAD
 * URLs.
 */
package util;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import form.interoperability.WebSearchEngines;
import model.fields.Field;
import model.vector.ObsKeys;
import org.junit.Test;

/** The position string of a result row, as the archive searches take it apart. */
public class FieldToolsPositionTest {

    private static Vector row(double ra, double dec) {
	Vector v = new Vector();
	v.addElement(new ObsKeys("OBS", "OBS_TABLE", "TDT_FIELD", Integer.valueOf(12345601)));
	v.addElement(new Field("OBS_TABLE", "RA_FIELD", Double.valueOf(ra)));
	v.addElement(new Field("OBS_TABLE", "DEC_FIELD", Double.valueOf(dec)));
	return v;
    }

    @Test
    public void positionIsWhatTheArchiveSearchesParse() {
	// RA 188.7345 / 15 = 12.58230 h, so 12h 34m 56.28s, printed 56.3s; Dec 0.58222 degrees =
	// 34.933', so 34' 55.99", printed 56".
	String position = FieldTools.generatePositionString(row(188.7345, -12.58222));
	assertEquals("12h34m56.3s -12d34'56\"", position);
	int space = position.indexOf(' ');
	String url = new WebSearchEngines().buildFullURL("http://archive/search", position.substring(0, space),
							 position.substring(space + 1), "2", "ESA_EXT");
	assertEquals("http://archive/search?ra_hh=12&ra_mm=34&ra_ss=56.3&de_dd=-12&de_mm=34&de_ss=56&epoch=2000.0", url);
	assertEquals("s?c=12+34+56.3+-12+34+56", new WebSearchEngines().buildFullURL("s?c=COORDS_SIP_KEY",
		position.substring(0, space), position.substring(space + 1), "2", "SIMBAD"));
    }

    @Test
    public void roundingCarriesAndKeepsTheSignBelowOneDegree() {
	// 359.99999 degrees is 23h59m59.9976s, whose seconds round up and carry to 24h, shown as 00h;
	// 89.99999 is 89d59'59.964", carrying to 90d; -0.5 keeps its minus sign with 0 degrees.
	assertEquals("00h00m00.0s -00d30'00\"", FieldTools.generatePositionString(row(359.99999, -0.5)));
	assertEquals("05h34m31.9s +90d00'00\"", FieldTools.generatePositionString(row(83.633, 89.99999)));
    }
}
