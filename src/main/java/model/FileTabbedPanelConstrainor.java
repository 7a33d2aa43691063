package model;

import java.awt.Dimension;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import model.vector.OrderedHashtable;

/**
 * FileTabbedPanelConstrainor may be constructed from a flat file.
 */

public class FileTabbedPanelConstrainor extends ObjectWithHashCode implements Serializable {

	static final long serialVersionUID = -6213111037265010857L;

	protected Vector containerVector;					// A Vector of LPanel's (in the case of the HPDP FileTabbedPanelConstrainor).
	protected OrderedHashtable _tabs;					// An OrderedHashtable that contains "All" containers (in the case of the HPDP FileTabbedPanelConstrainor).
	protected OrderedHashtable toolTips;		// For this tabbed pane: TK is the tabName, TV its associated ToolTip.
	protected Vector disableTabs; 							// For this tabbed pane: the names of the tabs to disable.
	protected String _position;									// Where the tab panel is to be displayed on the screen. Ex: "West".
	protected int _width; 											// The width of the tab panel.
	protected int _height; 											// The height of the tab panel.

	/**
	 * Construct a FileTabbedPanelConstrainor: this class encapsulates the display constraints of a TabbedPanel.
	 */

	public FileTabbedPanelConstrainor(int width, int height, String position) {

		// Width and height are stored unchecked and only combined when getSize() is called.
		_position = position;
		_width = width;
		_height = height;

		// These tables are created here, so the add and get methods never see a null field.
		_tabs = new OrderedHashtable(); // TK: the name of the tab where a container is to go, TV: a vector of containers.
		toolTips = new OrderedHashtable(); // TK: the name of the tab, TV: the ToolTip.
		disableTabs = new Vector(); // The tabs to disable: TV -> tabName.

	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// --Accessor Methods
	// ---------------------------------------------------------------------------------------------------------------------------------------------------

	public String getDisplayPosition() {
		return _position;
	}

	public Dimension getSize() {
		// A new Dimension is built on each call, so changing the result does not alter the stored
		// width or height.
		return (new Dimension(_width, _height));
	}

	/**
	 * Add a tabPanel.
	 */
	public void addTabPanel(String tabName, boolean isEnabled, String toolTip, Vector containers) {

		// A null list becomes an empty Vector, so addContainer() can always cast and append.
		// Adding the same tabName again replaces its containers.
		if (containers == null)
			_tabs.put(tabName, new Vector());
		else
			_tabs.put(tabName, containers);

		// Tabs are only ever added here and never removed. Adding the same disabled tab twice
		// lists it twice, and re-adding it as enabled leaves the old entry.
		if (!isEnabled)
			disableTabs.addElement(tabName);

		// A null or empty tooltip is skipped, so any tooltip stored earlier for the tab stays.
		if (toolTip != null && toolTip.length() > 0)
			toolTips.put(tabName, toolTip);
	}

	/**
	 * Get the containers associated with this tabName.
	 */
	public Object getTabPanel(String tabName) {
		return _tabs.get(tabName);
	}

	/**
	 * Get all tabs in this TabbedPanel.
	 */
	public Enumeration getTabKeys() {
		return _tabs.keys();
	}

	// Convenience Method.
	public void addContainer(Object container, String tabName) {
		Vector buf;
		// Adding to a tab that was never added does nothing, so addTabPanel() must come first.
		Object obj = _tabs.get(tabName);
		if (obj != null) {
			buf = (Vector) obj;
			buf.addElement(container);
		}
	}

	// Get the vector containers associated with the input tabName.
	public Vector getContainerVector(String tabName) {
		Object obj = _tabs.get(tabName);
		// An unknown tab gets a fresh empty Vector that is not stored, so appending to it changes
		// nothing here.
		if (obj == null)
			return new Vector();
		else
			return (Vector) obj;
	}

	/**
	 * Returns the stored Vector itself, so changes made by the caller show up here.
	 */
	public Vector getDisableTabs() {
		return disableTabs;
	}

	public OrderedHashtable getToolTips() {
		return toolTips;
	}

}
