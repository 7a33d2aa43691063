package com.enterprisedt.net.ftp;

/**
 * Stand-in for the FTP library's listener, written from its callers (products/): what an
 * FTPClient tells about its session and a running download.
 */
public interface FTPResponseListener {

    /** A reply of the server that reports a failure. */
    void error(String msg);

    /** Any other reply of the server. */
    void event(String msg);

    /** A download starts; size is the file's length in bytes, 0 when the server does not tell. */
    void fileRequested(long size);

    /** The bytes received so far in the running download. */
    void bytesTransferred(long total);

    /** The download completed. */
    void transferFinished();
}
