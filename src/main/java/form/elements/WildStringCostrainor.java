/*
 * Shows one labelled text field for a single database column and turns its trimmed contents into a
 * query constraint. The constructor makes the field through ComponentFactory and wraps it in a
 * LabeledInput laid out left-aligned. getConstraints, getState and setState all read or write that
 * same field. setModeObsInList only changes the flag handed to ConstraintVectors built afterwards,
 * so it must be called before getConstraints to have any effect.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LabeledInput;

import ida.interfaces.TextFieldAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

/**
 * A text typed by the user for one column; '*' and '%' in it are wildcards.
 */
public class WildStringCostrainor extends Container implements ConstrainsQuery {

  protected String db_table, db_name;
  protected TextFieldAble text;
  protected LabeledInput labeled_input;
  protected boolean obsInListMode = false;
  protected boolean saveRestoreNeeded = true;

  /**
   * @param labelWidth  width of the label: characters (positive), pixels (negative) or natural (0)
   * @param textWidth   columns of the text field
   */
  public WildStringCostrainor(String db_table, String db_name, String label, int labelWidth, int textWidth, String helpKey) {
    this.db_table = db_table;
    this.db_name = db_name;
    // The component name is also the key of the Settings built in getState, so two constrainors on
    // the same table and column would save under the same name.
    setName("WildStringCostrainor_" + db_table + "_" + db_name);
    text = ComponentFactory.createTextField(textWidth);
    // The factory returns the field as a TextFieldAble, which is cast back to a Component because
    // LabeledInput takes one.
    labeled_input = new LabeledInput(label, helpKey, labelWidth, null, ColorSet.defaultLabelColor, (Component) text);
    setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    add(labeled_input);
  }

  public WildStringCostrainor(String db_table, String db_name, String label, int textWidth, String helpKey) {
    // A label width of 0 gives the label its natural width.
    this(db_table, db_name, label, 0, textWidth, helpKey);
  }

  /**
   * The text, trimmed, as the column's value; an empty text adds nothing.
   */
  public QueryVector getConstraints() throws MeaninglessQueryException {
    QueryVector qv = new QueryVector();
    String value = text.getText().trim();
    // Because of the trim, a text of only spaces adds no constraint, and an empty QueryVector, not
    // null, is returned; "  M31* " gives one Field whose value is "M31*".
    if (value.length() > 0) {
      ConstraintVector cv = new ConstraintVector(obsInListMode);
      cv.addElement(new Field(db_table, db_name, value));
      qv.addElement(cv);
    }
    return qv;
  }

  public void clear() {
    text.setText("");
  }

  public void setModeObsInList() {
    obsInListMode = true;
  }

  public Settings getState() {
    // Returning null means this element contributes nothing to the saved state.
    if (!saveRestoreNeeded) return null;
    Settings settings = new Settings(getName());
    // The untrimmed text is stored so that setState restores exactly what was typed.
    settings.addProperty("text", text.getText());
    if (text.getText().trim().length() > 0)
      settings.setDescription(labeled_input.getLabel(), text.getText().trim());
    return settings;
  }

  public void setState(Settings settings) {
    text.setText((String) settings.get("text"));
  }

  public boolean getSaveRestoreNeeded() {
    return saveRestoreNeeded;
  }
}
