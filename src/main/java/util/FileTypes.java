/*
 * Gathers the string tags that mark kinds of input and output files, plus a fixed line width for
 * FITS data, as static fields of one holder class shared by the whole program.
 */
package util;

public class FileTypes {

  public static final String ABSTRACT = "ABS";
  public static final String POF      = "POF";
  /**
   * The stored tag differs from the constant's name, so matching must go through this field rather
   * than the spelled-out name.
   */
  public static final String ICS      = "ICSF";
  public static final String POF_ICS  = "POF_ICS";
  public static final String CUS4     = "CUS4";
  public static final String CUS4_ICPT  = "CUS4_ICPT";
  public static final String CUS4_ICS   = "CUS4_ICS";
  public static final String CUS4_IDSDB = "CUS4_IDSDB";
  public static final String CUS4_VERBS = "CUS4_VERBS";
  public static final String RRP      = "RRP";
  public static final String ISR      = "ISR";
  public static final String OLPR     = "OLPR";
  public static final String POST     = "POST";

  /**
   * Unlike most tags here this one is not final, so any code may reassign it, and every later
   * reader sees the new value.
   */
  public static String COB      = "COB";
  public static String COIF     = "COIF";
  public static final String CO_LIST = "CO_LIST";
  public static final String NUMERICAL_CONFIG = "NUMERICAL_CONFIG";
  public static final String SYMBOLIC_CONFIG = "SYMBOLIC_CONFIG";
  public static final String MODE_CONFIG = "MODE_CONFIG";
  public static final String TIMELINE = "TIMELINE";
  public static final String PIXEL_CO = "PIXEL_CO";
  public static final String CO_PARAM = "CO_PARAM";
  public static String CAM_FAQ = "CAM_FAQ";

  public static final String IPF  = "IPF";
  public static final String NAOT = "NAOT";
  public static final String FITS = "FITS";

  public static final int FITS_LINE_LENGTH = 80;

}
