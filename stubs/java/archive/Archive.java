/*
 * Answers the client's requests from one H2 connection: the constructor runs the folder's .sql
 * scripts in name order, then reads the PUBLIC tables' column types into columns and loads the
 * views file and server.properties. Query requests become SQL: Joins aliases each table reached
 * through views.links under a prefix and builds the FROM clause, while where, condition and their
 * helpers check names with type and append values to params in the order of their placeholders,
 * which prepare binds by position. The subqueries counter numbers the prefixes of nested and key
 * queries so their aliases differ. Every public method but the constructor is synchronized.
 */
package archive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import model.fields.CMDBInfoContainer;
import model.fields.Field;
import model.fields.Position;
import model.fields.resolvers.Resolver;
import model.server.IrasConfig;
import model.user.UserRegistration;
import model.vector.Catalog;
import model.vector.CatalogField;
import model.vector.ConstraintVector;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.RetrieveVector;

/**
 * Part of the stand-in for the archive server: the requests model.server.ServerRequest sends,
 * each answered from an in-memory H2 database loaded from the SQL files of the archive folder.
 * The SQL is built from the request (tables, columns, constraints; joins from the views file);
 * names are checked against the database and values passed as parameters.
 */
public class Archive {

	protected Connection db;
	protected Views views;
	protected Properties properties = new Properties();
	/** TABLE -> (COLUMN -> SQL type name), upper case. */
	protected Hashtable columns = new Hashtable();
	private int subqueries;

	public Archive(File dir) throws Exception {
		db = DriverManager.getConnection("jdbc:h2:mem:;NON_KEYWORDS=YEAR");
		File[] files = dir.listFiles((d, name) -> name.endsWith(".sql"));
		if (files == null)
			throw new IOException("No archive folder " + dir.getAbsolutePath());
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			PreparedStatement s = db.prepareStatement("RUNSCRIPT FROM ? CHARSET 'UTF-8'");
			s.setString(1, files[i].getPath());
			s.execute();
			s.close();
		}
		ResultSet r = db.createStatement().executeQuery("SELECT TABLE_NAME, COLUMN_NAME, DATA_TYPE"
				+ " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = 'PUBLIC'");
		while (r.next()) {
			Hashtable t = (Hashtable) columns.get(r.getString(1));
			if (t == null)
				columns.put(r.getString(1), t = new Hashtable());
			t.put(r.getString(2), r.getString(3));
		}
		views = new Views(new File(dir, "views.txt"));
		FileInputStream in = new FileInputStream(new File(dir, "server.properties"));
		properties.load(in);
		in.close();
	}

	// ------------------------------------------------------------------ names and joins

	/** The column's SQL type; an unknown table or column is the client's error. */
	protected String type(String table, String column) throws Exception {
		Hashtable t = (Hashtable) columns.get(table.toUpperCase());
		if (t == null)
			throw new Exception("Unknown table " + table);
		String type = (String) t.get(column.toUpperCase());
		if (type == null)
			throw new Exception("Unknown column " + table + "." + column);
		return type;
	}

	protected static String quote(String name) {
		return "\"" + name.toUpperCase() + "\"";
	}

	/** The table at the top of the table's links (a view's key table). */
	protected String root(String table) throws Exception {
		String t = table.toUpperCase();
		if (columns.get(t) == null)
			throw new Exception("Unknown table " + table);
		while (views.links.get(t) != null)
			t = ((String[]) views.links.get(t))[1];
		return t;
	}

	/** The key column of the views whose key is in that table. */
	protected String keyColumn(String root) throws Exception {
		for (Enumeration e = views.views.elements(); e.hasMoreElements();) {
			ObsKeys k = ((DesiredFieldDescriptor) e.nextElement()).getKeys();
			if (k.getTable().equalsIgnoreCase(root))
				return k.getColumn();
		}
		throw new Exception("No view has its key in " + root);
	}

	/** The FROM clause of a query over a root table and the tables linked to it. */
	protected class Joins {
		String root;
		String prefix;
		boolean inner;
		Vector tables = new Vector();
		Vector joins = new Vector();
		Hashtable alias = new Hashtable();

		Joins(String root, String prefix, boolean inner) throws Exception {
			this.root = root(root);
			if (!this.root.equals(root.toUpperCase()))
				throw new Exception("Table " + root + " is not a key table");
			this.prefix = prefix;
			this.inner = inner;
			alias(root);
		}

		String alias(String table) throws Exception {
			String t = table.toUpperCase();
			String a = (String) alias.get(t);
			if (a != null)
				return a;
			String[] link = (String[]) views.links.get(t);
			String parent = null;
			if (!t.equals(root)) {
				if (link == null)
					throw new Exception("Table " + table + " is not joined to " + root);
				type(t, link[0]);
				type(link[1], link[2]);
				parent = alias(link[1]);
			}
			a = prefix + alias.size();
			alias.put(t, a);
			tables.addElement(t);
			joins.addElement(parent == null ? null : a + "." + quote(link[0]) + " = " + parent + "." + quote(link[2]));
			return a;
		}

		String ref(String table, String column) throws Exception {
			type(table, column);
			return alias(table) + "." + quote(column);
		}

		String from() {
			StringBuffer s = new StringBuffer(" FROM " + quote((String) tables.elementAt(0)) + " " + prefix + "0");
			for (int i = 1; i < tables.size(); i++)
				s.append(inner ? " JOIN " : " LEFT JOIN ").append(quote((String) tables.elementAt(i)))
						.append(" ").append(alias.get(tables.elementAt(i))).append(" ON ").append(joins.elementAt(i));
			return s.toString();
		}
	}

	// ------------------------------------------------------------------ constraints

	/** The AND of the query's elements; null when it constrains nothing. */
	protected String where(Vector query, Joins j, Vector params) throws Exception {
		Vector parts = new Vector();
		for (int i = 0; i < query.size(); i++) {
			Object o = query.elementAt(i);
			String c = o instanceof ConstraintVector ? anyOf((ConstraintVector) o, j, params)
					: ownRows((Vector) o, j, params);
			if (c != null)
				parts.addElement(c);
		}
		return join(parts, "AND");
	}

	/** A nested query, matched on rows of its own: the key is among those whose rows match it. */
	protected String ownRows(Vector query, Joins outer, Vector params) throws Exception {
		Joins sub = new Joins(outer.root, "n" + (subqueries++) + "_", false);
		Vector subParams = new Vector();
		String where = where(query, sub, subParams);
		if (where == null)
			return null;
		params.addAll(subParams);
		String key = keyColumn(outer.root);
		return outer.ref(outer.root, key) + " IN (SELECT " + sub.ref(outer.root, key) + sub.from() + " WHERE " + where + ")";
	}

	/** The OR (or the AND, when asked) of the vector's fields. */
	protected String anyOf(ConstraintVector cv, Joins j, Vector params) throws Exception {
		Vector parts = new Vector();
		for (int i = 0; i < cv.size(); i++)
			parts.addElement(condition((Field) cv.elementAt(i), j, params));
		return join(parts, "and".equalsIgnoreCase(cv.getFieldOperator()) ? "AND" : "OR");
	}

	protected static String join(Vector parts, String op) {
		if (parts.isEmpty())
			return null;
		StringBuffer s = new StringBuffer("(" + parts.elementAt(0));
		for (int i = 1; i < parts.size(); i++)
			s.append(" " + op + " ").append(parts.elementAt(i));
		return s.append(")").toString();
	}

	protected String condition(Field f, Joins j, Vector params) throws Exception {
		if (f instanceof Position)
			return position((Position) f, j, params);
		if (f.isNotInForm())
			return notIn(f, j, params);
		String c = compare(f, j, params);
		String more = secondary(f, j, params);
		return more == null ? c : "(" + c + " AND " + more + ")";
	}

	protected String secondary(Field f, Joins j, Vector params) throws Exception {
		Vector parts = new Vector();
		for (int i = 0; i < f.getSecondaryFields().size(); i++)
			parts.addElement(condition((Field) f.getSecondaryFields().elementAt(i), j, params));
		return join(parts, "or".equalsIgnoreCase(f.getSecondaryOperator()) ? "OR" : "AND");
	}

	/** table.column compared with the value, a LIKE for wildcards, a range, or an age in hours. */
	protected String compare(Field f, Joins j, Vector params) throws Exception {
		String ref = j.ref(f.getTable(), f.getColumn());
		String type = type(f.getTable(), f.getColumn());
		boolean text = type.indexOf("CHAR") != -1 || type.indexOf("CLOB") != -1;
		Object value = f.getValue();
		if (f.isRange()) {
			params.addElement(value);
			params.addElement(f.getHighValue());
			return ref + " BETWEEN ? AND ?";
		}
		String op = f.getOperator();
		if (!Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=").contains(op))
			throw new Exception("Unknown operator " + op);
		boolean not = op.equals("!=") || op.equals("<>");
		if (value == null)
			return ref + (not ? " IS NOT NULL" : " IS NULL");
		if (type.startsWith("TIMESTAMP") && value instanceof Number) {
			params.addElement(Double.valueOf(((Number) value).doubleValue() * 3600));
			return "DATEDIFF('SECOND', " + ref + ", CURRENT_TIMESTAMP) " + op + " ?";
		}
		if (value instanceof String && (((String) value).indexOf('%') != -1 || ((String) value).indexOf('*') != -1)) {
			params.addElement(((String) value).replace('*', '%').toLowerCase());
			return "LOWER(CAST(" + ref + " AS VARCHAR))" + (not ? " NOT" : "") + " LIKE ?";
		}
		params.addElement(text ? value.toString() : value);
		return ref + " " + op + " ?";
	}

	/** Whether the row of the query's root has (or has not) a row of the field's table matching it. */
	protected String notIn(Field f, Joins outer, Vector params) throws Exception {
		Joins sub = new Joins(outer.root, "s" + (subqueries++) + "_", false);
		String c = compare(f, sub, params);
		String more = secondary(f, sub, params);
		String key = keyColumn(outer.root);
		return (f.isNotIn() ? "NOT " : "") + "EXISTS (SELECT 1" + sub.from() + " WHERE "
				+ sub.ref(outer.root, key) + " = " + outer.ref(outer.root, key) + " AND " + c
				+ (more == null ? "" : " AND " + more) + ")";
	}

	/** A cone, a box or a target name on the table's RA/Dec (J2000 degrees) or name column. */
	protected String position(Position p, Joins j, Vector params) throws Exception {
		double ra = p.getRa(), dec = p.getDec();
		if (p.getName() != null) {
			if (p.getResolveCriteria() == Position.USE_NAME) {
				params.addElement(p.getName().replace('*', '%').toLowerCase());
				return "LOWER(" + j.ref(p.getTargetTable(), p.getNameField()) + ") LIKE ?";
			}
			PreparedStatement s = db.prepareStatement("SELECT RA, DEC FROM TARGET_NAMES WHERE LOWER(NAME) = LOWER(?)");
			s.setString(1, p.getName().trim());
			ResultSet r = s.executeQuery();
			if (!r.next())
				throw new Exception("The name " + p.getName() + " could not be resolved into a position");
			ra = r.getDouble(1);
			dec = r.getDouble(2);
			s.close();
		}
		String raRef = j.ref(p.getTable(), p.getRaField());
		String decRef = j.ref(p.getTable(), p.getDecField());
		if (p.isBox()) {
			params.addElement(Double.valueOf(dec));
			params.addElement(Double.valueOf(p.getDecHigh()));
			params.addElement(Double.valueOf(ra));
			params.addElement(Double.valueOf(p.getRaHigh()));
			return "(" + decRef + " BETWEEN ? AND ? AND "
					+ (ra <= p.getRaHigh() ? raRef + " BETWEEN ? AND ?)" : "(" + raRef + " >= ? OR " + raRef + " <= ?))");
		}
		params.addElement(Double.valueOf(dec));
		params.addElement(Double.valueOf(dec));
		params.addElement(Double.valueOf(ra));
		params.addElement(Double.valueOf(p.getRadius()));
		return distance(raRef, decRef, NUMBER, NUMBER, NUMBER) + " <= " + NUMBER + " + " + widening(p, j, params);
	}

	/** A parameter that is a number of degrees. */
	protected static final String NUMBER = "CAST(? AS DOUBLE PRECISION)";

	/** Angular distance in degrees between two positions (SQL expressions, degrees). */
	protected static String distance(String ra1, String dec1, String dec2a, String dec2b, String ra2) {
		return "DEGREES(ACOS(LEAST(1.0, SIN(RADIANS(" + dec1 + ")) * SIN(RADIANS(" + dec2a + ")) + COS(RADIANS(" + dec1
				+ ")) * COS(RADIANS(" + dec2b + ")) * COS(RADIANS(" + ra1 + " - " + ra2 + ")))))";
	}

	/** The extra radius of each row: the aperture when set, else the field of view column. */
	protected String widening(Position p, Joins j, Vector params) throws Exception {
		String s = p.getAperture() != null ? p.getAperture() : p.getFovShape();
		if (s == null)
			return "0";
		if (p.getAperture() == null || p.isApertureExpression()) {
			if (!s.startsWith("'"))
				return j.ref(p.getTable(), s);
			s = s.replace('\'', ' ');
		}
		params.addElement(Double.valueOf(s.trim()));
		return NUMBER;
	}

	protected PreparedStatement prepare(String sql, Vector params) throws SQLException {
		PreparedStatement s = db.prepareStatement(sql);
		for (int i = 0; i < params.size(); i++)
			s.setObject(i + 1, params.elementAt(i));
		return s;
	}

	/** "SELECT key FROM ... WHERE ..." of the rows of a root table matching the query. */
	protected String keySelect(QueryVector q, String root, Vector params, Field sort) throws Exception {
		Joins j = new Joins(root, "q" + (subqueries++) + "_", false);
		String key = j.ref(root, keyColumn(root));
		String where = where(q, j, params);
		String order = sort == null ? null : j.ref(sort.getTable(), sort.getColumn());
		return "SELECT " + key + (order == null ? "" : ", MAX(" + order + ")") + j.from()
				+ (where == null ? "" : " WHERE " + where) + " GROUP BY " + key;
	}

	protected static Object value(Object o) {
		return o instanceof Timestamp ? o.toString().substring(0, 19) : o;
	}

	// ------------------------------------------------------------------ the requests

	public synchronized OrderedHashtable readViewTable() {
		return views.views;
	}

	public synchronized String getProperty(String name) throws Exception {
		String value = properties.getProperty(name);
		if (value == null)
			throw new Exception("Unknown server property " + name);
		return value;
	}

	public synchronized Vector executeQuery(QueryVector query, ObsKeys mainKeys) throws Exception {
		Vector params = new Vector();
		Field sort = query.getSortCriteriaField();
		String sql = keySelect(query, mainKeys.getTable(), params, sort)
				+ (sort == null ? " ORDER BY 1" : " ORDER BY 2" + (query.getSortOrder() ? " DESC" : "") + ", 1");
		PreparedStatement s = prepare(sql, params);
		ResultSet r = s.executeQuery();
		Vector keys = new Vector();
		while (r.next())
			keys.addElement(mainKeys.copy(r.getObject(1)));
		s.close();
		return keys;
	}

	public synchronized Vector retrieveInfo(ObsKeys keys, RetrieveVector fields) throws Exception {
		Vector row = new Vector();
		row.addElement(keys);
		OrderedHashtable tables = new OrderedHashtable();
		for (int i = 0; i < fields.size(); i++) {
			Field f = (Field) fields.elementAt(i);
			Vector v = (Vector) tables.get(f.getTable().toUpperCase());
			if (v == null)
				tables.put(f.getTable().toUpperCase(), v = new Vector());
			v.addElement(f);
		}
		for (Enumeration e = tables.elements(); e.hasMoreElements();) {
			Vector v = (Vector) e.nextElement();
			Field first = (Field) v.elementAt(0);
			Joins j = new Joins(keys.getTable(), "t", true);
			StringBuffer sql = new StringBuffer("SELECT ");
			for (int i = 0; i < v.size(); i++)
				sql.append(i == 0 ? "" : ", ").append(j.ref(first.getTable(), ((Field) v.elementAt(i)).getColumn()));
			String[] order = (String[]) views.orders.get(first.getTable().toUpperCase());
			sql.append(j.from()).append(" WHERE ").append(j.ref(keys.getTable(), keys.getColumn())).append(" = ? ORDER BY ");
			for (int i = 0; i < (order == null ? v.size() : order.length); i++)
				sql.append(i == 0 ? "" : ", ")
						.append(j.ref(first.getTable(), order == null ? ((Field) v.elementAt(i)).getColumn() : order[i]))
						.append(i == 0 && fields.getSortOrder() ? " DESC" : "");
			Vector params = new Vector();
			params.addElement(keys.getValue());
			PreparedStatement s = prepare(sql.toString(), params);
			ResultSet r = s.executeQuery();
			while (r.next())
				for (int i = 0; i < v.size(); i++) {
					Field f = (Field) v.elementAt(i);
					row.addElement(new Field(f.getTable(), f.getColumn(), value(r.getObject(i + 1))));
				}
			s.close();
		}
		return row;
	}

	public synchronized Vector retrieveRows(Vector keys, RetrieveVector fields) throws Exception {
		Vector rows = new Vector();
		for (int i = 0; i < keys.size(); i++)
			rows.addElement(retrieveInfo((ObsKeys) keys.elementAt(i), fields));
		return rows;
	}

	public synchronized Vector getPossibleValues(Field field) throws Exception {
		String root = root(field.getTable());
		Joins j = new Joins(root, "t", false);
		Vector params = new Vector();
		String ref = j.ref(field.getTable(), field.getColumn());
		Vector parts = new Vector();
		parts.addElement(ref + " IS NOT NULL");
		String more = secondary(field, j, params);
		if (more != null)
			parts.addElement(more);
		if (!field.getResolverConstrain().isEmpty())
			parts.addElement(j.ref(root, keyColumn(root)) + " IN (" + keySelect(field.getResolverConstrain(), root, params, null) + ")");
		PreparedStatement s = prepare("SELECT DISTINCT " + ref + j.from() + " WHERE " + join(parts, "AND") + " ORDER BY 1", params);
		ResultSet r = s.executeQuery();
		Vector values = new Vector();
		while (r.next())
			values.addElement(value(r.getObject(1)));
		s.close();
		return values;
	}

	/** The chain (PLANNING_TABLE previous/next observations) the observation belongs to. */
	public synchronized Vector getChainKeys(ObsKeys keys) throws Exception {
		PreparedStatement s = db.prepareStatement("SELECT PREVIOUS_OBS, NEXT_OBS FROM PLANNING_TABLE WHERE TDT = ?"
				+ " AND LINK_OR_CONCAT IS NOT NULL");
		Object first = keys.getValue();
		Vector seen = new Vector();
		for (Object o = first; o != null && !seen.contains(o); o = neighbour(s, o, 1)) {
			seen.addElement(o);
			first = o;
		}
		Vector chain = new Vector();
		for (Object o = first; o != null && !chain.contains(keys.copy(o)); o = neighbour(s, o, 2))
			chain.addElement(keys.copy(o));
		s.close();
		return chain;
	}

	private static Object neighbour(PreparedStatement s, Object tdt, int column) throws SQLException {
		s.setObject(1, tdt);
		ResultSet r = s.executeQuery();
		Object o = r.next() ? r.getObject(column) : null;
		return o == null || ((Number) o).intValue() == 0 ? null : o;
	}

	/** The other observations whose fields of view overlap the observation's. */
	public synchronized Vector getOverlapKeys(ObsKeys keys) throws Exception {
		PreparedStatement s = db.prepareStatement("SELECT o.TDT_FIELD FROM OBS_TABLE o, OBS_TABLE k WHERE k.TDT_FIELD = ?"
				+ " AND o.TDT_FIELD <> k.TDT_FIELD AND " + distance("o.RA_FIELD", "o.DEC_FIELD", "k.DEC_FIELD", "k.DEC_FIELD", "k.RA_FIELD")
				+ " <= o.FOV_RADIUS + k.FOV_RADIUS ORDER BY 1");
		s.setObject(1, keys.getValue());
		ResultSet r = s.executeQuery();
		Vector v = new Vector();
		while (r.next())
			v.addElement(keys.copy(r.getObject(1)));
		s.close();
		return v;
	}

	public synchronized String getAssociatedFile(ObsKeys keys, String fileType) throws Exception {
		PreparedStatement s = db.prepareStatement("SELECT CONTENT FROM ASSOCIATED_FILES WHERE FILE_TYPE = ?"
				+ " AND (TDT = ? OR TDT IS NULL) ORDER BY TDT NULLS LAST");
		s.setString(1, fileType);
		s.setObject(2, keys.getValue());
		ResultSet r = s.executeQuery();
		String text = r.next() ? r.getString(1) : null;
		s.close();
		if (text == null)
			throw new Exception("No " + fileType + " file is available for observation " + keys.getValue());
		return text;
	}

	public synchronized IrasConfig getIrasConfig() throws Exception {
		IrasConfig config = new IrasConfig();
		ResultSet r = db.createStatement().executeQuery("SELECT RESOLVER_NAME, LABEL, CODE FROM IRAS_CONFIG ORDER BY RESOLVER_NAME, ORD");
		OrderedHashtable hash = null;
		String name = null;
		while (r.next()) {
			if (!r.getString(1).equals(name))
				hash = config.addHashTable(name = r.getString(1));
			hash.put(r.getString(2), r.getString(3));
		}
		return config;
	}

	public synchronized CMDBInfoContainer readResolverHandler() throws Exception {
		CMDBInfoContainer info = new CMDBInfoContainer();
		ResultSet r = db.createStatement().executeQuery("SELECT RESOLVER_NAME, CODE, TEXT FROM RESOLVERS ORDER BY RESOLVER_NAME, ORD");
		OrderedHashtable hash = null;
		String name = null;
		while (r.next()) {
			if (!r.getString(1).equals(name))
				info.addResolver(name = r.getString(1), new Resolver(hash = new OrderedHashtable()));
			hash.put(r.getString(2), r.getString(3));
		}
		return info;
	}

	public synchronized Vector retrieveHPDPCatalogs() throws Exception {
		Vector catalogs = new Vector();
		ResultSet r = db.createStatement().executeQuery("SELECT TABLE_NAME, NAME, DESCRIPTION FROM CATALOGUES ORDER BY TABLE_NAME");
		PreparedStatement s = db.prepareStatement("SELECT NAME, UI_NAME, UI_DESC, COALESCE(UI_UNIT, ''), UI_FMT, IS_RA, IS_DEC,"
				+ " SEARCHABLE, SELECTION FROM CATALOGUE_COLUMNS WHERE TABLE_NAME = ? ORDER BY COL_ORDER");
		while (r.next()) {
			Catalog c = new Catalog();
			c.setId(r.getString(1));
			c.setName(r.getString(2));
			c.setDescription(r.getString(3));
			s.setString(1, r.getString(1));
			ResultSet cr = s.executeQuery();
			while (cr.next()) {
				CatalogField f = new CatalogField();
				f.setName(cr.getString(1));
				f.setUIName(cr.getString(2));
				f.setUIDescription(cr.getString(3));
				f.setUIUnit(cr.getString(4));
				f.setUIFmt(cr.getString(5));
				f.setRAFlag(cr.getInt(6) == 1);
				f.setDecFlag(cr.getInt(7) == 1);
				f.setUISearchableFlag(cr.getInt(8) == 1);
				f.setUISelectionFlag(cr.getInt(9) == 1);
				c.addColumn(f);
			}
			catalogs.addElement(c);
		}
		s.close();
		return catalogs;
	}

	/** Per set: catalogue table ("" when none), title, authors, description, "1" when prominent. */
	public synchronized Vector retrieveHPDPSets() throws Exception {
		ResultSet r = db.createStatement().executeQuery("SELECT COALESCE(c.TABLE_NAME, ''), h.TITLE, h.AUTHORS,"
				+ " COALESCE(h.ABSTRACT, h.FILE_INFO), h.PROMINENT FROM HPDP_TABLE h LEFT JOIN CATALOGUES c ON c.SETID = h.SETID"
				+ " ORDER BY h.HPDPID");
		Vector sets = new Vector();
		while (r.next()) {
			Vector set = new Vector();
			for (int i = 1; i <= 5; i++)
				set.addElement(r.getString(i));
			sets.addElement(set);
		}
		return sets;
	}

	/** The lines of the set's catalogue (a header, then a row per source) and the first line of the observation. */
	public synchronized Vector retrieveHPDPFullCatalog(String catalogue, ObsKeys keys) throws Exception {
		PreparedStatement s = db.prepareStatement("SELECT c.TABLE_NAME, k.NAME, k.UI_NAME FROM CATALOGUES c"
				+ " JOIN CATALOGUE_COLUMNS k ON k.TABLE_NAME = c.TABLE_NAME WHERE c.SETID = ? ORDER BY k.COL_ORDER");
		s.setString(1, catalogue);
		ResultSet r = s.executeQuery();
		Vector names = new Vector(), headers = new Vector();
		String table = null;
		while (r.next()) {
			table = r.getString(1);
			names.addElement(quote(r.getString(2)));
			headers.addElement(r.getString(3));
			type(table, r.getString(2));
		}
		s.close();
		if (table == null)
			throw new Exception("Unknown catalogue " + catalogue);
		String[] link = (String[]) views.links.get(table.toUpperCase());
		String cols = names.toString().substring(1, names.toString().length() - 1);
		r = db.createStatement().executeQuery("SELECT " + quote(link[0]) + ", " + cols + " FROM " + quote(table) + " ORDER BY " + cols);
		Vector rows = new Vector();
		int[] width = new int[headers.size()];
		rows.addElement(headers);
		Vector line = new Vector();
		Integer where = Integer.valueOf(0);
		while (r.next()) {
			Vector row = new Vector();
			for (int i = 0; i < width.length; i++)
				row.addElement(r.getObject(i + 2) == null ? "" : r.getObject(i + 2).toString());
			rows.addElement(row);
			if (where.intValue() == 0 && r.getObject(1).equals(keys.getValue()))
				where = Integer.valueOf(rows.size());
		}
		for (int k = 0; k < rows.size(); k++)
			for (int i = 0; i < width.length; i++)
				width[i] = Math.max(width[i], ((Vector) rows.elementAt(k)).elementAt(i).toString().length());
		for (int k = 0; k < rows.size(); k++) {
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < width.length; i++) {
				String v = ((Vector) rows.elementAt(k)).elementAt(i).toString();
				b.append(i == 0 ? "" : " | ").append(v);
				for (int n = v.length(); n < width[i]; n++)
					b.append(' ');
			}
			line.addElement(b.toString());
		}
		Vector out = new Vector();
		out.addElement(line);
		out.addElement(where);
		return out;
	}

	public synchronized void displayHPDPCatalogue(String catalogue, UserRegistration user, String action) throws Exception {
		PreparedStatement s = db.prepareStatement("INSERT INTO CATALOGUE_ACCESS (CATALOGUE, USERNAME, ACTION, ACCESS_TIME)"
				+ " VALUES (?, ?, ?, CURRENT_TIMESTAMP)");
		s.setString(1, catalogue);
		s.setString(2, user == null ? null : user.getUserID());
		s.setString(3, action);
		s.executeUpdate();
		s.close();
	}

	public synchronized void saveHPDPCatalogue(String catalogue, UserRegistration user, String action) throws Exception {
		displayHPDPCatalogue(catalogue, user, action);
	}

	private static final String CHOICE = " FROM NOTIFICATION WHERE MISSION_NAME = ? AND (INSTRUMENT_HOST_ID = ? OR ? = 'All')"
			+ " AND (INSTRUMENT_ID = ? OR ? = 'All') AND ACTIVE = '1'";

	private static void choice(PreparedStatement s, int from, String mission, String host, String instrument) throws SQLException {
		s.setString(from, mission);
		s.setString(from + 1, host);
		s.setString(from + 2, host);
		s.setString(from + 3, instrument);
		s.setString(from + 4, instrument);
	}

	/**
	 * Adds the active notification choices matching mission, host and instrument ("All": any) to the user's;
	 * the table's unique key refuses the whole addition when the user already has one of them.
	 */
	public synchronized void changeNotification(String user, String mission, String host, String instrument) throws Exception {
		PreparedStatement s = db.prepareStatement("INSERT INTO NOTIFICATION_USER SELECT ?, NOTIFICATION_ID" + CHOICE);
		s.setString(1, user);
		choice(s, 2, mission, host, instrument);
		s.executeUpdate();
		s.close();
		s = db.prepareStatement("SELECT COUNT(*)" + CHOICE);
		choice(s, 1, mission, host, instrument);
		ResultSet r = s.executeQuery();
		r.next();
		if (r.getInt(1) == 0)
			throw new Exception("No notification for " + mission + " " + host + " " + instrument);
		s.close();
	}

	public synchronized void removeNotification(String user, String mission, String host, String instrument) throws Exception {
		PreparedStatement s = db.prepareStatement("DELETE FROM NOTIFICATION_USER WHERE USERNAME = ? AND NOTIFICATION_ID IN"
				+ " (SELECT NOTIFICATION_ID" + CHOICE.replace(" AND ACTIVE = '1'", "") + ")");
		s.setString(1, user);
		choice(s, 2, mission, host, instrument);
		int n = s.executeUpdate();
		s.close();
		if (n == 0)
			throw new Exception(user + " has no notification for " + mission + " " + host + " " + instrument);
	}
}
