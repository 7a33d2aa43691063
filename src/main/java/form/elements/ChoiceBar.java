package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ColorSet;
import guiElements.LPanel;
import guiElements.LabeledBar;
import guiElements.LabeledInput;
import guiElements.StackLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

/**
 * The ChoiceBar is an input element for field's which consists of a labele and
 * list of possible selections. Anyone of the available selections may be chosen
 * as a criteria for that field. Depending on the type of field, this choice bar
 * may behave differently.
 */
public class ChoiceBar extends Container implements ConstrainsQuery
{
    /**
     * possible string that shows up in list as the first element
     */
    public String ANY = "Any";

    /**
     * used to set the size of the ChoiceBar.
     */
    static final int WIDTH = 240;

    /**
     * used to set the size of the ChoiceBar.
     */
    static final int HEIGTH = 40;

    /**
     * is the list in obs_in_list mode ?
     */
    protected boolean obsInListMode = false;

    /**
     * field on which this ChoiceBar operates
     */
    protected Field field;

    /**
     * table of current field
     */
    protected String db_table;

    /**
     * name of current field in respective table
     */
    protected String db_name;

    /**
     * a Hastable for all possible selections
     */
    protected Hashtable hash;

    /**
     * the bar which has the scrollable list
     */
    protected LabeledBar bar;

    /**
     * any ChoiceBar is per default set to any
     */
    protected String defaultValue = ANY;

    /**
     * Whether the field under choicebar will be saved and restored with user
     * profiles
     */
    protected boolean saveRestoreNeeded = true;

    /**
     * Whether the selected values should be stored in Settings object.
     */
    protected boolean setDescriptionInSettings = true;

    /**
     * labeled wrapper holding the bar
     */
    protected LabeledInput labeled_input;

    /**
     * @param db_table
     *            db table of this field
     * @param db_name
     *            db name of this field
     * @param title
     *            what should be the title/name of this field
     * @param file_name
     *            passed on to the bar
     * @param width
     *            width of the choiceBar
     * @param file_identifier
     *            unused
     */
    public ChoiceBar(String db_table, String db_name, String title,
            String file_name, int width, String file_identifier) throws IOException
    {
        // file_identifier is never read. Possible values come from the Field for this table and
        // column.
        Container titlePanel;
        this.db_table = db_table;
        this.db_name = db_name;
        field = new Field(db_table, db_name);
        setName("ChoiceBar" + db_table + "_" + db_name + "_" + title);
        bar = new LabeledBar(new Dimension(width, HEIGTH), file_name);
        try
        {
            // A NoSuchElementException while loading stops the list early without failing
            // construction, leaving the bar with whatever items were already added.
            Enumeration possible_values = field.getPossibleValues().elements();
            /** add the possible values to the bar */
            while (possible_values.hasMoreElements())
                bar.addItem(possible_values.nextElement().toString());
        }
        catch (NoSuchElementException e)
        {
        }
        bar.setValue(0);
        /** set the bar ready to select multiple items */
        bar.setMultiple(true);
        /** Create the panel holding the bar */

        titlePanel = LPanel.createPanel();
        titlePanel.setLayout(new BorderLayout());
        titlePanel.add("Center", bar);

        Container contentPanel = LPanel.createPanel();
        contentPanel.setLayout(new StackLayout(0, 0));
        contentPanel.add("Right", titlePanel);

        labeled_input = new LabeledInput(title, title, null,
                ColorSet.defaultLabelColor, contentPanel);

        // labeled_input is the only child of this container.
        setLayout(new BorderLayout());
        add(labeled_input);

    }

    /**
     * Accepts db_table, db_name of the field, title to show and a file name
     * 
     * @param db_table
     *            db table of this field
     * @param db_name
     *            db name of this field
     * @param title
     *            what should be the title/name of this field
     * @param values_file_name
     *            another file contains values
     */
    public ChoiceBar(String db_table, String db_name, String title,
            String values_file_name) throws IOException
    {
        this(db_table, db_name, title, values_file_name, WIDTH, "");
    }

    /**
     * Accepts db_table, db_name of the field, and a title to show to the user
     * while displaying this field. It assumes we are gonna fetch possible
     * values for this field from database
     * 
     * @param db_table
     *            db table of this field
     * @param db_name
     *            db name of this field
     * @param title
     *            what should be the title/name of this field
     */
    public ChoiceBar(String db_table, String db_name, String title)
            throws IOException
    {
        this(db_table, db_name, title, "");
    }

    /**
     * Simply clears the element
     */
    public void clear()
    {
        bar.clear();
    }

    /**
     * get the current selection in form of QueryVector
     * 
     * @return constraints produced by current actions of user
     */
    public QueryVector getConstraints() throws MeaninglessQueryException
    {
        QueryVector qv = new QueryVector();
        ConstraintVector cv;
        Vector elements, not_these;

        elements = bar.getSelectedItems();
        // With nothing selected, the returned QueryVector is empty and this field adds no
        // constraint.
        if (elements.size() > 0)
        {
            // When more than half the items are selected, the smaller unselected list is queried
            // with "!=", one ConstraintVector per item. Otherwise one vector holds all selected
            // values. With 9 items the threshold is 9/2 = 4, so 5 selected gives 4 "!="
            // constraints; with 10 items, 5 selected stays a positive list of 5.
            if (elements.size() > bar.countItems() / 2)
            {
                not_these = bar.getUnSelectedItems();
                for (Enumeration e = not_these.elements(); e.hasMoreElements();)
                {
                    Object object = e.nextElement();
                    cv = new ConstraintVector(obsInListMode);
                    // When hash is set, each displayed item is mapped to its stored value. An item
                    // missing from hash yields a null value.
                    if (hash != null)
                    {
                        cv.addElement(new Field(db_table, db_name, hash
                                .get(object), "!="));
                    }
                    else
                    {
                        cv.addElement(new Field(db_table, db_name, object,
                                "!="));
                    }
                    qv.addElement(cv);
                }
            }
            else
            {
                cv = new ConstraintVector(obsInListMode);
                for (Enumeration e = elements.elements(); e.hasMoreElements();)
                {
                    Object object = e.nextElement();
                    if (hash != null)
                    {
                        cv.addElement(new Field(db_table, db_name, hash
                                .get(object)));
                    }
                    else
                    {
                        cv.addElement(new Field(db_table, db_name, object));
                    }
                }
                qv.addElement(cv);
            }
        }
        return qv;
    }

    /**
     * Description of the current selection suitable for display in the sidebar.
     */
    public String getDescriptionText()
    {
        StringBuffer result = new StringBuffer();
        Vector items = bar.getSelectedItems();
        // 0 items gives "", 1 item gives the item, 2 to 10 items are comma-joined (e.g. "a, b,
        // c"), and 11 or more give "MULTIPLE".
        if (items.size() == 1)
            result.append(bar.getSelectedItem());
        else if (items.size() > 1 && items.size() < 11)
            for (int i = 0; i < items.size(); i++)
            {
                if (i > 0)
                    result.append(", ");
                result.append(items.elementAt(i).toString());
            }
        else if (items.size() > 1 && items.size() >= 11)
            result.append("MULTIPLE");

        return result.toString();
    }

    /**
     * Allows to restore the bar to a given state.
     */
    public void setState(Settings set)
    {
        // Reads the keys written by getState. The value is set without firing an event, then the
        // label is refreshed before the selection is restored.
        bar.setValueNoEvent((Integer) set.get("barValue"));
        bar.refreshLabel();
        int[] sel = (int[]) set.get("barListSelectedIndexes");
        if (sel != null)
        {
            // The list is synced before the saved indexes are applied. A synthetic ActionEvent
            // then makes the bar process them as if the user had acted.
            bar.syncList(false);
            bar.setListSelectedIndexes(sel);
            bar.actionPerformed(new ActionEvent(bar, 0, ""));
        }
    }

    /**
     * Allows to store the current state of the ChoiceBar.
     * 
     * @return null if the ChoiceBar should be ignored by the state saving.
     */
    public Settings getState()
    {
        // Returns null when saveRestoreNeeded is false, so the bar is skipped by state saving.
        Vector items = bar.getSelectedItems();
        Settings s = null;
        if (saveRestoreNeeded)
        {
            // Settings are keyed by the component name, which the constructor builds from the
            // table, column and title.
            s = new Settings(getName());
            s.addProperty("barValue", new Integer(bar.getValue()));
            s.addProperty("barListSelectedIndexes", bar
                    .getListSelectedIndexes());
            // A description is stored only when something is selected and setDescriptionInSettings
            // is on.
            if (items.size() > 0 && setDescriptionInSettings)
            {
                s.setDescription(labeled_input.getLabel(), getDescriptionText());
            }
        }
        return s;
    }

    /**
     * This is only to distiguish a mescelanous ChoiceBar to a Catalog Specific
     * one
     */
    public void setModeObsInList()
    {
        // Every ConstraintVector built afterwards by getConstraints carries this flag, so this
        // must be set before constraints are collected.
        obsInListMode = true;
    }

    /**
     * Whether the field under choicebar will be saved and restored with user
     * profiles
     */
    public void setSaveRestoreNeeded(boolean needed)
    {
        saveRestoreNeeded = needed;
    }

    /**
     * Whether the field under choicebar will be saved and restored with user
     * profiles
     */
    public boolean getSaveRestoreNeeded()
    {
        return saveRestoreNeeded;
    }
    
    /**
     * Whether the choice bar should store the selected values in Settings object.
     */
    public void setDescriptionInSettings (boolean saveFlag) {
    	setDescriptionInSettings = saveFlag;
    }
}
