package model;

import java.io.Serializable;
import java.util.Vector;

/**
 * FileContainer may be constructed from a flat file: the descriptions (FileChoiceBar,
 * FileHPDPConstrainor, FileTabbedPanelConstrainor) of the form elements one panel holds, in order.
 */
public class FileContainer extends ObjectWithHashCode implements Serializable {

	static final long serialVersionUID = -2960388227162315745L;

	protected Vector elements = new Vector();

	public void addElement(Object element) {
		elements.addElement(element);
	}

	public Vector getElements() {
		return elements;
	}
}
