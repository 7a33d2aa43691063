package model.fields.resolvers;

import java.io.Serializable;

import model.vector.OrderedHashtable;

/**
 * The table that turns the values of one item into text (value or label to code, or value to
 * help text), in the order they are to be shown.
 */
public class Resolver implements Serializable {

	static final long serialVersionUID = -1840393612251946187L;

	protected OrderedHashtable hash;

	public Resolver(OrderedHashtable hash) {
		this.hash = hash;
	}

	/** The very table given to the constructor. */
	public OrderedHashtable getHashtable() {
		return hash;
	}
}
