package model.vector;

import java.io.Serializable;

/**
 * A window on the results list: the rows from lowLimit (included) to highLimit (excluded).
 */
public class ObsView implements Serializable {

	static final long serialVersionUID = 6081735290417155733L;

	protected int lowLimit;
	protected int highLimit;
	protected int step;

	public ObsView(int lowLimit, int highLimit, int step) {
		this.lowLimit = lowLimit;
		this.highLimit = highLimit;
		this.step = step;
	}

	public int getLowLimit() {
		return lowLimit;
	}

	public int getHighLimit() {
		return highLimit;
	}

	/** The number of rows in the window. */
	public int getSize() {
		return highLimit - lowLimit;
	}
}
