/*
 * A button labelled by its FileButton that, when pressed, fetches that type of associated file for
 * the observation from the server and opens the text in its own FileWindow.
 */
package ida;

import guiElements.files.FileWindow;

import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Button;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import model.FileButton;
import model.server.ServerRequest;
import model.vector.ObsKeys;

import util.Inform;

/**
 * A button that fetches one associated file of an observation from the server and shows its
 * text in a FileWindow.
 */
public class ObservationButton extends Button implements ActionListener {

	protected ObsCatSessionCoordinator coordinator;
	protected ObsKeys keys;
	protected FileButton fileButton;

	public ObservationButton(ObsCatSessionCoordinator coordinator, ObsKeys keys, Vector vitalID,
			FileButton fileButton) {
		this(coordinator, keys, fileButton);
	}

	public ObservationButton(ObsCatSessionCoordinator coordinator, ObsKeys keys, FileButton fileButton) {
		super(fileButton.getLabel());
		this.coordinator = coordinator;
		this.keys = keys;
		this.fileButton = fileButton;
		addActionListener(this);
	}

	/**
	 * Fetches the file and opens it in its own window.
	 */
	public FileWindow showFile() {
		try {
			String type = fileButton.getFileType();
			String text = new ServerRequest().getAssociatedFile(keys, type);
			// The help shown with the file falls back to the file type when the FileButton gives
			// no help field.
			String help = fileButton.getHelpField() != null ? fileButton.getHelpField() : type;
			// The window's file name joins type and key, so type "LOG" with key 12345 gives
			// "LOG_12345.txt".
			FileWindow window = new FileWindow(type + "_" + keys.getValue() + ".txt",
				fileButton.getLabel() + " of " + keys.getValue(), text, 0, 0, fileButton.getDisplayHelpPanel(), help);
			window.show();
			return window;
		} catch (Exception e) {
			// A failed fetch is reported to the user and gives null, so callers must check the
			// result.
			Inform.error(e.getMessage());
			return null;
		}
	}

	public boolean action(Event e, Object o) {
		showFile();
		return true;
	}

	public void actionPerformed(ActionEvent e) {
		// Listener events go through action, so both event paths end in showFile.
		action(new Event(this, 0, null), null);
	}
}
