package model;

import java.io.Serializable;
import java.util.Vector;

/**
 * A row of FileButtons of the full description, laid out "horizontal" or vertically.
 */
public class FileButtonGroup implements Serializable {

	static final long serialVersionUID = -7795010467245541178L;

	protected String layout;
	protected Vector buttons;

	public String getLayout() {
		return layout;
	}

	public Vector getButtonVector() {
		return buttons;
	}
}
