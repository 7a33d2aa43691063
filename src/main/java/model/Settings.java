package model;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The saved state of one form element, under the element's name, with a readable description of
 * its constraints for the summary of the query.
 */
public class Settings extends Hashtable {

	static final long serialVersionUID = 1933016281739027546L;

	protected String name;
	protected Vector description = new Vector();

	public Settings(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** A null value (e.g. no list selection) leaves the key out. */
	public void addProperty(String key, Object value) {
		if (value == null)
			remove(key);
		else
			put(key, value);
	}

	public void setDescription(String label, String text) {
		description.addElement(label + ": " + text);
	}

	public void setDescription(String label, String text, int position) {
		description.insertElementAt(label + ": " + text, position);
	}

	public String getDescription() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < description.size(); i++)
			b.append(i > 0 ? "\n" : "").append(description.elementAt(i));
		return b.toString();
	}
}
