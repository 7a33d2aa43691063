/*
 * Holds where a processed-data-product panel is placed and whether it is coordinated with the
 * session, along with its display position and the name and constructor string of its layout. All
 * four values are set once by the constructor and only read back through getters.
 */
package model;

import java.io.Serializable;

/**
 * FileHPDPConstrainor may be constructed from a flat file.
 */

public class FileHPDPConstrainor extends ObjectWithHashCode implements Serializable {

	static final long serialVersionUID = -6752282777411188512L;

	protected boolean sessionCoordinated;
	protected String displayPosition;
	protected String layoutName;
	protected String layoutConstructor;

	/**
	 * Construct a FileHPDPConstrainor: contains the default display constraints for a ChoiceBar.
	 */

	public FileHPDPConstrainor(boolean sessionCoordinated, String displayPosition, String layoutName, String layoutConstructor) {

		this.sessionCoordinated = sessionCoordinated;
		this.displayPosition = displayPosition;
		this.layoutName = layoutName;
		this.layoutConstructor = layoutConstructor;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// --Accessor Methods
	// ---------------------------------------------------------------------------------------------------------------------------------------------------

	public boolean getSessionCoordinated() {
		// Fixed at construction, since the class has no setters, so a caller can rely on this
		// value not changing for the life of the object.
		return sessionCoordinated;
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
