package model;

import java.io.Serializable;

/**
 * A button that fetches one associated file of an observation: its label, the handler that acts
 * on it, the file type asked of the server, the resolver giving help on the file's lines, the
 * extension of the saved file, a tool tip, the width and whether the help panel is shown.
 */
public class FileButton implements Serializable {

	static final long serialVersionUID = 6617232905135170346L;

	protected String label;
	protected String actionHandler;
	protected String fileType;
	protected String helpField;
	protected String fileExtension;
	protected String toolTip;
	protected String width;
	protected String displayHelpPanel;

	public FileButton(String label, String actionHandler, String fileType, String helpField, String fileExtension,
			String toolTip, String width, String displayHelpPanel) {
		this.label = label;
		this.actionHandler = actionHandler;
		this.fileType = fileType;
		this.helpField = helpField;
		this.fileExtension = fileExtension;
		this.toolTip = toolTip;
		this.width = width;
		this.displayHelpPanel = displayHelpPanel;
	}

	public String getLabel() {
		return label;
	}

	public String getActionHandler() {
		return actionHandler;
	}

	public String getFileType() {
		return fileType;
	}

	/** The resolver name for the help panel; the file type when none was given. */
	public String getHelpField() {
		return helpField != null ? helpField : fileType;
	}

	public boolean getDisplayHelpPanel() {
		return Boolean.valueOf(displayHelpPanel).booleanValue();
	}
}
