/*
 * Exercises a ChoiceBar on the observation table's AOT column, with StandIn.start called before
 * every test. The bar's items hold the real values plus "Any" and "MULTIPLE", the last item
 * switching to a multi-select list shown in a separate window. The tests check the layout, an OR
 * group of equality picks, the switch to exclusions when most values are picked, and that the list
 * window keeps its selections across a query.
 */
package form.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import guiElements.ListFrame1;

import ida.StandIn;

import java.awt.List;
import java.awt.Window;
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
    // Item count minus "Any" and "MULTIPLE".
    real = bar.bar.countItems() - 2;
    // At least 5 values are needed so that a few picks and more than half the picks are different
    // cases.
    assertTrue(real >= 5);
  }

  /** The list in the "Select Items" window on screen. */
  private List listShown() {
    // Looks through all windows for a showing ListFrame1 and returns its List, or null when none
    // is on screen.
    Window[] w = Window.getWindows();
    for (int i = 0; i < w.length; i++)
      if (w[i].isShowing() && w[i] instanceof ListFrame1)
        return (List) StandIn.find(w[i], List.class);
    return null;
  }

  private void pick(int from, int to) {
    int[] indexes = new int[to - from];
    for (int i = from; i < to; i++) indexes[i - from] = i;
    // Selects the last item (multiple mode) without firing an event, syncs the list, then sets the
    // picks directly.
    bar.bar.setValueNoEvent(bar.bar.countItems() - 1);
    bar.bar.syncList(false);
    bar.bar.setListSelectedIndexes(indexes);
  }

  @Test
  public void barIsAsLargeAsItsLabelledInput() {
    bar.setSize(bar.getPreferredSize());
    bar.doLayout();
    assertEquals(bar.labeled_input.getPreferredSize(), bar.labeled_input.getSize());
    assertTrue(bar.getHeight() > 0);
  }

  @Test
  public void fewPicksAreOneOrGroupInListMode() throws Exception {
    assertTrue(bar.getConstraints().isEmpty());
    bar.setModeObsInList();
    // 2 picks out of at least 5 is under half, so each becomes an "=" field in one OR group.
    pick(0, 2);
    QueryVector qv = bar.getConstraints();
    assertEquals(1, qv.size());
    ConstraintVector group = (ConstraintVector) qv.elementAt(0);
    assertEquals(2, group.size());
    assertEquals("=", ((Field) group.elementAt(0)).getOperator());
  }

  @Test
  public void morePicksThanHalfExcludeTheRest() throws Exception {
    // Picks indexes 1 to real-1, leaving one value out, so a single "!=" on that value is sent
    // instead.
    pick(1, real);
    QueryVector qv = bar.getConstraints();
    assertEquals(1, qv.size());
    Field excluded = (Field) ((Vector) qv.elementAt(0)).elementAt(0);
    assertEquals("!=", excluded.getOperator());
    assertEquals(bar.bar.getUnSelectedItems().elementAt(0), excluded.getValue());
  }

  @Test
  public void multipleListKeepsCountingAfterAQuery() throws Exception {
    bar.bar.setValue(bar.bar.countItems() - 1);
    listShown().select(0);
    listShown().select(1);
    // Building a query between picks must not clear the list: the third pick brings the count to
    // 3.
    bar.getConstraints();
    listShown().select(2);
    assertEquals(3, bar.bar.getSelectedItems().size());
    // Switches back to the first item, leaving multiple mode.
    bar.bar.setValue(0);
  }
}
