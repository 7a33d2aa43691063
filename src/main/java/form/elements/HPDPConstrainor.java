/*
 * Builds a stack of HPDP set rows, each with a set check box, a label carrying the set's help
 * text, and either that set's catalogue search window or a disabled button, followed by a VizieR
 * row. initialise first asks the server for catalogues and builds one button window per catalogue,
 * filled with field constrainors from getFieldConstrainor and keyed by catalogue id. It then asks
 * for the sets and links each row to its window by the set's table name. The ra and dec fields are
 * state shared between the column loop and getFieldConstrainor. clear and getConstraints are
 * passed on to the check boxes and windows gathered in constrainors.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FieldLabel;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.Handlers;
import ida.interfaces.JarLoader;
import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.Settings;
import model.server.ServerRequest;
import model.vector.Catalog;
import model.vector.CatalogField;
import model.vector.QueryVector;

import util.Inform;

/**
 *   HPDP Constrainor is made up of rows of check boxes and buttons, allowing user to
 *   select HPDP sets and search their catalogues.
 */

public class HPDPConstrainor extends Container implements ConstrainsQuery, ActionListener {
  /**
   * Holds a searchable RA or Dec column of the current catalogue until its partner column is seen;
   * both are reset before each catalogue's columns are scanned.
   */
  private CatalogField ra = null;
  private CatalogField dec = null;

  /**
   * Widths passed to FieldLabel: the first for set names, the third for the VizieR row; the second
   * goes to the number and string field constrainors.
   */
  private final int LABEL_WIDTH = -450;
  private final int LABEL_WIDTH_SMALL = -125;
  private final int LABEL_WIDTH_VIZ = -300;

  /**
   * Text field width given to each number and wildcard string field constrainor.
   */
  private final int TEXTFIELD_WIDTH = 15;
  public static final String ANY = "Any";
  protected boolean obsInListMode = false;

  protected ChoiceAble choice;

  //whim an item to be selected for any primary key dropdown, such as "Select",
  //instead of "Any"
  protected String defaultValue = ANY;
  protected boolean saveRestoreNeeded = true;
  protected boolean setDescriptionInSettings = true;
  protected LabeledInput labeled_input;

  protected ObsCatSessionCoordinator sessionCoordinator;
  /**
   * Per set row, the check box is added first and then its catalogue window if one exists,
   * followed by anything given to addConstrainor; getConstraints and clear walk the entries in
   * this order.
   */
  protected Vector constrainors = new Vector();
  /**
   * Maps trimmed catalogue id to its HPDPButtonWindowConstrainor; it is filled completely before
   * any set row is built, so every row can find its window.
   */
  protected Hashtable catalogues = null;

  /**
   *   constructor for HPDPConstrainor
   * @param sessionCoordinator
   */
  public HPDPConstrainor(ObsCatSessionCoordinator sessionCoordinator) {
    // Must be set before initialise, because the VizieR button's listener casts it to JarLoader
    // when clicked.
    this.sessionCoordinator = sessionCoordinator;
    initialise();
  }

  /**
   *  builds and initialises the HPDPConstrainor UI
   */
  public void initialise() {
    // Catches any Throwable and only prints its stack trace, so the constructor itself never
    // throws.
    try {
      Handlers.activityIndicator.indicateBusy(true,
                             "Loading Catalogues....");
      HPDPCheckBoxConstrainor hpdpCBC;
      HPDPButtonWindowConstrainor hpdpBWC;

      Color backgroundColour = null, labelForegroundColour = null;
      boolean semiProminent = false;

      catalogues = new Hashtable();

      // If either server request or any constrainor fails, the error message is shown and the
      // remaining catalogues and sets are skipped, but the VizieR row below is still added.
      try {
        Vector catalogs = new ServerRequest().retrieveHPDPCatalogs();

        for (int i = 0; i < catalogs.size(); i++) {
          Catalog catalog = (Catalog) catalogs.elementAt(i);
          hpdpBWC = new HPDPButtonWindowConstrainor(catalog.getName(),
              catalog.getName(),
              ColorSet.defaultLabelColor,
              Color.black, FontSet.FIXED,
              12, 2, 4);

          Vector columns = catalog.getColumns();
          ConstrainsQuery CQ = null;
          // Cleared here so that a lone RA or Dec column left over from the previous catalogue
          // cannot pair with a column of this one.
          ra = null;
          dec = null;
          for (int j = 0; j < columns.size(); j++) {
            // Null comes back for columns that are not searchable and for the first column of an
            // RA/Dec pair, so these add nothing to the window.
            CQ = getFieldConstrainor(catalog, (CatalogField)columns.elementAt(j));
            if(CQ != null)
              hpdpBWC.addConstrainor(CQ);
          }

          // A later catalogue whose trimmed id is the same replaces the earlier window in the map.
          catalogues.put(catalog.getId().trim(), hpdpBWC);

        }

        Handlers.activityIndicator.indicateBusy(true,
                             "Initialising section....");
        setLayout(new StackLayout(1));

        Vector tableVec = new ServerRequest().retrieveHPDPSets();

        for (int i = 0; i < tableVec.size(); i++) {
          Container cp = LPanel.createPanel(new StackLayout(0));
          // Element 0 is the table name, 1 the set name, 2 the authors, 3 the description and 4
          // the prominence flag.
          Vector setData = (Vector)tableVec.elementAt(i);
          // Trimmed before the lookup in catalogues, which is keyed by the trimmed catalogue id.
          String dbTable = ( (String) setData.elementAt(0)).trim();
          String setName = (String) setData.elementAt(1);
          String setDesc = "HPDP Set Information" + "\n\n<br><br>" +
              "Authors: " + (String) setData.elementAt(2) +
              "\n\n<br><br>" +
              "Description:" + "\n\n<br><br>" +
              (String) setData.elementAt(3) + "";
          // Compares the flag's string form, so an Integer 1 or the string "1" gives true, while
          // "1 " or "true" gives false.
          semiProminent = setData.elementAt(4).toString().equals("1");
          // Each set's check box constrains HPDP_TABLE.TITLE, using the set name as its label.
          hpdpCBC = new HPDPCheckBoxConstrainor("HPDP_TABLE",
              "TITLE", setName, setDesc);
          constrainors.addElement(hpdpCBC);
          cp.add("Left", hpdpCBC);

          backgroundColour = guiElements.ColorSet.defaultLabelColor;

          FieldLabel fl = new FieldLabel(setName, "HPDP Set Information", setDesc,
              LABEL_WIDTH, null, backgroundColour);
          fl.setIsHelpIncludedInText(true);
          if (semiProminent)
            fl.setFont(FontSet.FIXED_SEMIPROMINENT);
          cp.add("Left", fl);

          // Null when no catalogue has this set's table name as its id, which leads to the
          // disabled button branch.
          HPDPButtonWindowConstrainor catalogueWindow = (HPDPButtonWindowConstrainor) catalogues.get(dbTable);

          if (catalogueWindow != null) {
            constrainors.addElement(catalogueWindow);
            cp.add("Left", catalogueWindow);
          }
          else {
            // no catalogue for this set: show a disabled search button
            ButtonAble catButton = ComponentFactory.createButton("Search Catalogue",
                ComponentFactory.CENTER, 80);
            catButton.setEnabled(false);
            cp.add("Left", (Component) catButton);
          }
          add("Left Wide", cp);
        }
      }
      catch (Exception e) {
        Inform.error(e.getMessage());
      }

      Container cp = LPanel.createPanel(new StackLayout(0));

      labelForegroundColour = guiElements.ColorSet.defaultLabelColor;

      cp.add("Left", new FieldLabel("See also ISO related catalogues in VizieR",
                                    "See also ISO related catalogues in VizieR", LABEL_WIDTH_VIZ, null, labelForegroundColour));

      // The vizierURL property is fetched on each click; a failed request, a malformed URL or a
      // coordinator that is not a JarLoader all end in the same error message.
      cp.add("Left", (Component) ComponentFactory.createButton("Search Catalogue", 80, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            String io_name = "Vizier1";
            String complete_url = new ServerRequest().getProperty("vizierURL");
            ( (JarLoader) sessionCoordinator).showURL(new URL(complete_url),
                io_name);
          }
          catch (Exception exception) {
            Inform.error("Failed to load Vizier URL");
          }
        }
      }));

      add("Left", cp);

      // Reached only if nothing above threw outside the inner try.
      Handlers.activityIndicator.indicateBusy(false);
    }
    catch (Throwable e) {
      e.printStackTrace();
    }
  }


  public void reconfigure() {}


  /**
   *  returns the field constrainor
   * @param catalog
   * @param column
   * @return
   */
  private ConstrainsQuery getFieldConstrainor(Catalog catalog,
                                              CatalogField column) throws Exception {
    ConstrainsQuery returnCQ = null;
    String dbTable = catalog.getId();
    String colName = column.getName();
    // For example, a UI name "Flux " and unit " Jy" give "Flux Jy"; an empty unit leaves a
    // trailing space.
    String colUINameUnit = column.getUIName().trim() + " " + column.getUIUnit().trim();

    colName = colName.trim();
    dbTable = dbTable.trim();

    // Only the obsno column gets the prefix: for id "abc" it queries "hpdp..abc", while all other
    // columns use "abc".
    if (colName.equals("obsno"))
      dbTable = "hpdp.." + dbTable;

    // Columns that are not searchable get no constrainor, and null is returned.
    if (column.getUISearchableFlag()) {
      // RA and Dec columns are combined into one target constrainor once both have been seen
      if (column.isRA()) {
        // The RA column is stored and null returned until the Dec column arrives. The column that
        // completes the pair returns one CatalogTargetConstrainor named after its own UI name.
        // Both are then reset, so another pair starts fresh.
        ra = column;

        if (dec != null) {
          returnCQ = new CatalogTargetConstrainor(dbTable, ra.getName().trim(), dec.getName().trim());
          ((CatalogTargetConstrainor) returnCQ).setName("CatalogTargetConstrainor_" + dbTable + "_" + column.getUIName());
          ra = null;
          dec = null;
        }
      }
      else if (column.isDec()) {
        dec = column;
        if (ra != null) {
          returnCQ = new CatalogTargetConstrainor(dbTable, ra.getName().trim(), dec.getName().trim());
          ((CatalogTargetConstrainor) returnCQ).setName("CatalogTargetConstrainor_" + dbTable + "_" + column.getUIName());
          ra = null;
          dec = null;
        }
      } //end dec else
      else if (column.getUISelectionFlag()) {
        // This constructor reads the column's possible values through Field and can throw
        // IOException, which ends the whole catalogue loop in initialise.
        returnCQ = new HPDPChoiceConstrainor(dbTable, colName, colUINameUnit, "Catalogue field: " + dbTable + "." +
                                             column.getUIName().trim());
        ((HPDPChoiceConstrainor) returnCQ).setName("HPDPChoiceConstrainor" + dbTable + "_" + colName);
      }
      else if (column.getUIFmt().startsWith("F")) {
        returnCQ = new NumberConstrainor(dbTable, colName, colUINameUnit, LABEL_WIDTH_SMALL,
                                         TEXTFIELD_WIDTH,
                                         "Catalogue field: " + dbTable + "." + column.getUIName().trim(), true);
        ((NumberConstrainor) returnCQ).setName("NumberConstrainor" + dbTable + "_" + colName);
      }
      else if (column.getUIFmt().startsWith("I")) {
        returnCQ = new NumberConstrainor(dbTable, colName, colUINameUnit, LABEL_WIDTH_SMALL,
                                         TEXTFIELD_WIDTH,
                                         "Catalogue field: " + dbTable + "." + column.getUIName().trim(), true);
        ((NumberConstrainor) returnCQ).setName("NumberConstrainor" + dbTable + "_" + colName);
      }
      else if (column.getUIFmt().startsWith("E")) {
        returnCQ = new NumberConstrainor(dbTable, colName, colUINameUnit, LABEL_WIDTH_SMALL,
                                         TEXTFIELD_WIDTH,
                                         "Catalogue field: " + dbTable + "." + column.getUIName().trim(), true);
        ((NumberConstrainor) returnCQ).setName("NumberConstrainor" + dbTable + "_" + colName);
      }
      else {
        returnCQ = new WildStringCostrainor(dbTable, colName, colUINameUnit, LABEL_WIDTH_SMALL, TEXTFIELD_WIDTH,
                                            "Catalogue field: " + dbTable + "." + column.getUIName().trim());
        ((WildStringCostrainor) returnCQ).setName("WildStringCostrainor" + dbTable + "_" + colName);
      }
    }
    return returnCQ;
  }


  /**
   * Constructs readable description of the constraints set up by the
   * setState method. Must parallel setState method.
   */
  public String getDescriptionText() {
    StringBuffer sb = new StringBuffer();

    return sb.toString();
  }


  public void setState(Settings state) {}


  public Settings getState() {
    Settings state = new Settings(getName());
    return state;
  }


  public void setModeObsInList() {
    obsInListMode = true;
  }


  public void setSaveRestoreNeeded(boolean flag) {
    saveRestoreNeeded = flag;
  }


  public boolean getSaveRestoreNeeded() {
    return saveRestoreNeeded;
  }


  /**
   * if flag = true, setDescription information with getState call()
   */
  public void setDescriptionInSettings(boolean value) {
    setDescriptionInSettings = value;
  }


  /**
   * Clears every row's check box and catalogue window, and anything added by addConstrainor.
   */
  public void clear() {
    Enumeration enu = constrainors.elements();
    while (enu.hasMoreElements())
      ( (ConstrainsQuery) enu.nextElement()).clear();
  }


  public void actionPerformed(ActionEvent arg0) {
  }


  /**
   * Anything appended here is included in later getConstraints and clear calls.
   */
  public void addConstrainor(ConstrainsQuery CQ) {
    constrainors.addElement(CQ);
  }


  /**
   * Each entry's QueryVector becomes one nested element. For example, two sets that both have
   * catalogues give four elements in the order check box, window, check box, window. A
   * MeaninglessQueryException from any entry ends the whole call.
   */
  public QueryVector getConstraints() throws MeaninglessQueryException {
    QueryVector constraints = new QueryVector();
    Enumeration enu = constrainors.elements();
    while (enu.hasMoreElements()) {
      constraints.add( ( (ConstrainsQuery) enu.nextElement()).getConstraints());
    }
    return constraints;
  }

}
