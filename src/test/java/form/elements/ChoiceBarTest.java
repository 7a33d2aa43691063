package form.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ida.StandIn;

import java.util.Vector;

import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

import org.junit.Before;
import org.junit.Test;

public class ChoiceBarTest {

  private ChoiceBar bar;
  private int real; // values listed, "Any" and "MULTIPLE" left out

  @Before
  public void build() throws Exception {
    StandIn.start();
    bar = new ChoiceBar("OBS_TABLE", "AOTNAME_FIELD", "AOT");
    real = bar.bar.countItems() - 2;
    assertTrue(real >= 5);
  }

  private void pick(int from, int to) {
    int[] indexes = new int[to - from];
    for (int i = from; i < to; i++) indexes[i - from] = i;
    bar.bar.setValueNoEvent(bar.bar.countItems() - 1);
    bar.bar.syncList(false);
    bar.bar.setListSelectedIndexes(indexes);
  }

  @Test
  public void fewPicksAreOneOrGroupInListMode() throws Exception {
    assertTrue(bar.getConstraints().isEmpty());
    bar.setModeObsInList();
    pick(0, 2);
    QueryVector qv = bar.getConstraints();
    assertEquals(1, qv.size());
    ConstraintVector group = (ConstraintVector) qv.elementAt(0);
    assertTrue(group.getObsInListMode());
    assertEquals(2, group.size());
    assertEquals("=", ((Field) group.elementAt(0)).getOperator());
  }

  @Test
  public void morePicksThanHalfExcludeTheRest() throws Exception {
    pick(1, real);
    QueryVector qv = bar.getConstraints();
    assertEquals(1, qv.size());
    Field excluded = (Field) ((Vector) qv.elementAt(0)).elementAt(0);
    assertEquals("!=", excluded.getOperator());
    assertEquals(bar.bar.getUnSelectedItems().elementAt(0), excluded.getValue());
  }
}
