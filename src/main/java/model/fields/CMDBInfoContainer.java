package model.fields;

import java.io.Serializable;
import java.util.Hashtable;

import model.fields.resolvers.Resolver;
import model.vector.OrderedHashtable;

/**
 * The archive's resolvers by name (a file type or an item): each gives the help text of the
 * values that item can take.
 */
public class CMDBInfoContainer implements Serializable {

	static final long serialVersionUID = 3906180374527315821L;

	protected Hashtable resolvers = new Hashtable();

	public void addResolver(String name, Resolver resolver) {
		resolvers.put(name, resolver);
	}

	/** The resolver of that name; an empty one when there is none (or no name). */
	public Resolver getResolver(String name) {
		Object r = name == null ? null : resolvers.get(name);
		return r != null ? (Resolver) r : new Resolver(new OrderedHashtable());
	}
}
