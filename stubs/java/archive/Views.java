package archive;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

import model.LabelData;
import model.fields.Field;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;

/**
 * Part of the stand-in for the archive server: reads the views file (stubs/archive/views.txt,
 * its head comment gives the syntax) into the views the client asks for with readViewTable, and
 * the joins the server builds its SQL from.
 */
public class Views {

	/** view name -> DesiredFieldDescriptor, in file order. */
	OrderedHashtable views = new OrderedHashtable();
	/** TABLE (upper case) -> String[] {column, parent table, parent column}. */
	Hashtable links = new Hashtable();
	/** TABLE (upper case) -> String[] of the columns that order its rows. */
	Hashtable orders = new Hashtable();

	Views(File file) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		DesiredFieldDescriptor d = null;
		String name = null;
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().length() == 0 || line.trim().startsWith("#"))
				continue;
			String[] p = line.split("\\|");
			for (int i = 0; i < p.length; i++)
				p[i] = p[i].trim();
			String what = p[0];
			if (what.equals("view")) {
				d = null;
				name = p[1];
			}
			else if (what.equals("key")) {
				String[] tc = split(p[2]);
				d = new DesiredFieldDescriptor(name, new ObsKeys(p[1], tc[0], tc[1]));
				views.put(name, d);
			}
			else if (what.equals("line")) {
				d.addItem(p[1], field(p[2]));
				d.addLabel(p[1], new LabelData(p[2], p[3], Integer.parseInt(p[4])));
			}
			else if (what.equals("item")) {
				for (StringTokenizer t = new StringTokenizer(p[2]); t.hasMoreTokens();)
					d.addItem(p[1], field(t.nextToken()));
			}
			else if (what.equals("constrain"))
				d.addConstrainItem(p[1]);
			else if (what.equals("color")) {
				String[] tc = split(p[2]);
				d.addConstraint(p[1], new Field(tc[0], tc[1], p[3]));
			}
			else if (what.equals("selected"))
				d.setSelectedItems(words(p[1]));
			else if (what.equals("unselected"))
				d.setSelected(false);
			else if (what.equals("full"))
				d.setFullDescription(words(p[1]));
			else if (what.equals("publications"))
				d.setPublicationDescription(words(p[1]));
			else if (what.equals("relations"))
				d.setRelationDescription(words(p[1]));
			else if (what.equals("reduced"))
				d.setReducedDataItems(words(p[1]));
			else if (what.equals("level"))
				d.setLevel(p[1], words(p[2]));
			else if (what.equals("monitor")) {
				d.getKeys().setUseInRequestMonitor(true);
				d.getKeys().setOrderByTimeField(field(p[1]));
				d.getKeys().setSortOrder(p[2].equals("desc"));
			}
			else if (what.equals("link")) {
				String[] child = split(p[1]), parent = split(p[2]);
				links.put(child[0].toUpperCase(), new String[] {child[1], parent[0].toUpperCase(), parent[1]});
			}
			else if (what.equals("order"))
				orders.put(p[1].toUpperCase(), words(p[2]));
			else
				throw new IOException("views file: unknown statement " + line);
		}
		in.close();
	}

	private static String[] split(String composedName) {
		int dot = composedName.indexOf('.');
		return new String[] {composedName.substring(0, dot), composedName.substring(dot + 1)};
	}

	private static Field field(String composedName) {
		String[] tc = split(composedName);
		return new Field(tc[0], tc[1]);
	}

	private static String[] words(String s) {
		StringTokenizer t = new StringTokenizer(s);
		String[] out = new String[t.countTokens()];
		for (int i = 0; i < out.length; i++)
			out[i] = t.nextToken();
		return out;
	}
}
