/*
 * Checks that SWSSpeed turns each chosen speed band into a UTC_OTT range, all in one OR group, and
 * adds a second group that pins the AOT to SWS01. Nothing chosen gives no constraint.
 */
package form.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import model.fields.Field;
import model.vector.QueryVector;

import org.junit.Test;

public class SWSSpeedTest {

  @Test
  public void bandsBecomeRangesAndPinTheAot() throws Exception {
    SWSSpeed speed = new SWSSpeed("OBS_TABLE", "UTC_OTT", "Speed");
    assertTrue(speed.getConstraints().isEmpty());

    Vector bands = new Vector();
    bands.addElement("1");
    bands.addElement("3");
    // Bands "1" and "3" map to 700..1700 and 2800..5000, as asserted below.
    speed.choice.select(bands);
    QueryVector qv = speed.getConstraints();

    // Two groups, ANDed: the ranges and the AOT.
    assertEquals(2, qv.size());
    Vector ranges = (Vector) qv.elementAt(0);
    assertEquals(2, ranges.size());
    Field first = (Field) ranges.elementAt(0), third = (Field) ranges.elementAt(1);
    assertEquals("OBS_TABLE.UTC_OTT", first.getComposedName());
    assertEquals(new Integer(700), first.getValue());
    assertEquals(new Integer(1700), first.getHighValue());
    assertEquals(new Integer(2800), third.getValue());
    assertEquals(new Integer(5000), third.getHighValue());
    Field aot = (Field) ((Vector) qv.elementAt(1)).elementAt(0);
    assertEquals("OBS_TABLE.AOTNAME_FIELD", aot.getComposedName());
    assertEquals("SWS01", aot.getValue());
  }
}
