package model;

import java.io.Serializable;

/**
 * A basic archive item.
 */

public class FileArchiveItem extends ObjectWithHashCode implements Serializable {

	/**
	 * Fixed so that items serialized earlier can still be read; changing it makes those stored
	 * instances unreadable.
	 */
	static final long serialVersionUID = -6213456887209569882L;

	protected String name; // A name that corresponds to something like a dropdown list item.
	protected String toolTip; // A brief description that would help the user identify the item. Could be used as a ToolTip.
	protected String urlBase; // The URL to hit for this register.
	protected String type; // Currently unused: could be: region or register. This can be useful when navigation categories of registers are needed. Regions certainly are a category of something!
	protected String searchEngine; // A unique identifier that corresponds  to the way a search should be performed. Useful for new search features that extend beyond cone search.

	/**
	 * Construct a FileArchiveItem: contains the reference data for an archive.
	 */

	public FileArchiveItem(String name, String toolTip, String urlBase, String type, String searchEngine) {
		// Every argument is stored as given, with no null or empty check, so each getter can
		// return null.
		this.name = name;
		this.toolTip = toolTip;
		this.urlBase = urlBase;
		this.type = type;
		this.searchEngine = searchEngine;
	}

	//---------------------------------------------------------------------------------------------------------------------------------------------------
	//--Accessor Methods
	//---------------------------------------------------------------------------------------------------------------------------------------------------

	public String getName() {
		return name;
	}

	public String getToolTip() {
		return toolTip;
	}

	public String getUrlBase() {
		return urlBase;
	}

	public String getType() {
		return type;
	}

	public String getSearchEngine() {
		return searchEngine;
	}

}
