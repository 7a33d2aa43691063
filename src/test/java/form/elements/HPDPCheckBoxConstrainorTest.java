/*
 * Checks HPDPCheckBoxConstrainor alone, where an unticked box adds nothing and a ticked one
 * matches its label anywhere in the column. It then ticks every check box inside an
 * HPDPConstrainor and has Model.insertHPDPSet keep only the observation keys found in all ticked
 * sets.
 */
package form.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ida.StandIn;

import java.util.Vector;

import model.Model;
import model.fields.Field;
import model.vector.ObsKeys;
import model.vector.QueryVector;

import org.junit.Test;

public class HPDPCheckBoxConstrainorTest {

  @Test
  public void tickedBoxMatchesTheLabelAnywhere() throws Exception {
    HPDPCheckBoxConstrainor box = new HPDPCheckBoxConstrainor("HPDP_TABLE", "TITLE", "Imaging", "help");
    assertTrue(box.getConstraints().isEmpty());

    box.checkbox.setState(true);
    QueryVector qv = box.getConstraints();
    assertEquals(1, qv.size());
    Field field = (Field) ((Vector) qv.elementAt(0)).elementAt(0);
    assertEquals("HPDP_TABLE.TITLE", field.getComposedName());
    // The label is wrapped in '%' wildcards so it matches anywhere in TITLE.
    assertEquals("%Imaging%", field.getValue());
  }

  @Test
  public void twoTickedSetsFindTheObservationInBoth() throws Exception {
    StandIn.start();
    HPDPConstrainor hpdp = new HPDPConstrainor(null);
    for (int i = 0; i < hpdp.constrainors.size(); i++)
      if (hpdp.constrainors.elementAt(i) instanceof HPDPCheckBoxConstrainor)
        ((HPDPCheckBoxConstrainor) hpdp.constrainors.elementAt(i)).checkbox.setState(true);
    Model list = new Model();
    list.insertHPDPSet(new ObsKeys("OBS", "OBS_TABLE", "TDT_FIELD"), hpdp.getConstraints());
    // Only one observation in the data loaded by StandIn.start lies in every ticked set.
    assertEquals("[OBS_TABLE.TDT_FIELD=2400711]", list.keys.toString());
  }
}
