package util;

import java.util.Vector;

import model.fields.Field;

/**
 * Reads an observation's result row (ObsKeys, then Fields) and builds the summary strings the
 * description pages show. Also reached by reflection, hence the public no-argument constructor.
 */
public class FieldTools extends AbstractFieldTools {

    public FieldTools() {
    }

    public static Field findField(String table, String column, Vector fields) {
	return findField(table, column, fields, 1);
    }

    /** The first field of table.column at or after start, or null. */
    public static Field findField(String table, String column, Vector fields, int start) {
	int i = findFieldIndex(table, column, fields, start);
	return i == -1 ? null : (Field) fields.elementAt(i);
    }

    /** The trimmed text of the first table.column value, or null when there is none. */
    public static String fieldString(String table, String column, Vector fields) {
	Field f = findField(table, column, fields);
	if (f == null || f.getValue() == null)
	    return null;
	return f.getValue().toString().trim();
    }

    /** True when the first table.column value reads 1, T or true. */
    public static boolean fieldTrue(String table, String column, Vector fields) {
	String s = fieldString(table, column, fields);
	return s != null && (s.equals("1") || s.equalsIgnoreCase("T") || s.equalsIgnoreCase("true"));
    }

    private static String text(String table, String column, Vector fields) {
	String s = fieldString(table, column, fields);
	return s == null ? "" : s;
    }

    public static String generateTargetNameString(Vector fields) {
	return text("OBS_TABLE", "TARGET_NAME_FIELD", fields);
    }

    /** Instrument and AOT, e.g. "CAM05". */
    public static String generateInstAOTString(Vector fields) {
	return text("OBS_TABLE", "AOTNAME_FIELD", fields);
    }

    public static String generatePositionString(Vector fields) {
	return generatePositionString(fields, new Field("OBS_TABLE", "RA_FIELD"),
				      new Field("OBS_TABLE", "DEC_FIELD"));
    }

    /**
     * The position whose RA and Dec (degrees) are the values of the given fields' columns, as
     * "12h34m56.7s +12d34'56\""; empty when either is missing.
     */
    public static String generatePositionString(Vector fields, Field raField, Field decField) {
	Field ra = findField(raField, fields);
	Field dec = findField(decField, fields);
	if (ra == null || dec == null || ra.getValue() == null || dec.getValue() == null)
	    return "";
	return raString(Double.parseDouble(ra.getValue().toString().trim())) + " "
	    + decString(Double.parseDouble(dec.getValue().toString().trim()));
    }

    private static String raString(double degrees) {
	long tenths = Math.round(degrees / 15.0 * 36000.0) % (24L * 36000L);
	if (tenths < 0)
	    tenths += 24L * 36000L;
	return two(tenths / 36000) + "h" + two(tenths / 600 % 60) + "m"
	    + two(tenths / 10 % 60) + "." + (tenths % 10) + "s";
    }

    private static String decString(double degrees) {
	long seconds = Math.round(Math.abs(degrees) * 3600.0);
	return (degrees < 0 ? "-" : "+") + two(seconds / 3600) + "d" + two(seconds / 60 % 60) + "'"
	    + two(seconds % 60) + "\"";
    }

    private static String two(long n) {
	return n < 10 ? "0" + n : String.valueOf(n);
    }

    /** Raster points by lines, e.g. "3 x 4"; empty without raster fields. */
    public static String generateDimentionString(Vector fields) {
	String m = fieldString("APH_TABLE", "RASTER_M_FIELD", fields);
	String n = fieldString("APH_TABLE", "RASTER_N_FIELD", fields);
	return (m == null || n == null) ? "" : m + " x " + n;
    }

    /** The wavelength range in microns, e.g. "2.38-45.20\u00b5m". */
    public static String generateWavelengthString(Vector fields) {
	String min = fieldString("OBS_TABLE", "WAVE_MIN_FIELD", fields);
	String max = fieldString("OBS_TABLE", "WAVE_MAX_FIELD", fields);
	if (min == null || max == null)
	    return "";
	return StaticTools.floatString(Float.parseFloat(min), 2) + "-"
	    + StaticTools.floatString(Float.parseFloat(max), 2) + "\u00b5m";
    }

    /** The TDT number as its 8 digits: revolution (3), sequence (3), OSN (2). */
    public static String generateFullTDTString(Vector fields) {
	String tdt = text("OBS_TABLE", "TDT_FIELD", fields);
	while (tdt.length() > 0 && tdt.length() < 8)
	    tdt = "0" + tdt;
	return tdt;
    }

    /** Revolution, TDT number and OSN, e.g. "123-12345601-01". */
    public static String generateRevTDTOSNString(Vector fields) {
	String tdt = generateFullTDTString(fields);
	if (tdt.length() < 8)
	    return tdt;
	return tdt.substring(0, 3) + "-" + tdt + "-" + tdt.substring(tdt.length() - 2);
    }

    public static String generateObserverString(Vector fields) {
	return text("OBS_TABLE", "OBSERVER_FIELD", fields);
    }

    public static String generateProposalString(Vector fields) {
	return text("OBS_TABLE", "PROPOSAL_FIELD", fields);
    }

    public static String generateStartString(Vector fields) {
	return text("OBS_TABLE", "START_TIME_FIELD", fields);
    }

    public static String generateEndString(Vector fields) {
	return text("OBS_TABLE", "END_TIME_FIELD", fields);
    }

    /** The on-target time in seconds. */
    public static String generateOTTString(Vector fields) {
	return text("OBS_TABLE", "UTC_OTT", fields);
    }

    public static String generateQualityString(Vector fields) {
	return text("OBS_TABLE", "QUALITY_FIELD", fields);
    }

    /** The observation's instrument command sequences, comma separated; null when it has none. */
    public static String generateIcsrString(Vector fields) {
	String list = null;
	for (int i = findFieldIndex("ICS_TABLE", "ICS_NAME", fields, 1); i != -1;
	     i = findFieldIndex("ICS_TABLE", "ICS_NAME", fields, i + 1)) {
	    Object v = ((Field) fields.elementAt(i)).getValue();
	    if (v != null)
		list = (list == null ? "" : list + ", ") + v.toString().trim();
	}
	return list;
    }
}
