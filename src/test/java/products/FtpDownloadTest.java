package products;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.Test;

/** An anonymous download through FtpDownload from an FTP server on loopback. */
public class FtpDownloadTest {

    @Test
    public void downloadsTheFileOfTheURL() throws Exception {
	File home = Files.createTempDirectory("ftphome").toFile();
	new File(home, "pub").mkdir();
	byte[] data = new byte[100000];
	for (int i = 0; i < data.length; i++)
	    data[i] = (byte) (i * 31);
	Files.write(new File(home, "pub/data.fits").toPath(), data);

	int port;
	try (ServerSocket s = new ServerSocket(0)) {
	    port = s.getLocalPort();
	}
	FtpServerFactory serverFactory = new FtpServerFactory();
	ListenerFactory listener = new ListenerFactory();
	listener.setServerAddress("127.0.0.1");
	listener.setPort(port);
	serverFactory.addListener("default", listener.createListener());
	BaseUser anonymous = new BaseUser();
	anonymous.setName("anonymous");
	anonymous.setHomeDirectory(home.getPath());
	serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
	serverFactory.getUserManager().save(anonymous);
	FtpServer server = serverFactory.createServer();
	server.start();
	try {
	    File local = File.createTempFile("download", ".fits");
	    FtpDownload download = new FtpDownload("Download", "ftp://127.0.0.1:" + port + "/pub/data.fits",
						   local.getPath());
	    long end = System.currentTimeMillis() + 20000;
	    while (download.isDownloading() && System.currentTimeMillis() < end)
		Thread.sleep(100);
	    assertFalse(download.isDownloading());
	    assertArrayEquals(data, Files.readAllBytes(local.toPath()));
	}
	finally {
	    server.stop();
	}
    }
}
