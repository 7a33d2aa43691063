/*
 * Builds an unlabelled checkbox that turns into a query constraint when ticked. If ticked,
 * getConstraints returns one ConstraintVector with one Field that matches db_table/db_field
 * against labelString wrapped in "%" wildcards; unticked, it returns an empty QueryVector. The
 * constructor calls initialise, which records the field names and builds the checkbox. getState
 * and setState save and restore the tick state under the checkbox's label and add a "Selected"
 * description when ticked.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ComponentFactory;
import guiElements.LabeledInput;
import guiElements.StackLayout;

import ida.interfaces.CheckBoxAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

public class HPDPCheckBoxConstrainor extends Container implements ConstrainsQuery, ActionListener {

    // Constant values
    public String ANY = "Any";

	// Field names
	protected String db_table;
	/**
	 * Table and column that the generated Field constrains.
	 */
	protected String db_field;

	// Label String
	protected String labelString;

    // Help file name
    protected String helpString;

	// Make the entry a checkbox
	protected CheckBoxAble checkbox;

	// Misc file fields
	protected boolean obsInListMode = false;
	protected String defaultValue = ANY;
    protected boolean saveRestoreNeeded = true;
	protected boolean setDescriptionInSettings = true;

	// Label and input panel
	protected LabeledInput labeled_input;

    //--------------------------------------------------------------------------
    // Initialise the fields and build the checkbox
    //--------------------------------------------------------------------------
	public void initialise(
			String db_table,
			String db_field,
			String labelString,
            String helpString) {
        // Also callable again after construction; each call adds another checkbox to this
        // container.
        this.db_table = db_table;
		this.db_field = db_field;
        this.labelString = labelString;
        this.helpString = helpString;

		// Simple non-I/O initialisation
		setName("HPDPCheckBoxConstrainor_"+db_table+"_"+db_field
                + "_" + labelString);

		//-----------------------
		// Checkbox
		//-----------------------
		checkbox = ComponentFactory.createCheckBox("", false);

        // Add checkbox to container - Pack !
        //---------------------
		setLayout(new StackLayout(0, 0));
		add("Left", (Component) checkbox);
	}

    // Constructor
    //------------
	public HPDPCheckBoxConstrainor(
			String db_table,
			String db_field,
			String labelString,
            String helpString) {
		initialise(db_table, db_field, labelString, helpString);
	}

	//--------------------------------------------------------------------------
	// Clear the user entry
	//--------------------------------------------------------------------------
	public void clear() {
		// Unticks the box, so getConstraints then returns an empty vector.
		checkbox.setState(false);
	}

	//--------------------------------------------------------------------------
	// Return appropiate query vector part from each constraint
	//--------------------------------------------------------------------------
	public QueryVector getConstraints() throws MeaninglessQueryException {
		QueryVector constraintVector = new QueryVector();
		boolean state = checkbox.getState();
		// Unticked yields an empty vector, so an owning window such as HPDPButtonWindowConstrainor
		// sees size 0 and does not mark its button.
		if (!state) {
			return constraintVector;
		}
        ConstraintVector constraints = new ConstraintVector();
        // Example: labelString "Foo" gives the value "%Foo%", and the returned QueryVector holds
        // one element.
        constraints.addElement(new Field(db_table,db_field,"%"+labelString+"%"));
		constraintVector.addElement(constraints);
		return constraintVector;
	}

	//--------------------------------------------------------------------------
	// Event handling
	//--------------------------------------------------------------------------
	public void actionPerformed(ActionEvent ae) {
		// Wraps the source in an old-style java.awt.Event (id 0, null argument) and calls the
		// inherited Component.action(Event, Object).
		action(new Event(ae.getSource(), 0, null),null);
	}

	//--------------------------------------------------------------------------
	// Hashtable get and set methods
	//--------------------------------------------------------------------------
	public void setState(Settings settings) {
		// Reads the key written by getState, the checkbox's label; a missing key throws
		// NullPointerException on unboxing.
		checkbox.setState(((Boolean) settings.get(checkbox.getLabel())).booleanValue());
	}

    //--------------------------------------------------------------------------
    public Settings getState() {
        Settings settings = new Settings(getName());
        // Add the check box status to the Settings
		settings.addProperty(checkbox.getLabel(), new Boolean(checkbox.getState()));
		// The description is added only when the box is ticked and setDescriptionInSettings is
		// true, its default.
		if (checkbox.getState() && setDescriptionInSettings) {
			settings.setDescription(labelString,"Selected");
		}
        return settings;
	}

    //--------------------------------------------------------------------------
    public void setModeObsInList() {
        obsInListMode = true;
    }
    public void setSaveRestoreNeeded(boolean saveRestoreNeeded) {
        this.saveRestoreNeeded = saveRestoreNeeded;
    }
    public boolean getSaveRestoreNeeded() {
        return saveRestoreNeeded;
    }
	public void setDescriptionInSettings(boolean setDescriptionInSettings) {
		this.setDescriptionInSettings = setDescriptionInSettings;
	}
	
}
