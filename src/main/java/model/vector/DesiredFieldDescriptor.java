package model.vector;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.LabelData;
import model.fields.Field;

/**
 * A view of the archive: its name and keys, and its items, each a named list of Fields. Some
 * items are result lines (with the LabelData of their columns), some are constraint items (read
 * but not shown, e.g. a status that gives the row its colour through the constrain hash). Named
 * lists of items make the full description, the publications, the relations, the reduced data
 * and each detail level. The selected items are those a RetrieveVector asks for.
 */
public class DesiredFieldDescriptor implements Serializable {

	static final long serialVersionUID = -1408227154362180529L;

	protected String viewName;
	protected ObsKeys keys;
	protected OrderedHashtable items = new OrderedHashtable();		// item name -> Vector of Field
	protected OrderedHashtable labelHash = new OrderedHashtable();	// line name -> Vector of LabelData
	protected Vector constrainItems = new Vector();
	protected OrderedHashtable constrainHash = new OrderedHashtable();	// colour (RGB text) -> Vector of Field
	protected String[] selectedItems = new String[0];
	protected String[] fullDescription = new String[0];
	protected String[] publicationDescription = new String[0];
	protected String[] relationDescription = new String[0];
	protected String[] reducedDataItems = new String[0];
	protected Hashtable levels = new Hashtable();					// level name -> String[] of items
	protected Vector buttonGroups = new Vector();					// FileButtonGroups
	protected int color = 0xFFFFFF;
	protected boolean selected = true;

	public DesiredFieldDescriptor(String viewName, ObsKeys keys) {
		this.viewName = viewName;
		this.keys = keys;
	}

	/** The same view, with its own selection, colour and labels. */
	public DesiredFieldDescriptor copy() {
		DesiredFieldDescriptor d = new DesiredFieldDescriptor(viewName, keys);
		d.items = items;
		d.constrainItems = constrainItems;
		d.constrainHash = constrainHash;
		d.fullDescription = fullDescription;
		d.publicationDescription = publicationDescription;
		d.relationDescription = relationDescription;
		d.reducedDataItems = reducedDataItems;
		d.levels = levels;
		d.buttonGroups = buttonGroups;
		d.selectedItems = (String[]) selectedItems.clone();
		d.color = color;
		d.selected = selected;
		for (Enumeration e = labelHash.keys(); e.hasMoreElements();) {
			Object line = e.nextElement();
			Vector labels = new Vector();
			for (Enumeration l = ((Vector) labelHash.get(line)).elements(); l.hasMoreElements();)
				labels.addElement(((LabelData) l.nextElement()).copy());
			d.labelHash.put(line, labels);
		}
		return d;
	}

	public String getViewName() {
		return viewName;
	}

	public ObsKeys getKeys() {
		return keys;
	}

	/** Appends a field to the item (made on first use). */
	public void addItem(String item, Field field) {
		Vector fields = (Vector) items.get(item);
		if (fields == null)
			items.put(item, fields = new Vector());
		fields.addElement(field);
	}

	/** The Fields of the item; empty for an unknown item. */
	public Vector getItemFields(String item) {
		Vector fields = (Vector) items.get(item);
		return fields == null ? new Vector() : fields;
	}

	/** Appends a column to the result line (made on first use). */
	public void addLabel(String line, LabelData label) {
		Vector labels = (Vector) labelHash.get(line);
		if (labels == null)
			labelHash.put(line, labels = new Vector());
		labels.addElement(label);
	}

	/** line name -> Vector of LabelData. */
	public OrderedHashtable getLabelHash() {
		return labelHash;
	}

	public void addConstrainItem(String item) {
		constrainItems.addElement(item);
	}

	public boolean isConstrain(String item) {
		return constrainItems.contains(item);
	}

	/** Rows whose field has the value given here take that colour. */
	public void addConstraint(String color, Field field) {
		Vector fields = (Vector) constrainHash.get(color);
		if (fields == null)
			constrainHash.put(color, fields = new Vector());
		fields.addElement(field);
	}

	public OrderedHashtable getConstrainHash() {
		return constrainHash;
	}

	public void setSelectedItems(String[] items) {
		selectedItems = items;
	}

	public String[] getSelectedItems() {
		return selectedItems;
	}

	/** The selected items that are result lines or constraint items, in selection order. */
	public String[] getSelectedLines() {
		Vector lines = new Vector();
		for (int i = 0; i < selectedItems.length; i++)
			if (labelHash.containsKey(selectedItems[i]) || isConstrain(selectedItems[i]))
				lines.addElement(selectedItems[i]);
		String[] out = new String[lines.size()];
		lines.copyInto(out);
		return out;
	}

	public void setFullDescription(String[] items) {
		fullDescription = items;
	}

	public String[] getFullDescription() {
		return fullDescription;
	}

	public void setPublicationDescription(String[] items) {
		publicationDescription = items;
	}

	public String[] getPublicationDescription() {
		return publicationDescription;
	}

	public void setRelationDescription(String[] items) {
		relationDescription = items;
	}

	public String[] getRelationDescription() {
		return relationDescription;
	}

	public void setReducedDataItems(String[] items) {
		reducedDataItems = items;
	}

	public String[] getReducedDataItems() {
		return reducedDataItems;
	}

	public void setLevel(String level, String[] items) {
		levels.put(level, items);
	}

	/** The items of the level followed by the constraint items it lacks. */
	public String[] getLevelWithConstraints(String level) {
		Vector v = new Vector();
		String[] own = (String[]) levels.get(level);
		for (int i = 0; own != null && i < own.length; i++)
			v.addElement(own[i]);
		for (Enumeration e = constrainItems.elements(); e.hasMoreElements();) {
			Object item = e.nextElement();
			if (!v.contains(item))
				v.addElement(item);
		}
		String[] out = new String[v.size()];
		v.copyInto(out);
		return out;
	}

	/** The FileButtonGroups of the named view: this view's, or none. */
	public Vector getFullDescriptionButtonGroups(String viewName) {
		return this.viewName.equals(viewName) ? buttonGroups : new Vector();
	}

	/** The row colour, RGB. */
	public int getColor() {
		return color;
	}

	public void setColor(Integer color) {
		this.color = color.intValue();
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
