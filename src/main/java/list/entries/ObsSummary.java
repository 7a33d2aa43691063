package list.entries;

import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.TaggedLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.util.Vector;

import model.LabelData;
import model.fields.Field;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;

/**
 * One row of a results list: the values of an observation (or request) in the columns of its
 * view, each as wide as the view's label for that column.
 */
public class ObsSummary extends Container {

	protected DesiredFieldDescriptor descriptor;
	protected Font font;
	protected int number;
	protected boolean showKey;
	protected boolean labelWidths;
	protected Color color;

	/**
	 * @param des the view whose selected lines give the columns
	 * @param fields the row (ObsKeys then one Field per column); empty shows nothing yet
	 * @param font the font of the values, null for the fixed font
	 * @param number the row number shown first when above 0
	 * @param showKey whether the observation key is shown before the values
	 * @param labelWidths whether each value takes the width of its label in the view
	 */
	public ObsSummary(DesiredFieldDescriptor des, Vector fields, Font font, int number,
			boolean showKey, boolean labelWidths) {
		this.font = font != null ? font : FontSet.FIXED;
		this.number = number;
		this.showKey = showKey;
		this.labelWidths = labelWidths;
		setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
		if (fields.size() > 0)
			displayObservation((ObsKeys) fields.firstElement(), des, fields);
	}

	/**
	 * Shows the values of vf (element 0 is the keys) in the order of the view's labels.
	 */
	public void displayObservation(ObsKeys keys, DesiredFieldDescriptor des, Vector vf) {
		descriptor = des;
		removeAll();
		Vector widths = labelWidths();
		if (number > 0)
			addValue(String.valueOf(number), -5);
		if (showKey)
			addValue(String.valueOf(keys.getValue()), -10);
		for (int i = 1; i < vf.size(); i++) {
			Field f = (Field) vf.elementAt(i);
			Object v = f.getResolvedValue() != null ? f.getResolvedValue() : f.getValue();
			int w = i - 1 < widths.size() ? ((Integer) widths.elementAt(i - 1)).intValue() : 0;
			addValue(v == null ? "" : v.toString().trim(), w);
		}
		validate();
	}

	/**
	 * The widths in pixels of the labels of the view's selected lines, in order.
	 */
	protected Vector labelWidths() {
		Vector widths = new Vector();
		if (!labelWidths)
			return widths;
		String[] lines = descriptor.getSelectedLines();
		for (int l = 0; l < lines.length; l++) {
			if (descriptor.isConstrain(lines[l]))
				continue;
			Vector labels = (Vector) descriptor.getLabelHash().get(lines[l]);
			for (int z = 0; labels != null && z < labels.size(); z++)
				widths.addElement(new Integer(((LabelData) labels.elementAt(z)).getLabel().getPreferredSize().width));
		}
		return widths;
	}

	/**
	 * @param width in pixels when above 0, else in characters when below 0
	 */
	protected void addValue(String text, int width) {
		TaggedLabel label = new TaggedLabel(text, -width, Label.LEFT, text, color, 2);
		label.setFont(font);
		add(label);
	}

	public void setColor(Integer c) {
		color = new Color(c.intValue());
		setBackground(color);
		Component[] cl = getComponents();
		for (int i = 0; i < cl.length; i++)
			cl[i].setBackground(color);
	}
}
