package util;

import java.util.Vector;

import model.fields.Field;

/**
 * Searches in a result row: a Vector whose element 0 is the row's ObsKeys and whose other
 * elements are the Fields of the requested columns. A field is found by its "TABLE.COLUMN".
 */
public class AbstractFieldTools {

    /** Index of the first field of table.column at or after start, or -1. */
    public static int findFieldIndex(String table, String column, Vector fields, int start) {
	return indexOf(table + "." + column, fields, start);
    }

    private static int indexOf(String name, Vector fields, int start) {
	for (int i = start; i < fields.size(); i++) {
	    Object o = fields.elementAt(i);
	    if (o instanceof Field && name.equals(((Field) o).getComposedName()))
		return i;
	}
	return -1;
    }

    /** The first field in the row with the same table and column as field, or null. */
    public static Field findField(Field field, Vector fields) {
	int i = findFieldIndex(field, fields, 1);
	return i == -1 ? null : (Field) fields.elementAt(i);
    }

    /** Index of the first field with the table and column of field at or after start, or -1. */
    public static int findFieldIndex(Field field, Vector fields, int start) {
	return indexOf(field.getComposedName(), fields, start);
    }

    /**
     * Index of the first field with the table and column of field whose value reads value, at or
     * after start; the row's size when there is none, so a caller walking on from it stops.
     */
    public static int findFieldValue(Field field, Vector fields, Object value, int start) {
	for (int i = findFieldIndex(field, fields, start); i != -1; i = findFieldIndex(field, fields, i + 1)) {
	    Object v = ((Field) fields.elementAt(i)).getValue();
	    if (v != null && v.toString().equals(value.toString()))
		return i;
	}
	return fields.size();
    }
}
