package archive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Enumeration;
import java.util.concurrent.Executors;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.ftplet.UserManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A stand-in for the archive server, which cannot be had: answers on loopback the requests of
 * model.server.ServerRequest (a POST of the serialized method name and Object[] arguments; the
 * reply is the serialized result, or the exception raised) with the methods of Archive, and
 * serves the archive's FTP area (the folder ftp/ of the archive folder) for the HPDP data files.
 * Settings: the HTTP port (first argument, else system property ida.port, else 8765), the FTP
 * port (system property ftp.port, which the client's FTP stand-in reads too; 2121 when started by
 * main, a free one by start(0)), the archive folder (ida.archive, default stubs/archive).
 * "{ftpPort}" in the server properties stands for the FTP port.
 */
public class ArchiveServer {

	protected HttpServer http;
	protected FtpServer ftp;
	protected Archive archive;

	/** The stand-in of this JVM, started by start(). */
	protected static ArchiveServer running;

	public ArchiveServer(File dir, int port, int ftpPort) throws Exception {
		archive = new Archive(dir);
		for (Enumeration e = archive.properties.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			archive.properties.setProperty(name, archive.properties.getProperty(name).replace("{ftpPort}", "" + ftpPort));
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/ida", this::answer);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		ftp = ftpServer(new File(dir, "ftp"), ftpPort);
		ftp.start();
	}

	/** The FTP area: the HPDP account of the server properties, and anonymous, both read only. */
	protected FtpServer ftpServer(File root, int port) throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveExternalAddress("127.0.0.1");
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		String[][] accounts = {{archive.getProperty("UserRedDataFtpUser"), archive.getProperty("UserRedDataFtpPwd")},
				{"anonymous", null}};
		for (int i = 0; i < accounts.length; i++) {
			BaseUser user = new BaseUser();
			user.setName(accounts[i][0]);
			user.setPassword(accounts[i][1]);
			user.setHomeDirectory(root.getAbsolutePath());
			users.save(user);
		}
		factory.setUserManager(users);
		return factory.createServer();
	}

	/** One request: the method of Archive with that name and as many parameters. */
	protected void answer(HttpExchange exchange) throws IOException {
		Object result;
		try {
			ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody());
			String name = (String) in.readObject();
			Object[] args = (Object[]) in.readObject();
			Method method = null;
			Method[] methods = Archive.class.getMethods();
			for (int i = 0; i < methods.length; i++)
				if (methods[i].getName().equals(name) && methods[i].getParameterCount() == args.length
						&& methods[i].getDeclaringClass() == Archive.class)
					method = methods[i];
			if (method == null)
				throw new Exception("Unknown request " + name);
			result = method.invoke(archive, args);
		}
		catch (InvocationTargetException e) {
			result = new Exception(e.getTargetException().getMessage());
		}
		catch (Exception e) {
			result = new Exception(e.toString());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(result);
		out.close();
		exchange.sendResponseHeaders(200, bytes.size());
		OutputStream body = exchange.getResponseBody();
		bytes.writeTo(body);
		body.close();
	}

	/**
	 * Starts the stand-in on the HTTP port (0: a free one) unless one runs in this JVM already;
	 * sets ftp.port to its FTP port and gives its HTTP port.
	 */
	public static synchronized int start(int port) throws Exception {
		if (running == null) {
			int ftpPort = Integer.getInteger("ftp.port", 0).intValue();
			if (ftpPort == 0) {
				ServerSocket free = new ServerSocket(0);
				ftpPort = free.getLocalPort();
				free.close();
			}
			running = new ArchiveServer(new File(System.getProperty("ida.archive", "stubs/archive")), port, ftpPort);
			System.setProperty("ftp.port", "" + ftpPort);
		}
		return running.http.getAddress().getPort();
	}

	public static void main(String[] args) throws Exception {
		if (System.getProperty("ftp.port") == null)
			System.setProperty("ftp.port", "2121");
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("ida.port", 8765).intValue());
		System.out.println("Archive server stand-in: http://localhost:" + port + "/ida, ftp://localhost:"
				+ System.getProperty("ftp.port"));
	}
}
