package model;

import guiElements.ColorSet;
import guiElements.FieldLabel;

import java.io.Serializable;

/**
 * One column of a result line: the field (TABLE.COLUMN) whose value it shows, its header (also
 * the help key) and its width in characters. The label itself is made on first use, on the
 * client.
 */
public class LabelData implements Serializable {

	static final long serialVersionUID = -7388431550727312740L;

	protected String fieldName;
	protected String header;
	protected int width;
	protected transient FieldLabel label;

	public LabelData(String fieldName, String header, int width) {
		this.fieldName = fieldName;
		this.header = header;
		this.width = width;
	}

	public String getFieldName() {
		return fieldName;
	}

	public int getWidth() {
		return width;
	}

	/** A label of the column's width whose help key is the header. */
	public FieldLabel getLabel() {
		if (label == null)
			label = new FieldLabel(header, header, width, null, ColorSet.defaultLabelColor);
		return label;
	}

	/** The same column, with a label of its own. */
	public LabelData copy() {
		return new LabelData(fieldName, header, width);
	}
}
