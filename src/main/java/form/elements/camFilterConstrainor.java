/*
 * Builds a form input that constrains the CAM_FILTER_DETECTOR column of one table, using a
 * multiple-choice list plus a LabeledBar shown beside it. Values whose text contains "CVF" go on
 * the bar, and the list instead gets a single CVF entry. Choosing CVF in the list switches a
 * CardLayout from an empty card to the bar. getConstraints turns the current selection into a
 * QueryVector, and reconfigure reloads the values after narrowing them by other query constraints.
 * getState and setState write and read the list selection, and the bar's value and selected
 * indexes when CVF is chosen, under the keys "selectedItems", "barValue" and
 * "barListSelectedIndexes".
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.HelpWindow;
import guiElements.LPanel;
import guiElements.LabeledBar;
import guiElements.LabeledInput;
import guiElements.StackLayout;

import ida.interfaces.ChoiceAble;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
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

/**
 * Constrains the CAM filter/detector field. Values containing "CVF"
 * are offered on a separate bar that is shown when CVF is chosen.
 */


public class camFilterConstrainor extends Container 
			    implements ConstrainsQuery, ActionListener  {
    
    public static final String ANY = "Any";
    public static final String CVF = "CVF";
    public static final String NONE = "NONE";

    // "private" field for component
    protected Field field;
    /**
     * Table and column name used to read the possible values and to build every Field placed in a
     * constraint.
     */
    protected String db_table;
    protected String db_name;
    /**
     * When non-null, getConstraints puts the value mapped from each displayed string into its
     * Field instead of the string itself.
     */
    protected Hashtable hash;

    protected ChoiceAble filter;
    protected LabeledBar cvf;
    protected Container filterPanel;
    protected Container cvfPanel;
    /**
     * Holds two cards named by the NONE and CVF constants, so show(cvfPanel, NONE or CVF) selects
     * the empty panel or the bar.
     */
    protected CardLayout cvfPanelLayoutMgr;
    protected boolean obsInListMode = false;
    protected String defaultValue = ANY;
    /**
     * When false, getState returns null instead of a Settings object.
     */
    protected boolean saveRestoreNeeded=true;
    protected boolean setDescriptionInSettings=true;// set it to false, if 
    // you do not want to set the description
    protected LabeledInput labeled_input;

    public camFilterConstrainor(String in_db_table, String obsMode,
				String instrument, String label, 
				String className)
    	throws IOException 
    {

	
	// initialise varaibles
	filterPanel = LPanel.createPanel();
	filterPanel.setLayout(new StackLayout(0,0));

	db_table = in_db_table;
	db_name = "CAM_FILTER_DETECTOR";
	
	// "private" field for the constrainor
	field = new Field(db_table, db_name);

        // set name and prepare for manipulation of constraints
	setName("camFilterConstrainor_"+db_table+"_"+obsMode+"_"+instrument+"_"+label);

	filter = ComponentFactory.createMultipleChoice(this);
	cvf=new LabeledBar(new Dimension(240,40));

	/* add entries to filter */
	filter.add(ANY);
	// Splits the field's values: any value whose text contains "CVF" goes to the bar, and every
	// other value goes to the list.
	Vector pValues = field.getPossibleValues();
	Enumeration pe= pValues.elements();
	while (pe.hasMoreElements()) {
	    String tmpFilter = pe.nextElement().toString();
	    if ( tmpFilter.indexOf(CVF) == -1) {
		filter.add(tmpFilter);
	    }
	    else {
		cvf.addItem(tmpFilter);
	    }
	}

	cvf.setValue(0); //set at the fist value
	cvf.setMultiple(true);

	// The CVF entry comes after all plain values and is what reveals the bar when chosen.
	filter.addItemNoMultiple(CVF);



	cvfPanel = LPanel.createPanel();
	cvfPanel.setLayout(cvfPanelLayoutMgr=new CardLayout());
	cvfPanel.add(NONE,LPanel.createPanel());
	cvfPanel.add(CVF,cvf);
	filterPanel.add("Left",(Component) filter);
	filterPanel.add("Right",cvfPanel);
	labeled_input= new LabeledInput(label, label, null,
				   ColorSet.defaultLabelColor, filterPanel);
	
	add(labeled_input);

	Vector helpTopics=new Vector();
	helpTopics.addElement("On Choice Syntax");
	HelpWindow.setMinMax(label,helpTopics);
    
    }

    public camFilterConstrainor(String in_db_table, String obsMode,
				String instrument, String label)
    	throws IOException 
    {
	this(in_db_table, obsMode,instrument, label,"");
    }

    /** Makes the choice choose the default */
    public void clear() { 
	filter.select(ANY); 
	cvfPanelLayoutMgr.show(cvfPanel,NONE);
	cvf.clear();
    }

    public void reconfigure(QueryVector q) throws java.io.IOException { 
	// Read before removeAll so that the same entry can be selected again once the list is rebuilt.
	String currentItem=filter.getSelectedItemString();

	// Applies the other constraints in q to the field so that getPossibleValues below returns only
	// the values that still fit.
	field.setResolverConstrain(q);

	//We remove all items and add back Any and CVF
	filter.removeAll();
	cvf.removeAll();
	
	filter.addNoRemove(ANY);
	// Unlike the constructor, the rebuilt bar starts with an Any entry; getConstraints treats that
	// entry as a request for the exclusion form.
	cvf.addItem(ANY);
	
	Vector pValues = field.getPossibleValues();
	Enumeration pe= pValues.elements();
	while (pe.hasMoreElements()) {
	    String tmpFilter=pe.nextElement().toString();
	    if(tmpFilter.indexOf(CVF)==-1){
		filter.addNoRemove(tmpFilter);
	    }
	    else {
		cvf.addItem(tmpFilter);
	    }
	}
		
	filter.addItemNoMultiple(CVF);
	

	filter.select(currentItem);//We give back the last state.
	
	if(cvfSelected()){
	    // When CVF is selected, the selected string is "CVF", which is also the name of the bar's
	    // card.
	    cvfPanelLayoutMgr.show(cvfPanel,filter.getSelectedItemString());
	}
	else {
	    cvfPanelLayoutMgr.show(cvfPanel,NONE);	    
	}
	cvf.setValue(0);
	cvf.setMultiple(true);
    }

    public QueryVector getConstraints() throws MeaninglessQueryException {
	QueryVector qv = new QueryVector(); 
	Vector chosenItems;
	// The chosen values come from the bar when CVF is selected in the list, and from the list
	// otherwise.
	if(filter.getSelectedItemString()==CVF){
	    chosenItems=cvf.getSelectedItems();
	    cvf.countItems();
	}
	else {
	    chosenItems=filter.getSelectedItems();
	    filter.countItems();
	}
		
	// This is the exclusion form: with CVF chosen and the bar on Any, or with more choices than
	// half the list count plus half the bar count, one "!=" constraint is added per unselected
	// list entry, each in its own ConstraintVector. Integer division applies: with 9 list items
	// and 7 bar items the threshold is 4+3=7, so 8 choices use this branch.
	if((filter.getSelectedItemString()==CVF)&&((cvf.getSelectedItem()=="Any")||(chosenItems.size() > filter.countItems()/2+cvf.countItems()/2))){
	    Enumeration e=filter.getUnSelectedItems().elements();
	    while(e.hasMoreElements()){
		String s=(String) e.nextElement();
		ConstraintVector cv = new ConstraintVector();
		if(hash!=null)  { cv.addElement(new Field(db_table,db_name,hash.get(s),"!="));
		}
		else { cv.addElement(new Field(db_table,db_name,s,"!="));
		}
		qv.addElement(cv);
	    }
	}
	else if (chosenItems.size() >0) {
	    // Otherwise every chosen value becomes an equality Field in one shared ConstraintVector;
	    // with nothing chosen, an empty QueryVector is returned.
	    ConstraintVector cv = new ConstraintVector();

	    Enumeration e= chosenItems.elements();
	    while (e.hasMoreElements()) { 
		String s=(String) e.nextElement();
		if(hash!=null) {  cv.addElement(new Field(db_table,db_name,
						       hash.get(s)));
		}
		else { cv.addElement(new Field(db_table,db_name,s));
		}
	    }
	    qv.addElement(cv);
	}
	
	return qv;

    }
    
    public boolean action(Event evt, Object arg) {
	// Only events from the list switch the bar card; events from the bar itself are ignored here.
	if(evt.target.equals(filter)){
	    if(cvfSelected()){
		cvfPanelLayoutMgr.show(cvfPanel,filter.getSelectedItemString());
	    }
	    else {
		cvfPanelLayoutMgr.show(cvfPanel,NONE);	    
	    }

	}
	
	return false;
    }
    public void actionPerformed(ActionEvent ae) {
		// Wraps the ActionEvent in an old-style Event whose target is the source, so both event
		// models share the logic in action.
		action(new Event(ae.getSource(),0,null),null);
    }

    /* "private" functions for the component */

   
    public boolean cvfSelected() {
	return (filter.getSelectedItemString().equals(CVF));
    }

    /** Builds the text describing the current selection */
    public String getDescriptionText() {
	// Joins the selected list entries with ", ", then appends bar selections only when CVF is
	// chosen: one bar item is appended with no separator, 2 to 10 items each get a leading ", ",
	// and 11 or more are shown as MULTIPLE.
	StringBuffer tmp = new StringBuffer();
	Vector sl = filter.getSelectedItems();
	for(int i = 0 ; i < sl.size() ; i++){
	    if(i>0){tmp.append(", ");}
	    tmp.append(sl.elementAt(i).toString());
	}
	if(cvfSelected()){
	    Vector v_cvf = cvf.getSelectedItems();
	    if(v_cvf.size() == 1){
		tmp.append(cvf.getSelectedItem());
	    } else if(v_cvf.size() > 1 && v_cvf.size() < 11){
		for(int i = 0 ; i < v_cvf.size() ; i++){
		    tmp.append(", ");
		    tmp.append(v_cvf.elementAt(i).toString());
		}
	    } else if(v_cvf.size() > 1 && v_cvf.size() >= 11){
		tmp.append("MULTIPLE");
	    }
	}
	String ret = null;
	ret = tmp.toString();
	tmp = null;
	return ret;
    }
    
    public void setState(Settings settings){
	// Expects a Vector under "selectedItems", as getState writes it.
	Vector s_vec = (Vector) settings.get("selectedItems");
	int dim = s_vec.size();
	
	if( dim > 0){
	    filter.select(s_vec);
	}else if(dim == 0 && !defaultValue.equals(ANY)){
	    filter.select(ANY);
	}
        
	s_vec = null;
	// The bar is restored only if the list selection just restored includes CVF, which matches
	// when getState saved the bar keys.
	if(cvfSelected()){
	    cvf.setValueNoEvent((Integer)settings.get("barValue"));
	    cvf.refreshLabel();
	    
	    int ind[] = (int[]) settings.get("barListSelectedIndexes");
	    if(ind != null){
		// The list sync flag is cleared before the saved indexes are applied, and a synthetic
		// ActionEvent then lets the bar process the new list selection.
		cvf.syncList(false);
		cvf.setListSelectedIndexes(ind);
		cvf.actionPerformed(new ActionEvent(cvf,0,""));
	    }
	}
    }
 public Settings getState() {
     Settings settings=null;
     Vector sl = filter.getSelectedItems();
     if(saveRestoreNeeded) {
	 settings = new Settings(getName());
	 settings.addProperty("selectedItems",sl);	 
	 if(cvfSelected()){	     
	     settings.addProperty("barValue",new Integer(cvf.getValue()));//set the current value
	     int ind[] = cvf.getListSelectedIndexes();
	     settings.addProperty("barListSelectedIndexes",ind);//set all selected indexes
	 }
	 // A description is added only when something is selected in the list and
	 // setDescriptionInSettings is true.
	 if(sl.size() > 0 && setDescriptionInSettings){
	     settings.setDescription(labeled_input.getLabel(),this.getDescriptionText());
	 }
     }
     return settings;
 }
 public void setModeObsInList() {
	obsInListMode = true;
 }

 public void setSaveRestoreNeeded(boolean input) {
     saveRestoreNeeded = input;
 }
 public boolean getSaveRestoreNeeded() {
     return saveRestoreNeeded;
 }

    public void setDescriptionInSettings(boolean input){
	setDescriptionInSettings = input;
    }

}
