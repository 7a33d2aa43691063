package model.fields;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import model.server.ServerRequest;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

/**
 * A column of an archive table, with or without a value. As a constraint, Field(table, column,
 * value) means table.column = value (a LIKE when the value holds % or *), Field(table, column,
 * value, op) compares with op, Field(table, column, low, high) is a range and
 * Field(table, column, value, "=", notIn) asks whether the observation has (or, notIn, has not)
 * a row of that table with that value. As a result, it holds the value the server read.
 */
public class Field implements Serializable {

	static final long serialVersionUID = 2741385018126473309L;

	protected String table;
	protected String column;
	protected Object value;
	protected Object highValue;			// upper bound of a range, else null
	protected String operator = "=";
	protected boolean notInForm = false;	// built by the (value, op, notIn) constructor
	protected boolean notIn = false;
	protected Vector secondaryFields = new Vector();	// further conditions on the same table
	protected String secondaryOperator = "and";
	protected QueryVector resolverConstrain = new QueryVector();

	public Field(String table, String column) {
		this.table = table;
		this.column = column;
	}

	public Field(String table, String column, Object value) {
		this(table, column);
		this.value = value;
	}

	public Field(String table, String column, Object value, String operator) {
		this(table, column, value);
		this.operator = operator;
	}

	public Field(String table, String column, Object low, Object high) {
		this(table, column, low);
		this.highValue = high;
	}

	public Field(String table, String column, Object value, String operator, boolean notIn) {
		this(table, column, value, operator);
		this.notInForm = true;
		this.notIn = notIn;
	}

	public String getTable() {
		return table;
	}

	public String getColumn() {
		return column;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getHighValue() {
		return highValue;
	}

	public boolean isRange() {
		return highValue != null;
	}

	public String getOperator() {
		return operator;
	}

	public boolean isNotInForm() {
		return notInForm;
	}

	public boolean isNotIn() {
		return notIn;
	}

	/** "TABLE.COLUMN" */
	public String getComposedName() {
		return table + "." + column;
	}

	/** The constraint as one key: "TABLE.COLUMN", the operator and the value (or range). */
	public String SQLKey() {
		if (isRange())
			return getComposedName() + " between " + value + " and " + highValue;
		return getComposedName() + (notInForm ? (notIn ? " not in " : " in ") : "") + operator + value;
	}

	/** Adds one more condition on this field's table. */
	public void setSecondaryField(Field field) {
		secondaryFields.addElement(field);
	}

	/** Replaces the conditions on this field's table by the Fields of the vector. */
	public void setSecondaryField(Vector fields) {
		secondaryFields = (Vector) fields.clone();
	}

	public Vector getSecondaryFields() {
		return secondaryFields;
	}

	/** "and" (the default) or "or": how the secondary fields join. */
	public void setSecondaryOperator(String operator) {
		secondaryOperator = operator;
	}

	public String getSecondaryOperator() {
		return secondaryOperator;
	}

	/** Narrows the possible values to the observations matching the query; empty clears it. */
	public void setResolverConstrain(QueryVector constraints) {
		resolverConstrain = constraints;
	}

	/** Narrows the possible values to the observations where that field has its value. */
	public void setResolverConstrain(Field field) {
		QueryVector qv = new QueryVector();
		ConstraintVector cv = new ConstraintVector();
		cv.addElement(new Field(field.getTable(), field.getColumn(), field.getValue()));
		qv.addElement(cv);
		resolverConstrain = qv;
	}

	public QueryVector getResolverConstrain() {
		return resolverConstrain;
	}

	/** The value's text. */
	public Object getResolvedValue() {
		return value == null ? null : value.toString();
	}

	/** The distinct values of this column, narrowed by the secondary fields and the resolver constraint. */
	public Vector getPossibleValues() throws IOException {
		return new ServerRequest().getPossibleValues(this);
	}

	/** Same table, column and value. */
	public boolean equals(Object o) {
		if (!(o instanceof Field))
			return false;
		Field f = (Field) o;
		return getComposedName().equals(f.getComposedName())
				&& (value == null ? f.value == null : value.equals(f.value));
	}

	public int hashCode() {
		return getComposedName().hashCode() ^ (value == null ? 0 : value.hashCode());
	}
}
