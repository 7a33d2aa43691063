package model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * A description read from a flat file: two are equal when all their instance fields hold equal
 * values, and the hash code follows those values, so it is the same in every JVM that reads it.
 */
public abstract class ObjectWithHashCode implements Serializable {

	static final long serialVersionUID = 4977532186140283113L;

	/**
	 * The values of the instance fields, from this class up to ObjectWithHashCode.
	 */
	protected Vector values() {
		Vector v = new Vector();
		try {
			for (Class c = getClass(); c != ObjectWithHashCode.class; c = c.getSuperclass()) {
				Field[] fields = c.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					if (Modifier.isStatic(fields[i].getModifiers()))
						continue;
					fields[i].setAccessible(true);
					v.addElement(fields[i].get(this));
				}
			}
		}
		catch (IllegalAccessException e) {
		}
		return v;
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && values().equals(((ObjectWithHashCode) o).values());
	}

	public int hashCode() {
		return 31 * getClass().getName().hashCode() + values().hashCode();
	}
}
