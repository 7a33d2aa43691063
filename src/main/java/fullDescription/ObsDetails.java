/*
 * Builds a plain-text report of one observation from a Vector of Field objects and shows it in a
 * read-only, fixed-font text area inside an AWT Panel. newObs resets the StringBuffer and appends
 * a summary, link and raster sections, one instrument section chosen by the INSTRUMENT_FIELD
 * value, the ICS list and planning values, then copies the buffer into the text area. The item
 * helpers look fields up by table and column id through FieldTools. itemM gathers every occurrence
 * of a column onto one line, with formatValue centring and padding each value to a fixed width so
 * repeated values line up as columns. Every output helper needs newObs to have created the buffer
 * first.
 */
package fullDescription;

import guiElements.ComponentFactory;
import guiElements.FontSet;

import ida.interfaces.TextAreaAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Vector;

import model.fields.Field;
import model.vector.QueryVector;

import util.FieldTools;
import util.StaticTools;


/**
 * Implements PresentsObsDetails; the panel holds only the text area, and all report building
 * writes into contents before one setText call at the end of newObs.
 */
public class ObsDetails 
  extends
  Panel
  implements
  PresentsObsDetails
{
  /**
   * Created once by the constructor and refilled on every newObs; its fixed font is what makes the
   * space padding from formatValue line up.
   */
  protected TextAreaAble textArea;
  /**
   * Report text being built; a new buffer replaces it at the start of each newObs and it is null
   * until the first call, so append and getContents depend on that call having run.
   */
  protected StringBuffer contents;

  /**
   * Null unless set, in which case insets() falls back to fixed margins.
   */
  protected Insets insets = null;
  
  private void append(final String str) {
    contents.append(str);
  }

  /**
   * Starts a new line and writes str with no label; outputIcs uses it for the whole ICS string and
   * outputCAM04 passes an empty string to get a blank line.
   */
  protected void item(final String str) {
    append("\n" + str);
  }

  /**
   * Writes name, a colon, then str with no space between, so callers pad their labels with
   * trailing spaces to align the values, e.g. "Inst/AOT          ".
   */
  protected void item(final String name, final String str) {
    append("\n" + name + ":");
    append(str);
  }
  
  /**
   * Same as the labelled lookup below but passes a null name.
   */
  protected Field item(final int column, final String tableid, final String columnid, final Vector fields) {
    return item(column, null, tableid, columnid, fields);
  }

  /**
   * Looks up the first field matching tableid and columnid and, if found, writes one labelled line
   * with its value formatted to the given width; a missing field writes nothing and returns null,
   * so callers can test the returned Field.
   */
  protected Field item(final int column, final String name, final String tableid,
                       final String columnid, final Vector fields) {
    final Field field = FieldTools.findField(tableid, columnid, fields);
    String value;
    
    // Prefers the stored value, then the resolved value, and shows four question marks when both
    // are null.
    if( field != null ) {
      value = "";
      if( field.getValue() != null )
        value = field.getValue().toString();
      else if( field.getResolvedValue() != null )
          value = field.getResolvedValue().toString();
      else
        value = "????";
      // With column 0, as from the four-argument item, formatValue leaves the text unchanged since
      // 0 minus the length is never positive.
      item(name, formatValue(column, value));
    }
    return field;
  }

  // cache of the last formatted value
  private static String prevValue = "";
  /**
   * prevValue, this field and prevWith form a one-entry cache shared by every instance; a hit
   * returns the same string a fresh computation would, since the result depends only on the value
   * and the width.
   */
  private static String prevFormattedValue = "";
  private static int prevWith = -1;
  
  /**
   * Centres val in a field of column characters: it first prepends half the spare width, rounded
   * down, then pads the right so the total length equals column. For column 30 and "abc" there are
   * 27 spare, 13 spaces go before (length 16), then 14 after (length 30). A value as long as or
   * longer than column comes back unchanged, never truncated.
   */
  protected String formatValue(final int column, final String val) {
    String val0, val1;

    // Repeated calls with the same text and width, common when itemM prints several equal values,
    // skip the padding work.
    if( prevValue.equals(val) && prevWith == column )
      return prevFormattedValue;
    
    val0 = val;
    int len = val0.length();
    
    // less actual chars than column def: center the value
    if( column - len > 0 ) {
      // Short gaps take a ready-made run from blanks, where index i holds i spaces; wider ones cut
      // a prefix of BLANK instead, which requires BLANK to be at least as long as the gap.
      if( column - (len/2) >= blanks.length ) {
        val1 = BLANK.substring(0, (column-len)/2);
        val0 = val1 + val0;
      }
      else {
        val1 = blanks[(column-len)/2];
        val0 = val1 + val0;
      }
    }

    // pad on the right up to the column width
    len = val0.length();
    // Recomputes the gap after centring; an odd gap leaves the extra space on the right, e.g. 27
    // spare gives 13 left and 14 right.
    if( column - len > 0 ) {
      if( column - len >= blanks.length ) {
        val1 = BLANK.substring(0, column-len);
        val0 = val0 + val1;
        
      }
      else {
        val1 = blanks[column-len];
        val0 = val0 + val1;
      }
    }

    // Store the inputs and result for the cache check at the top.
    prevValue = val;
    prevFormattedValue = val0;
    prevWith = column;

    return val0;
  }

  /**
   * Prints every occurrence of tableid/columnid in the vector on one labelled line, each value
   * formatted to column characters and concatenated without separators, so a set of repeated
   * fields reads as a table row. When contstraint is given, the n-th matching field gets the n-th
   * field matching the constraint key as its resolver constraint before its value is read. Returns
   * the first match or null; with no match the label is still written with an empty value.
   */
  protected Field itemM(final int column, final String name, final String tableid,
                        final String columnid, final Field contstraint, final Vector fields) {
    String value = "";
    Field field = null;
    Field contfield;
    int contfidx = 0;

    final String name1;

    String name2;
    
    // Without a label the line is labelled tableid.columnid, e.g. APH_TABLE.POINTING_MODE.
    if( name == null ) 
      name1 = tableid + "." + columnid;
    else name1 = name;

    // The first search starts at position 1 and each later one starts just past the previous hit,
    // so each occurrence is visited once in vector order; a negative index ends the loop.
    int idx = FieldTools.findFieldIndex(tableid, columnid, fields, 1);

    if( contstraint != null )
      contfidx = FieldTools.findFieldIndex(contstraint, fields, 1);
    
    while( idx >= 0 ) {
      field = (Field)fields.elementAt(idx++);
      // Constraint fields are consumed in step with the matched fields, pairing them by occurrence
      // order rather than by position in the vector.
      if( contstraint != null ) {
        contfield = (Field)fields.elementAt(contfidx++);
        field.setResolverConstrain(contfield);
      }

      if( field != null )
        if( field.getValue() != null )
          name2 = field.getValue().toString();
        else if( field.getResolvedValue() != null )
          name2 = field.getResolvedValue().toString();
        else
          name2 = "????";
      else
        name2 = "????";

      // Float and Double text is cut to three digits after the point without rounding: "12.34567"
      // has its point at 2, and 2+4 is less than 8, so it becomes "12.345"; "1.5" is left as is.
      if( ((field.getValue() instanceof Float) ||
           (field.getValue() instanceof Double)) &&
          (name2.indexOf(".") != -1) &&
          (name2.indexOf(".") + 4 < name2.length()) ) {
        name2 = name2.substring(0, name2.indexOf(".")+4);
      }
          
      value += formatValue(column, name2);
      // idx already points one past the field just used, so the search cannot find it again.
      idx = FieldTools.findFieldIndex(tableid, columnid, fields, idx);

      if( contstraint != null )
        contfidx = FieldTools.findFieldIndex(contstraint, fields, contfidx);
    }
    item(name1, value);
    if( field != null )
      // clear the constraint on the resolver
      field.setResolverConstrain(new QueryVector());
    // Pauses the calling thread for 100 ms on every call and ignores interruption, so each itemM
    // row adds at least a tenth of a second to building the report.
    try { Thread.sleep(100); }
    catch(InterruptedException e) { }
    // Returns a fresh lookup of the first match rather than the last field visited in the loop.
    return FieldTools.findField(tableid, columnid, fields);
  }

  /**
   * Labelled lookup with column 0, so the value is written without padding.
   */
  protected Field item(final String name, final String tableid,
                       final String columnid, final Vector fields) {
    return item(0, name, tableid, columnid, fields);
  }

  /**
   * Same as the constrained form but sets no resolver constraint on the matched fields.
   */
  protected Field itemM(final int column, final String name, final String tableid,
                        final String columnid, final Vector fields) {
    return itemM(column, name, tableid, columnid, null, fields);
  }

  /**
   * Builds a key Field from tableid2/columnid2; itemM finds its occurrences in fields and pairs
   * them with the matched fields in order, e.g. outputCAM pairs the n-th CAM_PFOV with the n-th
   * CAM_DETECTOR_ID.
   */
  protected Field itemM(final int column, final String name, final String tableid,
                        final String columnid, final String tableid2,
                        final String columnid2, final Vector fields) {
    // the fields named by tableid2/columnid2 constrain the resolver
    Field constraint = new Field(tableid2, columnid2);
    return itemM(column, name, tableid, columnid, constraint, fields);
  }
  
  /**
   * Leaves two blank lines, writes the title and underlines it with one dash per character, so
   * "Quality" gets seven dashes.
   */
  protected void sectionTitle(final String name) {
    append("\n\n\n" + name + "\n");
    for(int cnt = 0; cnt < name.length(); cnt++)
      append("-");
    append("\n");
  }

  /**
   * Unlike sectionTitle, a blank line separates the indented title from its dashes.
   */
  protected void subSectionTitle(final String name) {
    append("\n   " + name + "\n");
    append("\n");
    for(int cnt = 0; cnt < name.length()+3; cnt++) // +3 for the indent
      append("-");
    append("\n");
  }
    
  // optimizations on strings
  protected static String blanks[];
  /**
   * Source of longer runs of spaces for formatValue once a gap reaches the length of blanks; any
   * gap must not exceed BLANK's own length or substring throws.
   */
  protected static String BLANK = "                                                                                ";
  static {
    // blanks[i] holds exactly i spaces, so a padding of i characters is a single array read.
    blanks = new String[] {
      "",
      " ",
      "  ",
      "   ",
      "    ",
      "     ",
      "      ",
      "       ",
      "        ",
      "         ",
      "          ",
      "           ",
      "            ",
      "             ",
      "              ",
      "               ",
      "                ",
      "                 ",
      "                  ",
      "                   ",
      "                    ",
      "                     ",
      "                      ",
      "                       ",
      "                        ",
      "                         ",
      "                          ",
      "                           ",
      "                            ",
      "                             ",
      "                              ",
      "                               ",
      "                                ",
    };
  }


  /**
   * Rewrites the three fields that follow each PHT_CHOPPER_MODE field in the vector, read as rate,
   * time and position, according to the mode text. Matching is by substring, so the order of the
   * tests matters: STARE_FCS is tested before STARE and RECTANGULAR_FCS before RECTANGULAR,
   * because the shorter name also occurs inside the longer one. The Field objects change in place,
   * so anything reading the same vector afterwards sees the new values.
   */
  private void correctChopperValues(final Vector fields) {
    int idx;
    Field chopperType, chopperRate, chopperTime, chopperPos;
    idx = FieldTools.findFieldIndex("PHT_COMPACT_TABLE", "PHT_CHOPPER_MODE", fields, 1);
    while( idx >= 0 ) {
      // Relies on the four chopper fields being adjacent in the vector in this order.
      chopperType = (Field)fields.elementAt(idx);
      chopperRate = (Field)fields.elementAt(idx+1);
      chopperTime = (Field)fields.elementAt(idx+2);
      chopperPos  = (Field)fields.elementAt(idx+3);
      if( chopperType.getValue().toString().indexOf("STARE_FCS") != -1 ) {
        chopperRate.setValue(new Integer(0));
        chopperTime.setValue(new Integer(0));
        chopperPos.setValue(new Integer(0));
      }
      else if( chopperType.getValue().toString().indexOf("STARE") != -1 ) {
        chopperTime.setValue(new Integer(0));
        chopperPos.setValue(new Integer(0));
      }
      else if( chopperType.getValue().toString().indexOf("TRIANGULAR") != -1 ) {
        chopperRate.setValue(new Integer(0));
      }
      else if( chopperType.getValue().toString().indexOf("RECTANGULAR_FCS") != -1 ) {
        chopperRate.setValue(new Integer(0));
        chopperTime.setValue(new Integer(0));
        chopperPos.setValue(new Integer(0));
      }
      else if( chopperType.getValue().toString().indexOf("RECTANGULAR") != -1 ) {
        // Rectangular mode doubles the stored rate, e.g. 4 becomes 8, and needs the rate to hold
        // an Integer.
        chopperRate.setValue(new Integer(2*((Integer)chopperRate.getValue()).intValue()));
        chopperTime.setValue(new Integer(0));
        chopperPos.setValue(new Integer(0));
      }
      else if( chopperType.getValue().toString().indexOf("SAWTOOTH") != -1 ) {
        chopperRate.setValue(new Integer(0));
      }
      // Searches again from the field after the mode field.
      idx = FieldTools.findFieldIndex("PHT_COMPACT_TABLE", "PHT_CHOPPER_MODE", fields, idx+1);
    }
  }
  
  /**
   * Prints pointing mode and on-target threshold in every case, and the nine raster rows only when
   * the first POINTING_MODE field exists and its value is not exactly "Pointing".
   */
  protected void outputRaster(final Vector fields) {
    sectionTitle("Pointing & Raster Details");

    Field mode = itemM(30, "Pointing Mode                 ",
                                       "APH_TABLE",
                                       "POINTING_MODE",
                             fields);

    itemM(30, "On-target Flag Threshold      ",
            "APH_TABLE",
            "OTF_THRESHOLD",
            fields);
    
    if( mode != null &&
        !mode.getValue().toString().equals("Pointing") ) {
    
      itemM(30, "Number of Points (M)          ",
              "APH_TABLE",
              "RASTER_M_FIELD",
              fields);

      itemM(30, "Number of Lines  (N)          ",
                                       "APH_TABLE",
                                       "RASTER_N_FIELD",
                             fields);
      
      itemM(30, "Step between Points(dM) [\"]   ",
                                       "APH_TABLE",
                                       "RASTER_DM_FIELD",
                             fields);

      itemM(30, "Step between Lines (dN) [\"]   ",
                                       "APH_TABLE",
                                       "RASTER_DN_FIELD",
                             fields);
          
      itemM(30, "Orientation Frame of Reference",
                                       "APH_TABLE",
                                       "RASTER_OFLG_FIELD",
                             fields);
      
      itemM(30, "Orientation Angle [degrees]   ",
                                       "APH_TABLE",
                                       "RASTER_ORNT_FIELD",
                             fields);
          
      itemM(30, "Time on First Raster Point [s]",
                                       "APH_TABLE",
                                       "RASTER_TIME_SLEW1",
                             fields);

      
      itemM(30, "Time Between Points        [s]",
                                       "APH_TABLE",
                                       "RASTER_TIME_SLEW2",
                             fields);
          
      itemM(30, "Time Between Lines         [s]",
                                       "APH_TABLE",
                                       "RASTER_TIME_SLEW3",
                             fields);
      
    }
  }

  /**
   * Adds the ICS section only when FieldTools produces a string; a null result leaves no title
   * behind.
   */
  protected void outputIcs(final Vector fields) {
    final String ics = FieldTools.generateIcsrString(fields);
    if( ics != null ) {
      sectionTitle("Observation ICS List");
      item(ics);
    }
  }

  /**
   * Prints the CAM rows at width 30; PFOV, filter and integration time are paired with
   * CAM_DETECTOR_ID through the constrained itemM, and the CVF block follows only for the CAM04
   * Inst/AOT string.
   */
  protected void outputCAM(final Vector fields) {
    sectionTitle("CAM Configuration");
    
    itemM(30, "Detector                        ", "CAM_COMPACT_TABLE","CAM_DETECTOR_ID",fields);
    itemM(30, "Pixel Field Of View             ", "CAM_COMPACT_TABLE","CAM_PFOV", "CAM_COMPACT_TABLE", "CAM_DETECTOR_ID",fields);
    itemM(30, "Entrance Wheel                  ", "CAM_COMPACT_TABLE","CAM_ENTRANCE_WHEEL",fields);
    itemM(30, "Selection Wheel                 ", "CAM_COMPACT_TABLE","CAM_SELECTION_WHEEL",fields);

    itemM(30, "Filter Wheel                    ", "CAM_COMPACT_TABLE","CAM_FILTER_DETECTOR","CAM_COMPACT_TABLE", "CAM_DETECTOR_ID",fields);
    itemM(30, "Integration Time                ", "CAM_COMPACT_TABLE","CAM_INTEGRATION_TIME","CAM_COMPACT_TABLE", "CAM_DETECTOR_ID",fields);
    itemM(30, "Chain Gain                      ", "CAM_COMPACT_TABLE","CAM_CHAIN_GAIN",fields);
    itemM(30, "Detector Readouts               ", "CAM_COMPACT_TABLE","CAM_READOUTS",fields);
    itemM(30, "Observing Mode                  ", "CAM_COMPACT_TABLE","CAM_OBS_MODE",fields);
    itemM(30, "AOT Configuration               ", "CAM_COMPACT_TABLE","CAM_AOT_CONF",fields);
    itemM(30, "On-Board Proccessing Mode       ", "CAM_COMPACT_TABLE","CAM_BOARD_PROC",fields);
    itemM(30, "Telemetry Mode                  ", "CAM_COMPACT_TABLE","CAM_TELEMETRY",fields);

    itemM(30, "Requested Number of Readouts    ",
                     "CAM_MEASUREMENTS_TABLE", "CAM_NEXP",
                     fields);
    itemM(30, "Requested Stabilisation Readouts",
                     "CAM_MEASUREMENTS_TABLE", "CAM_NSTAB",
                     fields);
    
    if( FieldTools.generateInstAOTString(fields).equals("CAM04") )
      outputCAM04(fields);
  }

  /**
   * Builds three aligned lines for the CVF ranges: the start-end ranges, then each range's
   * increment and number of exposures, each starting beneath that range's dash. Each CAM_CVF_START
   * field and the three fields after it are read as start, end, increment and exposures.
   */
  protected void outputCAM04(final Vector fields) {
    item("");

    int index;
    Field wstart, wend;
    Field wincr;
    Field wpt;

    String wl_string = new String();
    String wincr_string = new String();
    String wpoint_string = new String();

    index = FieldTools.findFieldIndex("CAM_MEASUREMENTS_TABLE","CAM_CVF_START", fields, 1);

    int nbWaveLength = 0;
    
    while( index >= 0 ) {
      wstart = (Field)fields.elementAt(index);
      wend = (Field)fields.elementAt(index+1);
      wincr = (Field)fields.elementAt(index+2);
      wpt = (Field)fields.elementAt(index+3);

      // Start and end are cast to Double, so these fields must hold Double values; each is printed
      // with two decimals.
      float start = ((Double)wstart.getValue()).floatValue();
      float end = ((Double)wend.getValue()).floatValue();

      String wavel =
        StaticTools.floatString(start,2) + "-" +
        StaticTools.floatString(end,2);
      
      if( wl_string.length() != 0 )
        wl_string += " ";
      
      wl_string += wavel;

      // Pads the increment line up to the dash of the range just added. With "1.00-2.00" the dash
      // is at 4, so 4 spaces precede the first increment; after " 3.00-4.00" is added the dash is
      // at 14, so an increment line of length 7 gets 7 more spaces.
      for(int cnt=wincr_string.length();cnt<wl_string.length() && wl_string.charAt(cnt)!='-';cnt++)
        wincr_string += " ";

      for(int cnt=wpoint_string.length();cnt<wl_string.length() && wl_string.charAt(cnt)!='-';cnt++)
        wpoint_string += " ";
          
      wincr_string += wincr.getValue();
      wpoint_string += wpt.getValue();

      nbWaveLength++;

      // Moves past the start and end fields before searching again, and stops once the index
      // passes the vector size minus 2.
      index += 2;
      if( index > fields.size()-2 )
        break;

      index = FieldTools.findFieldIndex("CAM_MEASUREMENTS_TABLE","CAM_CVF_START", fields, index);
    }

    // An empty range list is reported as NO_WAVELENGTHS; otherwise the micron unit follows the
    // last range.
    if( nbWaveLength==0 )
      wl_string += "NO_WAVELENGTHS";
    else
      wl_string += "\u00b5m";
    item("CVF Start-CVF End        ", wl_string);
    item("CVF Increment            ", wincr_string);
    item("CVF Number of Exposures  ", wpoint_string);
  }

  /**
   * Prints subsystem, scan and detector sections for LWS at width 30. The first LWS_TYPE field
   * chooses the scan rows: a trimmed value of GR shows grating rows, any other value the FP rows,
   * and a missing field shows both. The value is cast to String, so LWS_TYPE must hold text.
   */
  protected void outputLWS(final Vector fields) {
    Field lws_type;
    sectionTitle("Subsystem Specification");

    lws_type =
    itemM(30, "Observation Type             ", "LWS_EXTRAS_TABLE",
                       "LWS_TYPE", fields);

    itemM(30, "Sample List Type             ", "LWS_COMPACT_TABLE",
                     "LWS_SAMPLE_TYPE", fields);

    itemM(30, "Instrument Status            ", "LWS_COMPACT_TABLE",
                     "LWS_INST_STATUS", fields);


    sectionTitle("Scan Specification");

    if( lws_type != null ) {
      if( ((String)lws_type.getValue()).trim().equals("GR") ) {
        itemM(30, "Gratting Scan Number         ", "LWS_COMPACT_TABLE",
                        "LWS_GRATTING_NUMBER", fields);

        itemM(30, "Gratting Scan Direction      ", "LWS_COMPACT_TABLE",
                        "LWS_GRATTING_DIRECTION", fields);
      }
      else {
        itemM(30, "FP Scan Number               ", "LWS_COMPACT_TABLE",
                        "LWS_FP_NUMBER", fields);

        itemM(30, "FP Scan Direction            ", "LWS_COMPACT_TABLE",
                        "LWS_FP_DIRECTION", fields);
      }
    }
    else {
      itemM(30, "FP Scan Number               ", "LWS_COMPACT_TABLE",
                      "LWS_FP_NUMBER", fields);

      itemM(30, "FP Scan Direction            ", "LWS_COMPACT_TABLE",
                      "LWS_FP_DIRECTION", fields);

      itemM(30, "Gratting Scan Number         ", "LWS_COMPACT_TABLE",
                      "LWS_GRATTING_NUMBER", fields);

      itemM(30, "Gratting Scan Direction      ", "LWS_COMPACT_TABLE",
                      "LWS_GRATTING_DIRECTION", fields);
    }

    itemM(30, "Number of Scans              ", "LWS_LSAN_TABLE",
                     "LWS_SCAN_NUMBER", fields);

    itemM(30, "Number of Resets             ", "LWS_EXTRAS_TABLE",
                     "LWS_RESETS", fields);

    itemM(30, "Step Size                    ", "LWS_EXTRAS_TABLE",
                     "LWS_STEP_SIZE", fields);

    itemM(30, "Fast Scan Mode               ", "LWS_MEASUREMENTS_TABLE",
                     "LWS_FAST_MODE", fields);

    itemM(30, "Continuum Flux               ", "LWS_MEASUREMENTS_TABLE",
                     "LWS_CONT_FLUX", fields);
    
    itemM(30, "Spectral Resolution Elements ", "LWS_EXTRAS_TABLE",
                     "LWS_NUMBER_SPEC_RES", fields);
    
    itemM(30, "Sample List Word 1           ", "LWS_COMPACT_TABLE",
                     "LWS_LIST_WORD_1", fields);

    itemM(30, "Sample List Word 2           ", "LWS_COMPACT_TABLE",
                     "LWS_LIST_WORD_2", fields);

    itemM(30, "Sample List Word 3           ", "LWS_COMPACT_TABLE",
                     "LWS_LIST_WORD_3", fields);

    itemM(30, "Sample List Word 4           ", "LWS_COMPACT_TABLE",
                     "LWS_LIST_WORD_4", fields);

    itemM(30, "Sample List Word 5           ", "LWS_COMPACT_TABLE",
                     "LWS_LIST_WORD_5", fields);

    itemM(30, "Sample List Word 6           ", "LWS_COMPACT_TABLE",
                     "LWS_LIST_WORD_6", fields);

    itemM(30, "Sample List Word 7           ", "LWS_COMPACT_TABLE",
                     "LWS_LIST_WORD_7", fields);

    sectionTitle("Detector Specification");

    itemM(30, "Bias S1                      ", "LWS_LSPD_HDR_TABLE",
                     "LWS_BIAS_S1", fields);

    itemM(30, "Bias S2                      ", "LWS_LSPD_HDR_TABLE",
                     "LWS_BIAS_S2", fields);

    itemM(30, "Bias S3                      ", "LWS_LSPD_HDR_TABLE",
                     "LWS_BIAS_S3", fields);

    itemM(30, "Bias S4                      ", "LWS_LSPD_HDR_TABLE",
                     "LWS_BIAS_S4", fields);

    itemM(30, "Bias S5                      ", "LWS_LSPD_HDR_TABLE",
                     "LWS_BIAS_S5", fields);

    itemM(30, "Bias L1                      ", "LWS_LSPD_HDR_TABLE",
                     "LWS_BIAS_L1", fields);

    itemM(30, "Bias L2                      ", "LWS_LSPD_HDR_TABLE",
                     "LWS_BIAS_L2", fields);

    itemM(30, "Bias L3                      ", "LWS_LSPD_HDR_TABLE",
                     "LWS_BIAS_L3", fields);

    itemM(30, "Bias L4                      ", "LWS_LSPD_HDR_TABLE",
                     "LWS_BIAS_L4", fields);

    itemM(30, "Bias L5                      ", "LWS_LSPD_HDR_TABLE",
                     "LWS_BIAS_L5", fields);

    FieldTools.generateInstAOTString(fields);
  }

  /**
   * Prints PHT rows at width 25 in four sections; wheel 2 values are paired with wheel 1 fields,
   * and the chopper rows show the values after correctChopperValues has adjusted them.
   */
  protected void outputPHT(final Vector fields) {
    sectionTitle("Mechanical Configuration");
    itemM (25, "Position of Wheel 1           ", "PHT_COMPACT_TABLE",
                      "PHT_POSITION_WHEEL_1", fields);

    itemM(25, "Position of Wheel 2           ", "PHT_COMPACT_TABLE",
                    "PHT_POSITION_WHEEL_2","PHT_COMPACT_TABLE",
                      "PHT_POSITION_WHEEL_1", fields);

    itemM(25, "Position of Wheel 3           ", "PHT_COMPACT_TABLE",
                    "PHT_POSITION_WHEEL_3", fields);
    
    sectionTitle("Electronic Configuration");
    
    itemM(25, "Detector Subsystem            ", "PHT_COMPACT_TABLE",
                    "PHT_DETECTOR_SUBSYSTEM", fields);
    
    itemM(25, "Ramps Per Chopper Plateau     ", "PHT_COMPACT_TABLE",
                    "PHT_DESTRUCTIVE_READOUTS", fields);
    
    itemM(25, "Number of Readouts in Ramp    ", "PHT_COMPACT_TABLE",
                    "PHT_NON_DESTRUCTIVE_READOUTS", fields);
    
    itemM(25, "Reset Interval [s]            ", "PHT_COMPACT_TABLE",
                    "PHT_RESET_INTERVAL", fields);
    
    itemM(25, "Integration Time [s]          ", "PHT_COMPACT_TABLE",
                    "PHT_INTEGRATION_TIME", fields);
    
    itemM(25, "Data Reduction Factor         ", "PHT_COMPACT_TABLE",
                    "PHT_DATAREDUCTION_FACTOR", fields);
    
    sectionTitle("Fine Calibration Sources");
    
    itemM(25, "Heating Power for FCS1 [mW]    ", "PHT_COMPACT_TABLE",
                    "PHT_HEAT_POWER_FCS_1", fields);

    itemM(25, "Selected TRS for FCS1          ", "PHT_COMPACT_TABLE",
                    "PHT_SELECTED_TRS_FCS_1", fields);

    itemM(25, "Heating Power for FCS2 [mW]    ", "PHT_COMPACT_TABLE",
                    "PHT_HEATPOWER_FCS_2", fields);

    itemM(25, "Selected TRS for FCS2          ", "PHT_COMPACT_TABLE",
                    "PHT_SELECTED_TRS_FCS_2", fields);

    sectionTitle("Chopper Configuration");

    // Must run before the chopper rows are printed, since it changes the values those rows read.
    correctChopperValues(fields);
    itemM (25, "Mode of Focal Plane Chopper   ", "PHT_COMPACT_TABLE",
                      "PHT_CHOPPER_MODE", fields);

    itemM(25, "Chopper Amplitude [\"]        ", "PHT_COMPACT_TABLE",
                    "PHT_CHOPPER_AMPLITUDE", fields);
    
    itemM(25, "Chopper Steps                 ", "PHT_COMPACT_TABLE",
                    "PHT_CHOPPER_STEPS", fields);
    
    itemM(25, "Chopper Increment [\"]        ", "PHT_COMPACT_TABLE",
                    "PHT_CHOPPER_INCREMENT", fields);
  }

  /**
   * Prints SWS rows at width 15; the last row depends on the Inst/AOT string: SWS01 shows the
   * OBS_TABLE UTC_OTT field at width 25, any other value the radial velocity.
   */
  protected void outputSWS(final Vector fields) {
    sectionTitle("SWS Configuration");
    
    itemM(15, "Shutter Position       ", "SWS_COMPACT_TABLE", "SWS_SHUTTER_POSITION",
      fields);
    itemM(15, "FP Selection           ", "SWS_COMPACT_TABLE", "SWS_FP_SELECTION",
      fields);
    itemM(15, "SW Reset pulse interval", "SWS_COMPACT_TABLE", "SWS_SW_RESET_INTERVAL",
      fields);
    itemM(15, "LW Reset pulse interval", "SWS_COMPACT_TABLE", "SWS_LW_RESET_INTERVAL",
      fields);
    itemM(15, "Gain in Band 1         ", "SWS_COMPACT_TABLE", "SWS_GAIN_BAND_1",
      fields);
    itemM(15, "Gain in Band 2         ", "SWS_COMPACT_TABLE", "SWS_GAIN_BAND_2",
      fields);
    itemM(15, "Gain in Band 3         ", "SWS_COMPACT_TABLE", "SWS_GAIN_BAND_3",
      fields);
    itemM(15, "Gain in Band 4         ", "SWS_COMPACT_TABLE", "SWS_GAIN_BAND_4",
      fields);
    itemM(15, "Gain in Band 5         ", "SWS_COMPACT_TABLE", "SWS_GAIN_BAND_5",
      fields);
    itemM(15, "Gain in Band 6         ", "SWS_COMPACT_TABLE", "SWS_GAIN_BAND_6",
      fields);
    itemM(15, "Cal. Sources GC        ", "SWS_COMPACT_TABLE", "SWS_CALIBRATION_SOURCES_1",
      fields);
    itemM(15, "Cal. Sources F1        ", "SWS_COMPACT_TABLE", "SWS_CALIBRATION_SOURCES_2",
      fields);
    itemM(15, "Cal. Sources FP        ", "SWS_COMPACT_TABLE", "SWS_CALIBRATION_SOURCES_3",
      fields);
    itemM(15, "Cal. Sources DC        ", "SWS_COMPACT_TABLE", "SWS_CALIBRATION_SOURCES_4",
      fields);
    itemM(15, "House Keepeing Mode    ", "SWS_COMPACT_TABLE", "SWS_HOUSEKEEPING_MODE",
      fields);

    String inst_aot = FieldTools.generateInstAOTString(fields);
    if( inst_aot.equals("SWS01") ) {
      itemM(25, "Speed                  ", "OBS_TABLE", "UTC_OTT",
               fields);
    }
    else {
      itemM(15, "Radial Velocity [km/s]", "SWS_COMMON_TABLE", "SWS_RADIAL_VELOCITY",
        fields);
    }
  }

  /**
   * Builds the panel empty; the read-only text area fills the BorderLayout centre, and the
   * fixed-width font keeps padded columns aligned.
   */
  public ObsDetails() {
    textArea =
      ComponentFactory.createTextArea("", 50, 90);

    textArea.setEditable(false);
    textArea.setFont(FontSet.FIXED);
    textArea.setBackColor(ComponentFactory.DEFAULT_BACK_COLOR);

    setLayout(new BorderLayout());
    add("Center", (Component)textArea);
  }

  /**
   * Produces the same empty panel as the no-argument constructor; text appears only after newObs.
   */
  public ObsDetails(final Vector fields) {
    this();
  }

  /**
   * Rebuilds the whole report for one observation and replaces the displayed text. Sections come
   * in a fixed order: summary, chain, raster, fixed time text when FIXED_OR_PERIODIC is true,
   * instrument, ICS list and planning values. Nothing is shown until the final setText, so a
   * failure part way leaves the previous text on screen.
   */
  public void newObs( final String obsName,
                      final Vector fields) {
    // A fresh buffer per call drops the previous report, so getContents afterwards returns only
    // this observation.
    contents = new StringBuffer();
    
    sectionTitle("Summary Details");

    item("Target Name       ",
         FieldTools.generateTargetNameString(fields));

    item("Inst/AOT          ",
         FieldTools.generateInstAOTString(fields));

    item("Position          ",
         FieldTools.generatePositionString(fields));

    item("Dimensions        ",
         FieldTools.generateDimentionString(fields));
    
    item("Wavelengths       ",
         FieldTools.generateWavelengthString(fields));

    item("Rev-TDT-OSN       ",
         FieldTools.generateRevTDTOSNString(fields));

    item("Observer          ",
         FieldTools.generateObserverString(fields));

    item("Proposal          ",
         FieldTools.generateProposalString(fields));

    item("Start Time        ",
         FieldTools.generateStartString(fields));
    
    item("End Time          ",
         FieldTools.generateEndString(fields));
    
    item("On Target Time [s]",
         FieldTools.generateOTTString(fields));
        
    item("Quality           ",
         FieldTools.generateQualityString(fields));

    String link_type =
    FieldTools.fieldString("PLANNING_TABLE",
				    "LINK_OR_CONCAT",
                                    fields);

    // A null LINK_OR_CONCAT value prints a fixed notice in place of the chain sections.
    if( link_type == null )
      append("\n\n" +
             "\n" +
             "LINKED/CONCATENATED CHAIN DATA NOT AVAILABLE.");
    else {
      // Once LINK_OR_CONCAT is present, PREVIOUS_OBS and NEXT_OBS are read directly, so both
      // fields must exist with non-null values.
      String previous_obs =
      FieldTools.findField("PLANNING_TABLE","PREVIOUS_OBS", fields).getValue().toString();

      String next_obs =
      FieldTools.findField("PLANNING_TABLE","NEXT_OBS", fields).getValue().toString();
      
      // A chain neighbour of "0" means there is none, and the text says which end of the chain
      // this observation is.
      if( previous_obs.equals("0") )
        previous_obs = "None, this is the first observation of the chain";
      if( next_obs.equals("0") )
        next_obs = "None, this is the last observation of the chain";
      
      /* linked */
      if( link_type.equals("2") ) {
        sectionTitle("Linked Observation");
        item("Previous Observation ", previous_obs);
        item("Next Observation     ", next_obs);
      }
      /* concat */
      else if( link_type.equals("1") ) {
        sectionTitle("Concatenated Observation");
        item("Previous Observation ", previous_obs);
        item("Next Observation     ", next_obs);
      }

      // LINK_TEXT is printed only for linked chains ("2"); a value other than "1" or "2" prints no
      // chain section at all.
      if( link_type.equals("2") )
        item("Text                 ", "LINKED_OBS", "LINK_TEXT",
                fields);
    }

    /* raster stuff */
    outputRaster(fields);

    /* fixed time text */
    if( FieldTools.fieldTrue("PLANNING_TABLE", "FIXED_OR_PERIODIC", fields) ) {
      sectionTitle("Fixed Time Text");
      item("Fixed Time Text", "PLANNING_TABLE","FIXED_TIME_TEXT",
           fields);
    }

    /* instrument specifics */
    String instrument = FieldTools.fieldString("OBS_TABLE","INSTRUMENT_FIELD",fields);
    
    // One instrument section at most is chosen by the INSTRUMENT_FIELD text; an unlisted value
    // adds none.
    if( instrument.equals("LWS") )
      outputLWS(fields);
    else if( instrument.equals("PHT") )
      outputPHT(fields);
    else if( instrument.equals("CAM") )
      outputCAM(fields);
    else if( instrument.equals("SWS") )
      outputSWS(fields);

    /* add the ICS list (if one) */
    outputIcs(fields);

    sectionTitle("Planning Info");

    {
      /* the planning values */
      item("(Planned) Solar System Object             ", "PLANNING_TABLE","SOLAR_SYS",fields);

      // Planned coordinates reuse the position formatter, passing RA/Dec keys from PLANNING_TABLE.
      item("(Planned) Coordinates(J2000)              ",
           FieldTools.generatePositionString(fields,
                                             new Field("PLANNING_TABLE","RA_FIELD"),
                                             new Field("PLANNING_TABLE","DEC_FIELD")));

      item("(Planned) Coordinates entered by the user ",
           FieldTools.generatePositionString(fields,
                                             new Field("PLANNING_TABLE","ORG_RA"),
                                             new Field("PLANNING_TABLE","ORG_DEC")));

      item("(Planned) Epoch entered by the user       ", "PLANNING_TABLE","ORG_EPOCH",fields);
      item("(Planned) Proper Motion Ra                ", "PLANNING_TABLE","ORG_PMRA",fields);
      item("(Planned) Proper Motion Dec               ", "PLANNING_TABLE","ORG_PMDEC",fields);
      item("(Planned) OTT                             ", "PLANNING_TABLE","OTT",fields);
      item("(Planned) TDT                             ", "PLANNING_TABLE","TDT",fields);
      item("(Planned) Fixed or Periodic               ", "PLANNING_TABLE","FIXED_OR_PERIODIC",fields);
    }

    // The single point where the built text reaches the display.
    textArea.setText(contents.toString());
  }

  /**
   * Overrides the AWT insets() hook: without stored insets the panel keeps 10 pixels above and
   * below and 20 at the left and right.
   */
  public Insets insets() {
    return (insets != null) ? insets : new Insets(10, 20, 10, 20);
  }

  /**
   * Returns the last report built by newObs; before the first call contents is null.
   */
  public String getContents() {
    return contents.toString();
  }
}
