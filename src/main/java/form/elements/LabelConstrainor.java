/*
 * Builds one True/False selector for each possible value of the field named by db_table and
 * db_name, and turns those selections into query constraints. The selectors are laid out in two
 * columns. getConstraints reads every selector in choiceVector and adds an equality test on
 * db_not_in_table/db_not_in_name for each one set to True or False. When constrainTable and
 * constrainField are both set, each test also gets a secondary field. getState and setState save
 * and restore the per-selector selections under a "choices" property, keyed by each selector's
 * name, which is the value it stands for.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;
import form.PanelReconfiguration;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.LabeledInput;

import ida.interfaces.ChoiceAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

public class LabelConstrainor extends Container implements ConstrainsQuery, ActionListener{

  /**
   * Sentinel string that clear selects on every selector and that getState leaves out of the
   * description; getConstraints emits nothing for any selection other than True or False.
   */
  public String ANY = "Any";
  protected LabeledInput labeled_input;
  protected Field field;
  protected String db_table;
  protected String db_name;
  protected String db_not_in_table;
  protected String db_not_in_name;
  protected Hashtable hash;
  protected PanelReconfiguration parentPanel;
  protected Vector choiceVector = new Vector();
  protected Vector labelVector = new Vector();
  /**
   * Length of the longest possible value, computed in the constructor and passed as the width to
   * every LabeledInput so that all labels get the same size argument.
   */
  protected int maxLabelSize = 0;

  /**
   * Shared by all instances and filled once; each selector is built from these two entries, and
   * getConstraints compares against exactly these strings.
   */
  protected static Vector choiceValues = new Vector();

  static{
    choiceValues.addElement("True");
    choiceValues.addElement("False");
  }


  /**
   * Refers only to the most recently created selector; choiceVector holds all of them in creation
   * order.
   */
  protected ChoiceAble  choice;

  // Gui Elements

  protected Container leftWrapperPanel;
  protected Container rightWrapperPanel;
  protected boolean saveRestoreNeeded = true;
  protected boolean setDescriptionInSettings = true;
  protected boolean obsInListMode = false;
  /**
   * Starts equal to ANY, so the fallback branch in setState only runs if this is changed to
   * something else.
   */
  protected String defaultValue = ANY;
  protected String constrainTable;
  protected String constrainField;
  protected String constrainValue;
  public LabelConstrainor(){
    leftWrapperPanel = LPanel.createPanel();
    rightWrapperPanel = LPanel.createPanel();
  }

  public LabelConstrainor(String db_table, String db_name) throws IOException{
    // Uses the same table and field for the tested column and passes no secondary constraint, so
    // getConstraints never attaches a secondary field.
    this(db_table, db_name, db_table, db_name, null, null, null);
  }

  public LabelConstrainor(String db_table,
                          String db_name,
                          String db_not_in_table,
                          String db_not_in_name, String constrainTable, String constrainField, String constrainValue) throws IOException{
    this();
    // The name becomes the Settings name in getState. For example, the two-argument constructor
    // with "T" and "N" gives "T_N_T_N_null_null".
    this.setName(db_table + "_" + db_name + "_" + db_not_in_table + "_" + db_not_in_name + "_"+ constrainTable + "_" + constrainField);
    this.db_table = db_table;
    this.db_name = db_name;
    this.db_not_in_table = db_not_in_table;
    this.db_not_in_name = db_not_in_name;
    this.constrainTable = constrainTable;
    this.constrainValue = constrainValue;
    this.constrainField = constrainField;
    field = new Field(db_table, db_name);
    leftWrapperPanel.setLayout(new GridLayout(0, 1,5,5));
    rightWrapperPanel.setLayout(new GridLayout(0, 1,5,5));
    setLayout(new GridLayout(0,2,20,20));
    Vector input = field.getPossibleValues();
    int size = input.size();
    int localSize;
    // First pass only measures; it has to finish before any LabeledInput is built so that every
    // label receives the final maximum.
    for (int i = 0; i < size; i++) {
      localSize = input.elementAt(i).toString().length();
      if (localSize > maxLabelSize) {
        maxLabelSize = localSize;
      }
    }

    String currValue;
    for (int i = 0; i < size; i++) {
      currValue = input.elementAt(i).toString();
      // A new selector per value. Its name is set to the value so that getConstraints and the
      // saved settings can identify which value it stands for.
      choice = ComponentFactory.createMultipleChoice(this, choiceValues.elements());
      choiceVector.addElement(choice);
      choice.setName(currValue);
      choice.setAny(true);
      choice.setMultiple(false);
      choice.setSaveRestoreNeeded(false);
      labeled_input =
          new LabeledInput(currValue, currValue, currValue, maxLabelSize, null, ColorSet.defaultLabelColor, (Component) choice);
      labeled_input.setFont(FontSet.FIXED);
      // With size 5, size/2 is 2, so i = 0 and 1 go to rightWrapperPanel and i = 2, 3 and 4 go to
      // leftWrapperPanel.
      if (i + 1 > size / 2) {
        leftWrapperPanel.add(labeled_input);
      }
      else {
        rightWrapperPanel.add(labeled_input);
      }
    }
      // rightWrapperPanel is added first, so it fills the first cell of the two-column grid and
      // the first half of the values appear on the left of the screen.
      add(rightWrapperPanel);
      add(leftWrapperPanel);
    validate();
  }


  public void setPanelReconfiguration(PanelReconfiguration panelReconfig){
    this.parentPanel = panelReconfig;
  }

  public void clear(){
    Enumeration enumeration = choiceVector.elements();
    while (enumeration.hasMoreElements()) {
      ( (ChoiceAble) enumeration.nextElement()).select(ANY);
    }
  }

 public void actionPerformed(ActionEvent ae){
    // Wraps the ActionEvent's source in an AWT 1.0 Event and hands it to the old-style action hook
    // that Component provides.
    action(new Event(ae.getSource(),0,null),null);
  }

  public QueryVector getConstraints() throws MeaninglessQueryException{
    QueryVector qV_return = new QueryVector();
    ComponentFactory.createMultipleChoice();
    ConstraintVector cV_temp = new ConstraintVector();
    // All equality tests for this element go into one ConstraintVector joined with "and".
    cV_temp.setFieldOperator("and");
    Enumeration enumeration = choiceVector.elements();
    Field returnField;
    String fieldName;
    while(enumeration.hasMoreElements()){
      ChoiceAble currChoiceAble = 	(ChoiceAble)enumeration.nextElement();
      fieldName = currChoiceAble.getName();
      // True and False produce the same test, except for the final boolean argument to Field,
      // which is false here and true in the False branch.
      if (currChoiceAble.getSelectedItemString().equals("True")) {
        returnField = new Field(db_not_in_table, db_not_in_name, fieldName, "=", false);
        if (constrainTable != null && constrainField != null){
          returnField.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
          cV_temp.setObsInListMode(true);
        }
        cV_temp.addElement(returnField);
      }
      else if (currChoiceAble.getSelectedItemString().equals("False")) {
        returnField = new Field(db_not_in_table, db_not_in_name, fieldName, "=", true);
        if (constrainTable != null && constrainField != null){
          returnField.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
          cV_temp.setObsInListMode(true);
        }
        cV_temp.addElement(returnField);
      }
    }

    // If every selector is on Any or has no selection, the returned QueryVector is empty rather
    // than holding an empty ConstraintVector.
    if (cV_temp.size() > 0){
      qV_return.addElement(cV_temp);
    }
    return qV_return;
  }

  public void setModeObsInList(){
    obsInListMode = true;
  }

  public void setState(Settings settings) {
    Hashtable localChoiceHash = (Hashtable) settings.get("choices");
    Enumeration enumeration = choiceVector.elements();
    ChoiceAble currChoiceAble;
    Vector selected;
    while (enumeration.hasMoreElements()) {
      currChoiceAble = (ChoiceAble) enumeration.nextElement();
      selected = (Vector) localChoiceHash.get(currChoiceAble.getName());

      // Fails with an exception if the settings lack a "choices" entry. A selector with a saved
      // non-empty selection gets that selection; otherwise it keeps its current state while
      // defaultValue is ANY.
      if (selected != null && selected.size() > 0) {
        currChoiceAble.select(selected);
      }
      else if ((selected == null || selected.size() == 0) && !defaultValue.equals(ANY))
        currChoiceAble.select(ANY);
    }
  }

  public Settings getState(){
    Hashtable localChoiceValues = new Hashtable();
    Settings s = null;
    // When save/restore is switched off this returns null instead of a Settings object.
    if (saveRestoreNeeded) {
      s = new Settings(getName());
      Enumeration enumeration = choiceVector.elements();

      ChoiceAble currChoiceAble;

      while (enumeration.hasMoreElements()) {
        currChoiceAble = (ChoiceAble) enumeration.nextElement();
        localChoiceValues.put(currChoiceAble.getName(), currChoiceAble.getSelectedItems());
        // Only selectors not left on Any are described, so the description lists just the values
        // the user actually constrained.
        if (!currChoiceAble.getSelectedItemString().equals(ANY) && setDescriptionInSettings) {
          s.setDescription(currChoiceAble.getName(),  currChoiceAble.getSelectedItemString());
               }
      }
      s.addProperty("choices", localChoiceValues);
    }
    return s;
  }

  public void setSaveRestoreNeeded(boolean bool){
    saveRestoreNeeded = bool;
  }

  public boolean getSaveRestoreNeeded(){
    return saveRestoreNeeded;
  }

  public void setDescriptionInSettings(boolean bool){
    setDescriptionInSettings = bool;
  }

}
