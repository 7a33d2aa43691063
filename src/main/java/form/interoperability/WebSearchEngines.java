/*
 * Builds a full search URL for one of several astronomy archive services by putting coordinates
 * and a radius into a URL template. buildFullURL stores its four arguments in instance fields and
 * then picks a private builder by matching the engine ID. Each builder reads those fields,
 * reshapes ra (such as "12h30m45.6s") and dec (such as "-05d22'21\"") into that service's format,
 * and replaces the placeholder keys using StaticTools.replaceAll. Several builders overwrite ra,
 * dec and radius while reformatting, so after a call those fields hold the formatted values of the
 * most recent call. An ID with no matching builder returns about:blank.
 */
package form.interoperability;

import java.math.BigDecimal;

import util.StaticTools;

/**
 * Constants representing different types of web search engines,<BR>
 * and construct their associated full URL 
 */
public class WebSearchEngines {
	
	
	// Web engine identifiers
    protected static final String HEASARC = 					"HEASARC";
    protected static final String IRSA = 						"IRSA";
    protected static final String VIZIER = 						"VIZIER";
    protected static final String SIMBAD = 						"SIMBAD";
    protected static final String NED = 						"NED";
    protected static final String MAST = 						"MAST";
    protected static final String SPITZER = 					"SPITZER";
    protected static final String RASS = 						"RASS";
    protected static final String _2MASS = 						"2MASS";
    protected static final String IRAS = 						"IRAS";
    protected static final String MSX = 						"MSX";
    protected static final String ESA_EXT = 					"ESA_EXT";
    protected static final String ESO = 						"ESO";
    protected static final String CADC = 						"CADC";
    
    // Pieces of URL template to be replaced by actual values (coordinates, radius, etc...)
	protected static final String COORDS_SIP_KEY = 				"COORDS_SIP_KEY";
	/**
	 * The LONG and LAT keys take ra and dec separately (NED, RASS, SPITZER, ESO, CADC), while the
	 * COORDS key takes both joined into one string.
	 */
	protected static final String LONG_SIP_KEY = 				"LONG_SIP_KEY";
	protected static final String LAT_SIP_KEY = 				"LAT_SIP_KEY";
	protected static final String RADIUS_SIP_KEY = 				"RADIUS_SIP_KEY";
    
    // URL returned for an unknown web search engine
    protected String ERROR_URL = "about:blank";
	
	/**
	 * Written by buildFullURL on every call and read by the builders, which take no arguments;
	 * after a call they may hold reformatted rather than original values.
	 */
	protected String url;
	protected String ra;
	protected String dec;
	protected String radius;


	/**
	 * Call the appropriate private method to build the full web search URL
	 * @param _url The URL template
	 * @param _ra The right ascension
	 * @param _dec the declination
	 * @param _radius The search radius
	 * @param webSearchEngineID The web search engine ID
	 * @return The full web search URL
	 */
	public String buildFullURL(String _url, String _ra, String _dec, String _radius, String webSearchEngineID){
		
		// These assignments must come before dispatch, because each builder works only from the
		// fields.
		this.url = _url;
		this.ra = _ra;
		this.dec = _dec;
		this.radius = _radius;
		
		// Matching uses equals, so it is exact and case-sensitive; a null ID throws
		// NullPointerException here.
		if (webSearchEngineID.equals(HEASARC)){
			return buildFullUrlHEASARC();
			
		} else if (webSearchEngineID.equals(IRSA)){
			return buildFullUrlIRSA();
			
		} else if (webSearchEngineID.equals(VIZIER)){
			return buildFullUrlVIZIER();
			
		} else if (webSearchEngineID.equals(SIMBAD)){
			return buildFullUrlSIMBAD();
			
		} else if (webSearchEngineID.equals(NED)){
			return buildFullUrlNED();
			
		} else if (webSearchEngineID.equals(MAST)){
			return buildFullUrlMAST();
			
		} else if (webSearchEngineID.equals(SPITZER)){
			return buildFullUrlSPITZER();
			
		} else if (webSearchEngineID.equals(RASS)){
			return buildFullUrlRASS();
			
		} else if (webSearchEngineID.equals(_2MASS)){
			return buildFullUrl2MASS();
			
		} else if (webSearchEngineID.equals(IRAS)){
			return buildFullUrlIRAS();
			
		} else if (webSearchEngineID.equals(MSX)){
			return buildFullUrlMSX();
			
		} else if (webSearchEngineID.equals(ESA_EXT)){
			return buildFullUrlESAEXT();
			
		} else if (webSearchEngineID.equals(ESO)){
			return buildFullUrlESO();
			
		} else if (webSearchEngineID.equals(CADC)){
			return buildFullUrlCADC();
				
		} else {
			// Any ID not matched above, including lower-case spellings, gets this placeholder
			// page.
			return ERROR_URL;
		}
		
	}
	
	
	
	private String buildFullUrlHEASARC(){
		
		String result = "";
		
		// Coordinates are joined by a comma with their markers kept, e.g.
		// "12h30m45.6s,-05d22'21\"".
		result = StaticTools.replaceAll(url, COORDS_SIP_KEY, ra + "," + dec);
		result = StaticTools.replaceAll(result, RADIUS_SIP_KEY, radius);
		
		return result;
	}
	
	
	
	/**
	 * Splits ra at its first h, m and s and dec at its first d, ' and \", and appends them as
	 * query parameters instead of filling placeholders: "12h30m45.6s" and "-05d22'21\"" give
	 * url?ra_hh=12&ra_mm=30&ra_ss=45.6&de_dd=-05&de_mm=22&de_ss=21&epoch=2000.0. Each marker must
	 * be present, otherwise substring gets -1 and throws StringIndexOutOfBoundsException.
	 */
	private String buildFullUrlESAEXT(){
		
		String result = "";
		
		// COORDS
		String ra_hours = ra.substring(0, ra.indexOf("h"));
		// ra is cut down after each part, so the next indexOf searches only the rest of the
		// string.
		ra = ra.substring(ra.indexOf("h")+1, ra.length());
		String ra_minutes = ra.substring(0, ra.indexOf("m"));
		ra = ra.substring(ra.indexOf("m")+1, ra.length());
		String ra_seconds = ra.substring(0, ra.indexOf("s"));
		ra = "ra_hh=" + ra_hours + "&ra_mm=" + ra_minutes + "&ra_ss=" + ra_seconds;
		
		String dec_degrees = dec.substring(0, dec.indexOf("d"));
		dec = dec.substring(dec.indexOf("d")+1, dec.length());
		String dec_minutes = dec.substring(0, dec.indexOf("'"));
		dec = dec.substring(dec.indexOf("'")+1, dec.length());
		String dec_seconds = dec.substring(0, dec.indexOf("\""));
		dec = "de_dd=" + dec_degrees + "&de_mm=" + dec_minutes + "&de_ss=" + dec_seconds;
		
		// The template is treated as a bare base URL; any placeholder keys inside it are left as
		// they are.
		result = url + "?" + ra + "&" + dec + "&" + "epoch" + "=" + "2000.0";
		
		return result;
	}
	
	
	
	/**
	 * The template is returned unchanged; neither coordinates nor radius are inserted.
	 */
	private String buildFullUrlIRSA(){
		
		String result = "";
		
		result = url;
		
		return result;
	}
	
	
	
	/**
	 * Each marker becomes a space, so "12h30m45.6s" and "-05d22'21\"" join into "12 30 45.6 -05 22
	 * 21"; the space left by ra's s separates the two parts.
	 */
	private String buildFullUrlVIZIER(){
		
		String result = "";
		
		ra = StaticTools.replaceAll(ra, "h", " ");
		ra = StaticTools.replaceAll(ra, "m", " ");
		ra = StaticTools.replaceAll(ra, "s", " ");
		dec = StaticTools.replaceAll(dec, "d", " ");
		dec = StaticTools.replaceAll(dec, "'", " ");
		// The final dec marker is removed rather than replaced, so no trailing space is left.
		dec = StaticTools.replaceAll(dec, "\"", "");
		
		result = StaticTools.replaceAll(url, COORDS_SIP_KEY, ra + dec);
		result = StaticTools.replaceAll(result, RADIUS_SIP_KEY, radius);
		
		return result;
	}
	
	
	
	/**
	 * Only dec's ' and \" become m and s, e.g. "-05d22m21s", while ra keeps h/m/s; the result is
	 * "12h30m45.6s+-05d22m21s+Equ+J2000", and the radius gets "+deg" appended, e.g. "0.5+deg".
	 */
	private String buildFullUrlIRAS(){
		
		String result = "";
				
		dec = StaticTools.replaceAll(dec, "'", "m");
		dec = StaticTools.replaceAll(dec, "\"", "s");
		
		result = StaticTools.replaceAll(url, COORDS_SIP_KEY, ra + "+" + dec + "+Equ+J2000");
		result = StaticTools.replaceAll(result, RADIUS_SIP_KEY, radius + "+deg");
		
		return result;
	}
	
	
	
	/**
	 * Same coordinate form as IRAS, with an extra trailing "+", and the radius goes in unchanged.
	 */
	private String buildFullUrlMSX(){
		
		String result = "";
				
		dec = StaticTools.replaceAll(dec, "'", "m");
		dec = StaticTools.replaceAll(dec, "\"", "s");
		
		result = StaticTools.replaceAll(url, COORDS_SIP_KEY, ra + "+" + dec + "+Equ+J2000" + "+");
		result = StaticTools.replaceAll(result, RADIUS_SIP_KEY, radius);
		
		return result;
	}
	
	
	
	private String buildFullUrlSIMBAD(){
		
		String result = "";
		
		ra = StaticTools.replaceAll(ra, "h", "+");
		ra = StaticTools.replaceAll(ra, "m", "+");
		// Every marker becomes "+", which reads as a space; dec brings its own sign. Example:
		// "12+30+45.6+-05+22+21".
		ra = StaticTools.replaceAll(ra, "s", "+");
		dec = StaticTools.replaceAll(dec, "d", "+");
		dec = StaticTools.replaceAll(dec, "'", "+");
		// Dropping dec's last marker leaves no trailing "+" after the coordinates.
		dec = StaticTools.replaceAll(dec, "\"", "");
		
		result = StaticTools.replaceAll(url, COORDS_SIP_KEY, ra + dec);
		result = StaticTools.replaceAll(result, RADIUS_SIP_KEY, radius);
		
		return result;
	}
	
	
	
	/**
	 * ra and dec go unchanged into the separate LONG and LAT placeholders.
	 */
	private String buildFullUrlNED(){
		
		String result = "";
		
		result = StaticTools.replaceAll(url, LONG_SIP_KEY, ra);
		result = StaticTools.replaceAll(result, LAT_SIP_KEY, dec);
		result = StaticTools.replaceAll(result, RADIUS_SIP_KEY, radius);
		
		return result;
	}
	
	
	
	private String buildFullUrlRASS(){
		
		String result = "";
		
		result = StaticTools.replaceAll(url, LONG_SIP_KEY, ra);
	
		dec = StaticTools.replaceAll(dec, "'", "m");
		dec = StaticTools.replaceAll(dec, "\"", "s");
		
		result = StaticTools.replaceAll(result, LAT_SIP_KEY, dec);
		
		try {
			// The radius is divided by 60, e.g. "30" becomes "0.5"; text that does not parse as a
			// number falls back to the raw radius.
			result = StaticTools.replaceAll(result, RADIUS_SIP_KEY, String.valueOf( new Double(radius).doubleValue()/60.0 ));
		} catch (NumberFormatException err){
			result = StaticTools.replaceAll(result, RADIUS_SIP_KEY, radius);
		}
		return result;
	}
	
	
	
	
	/**
	 * Produces colon-separated values: "12h30m45.6s" and "-05d22'21\"" give "12:30:45.6
	 * -05:22:21", with the space from ra's s between them. No radius is substituted, so a RADIUS
	 * key in the template stays as it is.
	 */
	private String buildFullUrlMAST(){
		
		String result = "";
		
		// COORDS
		ra = StaticTools.replaceAll(ra, "h", ":");
		ra = StaticTools.replaceAll(ra, "m", ":");
		ra = StaticTools.replaceAll(ra, "s", " ");
		dec = StaticTools.replaceAll(dec, "d", ":");
		dec = StaticTools.replaceAll(dec, "'", ":");
		dec = StaticTools.replaceAll(dec, "\"", "");
		
		result = StaticTools.replaceAll(url, COORDS_SIP_KEY, ra + dec);
		
		return result;
	}
	
	
	
	/**
	 * Same coordinate form as IRAS, but with no radius substitution.
	 */
	private String buildFullUrl2MASS(){
		
		String result = "";		
		
		dec = StaticTools.replaceAll(dec, "'", "m");
		dec = StaticTools.replaceAll(dec, "\"", "s");
		
		result = StaticTools.replaceAll(url, COORDS_SIP_KEY, ra + "+" + dec + "+Equ+J2000");
		
		return result;
	}
	
	
	
	/**
	 * ra keeps h/m/s and dec's ' and \" become m and s, e.g. "-05d22m21s"; the radius goes in
	 * unchanged.
	 */
	private String buildFullUrlSPITZER(){
		
		String result = "";
		
		result = StaticTools.replaceAll(url, LONG_SIP_KEY, ra);
	
		dec = StaticTools.replaceAll(dec, "'", "m");
		dec = StaticTools.replaceAll(dec, "\"", "s");
		
		result = StaticTools.replaceAll(result, LAT_SIP_KEY, dec);
		result = StaticTools.replaceAll(result, RADIUS_SIP_KEY, radius);
		
		return result;
	}
	
	
	
	private String buildFullUrlESO(){
		
		String result = "";
		
		// COORDS
		ra = StaticTools.replaceAll(ra, "h", ":");
		ra = StaticTools.replaceAll(ra, "m", ":");
		// The s becomes a space, so the LONG value ends with it, e.g. "12:30:45.6 ".
		ra = StaticTools.replaceAll(ra, "s", " ");
		result = StaticTools.replaceAll(url, LONG_SIP_KEY, ra);
		
		dec = StaticTools.replaceAll(dec, "d", ":");
		dec = StaticTools.replaceAll(dec, "'", ":");
		dec = StaticTools.replaceAll(dec, "\"", "");
		result = StaticTools.replaceAll(result, LAT_SIP_KEY, dec);
		
		result = StaticTools.replaceAll(result, RADIUS_SIP_KEY, radius);
		
		return result;
	}
	
	
	
	/**
	 * Rebuilds ra as h:m:s and dec as d:m:s from their markers, and changes the radius to a
	 * rounded value; each marker must be present, otherwise substring throws.
	 */
	private String buildFullUrlCADC(){
		
		String result = "";
		

		// COORDS
		String ra_str = ra;
		// Everything up to and including the first "+" is dropped, e.g. "+12h30m45.6s" becomes
		// "12h30m45.6s".
		if (ra.indexOf("+") != -1){
			ra_str = ra.substring(ra.indexOf("+")+1, ra.length());
		}
		String ra_hours = ra_str.substring(0, ra_str.indexOf("h"));
		ra_str = ra_str.substring(ra_str.indexOf("h")+1, ra_str.length());
		String ra_minutes = ra_str.substring(0, ra_str.indexOf("m"));
		ra_str = ra_str.substring(ra_str.indexOf("m")+1, ra_str.length());
		String ra_seconds = ra_str.substring(0, ra_str.indexOf("s"));
		ra = ra_hours + ":" + ra_minutes + ":" + ra_seconds;
		result = StaticTools.replaceAll(url, LONG_SIP_KEY, ra);
		
		String dec_str = dec;
		// A leading "+" is removed in the same way ("+05d22'21\"" becomes "05:22:21"), while a
		// minus sign is kept.
		if (dec.indexOf("+") != -1){
			dec_str = dec.substring(dec.indexOf("+")+1, dec.length());
		}
		String dec_degrees = dec_str.substring(0, dec_str.indexOf("d"));
		dec_str = dec_str.substring(dec_str.indexOf("d")+1, dec_str.length());
		String dec_minutes = dec_str.substring(0, dec_str.indexOf("'"));
		dec_str = dec_str.substring(dec_str.indexOf("'")+1, dec_str.length());
		String dec_seconds = dec_str.substring(0, dec_str.indexOf("\""));
		dec = dec_degrees + ":" + dec_minutes + ":" + dec_seconds;
		result = StaticTools.replaceAll(result, LAT_SIP_KEY, dec);

		String nol = "";
		// A "00 " prefix is taken off before parsing and put back in front of the converted value.
		if (radius.startsWith("00 ")){
			nol = "00 ";
			radius = radius.substring(3);
		}
		double d = (new Double(radius)).doubleValue() / 60;
		// Rounds up to three decimals: "10" gives 0.1666… and then 0.167, or "00 0.167" with the
		// prefix. A non-numeric radius throws NumberFormatException here.
		double rounded = (BigDecimal.valueOf(d).setScale(3, BigDecimal.ROUND_UP)).doubleValue();
		Double dd = new Double(rounded);
	    radius = nol + dd.toString();
	    result = StaticTools.replaceAll(result, RADIUS_SIP_KEY, radius);
		
		return result;
	}
}
