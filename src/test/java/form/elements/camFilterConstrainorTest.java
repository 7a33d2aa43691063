/*
 * Checks camFilterConstrainor on CAM_COMPACT_TABLE, with StandIn.start before each test. A named
 * filter gives one Field with that value. Choosing CVF with an item on the CVF bar gives a Field
 * on CAM_FILTER_DETECTOR with that item, while CVF with no bar item gives one "!=" constraint for
 * each other filter, each in its own group.
 */
package form.elements;

import static org.junit.Assert.assertEquals;

import ida.StandIn;

import java.util.Vector;

import model.fields.Field;
import model.vector.QueryVector;

import org.junit.Before;
import org.junit.Test;

public class camFilterConstrainorTest {

  private camFilterConstrainor filters;

  @Before
  public void build() throws Exception {
    StandIn.start();
    filters = new camFilterConstrainor("CAM_COMPACT_TABLE", "CAM", "CAM", "Filter");
  }

  /**
   * Unwraps a query vector of one group holding one Field; the asserts fail on any other shape.
   */
  private Field only(QueryVector qv) {
    assertEquals(1, qv.size());
    Vector group = (Vector) qv.elementAt(0);
    assertEquals(1, group.size());
    return (Field) group.elementAt(0);
  }

  @Test
  public void chosenFilterOrCvfBarItem() throws Exception {
    filters.filter.select("LW2");
    assertEquals("LW2", only(filters.getConstraints()).getValue());

    filters.filter.select(camFilterConstrainor.CVF);
    // Picks bar item 1 without firing an event.
    filters.cvf.setValueNoEvent(1);
    Field cvf = only(filters.getConstraints());
    assertEquals("CAM_COMPACT_TABLE.CAM_FILTER_DETECTOR", cvf.getComposedName());
    assertEquals(filters.cvf.getSelectedItem(), cvf.getValue());
  }

  @Test
  public void cvfWithAnyBarExcludesEveryOtherFilter() throws Exception {
    filters.filter.select(camFilterConstrainor.CVF);
    Vector others = filters.filter.getUnSelectedItems();
    QueryVector qv = filters.getConstraints();
    // One group per excluded filter, in the order of the unselected items.
    assertEquals(others.size(), qv.size());
    for (int i = 0; i < qv.size(); i++) {
      Field f = (Field) ((Vector) qv.elementAt(i)).elementAt(0);
      assertEquals("!=", f.getOperator());
      assertEquals(others.elementAt(i), f.getValue());
    }
  }
}
