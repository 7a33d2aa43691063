/*
 * Holds the default display settings for one choice bar, read from a flat file: its table and
 * field, label, units, width, help text and layout placement. All values are set once by the
 * constructor and only read back through getters. The one rule applied is that the help text falls
 * back to the label when none is given.
 */
package model;

import java.io.Serializable;

/**
 * FileChoiceBar may be constructed from a flat file.
 */

public class FileChoiceBar extends ObjectWithHashCode implements Serializable {

	static final long serialVersionUID = -6752282937409788512L;

	protected String table;
	protected String field;
	protected String label;
	protected String units;
	/**
	 * Stored as passed, with no check for zero or negative values.
	 */
	protected int width;
	protected String helpIntro;
	protected String displayPosition;
	protected String layoutName;
	protected String layoutConstructor;

	/**
	 * Construct a FileChoiceBar: contains the default display constraints for a ChoiceBar.
	 */

	public FileChoiceBar(String table, String field, String label, String units, int width, String helpIntro, String displayPosition, String layoutName,
			String layoutConstructor) {

		this.table = table;
		this.field = field;
		this.label = label;
		this.units = units;
		this.width = width;
		this.displayPosition = displayPosition;
		this.layoutName = layoutName;
		this.layoutConstructor = layoutConstructor;
		// helpIntro must default to label

		if (helpIntro != null)
			this.helpIntro = helpIntro;
		else
			this.helpIntro = label;

	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// --Accessor Methods
	// ---------------------------------------------------------------------------------------------------------------------------------------------------

	public String getTable() {
		return table;
	}

	public String getField() {
		return field;
	}

	public String getLabel() {
		return label;
	}

	public String getUnits() {
		return units;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Returns the help text given to the constructor, or the label when that argument was null; an
	 * empty string is kept as is, since only null triggers the fallback.
	 */
	public String getHelpIntro() {
		return helpIntro;
	}

	public String getDisplayPosition() {
		return displayPosition;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public String getLayoutConstructor() {
		return layoutConstructor;
	}

}
