package model.vector;

import java.util.Vector;

import model.fields.Field;

/**
 * What to read of each row: the Fields (table, column) of the descriptor's selected items, in
 * the view's order, for the rows of the ObsView window. Rows of a table that has several per key
 * are sorted on their first requested column, descending when the sort order is true.
 */
public class RetrieveVector extends Vector {

	static final long serialVersionUID = 8253619247370658862L;

	protected DesiredFieldDescriptor descriptor;
	protected ObsView obsView;
	protected boolean sortOrder = false;

	public RetrieveVector() {
	}

	public RetrieveVector(DesiredFieldDescriptor descriptor) {
		this.descriptor = descriptor;
		String[] items = descriptor.getSelectedItems();
		for (int i = 0; i < items.length; i++) {
			Vector fields = descriptor.getItemFields(items[i]);
			for (int j = 0; j < fields.size(); j++) {
				Field f = (Field) fields.elementAt(j);
				addElement(new Field(f.getTable(), f.getColumn()));
			}
		}
	}

	public RetrieveVector(ObsView obsView, DesiredFieldDescriptor descriptor) {
		this(descriptor);
		this.obsView = obsView;
	}

	public DesiredFieldDescriptor getDescriptor() {
		return descriptor;
	}

	public ObsView getObsView() {
		return obsView;
	}

	/** true: descending. */
	public void setSortOrder(boolean descending) {
		sortOrder = descending;
	}

	public boolean getSortOrder() {
		return sortOrder;
	}
}
