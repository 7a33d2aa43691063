/*
 * Checks LabelConstrainor, which shows one ChoiceAble per value of INSTRUMENT_FIELD, named after
 * the value. "True" asks for rows with the value and "False" for rows without it, and both go into
 * one ConstraintVector joined by "and". The seven-argument constructor adds a secondary field that
 * narrows each matched row, here to QUALITY_FIELD equal to "PASSED".
 */
package form.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ida.StandIn;
import ida.interfaces.ChoiceAble;

import java.util.Vector;

import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

import org.junit.Before;
import org.junit.Test;

public class LabelConstrainorTest {

  @Before
  public void server() throws Exception {
    StandIn.start();
  }

  /**
   * Sets the state on the choice named after the value; an unknown value selects nothing.
   */
  private static void choose(LabelConstrainor labels, String value, String state) {
    for (int i = 0; i < labels.choiceVector.size(); i++) {
      ChoiceAble choice = (ChoiceAble) labels.choiceVector.elementAt(i);
      if (choice.getName().equals(value)) choice.select(state);
    }
  }

  @Test
  public void trueAndFalseAskForRowsWithAndWithoutTheValue() throws Exception {
    LabelConstrainor labels = new LabelConstrainor("OBS_TABLE", "INSTRUMENT_FIELD");
    assertTrue(labels.getConstraints().isEmpty());

    choose(labels, "CAM", "True");
    choose(labels, "LWS", "False");
    QueryVector qv = labels.getConstraints();
    assertEquals(1, qv.size());
    ConstraintVector all = (ConstraintVector) qv.elementAt(0);
    // Label constraints are joined by "and", unlike the OR groups of the other constrainors.
    assertEquals("and", all.getFieldOperator());
    assertEquals(2, all.size());
    Field has = (Field) all.elementAt(0), hasNot = (Field) all.elementAt(1);
    assertEquals("CAM", has.getValue());
    assertFalse(has.isNotIn());
    assertEquals("LWS", hasNot.getValue());
    assertTrue(hasNot.isNotIn());
    // Without a constraint column, no secondary field is attached.
    assertTrue(has.getSecondaryFields().isEmpty());
  }

  @Test
  public void constraintColumnNarrowsTheRow() throws Exception {
    LabelConstrainor labels = new LabelConstrainor("OBS_TABLE", "INSTRUMENT_FIELD", "OBS_TABLE", "INSTRUMENT_FIELD",
                                                   "OBS_TABLE", "QUALITY_FIELD", "PASSED");
    choose(labels, "CAM", "True");
    ConstraintVector all = (ConstraintVector) labels.getConstraints().elementAt(0);
    // The narrowing condition is held as a secondary field of the matched label field.
    Field narrow = (Field) ((Field) all.elementAt(0)).getSecondaryFields().elementAt(0);
    assertEquals("OBS_TABLE.QUALITY_FIELD", narrow.getComposedName());
    assertEquals("PASSED", narrow.getValue());
  }
}
