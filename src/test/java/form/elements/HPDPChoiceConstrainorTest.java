/*
 * Checks HPDPChoiceConstrainor in its two modes. Built from a Vector, the selected items become
 * one OR group of Fields in item order; built from a Hashtable, the shown key is replaced by its
 * value in the query. A third test saves and restores the selection through getState and setState.
 */
package form.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import model.fields.Field;
import model.vector.QueryVector;

import org.junit.Test;

public class HPDPChoiceConstrainorTest {

  /**
   * Builds a two-item list, used both as the choice items and as the selection.
   */
  private static Vector items(String a, String b) {
    Vector v = new Vector();
    v.addElement(a);
    v.addElement(b);
    return v;
  }

  @Test
  public void selectedItemsShareOneOrGroup() throws Exception {
    HPDPChoiceConstrainor choice = new HPDPChoiceConstrainor("cat", "class", "Class", items("A", "B"));
    assertTrue(choice.getConstraints().isEmpty());

    // Both items selected, so one group of two fields, in item order.
    choice.choice.select(items("A", "B"));
    QueryVector qv = choice.getConstraints();
    assertEquals(1, qv.size());
    Vector group = (Vector) qv.elementAt(0);
    assertEquals(2, group.size());
    assertEquals("A", ((Field) group.elementAt(0)).getValue());
    assertEquals("B", ((Field) group.elementAt(1)).getValue());
  }

  @Test
  public void hashModeSendsTheValueOfTheShownKey() throws Exception {
    Hashtable hash = new Hashtable();
    hash.put("Last hour", "1");
    HPDPChoiceConstrainor choice = new HPDPChoiceConstrainor("requestLog", "requestTime", "Age", hash);
    // "Last hour" is shown to the user while "1" is what the query sends.
    choice.select("Last hour");
    Field field = (Field) ((Vector) choice.getConstraints().elementAt(0)).elementAt(0);
    assertEquals("requestLog.requestTime", field.getComposedName());
    assertEquals("1", field.getValue());
  }

  @Test
  public void unlabelledChoiceSavesItsSelection() {
    Hashtable hash = new Hashtable();
    hash.put("Last hour", "1");
    HPDPChoiceConstrainor choice = new HPDPChoiceConstrainor("requestLog", "requestTime", "Age", hash);
    choice.select("Last hour");
    // A second constrainor over the same table shows the same key after setState.
    HPDPChoiceConstrainor restored = new HPDPChoiceConstrainor("requestLog", "requestTime", "Age", hash);
    restored.setState(choice.getState());
    assertEquals("Last hour", restored.getSelectedItem());
  }
}
