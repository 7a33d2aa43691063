package util;

/**
 * The client's settings: which archive it serves, where the archive server
 * answers, the guest account of the archive's database, and the runtime checks.
 */
public class Config {

    /** The value of the "browser" system property that names Internet Explorer. */
    public static final String EXPLORER = "Microsoft Internet Explorer";

    /** The archive's guest account; before any login the current user is this, upper-cased. */
    public static String dataBaseUser = "guest";

    private static final String SATELLITE = "IDA";

    private static final String DEFAULT_SERVER = "http://localhost:8765/ida";

    public static String satelliteAcronym() {
	return SATELLITE;
    }

    /** The archive server's URL: system property ida.server, else the local stand-in. */
    public static String serverURL() {
	return System.getProperty("ida.server", DEFAULT_SERVER);
    }

    /** The specification version of the running Java as a float: "1.3" gives 1.3, "17" gives 17. */
    public static float javaVersionAsFloat() {
	String v = System.getProperty("java.specification.version");
	int dot = v.indexOf('.');
	if (dot >= 0 && v.indexOf('.', dot + 1) > 0)
	    v = v.substring(0, v.indexOf('.', dot + 1));
	return Float.valueOf(v).floatValue();
    }

    /** True on Java 2 (1.2) and later. */
    public static boolean isJava2() {
	return javaVersionAsFloat() >= (float) 1.2;
    }
}
