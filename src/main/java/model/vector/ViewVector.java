package model.vector;

import java.util.Vector;

/**
 * The RetrieveVectors of the views shown together; the first one's keys are the main keys, on
 * which the query is run.
 */
public class ViewVector extends Vector {

	static final long serialVersionUID = -8834405616253417072L;

	/** The keys of the first view; with none, keys of no table (no sort field). */
	public ObsKeys getMainKeys() {
		if (isEmpty())
			return new ObsKeys(null, null, null);
		return ((RetrieveVector) firstElement()).getDescriptor().getKeys();
	}
}
