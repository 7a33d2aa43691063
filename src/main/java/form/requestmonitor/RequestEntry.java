/*
 * Displays one request as a row of the request queue monitor. Each row wraps an ObsSummary of the
 * request's fields and colors it by the value of REQUEST_QUEUE.STATUS. The rows share static
 * state: statusColors maps a status value to a color string, views records which view names have
 * already been loaded into that map, and size and the column widths apply to every row.
 * setStatusColor must fill statusColors before getColor can find a color, and both constructors
 * and displayObservation call them in that order.
 */
package form.requestmonitor;

import guiElements.PanelSeparator;
import guiElements.StackLayout;
import guiElements.TaggedLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Vector;

import list.entries.ObsSummary;

import model.Model;
import model.fields.Field;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;

import util.AbstractFieldTools;

/**
 * RequestEntry is used for one request entry in the Request Queue monitor list.
 */
public class RequestEntry extends PanelSeparator {
	/**
	 * The array containing the List column widths (in nb characters).
	 */
	protected static int[] componentWidth;
	/**
	 * The array containing the List labels tags
	 */
	protected static String[] helpLabel;
	/**
	 * Shared by all rows; it is set only if still null, and the full constructor then resets its
	 * height to the summary's minimum height plus one.
	 */
	public static Dimension size;	
	protected ObsSummary description;
	protected DesiredFieldDescriptor desiredFieldDescriptor;
	/**
	 * Maps a STATUS value string to a color string that getColor parses as an Integer; created by
	 * whichever constructor runs first.
	 */
	protected static OrderedHashtable statusColors;
	/**
	 * View names whose color constraints are already in statusColors, so each view is scanned only
	 * once.
	 */
	protected static Vector views = new Vector();
	
	/**
	 * Builds a row with no summary and sets the shared size to this width and a height of 20 only
	 * if no size has been set yet.
	 */
	public RequestEntry(int width){
		if (statusColors == null)
				statusColors = new OrderedHashtable();
		this.setLayout(new StackLayout( 0, 0 ) );
		if (size == null) size = new Dimension(width, 20);
		setActive(false); // No active field
	}
	
	/**
	 * (constructor)
	 * @param mod  A Model  
	 * @param des  A DesiredFieldDescriptor
         * @param v    The results
	 * @param width     The max width for this object
	 */
	public RequestEntry(Model mod, DesiredFieldDescriptor des, Vector v, int width){
		if (statusColors == null)
				statusColors = new OrderedHashtable();
		desiredFieldDescriptor = des.copy();
		this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		description = new ObsSummary(des,new Vector(),null,0,false,true);
		// Runs before getColor so that this view's status colors are already in the shared map.
		setStatusColor(des);
		Integer c = getColor(v);
		if (c != null){
				des.setColor(c);
				description.setColor(c);
		}
		if (size == null) 
				size = new Dimension(description.minimumSize().width,
														 description.minimumSize().height+1);
		size = new Dimension(size.width,description.minimumSize().height+1);
		// The exact-class check means only a plain RequestEntry with non-null results is filled
		// here; subclasses and null results are not.
		if (this.getClass().getName().equals("form.requestmonitor.RequestEntry")
				&& v != null)
				displayObservation(mod,des,v);
		add(description);
		validate();
	}
	
	public void display(Model mod, DesiredFieldDescriptor des, Vector vf){
			displayObservation(mod,des,vf);
			validate();
	}


	/**
	 * The first element of vf is taken as the request keys and resolved through the model; vf must
	 * be non-empty or firstElement throws NoSuchElementException.
	 */
	public void displayObservation(Model mod, DesiredFieldDescriptor des1, Vector vf){
			ObsKeys keys;
			keys = (ObsKeys)vf.firstElement();
			keys = mod.getObsKeys(keys);
			// When the request id changes, the summary is rebuilt for the new descriptor;
			// otherwise the existing one is kept and only refreshed.
			if (!desiredFieldDescriptor.getKeys().getId().equals(des1.getKeys().getId())) { 
					desiredFieldDescriptor = des1.copy();
					remove(description);
					description = new ObsSummary(desiredFieldDescriptor,new Vector(),null,0,false,true);
					add(description);
			}
			description.displayObservation(keys,desiredFieldDescriptor,vf);
			setStatusColor(desiredFieldDescriptor);
			Integer c = getColor(vf);
			if (c != null){
					desiredFieldDescriptor.setColor(c);
					description.setColor(c);
			}
			// The background takes the descriptor's color, which is the status color whenever one
			// was found.
			setBackground(new Color(desiredFieldDescriptor.getColor()));
			validate();
	}

	/* Get the sub-color from Status field */

	protected Integer getColor(Vector vf){
			Integer c = null;
			Field f = new Field("REQUEST_QUEUE","STATUS");
			f = AbstractFieldTools.findField(f,vf);
			if (f != null && f.getResolvedValue() != null){
					Object o = statusColors.get(f.getResolvedValue());
					if (o != null)
							c = new Integer(o.toString());
			}
			return c;
	}

	protected void setStatusColor(DesiredFieldDescriptor des){
			// Only the first descriptor seen for each view name is scanned; later entries of that
			// view use the shared map.
			if (views.indexOf(des.getViewName()) == -1) {
					views.addElement(des.getViewName());
			}	else
					return;
			// The constraint hash maps a color string to a Vector of Fields; each constraint on
			// the STATUS field records value → color, and a later color overwrites an earlier one
			// for the same value.
			OrderedHashtable oh = des.getConstrainHash();
			Enumeration e = oh.keys();
			while (e.hasMoreElements()) {
					String colors = e.nextElement().toString();
					Vector v = (Vector)oh.get(colors);
					for (int i = 0; i < v.size(); i++) {
							Field f = new Field("REQUEST_QUEUE","STATUS");
							Field fc = (Field)v.elementAt(i);
							f.SQLKey();
							if (fc.getComposedName().equals(f.getComposedName())) {
									statusColors.put(fc.getValue().toString(),colors);
							}
					}
			}
	}

	/**
	 * Joins the text of every child, padded with spaces to componentWidth[i] but never shortened,
	 * and ends with a newline. Every child must be a TaggedLabel, and setComponentWidth must
	 * already have supplied at least as many widths as there are children. E.g. "OK" with width 5
	 * gives "OK   ".
	 */
	public String getText(){
		String s = "";
		Component c = null;
		Component[] cl = getComponents();
		for (int i = 0; i < cl.length; i++){
			c = cl[i];
			String text = ((TaggedLabel)c).getText();
			// Pad each column to its width
			for (int j = text.length(); j < componentWidth[i]; j++)
				text += " ";
			s += text;
		}
		s += "\n";
		return s;
	}	

	/**
	 * One pixel larger than the shared size in each direction; all four size getters return this
	 * value.
	 */
	public Dimension minimumSize() { return new Dimension(size.width+1,
															size.height+1); }
	public Dimension getMinimumSize() { return minimumSize(); }
	public Dimension preferredSize() { return minimumSize(); }
	public Dimension getPreferredSize() { return preferredSize(); }

	/**
	 * Static, so these widths apply to every row.
	 */
	public static void setComponentWidth(int[] _componentWidth) {
		componentWidth = _componentWidth;
	}

	public static void setHelpLabel(String[] _helpLabel) {
		helpLabel = _helpLabel;
	}
}
