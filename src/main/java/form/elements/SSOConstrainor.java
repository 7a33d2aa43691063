/*
 * Offers the four types in a multiple choice. getConstraints turns each selected type into an
 * equality Field inside one ConstraintVector, so the types are OR'ed. getState and setState save
 * and restore the selection under the container's name.
 */
package form.elements;

import form.ConstrainsQuery;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LabeledInput;

import ida.interfaces.ChoiceAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Vector;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

/**
 * Searches solar system targets, which have no fixed position, by their type: one or several of
 * the types listed, OR'ed.
 */
public class SSOConstrainor extends Container implements ConstrainsQuery {

  static final String[] TYPES = { "Planet", "Satellite", "Asteroid", "Comet" };

  protected String db_table, db_name;
  protected ChoiceAble choice;
  protected boolean obsInListMode = false;
  protected boolean saveRestoreNeeded = true;

  public SSOConstrainor(String db_table, String db_name) {
    this.db_table = db_table;
    this.db_name = db_name;
    setName("SSOConstrainor_" + db_table + "_" + db_name);
    // The Vector only hands reconfigure an enumeration of TYPES, in their listed order.
    Vector types = new Vector();
    for (int i = 0; i < TYPES.length; i++) types.addElement(TYPES[i]);
    choice = ComponentFactory.createMultipleChoice();
    choice.reconfigure(types.elements());
    setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    add(new LabeledInput("Solar system object", "Solar system object", null, ColorSet.defaultLabelColor, (Component) choice));
  }

  public QueryVector getConstraints() {
    QueryVector qv = new QueryVector();
    Vector selected = choice.getSelectedItems();
    // With nothing selected the QueryVector stays empty and adds no constraint.
    if (selected.size() > 0) {
      // obsInListMode is captured when the vector is built, so setModeObsInList only affects
      // constraints built afterwards.
      ConstraintVector cv = new ConstraintVector(obsInListMode);
      for (Enumeration e = selected.elements(); e.hasMoreElements();)
        cv.addElement(new Field(db_table, db_name, e.nextElement()));
      qv.addElement(cv);
    }
    return qv;
  }

  public void clear() {
    choice.select("Any");
  }

  public void setModeObsInList() {
    obsInListMode = true;
  }

  public Settings getState() {
    // Returning null means nothing is saved for this element; saveRestoreNeeded starts true.
    if (!saveRestoreNeeded) return null;
    Settings settings = new Settings(getName());
    settings.addProperty("selectedItems", choice.getSelectedItems());
    return settings;
  }

  public void setState(Settings settings) {
    // Expects the "selectedItems" Vector that getState stored; an empty one resets the choice the
    // same way clear() does.
    Vector selected = (Vector) settings.get("selectedItems");
    if (selected.size() > 0) choice.select(selected);
    else choice.select("Any");
  }

  public boolean getSaveRestoreNeeded() {
    return saveRestoreNeeded;
  }
}
