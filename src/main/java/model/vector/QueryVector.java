package model.vector;

import java.util.Vector;

import model.fields.Field;

/**
 * A query: the AND of its elements, each a ConstraintVector (an OR of Fields) or a nested
 * QueryVector; an empty one adds nothing. The keys found are sorted on the sort criteria field,
 * newest (largest) first when the sort order is true.
 */
public class QueryVector extends Vector {

	static final long serialVersionUID = -2273846115790312517L;

	protected Field sortCriteriaField;
	protected boolean sortOrder = false;

	public void setSortCriteriaField(Field field) {
		sortCriteriaField = field;
	}

	public Field getSortCriteriaField() {
		return sortCriteriaField;
	}

	/** true: descending. */
	public void setSortOrder(boolean descending) {
		sortOrder = descending;
	}

	public boolean getSortOrder() {
		return sortOrder;
	}
}
