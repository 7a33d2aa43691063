package model;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.ObsView;
import model.vector.QueryVector;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

/**
 * A results list filled by running a query on the server, with the rows of the views asked for,
 * for the window of each view.
 */
public class Query extends Model {

	protected ViewVector retrieveVector = new ViewVector();
	protected ViewVector defaultRetrieveVector = new ViewVector();
	protected UserRegistration registered;
	protected Hashtable results = new Hashtable();	// ObsKeys -> Vector of (descriptor, Vector of rows)

	public void setRetrieveVector(ViewVector views) {
		retrieveVector = views;
	}

	public void setDefaultRetrieveVector(ViewVector views) {
		defaultRetrieveVector = views;
	}

	public void setRegistered(UserRegistration user) {
		registered = user;
	}

	protected ViewVector currentViews() {
		return retrieveVector.size() > 0 ? retrieveVector : defaultRetrieveVector;
	}

	/** Runs the query on the main keys of the views and reads their rows. */
	public void execute(QueryVector query) throws IOException {
		ViewVector views = currentViews();
		keys = new ServerRequest().executeQuery(query, views.getMainKeys());
		results.clear();
		retrieve(views);
		setChanged();
		notifyObservers();
	}

	/** Reads, for each view, the rows of the keys in its window; these become the current views. */
	public void retrieve(ViewVector views) throws IOException {
		retrieveVector = views;
		results.clear();
		ServerRequest server = new ServerRequest();
		for (int v = 0; v < views.size(); v++) {
			RetrieveVector rv = (RetrieveVector) views.elementAt(v);
			ObsView window = rv.getObsView();
			int low = window == null ? 0 : Math.max(0, window.getLowLimit());
			int high = window == null ? keys.size() : Math.min(keys.size(), window.getHighLimit());
			if (low >= high)
				continue;
			Vector slice = new Vector(keys.subList(low, high));
			Vector rows = server.retrieveRows(slice, rv);
			for (int i = 0; i < slice.size(); i++) {
				Vector pairs = (Vector) results.get(slice.elementAt(i));
				if (pairs == null)
					results.put(slice.elementAt(i), pairs = new Vector());
				Vector oneRow = new Vector();
				oneRow.addElement(rows.elementAt(i));
				pairs.addElement(rv.getDescriptor());
				pairs.addElement(oneRow);
			}
		}
	}

	/** The (descriptor, rows) pairs of row i; empty when it was not retrieved. */
	public Vector getResults(int i) {
		if (i < 0 || i >= keys.size())
			return new Vector();
		Vector pairs = (Vector) results.get(keys.elementAt(i));
		return pairs == null ? new Vector() : pairs;
	}
}
