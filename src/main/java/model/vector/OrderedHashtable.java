package model.vector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Hashtable that remembers the order in which keys were put: keys() and elements() enumerate
 * in that order. With setUniqueKeys(false) every put is kept, so a key may appear several times
 * in getOrderedKeys(), beside its value in getOrderedValues(); get() then gives the last one.
 */
public class OrderedHashtable extends Hashtable {

	static final long serialVersionUID = 7183224065929618840L;

	protected Vector orderedKeys = new Vector();
	protected Vector orderedValues = new Vector();
	protected boolean uniqueKeys = true;

	public void setUniqueKeys(boolean uniqueKeys) {
		this.uniqueKeys = uniqueKeys;
	}

	public synchronized Object put(Object key, Object value) {
		Object old = super.put(key, value);
		int i = uniqueKeys ? orderedKeys.indexOf(key) : -1;
		if (i == -1) {
			orderedKeys.addElement(key);
			orderedValues.addElement(value);
		}
		else
			orderedValues.setElementAt(value, i);
		return old;
	}

	public synchronized Object remove(Object key) {
		int i;
		while ((i = orderedKeys.indexOf(key)) != -1) {
			orderedKeys.removeElementAt(i);
			orderedValues.removeElementAt(i);
		}
		return super.remove(key);
	}

	public synchronized void clear() {
		super.clear();
		orderedKeys.removeAllElements();
		orderedValues.removeAllElements();
	}

	public synchronized Enumeration keys() {
		return ((Vector) orderedKeys.clone()).elements();
	}

	public synchronized Enumeration elements() {
		return ((Vector) orderedValues.clone()).elements();
	}

	public synchronized Vector getOrderedKeys() {
		return (Vector) orderedKeys.clone();
	}

	public synchronized Vector getOrderedValues() {
		return (Vector) orderedValues.clone();
	}

	public synchronized Object getKeyAtPosition(int i) {
		return orderedKeys.elementAt(i);
	}

	/**
	 * The value of the key that reads partialKey, else of the first key (in order) that contains
	 * it; "" when no key does.
	 */
	public synchronized Object getWithPartialKey(String partialKey) {
		Object exact = get(partialKey);
		if (exact != null)
			return exact;
		for (int i = 0; i < orderedKeys.size(); i++)
			if (orderedKeys.elementAt(i).toString().indexOf(partialKey) != -1)
				return orderedValues.elementAt(i);
		return "";
	}
}
