package model.vector;

import java.io.Serializable;

import model.fields.Field;

/**
 * The key of one row of a view: the view's id, its key column (table and column) and the value
 * of that column for the row. A view's own ObsKeys has no value; it also says whether the view
 * serves the request monitor and on which field, in which order, its rows are sorted.
 */
public class ObsKeys implements Serializable {

	static final long serialVersionUID = -5035316254089721372L;

	protected String id;
	protected String table;
	protected String column;
	protected Object value;
	protected boolean useInRequestMonitor = false;
	protected Field orderByTimeField;
	protected boolean sortOrder = false;

	public ObsKeys(String id, String table, String column) {
		this.id = id;
		this.table = table;
		this.column = column;
	}

	public ObsKeys(String id, String table, String column, Object value) {
		this(id, table, column);
		this.value = value;
	}

	/** The same key (view, column, flags) for the row whose key column holds value. */
	public ObsKeys copy(Object value) {
		ObsKeys k = new ObsKeys(id, table, column, value);
		k.useInRequestMonitor = useInRequestMonitor;
		k.orderByTimeField = orderByTimeField;
		k.sortOrder = sortOrder;
		return k;
	}

	public String getId() {
		return id;
	}

	public String getTable() {
		return table;
	}

	public String getColumn() {
		return column;
	}

	/** "TABLE.COLUMN" of the key column. */
	public String getComposedName() {
		return table + "." + column;
	}

	public Object getValue() {
		return value;
	}

	public void setUseInRequestMonitor(boolean use) {
		useInRequestMonitor = use;
	}

	public boolean getUseInRequestMonitor() {
		return useInRequestMonitor;
	}

	public void setOrderByTimeField(Field field) {
		orderByTimeField = field;
	}

	public Field getOrderByTimeField() {
		return orderByTimeField;
	}

	/** true: descending. */
	public void setSortOrder(boolean descending) {
		sortOrder = descending;
	}

	public boolean getSortOrder() {
		return sortOrder;
	}

	/** Same key column and value: the same row, whatever the view. */
	public boolean equals(Object o) {
		if (!(o instanceof ObsKeys))
			return false;
		ObsKeys k = (ObsKeys) o;
		return getComposedName().equals(k.getComposedName())
				&& (value == null ? k.value == null : value.equals(k.value));
	}

	public int hashCode() {
		return getComposedName().hashCode() ^ (value == null ? 0 : value.hashCode());
	}

	public String toString() {
		return getComposedName() + "=" + value;
	}
}
