package products;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPResponseListener;
import com.enterprisedt.net.ftp.FTPTransferType;

import guiElements.ComponentFactory;

import ida.interfaces.IndicatorAble;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.net.URL;

import util.Config;
import util.Inform;

/**
 * Container that downloads a file over anonymous FTP and shows its progress.
 * 
 */

public class FtpDownload extends Container implements FTPResponseListener, Runnable {

	protected Container indicatorPanel;
	protected IndicatorAble indicator;
	protected IndicatorAble downloadIndicator;
	protected String ftpURL;
	protected String localFile;
	protected FTPClient ftp;
	protected boolean abort = false;
	protected boolean ftpHasStarted = false;

	protected boolean ftpHasFinished = false;

	protected long size;
	protected long totalBytesTransfered;

	/**
	 * constructor that initializes variables and starts the download
	 * 
	 * @param title
	 *            title for the panel
	 * @param ftpURL
	 *            URL of the file to download
	 * @param localFile
	 *            path of the local file to write
	 */
	public FtpDownload(String title, String ftpURL, String localFile) {
		super();

		// These fields must be set before startDownload(), because run() reads them on the new
		// thread.
		this.ftpURL = ftpURL;
		this.localFile = localFile;

		initialize();
		// The download begins as soon as the object is built; no separate start call is needed.
		startDownload();
	}

	/**
	 * sets up all of the components within the panel and sets up the main layout for the panel
	 * 
	 */
	private void initialize() {

		indicator = ComponentFactory.createIndicator(200, 15);
		downloadIndicator = ComponentFactory.createProgressBar();

		setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
		setLayout(new java.awt.FlowLayout());

		indicatorPanel = ComponentFactory.createDoubleBufferedPanel();
		indicatorPanel.setLayout(new CardLayout());

		// Both cards share one name, so switching relies on next() in run() rather than
		// show(name). The indicator, added first, is shown first.
		indicatorPanel.add("downloadIndicator", (Component) indicator);
		indicatorPanel.add("downloadIndicator", (Component) downloadIndicator);
		add(indicatorPanel);

	}

	public void startDownload() {

		// Each call starts another thread, and the constructor has already made one call.
		new Thread(this).start();
	}

	/**
	 * shows the animation bar so the user can tell the download is in progress
	 * 
	 */
	public void run() {
		try {

			indicator.setActive(true);
			downloadIndicator.hide();
			ftpHasStarted = true;

			((CardLayout) indicatorPanel.getLayout()).next(indicatorPanel);
			indicator.die();

			URL baseURL = new URL(ftpURL);
			String host = baseURL.getHost();
			int port = baseURL.getPort();
			String directory = ftpURL.substring(ftpURL.indexOf("/", 7) + 1, ftpURL.lastIndexOf("/"));
			String filename = baseURL.getFile();
			String user = "anonymous";
			String pw = "@";

			// A port of -1 means the URL names none, so the client's default port is used.
			if (port != -1)
				ftp = new FTPClient(host, port);
			else
				ftp = new FTPClient(host);

			ftp.setFTPResponseListener(this);
			ftp.login(user, pw);
			ftp.setType(FTPTransferType.BINARY);

			ftp.chdir(directory);
			ftp.get(localFile, filename);
			ftp.quit();

			// Set here when the transfer succeeds, and in the catch when it fails.
			ftpHasFinished = true;

		}
		catch (Exception e) {

			ftpHasFinished = true;
			e.printStackTrace();
			Inform.error(e);
			try {
				if (ftp != null)
					ftp.quit();
			}
			catch (Exception q) {
			}
		}
	}

	public void error(String msg) {
		Inform.error(msg);
	}

	public void event(String msg) {
	}

	public void fileRequested(long size) {

		this.size = size;

		// For PSA the expected size is divided by 1.5; for example, 3,000,000 becomes 2,000,000.
		// bytesTransferred() compares against this scaled value.
		if (Config.satelliteAcronym().equalsIgnoreCase("PSA"))
			this.size = (int) (this.size / 1.5); // compensating for the downloadable gzip deflate which will decrease the file size

		// A zero size is not passed on, so the bar keeps its earlier maximum.
		if (downloadIndicator != null && this.size != 0)
			downloadIndicator.setSize(this.size);
	}

	public void transferFinished() {

		// Sets the maximum to the count actually received, so the bar ends exactly full.
		downloadIndicator.setSize(totalBytesTransfered);

		downloadIndicator.finished();
	}

	public String getLocalFile() {
		return localFile;
	}

	/**
	 * Tells whether the download is still in progress.
	 * 
	 * The main ida frame will not close efectively if a download is occuring.
	 * 
	 */
	public boolean isDownloading() {
		return !ftpHasFinished;
	}

	/**
	 * I am having the callee set the bytes transferred so that I can get an accurate everthing was transfered at the end.
	 * 
	 * The current download indicator design does not take into acount the gzip deflate.
	 * 
	 * To alleviate this, I set the total bytes read here and refer to them in the transferFinished() method.
	 * 
	 */
	public void bytesTransferred(long totalBytesTransfered) {

		// When the count passes the expected size, the maximum is raised to one below it, so the
		// bar stays just short of full until transferFinished(). For example, size 2,000,000 and
		// 2,100,000 received gives 2,099,999.
		if (totalBytesTransfered > size)
			downloadIndicator.setSize(totalBytesTransfered - 1);

		downloadIndicator.setProgress(totalBytesTransfered);

		this.totalBytesTransfered = totalBytesTransfered;

		return;
	}
}
