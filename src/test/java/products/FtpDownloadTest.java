/*
 * Downloads a file through FtpDownload from the FTP area of the archive server, compares it byte
 * for byte with the file it serves, and then checks that a missing file is reported once and ends
 * the download.
 */
package products;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ida.StandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** An anonymous download through FtpDownload from the archive stand-in's FTP area. */
public class FtpDownloadTest {

    @Test
    public void downloadsTheFileOfTheURL() throws Exception {
	// FtpDownload is built right after this call, so the URL's port comes from the ftp.port system
	// property.
	StandIn.start();
	String path = "hpdp/specatlas/atlas_urd_08700203.fits";
	File local = File.createTempFile("download", ".fits");
	FtpDownload download = new FtpDownload("Download",
					       "ftp://localhost:" + System.getProperty("ftp.port") + "/" + path, local.getPath());
	// Polls for up to 20 seconds, in 200 steps of 100 ms, until the download ends.
	for (int i = 0; i < 200 && download.isDownloading(); i++)
	    Thread.sleep(100);
	assertFalse(download.isDownloading());
	assertArrayEquals(Files.readAllBytes(new File("stubs/archive/ftp/" + path).toPath()),
			  Files.readAllBytes(local.toPath()));

	// a missing file is reported once, and the download is over
	download = new FtpDownload("Download", "ftp://localhost:" + System.getProperty("ftp.port") + "/hpdp/none.fits", local.getPath());
	// The missing file gives a single dialog holding the FTP reply code 550. The second
	// closeDialog finds none, and the download has ended.
	assertTrue(StandIn.closeDialog().contains("550"));
	assertNull(StandIn.closeDialog());
	assertFalse(download.isDownloading());
    }
}
