package model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A description read from a flat file: two are equal when all their instance fields hold equal
 * values, and the hash code follows those values, so it is the same in every JVM that reads it.
 */
public abstract class ObjectWithHashCode implements Serializable {

	static final long serialVersionUID = 4977532186140283113L;

	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass())
			return false;
		try {
			for (Class c = getClass(); c != ObjectWithHashCode.class; c = c.getSuperclass()) {
				Field[] fields = c.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					if (Modifier.isStatic(fields[i].getModifiers()))
						continue;
					fields[i].setAccessible(true);
					Object a = fields[i].get(this), b = fields[i].get(o);
					if (a == null ? b != null : !a.equals(b))
						return false;
				}
			}
		}
		catch (IllegalAccessException e) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		int h = getClass().getName().hashCode();
		try {
			for (Class c = getClass(); c != ObjectWithHashCode.class; c = c.getSuperclass()) {
				Field[] fields = c.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					if (Modifier.isStatic(fields[i].getModifiers()))
						continue;
					fields[i].setAccessible(true);
					Object v = fields[i].get(this);
					h = 31 * h + (v == null ? 0 : v.hashCode());
				}
			}
		}
		catch (IllegalAccessException e) {
		}
		return h;
	}
}
