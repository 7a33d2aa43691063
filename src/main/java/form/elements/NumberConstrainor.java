/*
 * Reads the text field inherited from WildStringCostrainor and builds one ConstraintVector holding
 * a single Field, trying a range first, then each operator prefix, then a plain value. Every
 * numeric piece passes through number(), which raises the error shown to the user.
 */
package form.elements;

import form.MeaninglessQueryException;

import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

/**
 * A number typed by the user for one column: a value ("2.5"), a comparison ("> 2.5", "<=",
 * ">=", "<", "!=", "=") or, when ranges are allowed, a range "1..5" (both ends included).
 */
public class NumberConstrainor extends WildStringCostrainor {

  /**
   * Two-character operators come before their one-character prefixes: if "<" were tried first, "<=
   * 5" would leave "= 5", which number() refuses.
   */
  static final String[] OPERATORS = { "<=", ">=", "!=", "<", ">", "=" };
  static final String NUMBER = "[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?";

  protected boolean rangeAllowed;

  public NumberConstrainor(String db_table, String db_name, String label, int labelWidth, int textWidth,
                           String helpKey, boolean rangeAllowed) {
    super(db_table, db_name, label, labelWidth, textWidth, helpKey);
    setName("NumberConstrainor_" + db_table + "_" + db_name);
    this.rangeAllowed = rangeAllowed;
  }

  /**
   * Text that is none of the forms above is refused with a MeaninglessQueryException.
   */
  public QueryVector getConstraints() throws MeaninglessQueryException {
    QueryVector qv = new QueryVector();
    String value = text.getText().trim();
    if (value.length() == 0) return qv;
    Field field = null;
    // dots > 0 requires text before the dots: "1..5" gives dots 1 and ends "1" and "5", while
    // "..5" falls through to the later checks and is refused.
    int dots = value.indexOf("..");
    if (rangeAllowed && dots > 0)
      field = new Field(db_table, db_name, number(value.substring(0, dots)), number(value.substring(dots + 2)));
    for (int i = 0; field == null && i < OPERATORS.length; i++)
      if (value.startsWith(OPERATORS[i]))
        field = new Field(db_table, db_name, number(value.substring(OPERATORS[i].length())), OPERATORS[i]);
    if (field == null) field = new Field(db_table, db_name, number(value));
    // obsInListMode is read here, so setModeObsInList must be called before this for it to take
    // effect.
    ConstraintVector cv = new ConstraintVector(obsInListMode);
    cv.addElement(field);
    qv.addElement(cv);
    return qv;
  }

  private Double number(String text) throws MeaninglessQueryException {
    // The message quotes the whole field rather than the piece that failed, and names only the
    // forms that rangeAllowed permits.
    if (!text.trim().matches(NUMBER))
      throw new MeaninglessQueryException(labeled_input.getLabel() + ": \"" + this.text.getText().trim()
        + "\" is not a number" + (rangeAllowed ? ", a comparison (e.g. > 5) or a range (e.g. 1..5)" : " or a comparison (e.g. > 5)"));
    return Double.valueOf(text.trim());
  }
}
