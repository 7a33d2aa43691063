package com.enterprisedt.net.ftp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the FTP library's client, written from its callers (products/FtpDownload,
 * products/HPDPRetrieve); the protocol is Apache commons-net's FTP client. The constructor
 * connects; without a port it uses the system property ftp.port, else the FTP port 21.
 */
public class FTPClient {

    private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();

    private FTPResponseListener listener;

    private volatile boolean aborted;

    public FTPClient(String host) throws IOException {
	this(host, Integer.getInteger("ftp.port", 21).intValue());
    }

    public FTPClient(String host, int port) throws IOException {
	client.connect(host, port);
	check();
    }

    public void setFTPResponseListener(FTPResponseListener listener) {
	this.listener = listener;
    }

    public void login(String user, String password) throws IOException {
	client.login(user, password);
	check();
    }

    public void setType(FTPTransferType type) throws IOException {
	client.setFileType(type.fileType);
	check();
    }

    public void chdir(String dir) throws IOException {
	client.changeWorkingDirectory(dir);
	check();
    }

    /** Downloads the remote file into the local file, telling the listener as bytes arrive. */
    public void get(String localPath, String remoteFile) throws IOException {
	aborted = false;
	client.enterLocalPassiveMode();
	long size = 0;
	if (client.sendCommand("SIZE", remoteFile) == 213) {
	    size = Long.parseLong(client.getReplyString().substring(4).trim());
	    tell();
	}
	if (listener != null)
	    listener.fileRequested(size);
	InputStream in = client.retrieveFileStream(remoteFile);
	if (in == null)
	    check();
	long total = 0;
	OutputStream out = new FileOutputStream(localPath);
	try {
	    byte[] buffer = new byte[8192];
	    int n;
	    while (!aborted && (n = in.read(buffer)) != -1) {
		out.write(buffer, 0, n);
		total += n;
		if (listener != null)
		    listener.bytesTransferred(total);
	    }
	}
	finally {
	    out.close();
	    in.close();
	}
	if (aborted) {
	    client.abort();
	    throw new IOException("Transfer aborted");
	}
	client.completePendingCommand();
	check();
	if (listener != null)
	    listener.transferFinished();
    }

    /** Stops a running download; get then ends with an IOException. */
    public void abort() {
	aborted = true;
    }

    /** Logs out and closes the connection. */
    public void quit() throws IOException {
	client.logout();
	tell();
	client.disconnect();
    }

    private void tell() {
	if (listener != null)
	    listener.event(client.getReplyString().trim());
    }

    /**
     * Passes a success reply to the listener; a failure reply is raised as an IOException alone,
     * which the caller reports once.
     */
    private void check() throws IOException {
	String reply = client.getReplyString().trim();
	if (org.apache.commons.net.ftp.FTPReply.isPositiveCompletion(client.getReplyCode())
	    || org.apache.commons.net.ftp.FTPReply.isPositivePreliminary(client.getReplyCode())) {
	    if (listener != null)
		listener.event(reply);
	    return;
	}
	throw new IOException(reply);
    }
}
