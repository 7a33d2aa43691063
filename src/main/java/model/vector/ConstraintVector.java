package model.vector;

import java.util.Vector;

/**
 * The OR of its Fields, or their AND after setFieldOperator("and"). In obs-in-list mode its
 * Fields ask about rows of another table that belong to the observation (the not-in form of
 * Field with a secondary field narrowing that row).
 */
public class ConstraintVector extends Vector {

	static final long serialVersionUID = 4419250868713904417L;

	protected String fieldOperator = "or";
	protected boolean obsInListMode = false;

	public ConstraintVector() {
	}

	public ConstraintVector(boolean obsInListMode) {
		this.obsInListMode = obsInListMode;
	}

	public void setFieldOperator(String operator) {
		fieldOperator = operator;
	}

	public String getFieldOperator() {
		return fieldOperator;
	}

	public void setObsInListMode(boolean obsInListMode) {
		this.obsInListMode = obsInListMode;
	}
}
