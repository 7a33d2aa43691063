/*
 * Builds the option lists for a search form as a Hashtable keyed by option id, where each entry is
 * a Resolver wrapping an ordered table that maps a display label to the value sent in a request.
 * The constructor fills the radius list first and then the band list. Each add method gets a fresh
 * table from addHashTable, which registers it under the given id, and then fills it. isIrasWorking
 * reads the response from the base URL and reports true as soon as any line contains one of three
 * keywords.
 */
package model.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import model.fields.resolvers.Resolver;
import model.vector.OrderedHashtable;

import netscape.security.PrivilegeManager;

/**
 * Overridding Hashtable class designed to handle all of the or DOWNLOAD
 * components
 */
public class IrasConfig extends Hashtable implements Serializable {

	static final long serialVersionUID = 6102518963604547904L;

	public static final String BASE_URL = "http://irsa.ipac.caltech.edu/cgi-bin/ISSA/nph-issa";

	public static final String ISSA_URL = "http://irsa.ipac.caltech.edu/applications/ISSA/";

	public static final String OBJECT_ID = "objstr";

	public static final String RADIUS_ID = "size";

	public static final String BAND_ID = "band";

	public static final String POINT_ID = "iraspsc";

	public static final String FAINT_ID = "irasfsc";

	public static final String COORD_ID = "coordinate_grid";

	public static final String DEFAULT_RADIUS = "5.0";

	public static final String DEFAULT_BAND = "All";

	protected Hashtable hash;

	public IrasConfig() {

		super();
		addRadius();
		addBand();

	}

	public void addRadius() {

		// hash refers only to the most recently built table, so after construction it points at
		// the band table.
		hash = addHashTable(RADIUS_ID);
		hash.put("12.5", "12.5");
		hash.put("5.0", "5.0");
		hash.put("2.5", "2.5");
		hash.put("1.0", "1.0");
		hash.put("0.5", "0.5");

	}

	public void addBand() {

		hash = addHashTable(BAND_ID);
		hash.put("12µm", "1");
		hash.put("25µm", "2");
		hash.put("60µm", "3");
		hash.put("100µm", "4");
		hash.put("All", "5");

	}

	public boolean isIrasWorking() {

		InputStream in = null;
		try {
			PrivilegeManager.enablePrivilege("UniversalConnect");

			URL url = new URL(BASE_URL);
			URLConnection c = url.openConnection();
			in = c.getInputStream();
			BufferedReader din = new BufferedReader(new InputStreamReader(in));
			String line = null;
			while ((line = din.readLine()) != null)
				if (line.indexOf("Status") != -1 || line.indexOf("Object") != -1 || line.indexOf("Micron") != -1)
					return true;
		}
		catch (Exception e) {
		}
		finally {
			// The stream is closed on every path, including the early return from inside the read
			// loop.
			try { if (in != null) in.close(); } catch (IOException e) {}
		}
		// Reached when the response ends without a keyword line, or when any exception occurs,
		// including a refused privilege request.
		return false;
	}

	public OrderedHashtable addHashTable(String name) {

		OrderedHashtable hash = new OrderedHashtable();
		put(name, new Resolver(hash));
		return hash;

	}

}
