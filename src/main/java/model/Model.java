package model;

import java.io.IOException;
import java.util.Observable;
import java.util.Vector;

import model.server.ServerRequest;
import model.vector.ObsKeys;
import model.vector.QueryVector;
import model.vector.RetrieveVector;

/**
 * The results list: the keys of the observations found, in order. Observers are told when
 * observations are inserted into it.
 */
public class Model extends Observable {

	public Vector keys = new Vector();

	public int getNelements() {
		return keys.size();
	}

	/** The list's own keys equal to the given ones, or the given ones when absent. */
	public ObsKeys getObsKeys(ObsKeys k) {
		int i = keys.indexOf(k);
		return i == -1 ? k : (ObsKeys) keys.elementAt(i);
	}

	/** Adds the observations of k's chain to the list. */
	public void insertConcatChain(ObsKeys k) throws IOException {
		insert(k, new ServerRequest().getChainKeys(k));
	}

	/** Adds the observations of k's sky region to the list. */
	public void insertOverlap(ObsKeys k) throws IOException {
		insert(k, new ServerRequest().getOverlapKeys(k));
	}

	/** Adds the observations matching the query (an HPDP set) to the list. */
	public void insertHPDPSet(ObsKeys k, QueryVector set) throws IOException {
		insert(k, new ServerRequest().executeQuery(set, k));
	}

	public Vector retrieveChain(ObsKeys k, RetrieveVector fields) throws IOException {
		ServerRequest server = new ServerRequest();
		return server.retrieveRows(server.getChainKeys(k), fields);
	}

	public Vector retrieveOverlap(ObsKeys k, RetrieveVector fields) throws IOException {
		ServerRequest server = new ServerRequest();
		return server.retrieveRows(server.getOverlapKeys(k), fields);
	}

	/**
	 * Puts the new keys that are not in the list yet beside k, in their order: those before k in
	 * newKeys (a chain holds k) right before it, the others right after it (at the end when k is
	 * absent).
	 */
	protected void insert(ObsKeys k, Vector newKeys) {
		int at = keys.indexOf(k);
		at = (at == -1) ? keys.size() : newKeys.contains(k) ? at : at + 1;
		for (int i = 0; i < newKeys.size(); i++) {
			Object key = newKeys.elementAt(i);
			if (!keys.contains(key))
				keys.insertElementAt(key, at++);
			else if (key.equals(k))
				at = keys.indexOf(k) + 1;
		}
		setChanged();
		notifyObservers();
	}
}
