package util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.StringTokenizer;

/**
 * String helpers shared by the forms and the description pages.
 */
public class StaticTools {

    /** The value with exactly the given number of decimals, rounded half up: (5.0f, 2) gives "5.00". */
    public static String floatString(float value, int decimals) {
	return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).toString();
    }

    /** Replaces every occurrence of the literal text from by to. */
    public static String replaceAll(String text, String from, String to) {
	if (text == null || from.length() == 0)
	    return text;
	StringBuffer result = new StringBuffer();
	int start = 0, pos;
	while ((pos = text.indexOf(from, start)) != -1) {
	    result.append(text.substring(start, pos)).append(to);
	    start = pos + from.length();
	}
	result.append(text.substring(start));
	return result.toString();
    }

    /** Turns the user's wildcards into the archive's: '*' matches any text, '?' one character. */
    public static String setWildCards(String text) {
	return replaceAll(replaceAll(text, "*", "%"), "?", "_");
    }

    /**
     * Breaks the text into lines of at most width characters, at spaces where it can; the
     * existing line ends stay.
     */
    public static String split(String text, int width) {
	StringBuffer result = new StringBuffer();
	StringTokenizer lines = new StringTokenizer(text, "\n", true);
	while (lines.hasMoreTokens()) {
	    String line = lines.nextToken();
	    if (line.equals("\n")) {
		result.append(line);
		continue;
	    }
	    while (line.length() > width) {
		int cut = line.lastIndexOf(' ', width);
		if (cut <= 0)
		    cut = width;
		result.append(line.substring(0, cut)).append('\n');
		line = line.substring(cut).trim();
	    }
	    result.append(line);
	}
	return result.toString();
    }
}
