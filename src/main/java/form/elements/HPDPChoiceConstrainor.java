package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;
import form.PanelReconfiguration;

import guiElements.ComponentFactory;
import guiElements.LabeledInput;

import ida.interfaces.ChoiceAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

import util.Inform;

/**
 * Used to constrain query by an HPDP column. Can be set in one of three modes:
 * <br>
 * 1. If constructed by the HPDP table name, field name, label, & hashtable,
 * hashtable is used for its' keys to popuate dialog choice items, and its'
 * values are the SQL strings returned in the query vector.
 * <br>
 * 2. If constructed by the HPDP table name, field name, label, title of pop up
 * help window, & a vector of choices, the vector choices are used to simulate
 * its' labels as well as its' query values.
 * <br>
 * 3. If constructed by the HPDP table name, field name, label, & title of pop
 * up help window, dialog choice values are populated by searching the spectral
 * data base throw the Field class for distinct values.
 *
 *  */
public class HPDPChoiceConstrainor extends Container implements ConstrainsQuery, ActionListener {
    /**
     *  item representing any choice
     */
    public String ANY = "Any";
    /**
     *  field which constrainor wraps
     */
    protected Field field;
    /**
     *  hpdp database table name for field
     */
    protected String db_table;
    /**
     *  hpdp database field name for field
     */
    protected String db_name;
    /**
     *  allowable choices from which user can choose
     */
    protected Vector choiceValues;
    /**
     *  hashtable keys are shown to user, but constraint strings returned are
     *  the hashtable values
     */
    protected Hashtable hash;
    /**
     *  panel to notify when choice action occurs, in case choice should cause
     *  related panel items to be reconfigured
     */
    protected PanelReconfiguration parentPanel;
    /**
     *  if flag true, then state save/restore is in obs_in_list mode
     */
    protected boolean obsInListMode = false;
    /**
     *  choice dialog item
     */
    protected ChoiceAble choice;
    /**
     *  whim an item to be selected for any primary key dropdown, such as
     *  "Select", instead of "Any"
     */
    protected String defaultValue = ANY;
    /**
     *  if true, state save restore is done
     */
    protected boolean saveRestoreNeeded = true;
    /**
     *  if true, then include field description in settings
     */
    protected boolean setDescriptionInSettings = true;
    /**
     *  choice dialog item's label
     */
    protected LabeledInput labeled_input;


    /**
     *  Create character constrainor for hpdp table, field name, suitable for
     *  short string querie. Hashtable keys/values are used for choice items &
     *  associated values.
     *
     * @param  db_table table name from which field choices are derived
     * @param  db_name
     * @param  label
     * @param  hash default format Hashtable should have key/value pairs of
     *      Button label/Column constraint.
     */
    public HPDPChoiceConstrainor(String db_table, String db_name, String label, Hashtable hash) {
        // Hashtable mode: the hash keys are what the user sees, and the matching values are what
        // getConstraints puts into the query. This constructor creates no Field and no
        // LabeledInput.
        this.db_table = db_table;
        this.db_name = db_name;

        this.hash = hash;

        setName("HPDPChoiceConstrainor_" + db_table + "_" + db_name);
        // Items come from the hash keys in Hashtable enumeration order, which the Hashtable does
        // not define, so the listed order may differ from the order the entries were put in.
        choice = ComponentFactory.createMultipleChoice(this, hash.keys());
        setLayout(new guiElements.StackLayout(0, 0));
        add("Left", (Component) choice);
    }


    /**
     *  Create character constrainor for hpdp table, field name, suitable for
     *  short string queries. The given choice values are used for choice items
     *  & associated values, and choice values are used as labels for table
     *  query creation.
     *
     * @param  db_table table name from which field choices are derived
     * @param  db_name
     * @param  label
     * @param  helpKey if helpKey is not null, LabeledInput is used to display
     *      its' field name & to provide help facility
     * @param  choiceValues of choice list
     */
    public HPDPChoiceConstrainor(String db_table, String db_name, String label, String helpKey, Vector choiceValues) {
        // Vector mode: each item in choiceValues is both the label shown and the value sent in the
        // query.
        this.db_table = db_table;
        this.db_name = db_name;
        field = new Field(db_table, db_name);
        this.choiceValues = choiceValues;

        setName("HPDPChoiceConstrainor_" + db_table + "_" + db_name);
        setLayout(new guiElements.StackLayout(0, 0));
        choice = ComponentFactory.createMultipleChoice(this, choiceValues.elements());
        add("Left", (Component) choice);
        // The LabeledInput is handed the choice component itself to show beside the label, with
        // help under helpKey.
        labeled_input = new LabeledInput(label, helpKey, null, guiElements.ColorSet.defaultLabelColor, (Component) choice);
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        add(labeled_input);

        // Registers the "On Choice Syntax" topic for this helpKey with the help window.
        Vector helpTopics = new Vector();
        helpTopics.addElement("On Choice Syntax");
        guiElements.HelpWindow.setMinMax(helpKey, helpTopics);
    }


    /**
     *  Create character constrainor for a table (usually a catalogue), field
     *  name, suitable for short char string queries. The given choice values
     *  are used for choice items & associated values; the label is also used
     *  as help key.
     *
     * @param  dbTable table name from which field choices are derived, i.e.,
     *      the catalogue name.
     * @param  dbName
     * @param  label
     * @param  choiceValues of choice list
     */
    public HPDPChoiceConstrainor(String dbTable, String dbName, String label, Vector choiceValues) {
        // The label doubles as the help key.
        this(dbTable, dbName, label, label, choiceValues);
    }


    /**
     *  Create character constrainor for hpdp table, field name, suitable for
     *  short string querie. Field's possible values are used for choice items &
     *  associated values, and choice values are used as labels for table query
     *  creation.
     *
     * @param  db_table table name from which field choices are derived
     * @param  db_name
     */
    public HPDPChoiceConstrainor(String db_table, String db_name) throws java.io.IOException {
        // Field mode: the items are the distinct values the Field returns for this table and
        // column.
        this.db_table = db_table;
        this.db_name = db_name;
        field = new Field(db_table, db_name);

        setName("HPDPChoiceConstrainor_" + db_table + "_" + db_name);
        setLayout(new guiElements.StackLayout(0, 0));
        // The Field lookup runs during construction, so an IOException from it reaches the caller
        // and no component is built.
        choice = ComponentFactory.createMultipleChoice(this, field.getPossibleValues().elements());
        add("Left", (Component) choice);
    }


    /**
     *  Create character constrainor for hpdp table, field name, suitable for
     *  short string querie. Field's possible values are used for choice items &
     *  associated values, and choice values are used as labels for table query
     *  creation.
     *
     * @param  db_table table name from which field choices are derived
     * @param  db_name
     * @param  label
     * @param  helpKey if helpKey is not null, LabeledInput is used to display
     *      its' field name & to provide help facility
     * @param  hGap horizontal gap
     * @param  vGap vertical gap
     */
    public HPDPChoiceConstrainor(String db_table, String db_name, String label, String helpKey, int hGap, int vGap)
             throws java.io.IOException {
        this.db_table = db_table;
        this.db_name = db_name;
        field = new Field(db_table, db_name);

        setName("HPDPChoiceConstrainor_" + db_table + "_" + db_name);
        choice = ComponentFactory.createMultipleChoice(this, field.getPossibleValues().elements());
        labeled_input = new LabeledInput(label, helpKey, null, guiElements.ColorSet.defaultLabelColor, (Component) choice);
        setLayout(new FlowLayout(FlowLayout.LEFT, hGap, vGap));
        add(labeled_input);

        Vector helpTopics = new Vector();
        helpTopics.addElement("On Choice Syntax");
        guiElements.HelpWindow.setMinMax(helpKey, helpTopics);
    }


    /**
     *  Create character constrainor for hpdp table, field name, suitable for
     *  short string querie. Field's possible values are used for choice items &
     *  associated values, and choice values are used as labels for table query
     *  creation.
     *
     * @param  db_table table name from which field choices are derived
     * @param  db_name
     * @param  label
     * @param  helpKey if helpKey is not null, LabeledInput is used to display
     *      its' field name & to provide help facility
     * @param  width not used for the layout
     * @param  height not used for the layout
     * @param  hGap horizontal gap
     * @param  vGap vertical gap
     */
    public HPDPChoiceConstrainor(String db_table, String db_name, String label, String helpKey, int width, int height,
             int hGap, int vGap) throws java.io.IOException {
        this.db_table = db_table;
        this.db_name = db_name;
        field = new Field(db_table, db_name);

        setName("HPDPChoiceConstrainor_" + db_table + "_" + db_name);
        choice = ComponentFactory.createMultipleChoice(this, field.getPossibleValues().elements());
        labeled_input = new LabeledInput(label, helpKey, null, guiElements.ColorSet.defaultLabelColor, (Component) choice);
        setLayout(new FlowLayout(FlowLayout.LEFT, hGap, vGap));
        add(labeled_input);

        Vector helpTopics = new Vector();
        helpTopics.addElement("On Choice Syntax");
        guiElements.HelpWindow.setMinMax(helpKey, helpTopics);
    }


    /**
     *  Create character constrainor for hpdp table, field name, suitable for
     *  short string querie. Field's possible values are used for choice items &
     *  associated values, and choice values are used as labels for table query
     *  creation.
     *
     *
     * @param  db_table table name from which field choices are derived
     * @param  db_name
     * @param  label
     * @param  helpKey if helpKey is not null, LabeledInput is used to display
     *      its' field name & to provide help facility
     */
    public HPDPChoiceConstrainor(String db_table, String db_name, String label, String helpKey)
             throws java.io.IOException {
        // Uses the default gaps of 5 pixels each way.
        this(db_table, db_name, label, helpKey, 5, 5);
    }


    /**
     *  Create character constrainor for hpdp table, field name, suitable for
     *  short string querie. Field's possible values are used for choice items &
     *  associated values, and choice values are used as labels for table query
     *  creation.
     *
     * @param  db_table table name from which field choices are derived
     * @param  db_name
     * @param  label
     * @param  helpKey if helpKey is not null, LabeledInput is used to display
     *      its' field name & to provide help facility
     * @param  hGap horizontal gap
     * @param  vGap vertical gap
     */
    public HPDPChoiceConstrainor(String db_table, String db_name, String label, int hGap, int vGap, String helpKey)
             throws java.io.IOException {
        this(db_table, db_name, label, helpKey, hGap, vGap);
    }


    /**
     *  Create character constrainor for hpdp table, field name, suitable for
     *  short string querie. Field's possible values are used for choice items &
     *  associated values, and choice values are used as labels for table query
     *  creation.
     *
     * @param  db_table table name from which field choices are derived
     * @param  db_name
     * @param  label
     * @param  hGap horizontal gap
     * @param  vGap vertical gap
     */
    public HPDPChoiceConstrainor(String db_table, String db_name, String label, int hGap, int vGap)
             throws java.io.IOException {
        // The label also serves as the help key.
        this(db_table, db_name, label, label, hGap, vGap);
    }


    /**
     *  Create character constrainor for hpdp table, field name, suitable for
     *  short string querie. Field's possible values are used for choice items &
     *  associated values, and choice values are used as labels for table query
     *  creation.
     *
     * @param  parentPanel panel to notify when a choice action occurs
     * @param  db_table table name from which field choices are derived
     * @param  db_name
     * @param  label
     */
    public HPDPChoiceConstrainor(PanelReconfiguration parentPanel, String db_table, String db_name, String label)
             throws java.io.IOException {
        // this() must come first, so parentPanel is still null while the delegated constructor
        // runs. action() ignores events until the panel is set.
        this(db_table, db_name, label);
        this.parentPanel = parentPanel;
    }


    /**
     *  Create character constrainor for hpdp table, field name, suitable for
     *  short string querie. Field's possible values are used for choice items &
     *  associated values, and choice values are used as labels for table query
     *  creation.
     *
     * @param  db_table table name from which field choices are derived
     * @param  db_name
     * @param  label
     */
    public HPDPChoiceConstrainor(String db_table, String db_name, String label)
             throws java.io.IOException {
        // The label also serves as the help key, and the layout gaps default to 5.
        this(db_table, db_name, label, label);
    }


    /**
     *  Set whether the dialog choice offers "Any"; if not, the first item
     *  becomes the ANY item.
     *
     * @param  any
     */
    public void setAny(boolean any) {
        // The any flag is set before the list is rebuilt, so the rebuilt items already reflect it.
        // Only the hash and vector modes rebuild here; Field mode keeps its current items.
        choice.setAny(any);

        if (hash != null) {
            choice.reconfigure(hash.keys());
        }
        else if (choiceValues != null) {
            choice.reconfigure(choiceValues.elements());
        }

        // ANY is what clear() selects and what setState compares against. Without an "Any" item it
        // becomes the first listed item.
        if (any) {
            ANY = "Any";
        }
        else {
            ANY = choice.getItem(0);
        }
    }


    /**
     *  Set multiple choice selection mode.
     *
     * @param  multiple
     */
    public void setMultiple(boolean multiple) {
        choice.setMultiple(multiple);
    }


    /**
     *  Associate a panel as the recipient of this components actions. This
     *  method is usually called internally and not used directly.
     *
     * @param  parentPanel the parentPanel
     */
    public void setPanelReconfiguration(PanelReconfiguration parentPanel) {
        this.parentPanel = parentPanel;
    }


    /**
     *  Make the item the selected item from the list of choices.
     *
     * @param  item to choose as selected item.
     */
    public void select(String item) {
        choice.select(item);
    }


    public void clear() {
        // Selects whatever ANY currently holds, which is the first item after setAny(false).
        choice.select(ANY);
    }


    public void add(String item) {
        choice.add(item);
    }


    /**
     *  Forward request to reconfigure its' list of possible items given the
     *  constraints on another parameter.
     *
     * @param  constraints
     */
    public void reconfigure(QueryVector constraints) {
        // The given constraints narrow the distinct values the Field returns. If the lookup fails,
        // the error is reported and the current items stay, because reconfigure is never reached.
        field.setResolverConstrain(constraints);
        try {
            choice.reconfigure(field.getPossibleValues().elements());
        }
        catch (java.io.IOException e) {
            Inform.error(e.getMessage());
        }
    }


    /**
     *  Setting reconfigure possible values using the input vector.
     *
     * @param  choiceValues
     */
    public void setPossibleValues(Vector choiceValues) {
        // Only the displayed items change. The choiceValues field is not updated, so a later
        // setAny rebuilds from the vector given at construction.
        choice.reconfigure(choiceValues.elements());
    }


    /**
     *  If the parent Panel which created this component is defined, then if
     *  this components' user action occurs, call the panel's reconfigure method
     *  to support dependent parameters.
     *
     * @param  evt Java Event
     * @param  whatAction
     */
    public boolean action(Event evt, Object whatAction) {
        // The event target must be the choice object itself. The return is true only when a parent
        // panel is registered and has been asked to reconfigure dependent items.
        if (evt.target.equals(choice) && parentPanel != null) {
            parentPanel.reconfigure();
            return true;
        }

        return false;
    }


    public void actionPerformed(ActionEvent evt) {
        // Wraps the ActionEvent as an old-style Event with id 0 and the original source as target,
        // so both event styles go through action().
        Event e = new Event(evt.getSource(), 0, null);
        action(e, null);
    }


    /**
     *  Get currently selected item from the dialog.
     *
     * @return    The selected value
     */
    public String getSelectedItem() {
        return choice.getSelectedItemString();
    }


    /**
     *  vector related to each selected item
     *
     * @return
     */
    public Vector getSelectedItems() {
        return choice.getSelectedItems();
    }


    /**
     *  Form a QueryVector from the selected choice items.
     *
     * @return QueryVector result
     */
    public QueryVector getConstraints()
             throws MeaninglessQueryException {
        // With nothing selected, the result is an empty QueryVector, which places no constraint on
        // this column.
        QueryVector queries = new QueryVector();

        Vector selectedItems = choice.getSelectedItems();

        if (selectedItems.size() > 0) {
            // All selected items share one ConstraintVector. For example, selecting "A" and "B"
            // gives one group holding two Fields, one per item.
            ConstraintVector orConstraints = new ConstraintVector();

            Enumeration enu = selectedItems.elements();

            while (enu.hasMoreElements()) {
                String selectString = (String) enu.nextElement();

                if (hash != null) {
                    // The shown key is swapped for its hash value. Hashtable.get returns null for
                    // a key that is not in the hash.
                    orConstraints.addElement(new Field(db_table, db_name, hash.get(selectString)));
                }
                else {
                    // add each OR constraint to vector
                    orConstraints.addElement(new Field(db_table, db_name, selectString));
                }
            }
            // add each constraint vector (OR'ed values) to query array
            queries.addElement(orConstraints);
        }

        return queries;
    }


    /**
     *  Constructs readable description of the constraints set up by the setState
     *  method. Must parallel setState method.
     *
     * @return Description of the String
     */
    public String getDescriptionText() {
        StringBuffer sb = new StringBuffer();
        // Joins the shown items with ", ". For example, "A" and "B" become "A, B", and an empty
        // selection gives "".
        Vector selectedItems = choice.getSelectedItems();

        for (int i = 0; i < selectedItems.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }

            sb.append(selectedItems.elementAt(i).toString());
        }

        return sb.toString();
    }


    /**
     *  Sets the List of constraints when a Settings object is restored. Must
     *  parallel the getDescription method.
     *
     * @param  state The new State value
     */
    public void setState(Settings state) {
        // The state must hold a Vector under "selectedItems", as getState writes it.
        Vector selected = (Vector) state.get("selectedItems");

        if (selected.size() > 0) {
            choice.select(selected);
        }
        else if (selected.size() == 0 && !defaultValue.equals(ANY)) {
            choice.select(ANY);
        }
    }


    /**
     *  Gets a Settings object representing the List of constraints.
     *
     * @return    The State value
     */
    public Settings getState() {
        Vector selectedItems = choice.getSelectedItems();
        Settings state = null;

        // When save/restore is off, the result is null and callers must allow for that.
        if (saveRestoreNeeded) {
            state = new Settings(getName());
            state.addProperty("selectedItems", selectedItems);

            // A description is only written when something is selected and a label is shown.
            if ((selectedItems.size() > 0) && setDescriptionInSettings && labeled_input != null) {
                state.setDescription(labeled_input.getLabel(), getDescriptionText());
            }
        }

        return state;
    }


    public void setModeObsInList() {
        obsInListMode = true;
    }


    public void setSaveRestoreNeeded(boolean flag) {
        saveRestoreNeeded = flag;
    }


    public boolean getSaveRestoreNeeded() {
        return saveRestoreNeeded;
    }


    /**
     *  if flag = true, setDescription information with getState call()
     */
    public void setDescriptionInSettings(boolean value) {
        this.setDescriptionInSettings = value;
    }

}
