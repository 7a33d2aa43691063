package com.enterprisedt.net.ftp;

/**
 * Stand-in for the FTP library's transfer type, written from its callers (products/): the
 * binary mode of a transfer.
 */
public class FTPTransferType {

    public static final FTPTransferType BINARY = new FTPTransferType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);

    final int fileType;

    private FTPTransferType(int fileType) {
	this.fileType = fileType;
    }
}
