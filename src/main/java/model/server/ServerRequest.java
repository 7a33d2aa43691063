package model.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import model.fields.CMDBInfoContainer;
import model.fields.Field;
import model.user.UserRegistration;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.RetrieveVector;

import util.Config;

/**
 * The client side of the archive server: each method POSTs to Config.serverURL() the
 * Java-serialized method name (a String) and arguments (an Object[]), and reads back the
 * serialized result. When the server sends back the exception it raised, it is thrown again here
 * as an IOException with the server's message.
 */
public class ServerRequest {

	/** Sends one request and returns the server's answer. */
	protected Object call(String method, Object[] args) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(Config.serverURL()).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/x-java-serialized-object");
		OutputStream out = c.getOutputStream();
		ObjectOutputStream oout = new ObjectOutputStream(out);
		oout.writeObject(method);
		oout.writeObject(args);
		oout.close();
		InputStream in = c.getInputStream();
		Object result;
		try {
			result = new ObjectInputStream(in).readObject();
		}
		catch (ClassNotFoundException e) {
			throw new IOException(e.getMessage());
		}
		finally {
			in.close();
		}
		if (result instanceof Throwable)
			throw new IOException(((Throwable) result).getMessage());
		return result;
	}

	// ---------------------------------------------------------------- the archive's requests

	public OrderedHashtable readViewTable() throws IOException {
		return (OrderedHashtable) call("readViewTable", new Object[0]);
	}

	public Vector retrieveInfo(ObsKeys keys, RetrieveVector fields) throws IOException {
		return (Vector) call("retrieveInfo", new Object[] {keys, fields});
	}

	public String getProperty(String name) throws IOException {
		return (String) call("getProperty", new Object[] {name});
	}

	public IrasConfig getIrasConfig() throws IOException {
		return (IrasConfig) call("getIrasConfig", new Object[0]);
	}

	public CMDBInfoContainer readResolverHandler() throws IOException {
		return (CMDBInfoContainer) call("readResolverHandler", new Object[0]);
	}

	public Vector retrieveHPDPCatalogs() throws IOException {
		return (Vector) call("retrieveHPDPCatalogs", new Object[0]);
	}

	public Vector retrieveHPDPSets() throws IOException {
		return (Vector) call("retrieveHPDPSets", new Object[0]);
	}

	public Vector retrieveHPDPFullCatalog(String catalogue, ObsKeys keys) throws IOException {
		return (Vector) call("retrieveHPDPFullCatalog", new Object[] {catalogue, keys});
	}

	public void displayHPDPCatalogue(String catalogue, UserRegistration user, String action) throws IOException {
		call("displayHPDPCatalogue", new Object[] {catalogue, user, action});
	}

	public void saveHPDPCatalogue(String catalogue, UserRegistration user, String action) throws IOException {
		call("saveHPDPCatalogue", new Object[] {catalogue, user, action});
	}

	public void changeNotification(String user, String mission, String instrumentHost, String instrument)
			throws IOException {
		call("changeNotification", new Object[] {user, mission, instrumentHost, instrument});
	}

	public void removeNotification(String user, String mission, String instrumentHost, String instrument)
			throws IOException {
		call("removeNotification", new Object[] {user, mission, instrumentHost, instrument});
	}

	// ---------------------------------------------------------------- for Query, Model, Field, ObservationButton

	/** The keys (ObsKeys like mainKeys, with values) of the rows matching the query, sorted as it says. */
	public Vector executeQuery(QueryVector query, ObsKeys mainKeys) throws IOException {
		return (Vector) call("executeQuery", new Object[] {query, mainKeys});
	}

	/** For each key, in order, its row as retrieveInfo gives it. */
	public Vector retrieveRows(Vector keys, RetrieveVector fields) throws IOException {
		return (Vector) call("retrieveRows", new Object[] {keys, fields});
	}

	/** The distinct values of the field's column, sorted. */
	public Vector getPossibleValues(Field field) throws IOException {
		return (Vector) call("getPossibleValues", new Object[] {field});
	}

	/** The keys of the observation's chain in chain order, itself included. */
	public Vector getChainKeys(ObsKeys keys) throws IOException {
		return (Vector) call("getChainKeys", new Object[] {keys});
	}

	/** The keys of the other observations in the same sky region. */
	public Vector getOverlapKeys(ObsKeys keys) throws IOException {
		return (Vector) call("getOverlapKeys", new Object[] {keys});
	}

	/** The text of one associated file of the observation. */
	public String getAssociatedFile(ObsKeys keys, String fileType) throws IOException {
		return (String) call("getAssociatedFile", new Object[] {keys, fileType});
	}
}
