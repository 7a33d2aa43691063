package form.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Vector;

import form.MeaninglessQueryException;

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
    assertEquals(new Double(2.5), field(" 2.5 ").getValue());
    assertEquals("=", field("2.5").getOperator());
    Field greater = field(">= -1e3");
    assertEquals(">=", greater.getOperator());
    assertEquals(new Double(-1000), greater.getValue());
    Field range = field("1..5");
    assertEquals(new Double(1), range.getValue());
    assertEquals(new Double(5), range.getHighValue());
  }

  @Test
  public void textThatIsNotANumberIsRefused() {
    String[] bad = { "abc", "> x", "1..", "12a", "NaN" };
    for (int i = 0; i < bad.length; i++) {
      try {
        number(bad[i]).getConstraints();
        fail(bad[i] + " accepted");
      } catch (MeaninglessQueryException e) {
        assertEquals(true, e.getMessage().indexOf(bad[i]) >= 0);
      }
    }
  }
}
