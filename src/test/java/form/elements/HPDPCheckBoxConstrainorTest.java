package form.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import model.fields.Field;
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
    assertEquals("%Imaging%", field.getValue());
  }
}
