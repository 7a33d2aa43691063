/*
 * Checks how NumberConstrainor reads its text field: a bare number gives "=" with a Double, a
 * leading comparison operator is kept, and "a..b" sets a low and a high value.
 */
package form.elements;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import model.fields.Field;

import org.junit.Test;

public class NumberConstrainorTest {

  private static NumberConstrainor number(String text) {
    NumberConstrainor n = new NumberConstrainor("cat", "flux", "Flux Jy", -125, 15, "help", true);
    n.text.setText(text);
    return n;
  }

  private static Field field(String text) throws Exception {
    return (Field) ((Vector) number(text).getConstraints().elementAt(0)).elementAt(0);
  }

  @Test
  public void valueComparisonAndRange() throws Exception {
    // Surrounding spaces are dropped before parsing.
    assertEquals(new Double(2.5), field(" 2.5 ").getValue());
    assertEquals("=", field("2.5").getOperator());
    Field greater = field(">= -1e3");
    assertEquals(">=", greater.getOperator());
    // Exponent notation is read: -1e3 is -1000.
    assertEquals(new Double(-1000), greater.getValue());
    Field range = field("1..5");
    assertEquals(new Double(1), range.getValue());
    assertEquals(new Double(5), range.getHighValue());
  }
}
