/*
 * Downloads one product file from an FTP area into a local file the user picks, inside a frame
 * that shows the source, destination, status text and progress. The constructor asks for the local
 * path and builds and shows the window only when one was chosen; run() does the transfer and is
 * not started by the constructor. The FTP client reports back through error, event, fileRequested,
 * bytesTransferred and transferFinished, which update the status label and the progress bar. The
 * abort flag, shared between the cancel handler and run(), keeps a cancelled download from
 * starting or from showing its error.
 */
package products;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPResponseListener;
import com.enterprisedt.net.ftp.FTPTransferType;

import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.PanelInBox;
import guiElements.RigidPanel;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.IndicatorAble;
import ida.interfaces.LabelAble;
import ida.interfaces.TextFieldAble;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import model.server.ServerRequest;

import netscape.security.PrivilegeManager;

import util.Config;
import util.WriteFile;

/**
 * Frame that downloads a highly processed data product over FTP and shows its progress.
 * 
 */

public class HPDPRetrieve extends Frame implements FTPResponseListener, Runnable, ActionListener {

	protected Container indicatorPanel;
	protected IndicatorAble indicator;
	protected IndicatorAble downloadIndicator;

	protected ButtonAble cancelButton;

	protected LabelAble statusLabel;
	protected TextFieldAble sourceTxt;
	protected TextFieldAble destinationTxt;

	private static final String TITLE = "ISO Highly Processed Data Products Download";

	protected FTPClient ftp;

	protected boolean abort = false;

	protected String filename;
	protected String filedir;
	protected String localfile;

	/**
	 * constructor that initializes variables and asks for the local file to write
	 * 
	 * @param filedir
	 *            directory of the product on the ftp area
	 * @param filename
	 *            file name of the product on the ftp area
	 */
	public HPDPRetrieve(String filedir, String filename) throws Exception {
		super(TITLE);

		setBackground(ComponentFactory.DEFAULT_BACK_COLOR);

		resize(new Dimension(700, 240));

		this.filename = filename;
		this.filedir = filedir;

		// The extension is "hpdp" plus everything after the first "urd" in the file name; for
		// example, "abcurd123.fits" gives index 3 + 3 = 6 and so "hpdp123.fits". If "urd" is
		// absent, indexOf returns -1 and the substring starts at index 2.
		String ext = "hpdp" + filename.substring(filename.indexOf("urd") + 3, filename.length());
		// A null path means no file was chosen; then initialize() is skipped and run() disposes
		// the frame.
		localfile = (new WriteFile(this, ext)).getFilePath();

		if (localfile != null) {
			initialize();
		}
	}

	/**
	 * sets up all of the components within the panel and sets up the main layout for the panel
	 * 
	 */
	public void initialize() {

		statusLabel = ComponentFactory.createLabel("", ComponentFactory.LEFT, 570);
		statusLabel.setBackground(Color.white);

		sourceTxt = ComponentFactory.createTextField(60);
		destinationTxt = ComponentFactory.createTextField(60);

		sourceTxt.setBackground(Color.white);
		destinationTxt.setBackground(Color.white);

		ComponentFactory.setEtchedBorderToComponent((Component) sourceTxt, true);
		ComponentFactory.setEtchedBorderToComponent((Component) destinationTxt, true);

		sourceTxt.setEditable(false);
		destinationTxt.setEditable(false);

		LabeledInput sourceL = new LabeledInput("Source     ", (Component) sourceTxt, -120);
		LabeledInput destinationL = new LabeledInput("Destination", (Component) destinationTxt, -120);

		if (ComponentFactory.SWING_PROGRESS_BAR_BACKGROUND != null) {
			sourceL.setLabelBgColor(ComponentFactory.SWING_PROGRESS_BAR_BACKGROUND);
			destinationL.setLabelBgColor(ComponentFactory.SWING_PROGRESS_BAR_BACKGROUND);
		}

		sourceL.setFont(FontSet.FIXED_SEMIPROMINENT);
		destinationL.setFont(FontSet.FIXED_SEMIPROMINENT);

		cancelButton = ComponentFactory.createButton("Cancel", 1, this);
		cancelButton.setMinWidth(100);

		indicator = ComponentFactory.createIndicator(200, 15);
		downloadIndicator = ComponentFactory.createProgressBar();

		indicatorPanel = ComponentFactory.createDoubleBufferedPanel();
		indicatorPanel.setLayout(new CardLayout());

		// Both cards are added under the same name; the animated indicator, added first, shows
		// first, and run() flips to the progress bar with next().
		indicatorPanel.add("downloadIndicator", (Component) indicator);
		indicatorPanel.add("downloadIndicator", (Component) downloadIndicator);

		Container buttons = LPanel.createPanel();
		buttons.setLayout(new StackLayout(0));
		buttons.add((Component) cancelButton);

		PanelInBox resultsPanel = new PanelInBox(TITLE);

		resultsPanel.setLayout(new StackLayout(1, 2));
		resultsPanel.add("Top Left Fill", (Component) statusLabel);
		resultsPanel.add("Top Left Fill", sourceL);
		resultsPanel.add("Top Left Fill", destinationL);
		resultsPanel.add("Top Center", indicatorPanel);
		resultsPanel.add("Top Left", new RigidPanel(20, 10));
		resultsPanel.add("Top Center", buttons);

		add(resultsPanel);

		show();

	}

	public void run() {

		// Without a local path no widgets were built, so the frame is disposed before any null
		// widget is touched.
		if (localfile == null) {
			dispose();
			return;
		}

		try {
			indicator.setActive(true);
			downloadIndicator.hide();

			statusLabel.setText("Your Request is being processed at the moment...");
			// A cancel that arrived before this point skips the connection entirely, leaving the
			// first status text in place.
			if (!abort) {
				statusLabel.setText("Products ready on ftp area, proceeding with download...");
				((CardLayout) indicatorPanel.getLayout()).next(indicatorPanel);
				indicator.die();

				String url = "ftp://" + (new ServerRequest()).getProperty("ftpHost") + filedir + filename;

				sourceTxt.setText(url);
				destinationTxt.setText(localfile);

				// The URL is parsed only to extract the host; the login details come from server
				// properties.
				URL baseURL = new URL(url);

				String user = (new ServerRequest()).getProperty("UserRedDataFtpUser");
				String pw = (new ServerRequest()).getProperty("UserRedDataFtpPwd");
				String host = baseURL.getHost();

				// The file and connect privileges are requested just before the client is created,
				// since get() opens a connection and writes localfile.
				PrivilegeManager.enablePrivilege("UniversalFileRead");
				PrivilegeManager.enablePrivilege("UniversalFileWrite");
				PrivilegeManager.enablePrivilege("UniversalConnect");

				ftp = new FTPClient(host);
				ftp.setFTPResponseListener(this);
				ftp.login(user, pw);
				ftp.setType(FTPTransferType.BINARY);
				ftp.chdir(filedir);
				ftp.get(localfile, filename);
				ftp.quit();

			}
		}
		catch (Exception e) {
			// The connection is closed first, so its goodbye does not replace the error below.
			try {
				if (ftp != null)
					ftp.quit();
			}
			catch (Exception q) {
			}
			// After a cancel, which has disposed the frame, no error is shown.
			if (!abort) {
				cancelButton.setText("Dismiss");
				String error = "Error Processing the Request: " + e.getMessage();
				e.printStackTrace();
				// Only the first line of the message is kept, so a multi-line reply fits the
				// one-line status label.
				if (error.indexOf((int) '\n') != -1)
					error = error.substring(0, error.indexOf((int) '\n'));
				statusLabel.setText(error);
				downloadIndicator.setProgress(0);
				indicator.die();
			}
			
			// A partial local file is removed after any failure, cancelled or not; the delete
			// privilege is requested only when Config.isJava2() is false.
			if (new File(localfile).exists()) {
				if (!Config.isJava2())
					PrivilegeManager.enablePrivilege("UniversalFileDelete");
				
				new File(localfile).delete();
			}
		}
	}

	/**
	 * button handler
	 * 
	 * @param e
	 *            ActionEvent used to trigger the button
	 */
	public void actionPerformed(ActionEvent e) {
		// Adapts the listener call to the older action() handler by passing a bare Event whose
		// target is the button that was clicked.
		action(new Event(e.getSource(), 0, null), null);
	}

	/**
	 * this action handler controls what happens to the panel based on what user action occurred
	 * 
	 * @param evt
	 *            Event collected which is used to decide what should happen in the panel
	 * @param what
	 *            Object passed
	 */
	public boolean action(Event evt, Object what) {
		if (evt.target.equals(cancelButton)) {
			// While the label reads Cancel, a click aborts the transfer; once it reads Dismiss,
			// after a finish or an error, the click only closes the frame.
			if (cancelButton.getText().equals("Cancel")) {
				statusLabel.setText("Request Cancelled.");
				// Set before ftp.abort(), so when get() then fails inside run() its error branch
				// stays silent.
				abort = true;
				try {
					// ftp stays null until run() creates the client; before that only the
					// indicator animation is stopped and there is no file to delete.
					if (ftp != null) {
						downloadIndicator.setProgress(0);
						ftp.abort();
						PrivilegeManager.enablePrivilege("UniversalFileDelete");
						new File(localfile).delete();
					}
					else
						indicator.die();
				}
				catch (Exception e) {
				}
			}
			dispose();
			return true;
		}
		else
			return false;
	}

	public void error(String msg) {
		statusLabel.setText(msg);
	}

	public void event(String msg) {
		statusLabel.setText(msg);
	}

	public void fileRequested(long size) {
		downloadIndicator.setSize(size);
	}

	public void transferFinished() {
		downloadIndicator.finished();
		cancelButton.setText("Dismiss");
		// Closing the window is handled only after a completed transfer; a new listener is added
		// each time this method runs.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	public void bytesTransferred(long bytes) {
		// Progress is measured against the size that fileRequested gave the bar.
		downloadIndicator.setProgress(bytes);
	}
}
