package list.entries;

import guiElements.FontSet;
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
 * view.
 */
public class ObsSummary extends Container {

	protected Font font;
	protected int number;
	protected boolean numbered;
	protected boolean labelWidths;
	protected Color color;

	/**
	 * @param des the view whose selected lines give the columns
	 * @param fields the row (ObsKeys then one Field per column); empty shows the columns empty
	 * @param font the font of the values, null for the fixed font
	 * @param number the row number
	 * @param numbered whether the row number is shown before the values
	 * @param labelWidths whether each value takes the width its label gives in the view
	 */
	public ObsSummary(DesiredFieldDescriptor des, Vector fields, Font font, int number,
			boolean numbered, boolean labelWidths) {
		this.font = font != null ? font : FontSet.FIXED;
		this.number = number;
		this.numbered = numbered;
		this.labelWidths = labelWidths;
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		displayObservation(null, des, fields);
	}

	/**
	 * Shows, for each label of the view's selected lines, the value of the row's field it names
	 * (vf: element 0 is the keys, then the fields).
	 */
	public void displayObservation(ObsKeys keys, DesiredFieldDescriptor des, Vector vf) {
		removeAll();
		if (numbered)
			addValue(String.valueOf(number), 5);
		String[] lines = des.getSelectedLines();
		for (int l = 0; l < lines.length; l++) {
			if (des.isConstrain(lines[l]))
				continue;
			Vector labels = (Vector) des.getLabelHash().get(lines[l]);
			for (int z = 0; z < labels.size(); z++) {
				LabelData label = (LabelData) labels.elementAt(z);
				addValue(value(label.getFieldName(), vf), labelWidths ? label.getWidth() : 0);
			}
		}
		validate();
	}

	/**
	 * The text of the first field of the row named "TABLE.COLUMN", or "" when there is none.
	 */
	protected String value(String name, Vector vf) {
		for (int i = 1; i < vf.size(); i++) {
			Field f = (Field) vf.elementAt(i);
			if (f.getComposedName().equals(name))
				return f.getResolvedValue() == null ? "" : f.getResolvedValue().toString().trim();
		}
		return "";
	}

	/**
	 * @param width in characters, 0 for the text's own width
	 */
	protected void addValue(String text, int width) {
		TaggedLabel label = new TaggedLabel(text, width, Label.LEFT, text, color, 2);
		label.setFont(font);
		add(label);
	}

	public void setColor(Integer c) {
		color = new Color(c.intValue());
		setBackground(color);
		Component[] cl = getComponents();
		for (int i = 0; i < cl.length; i++)
			cl[i].setBackground(color);
		repaint();
	}
}
