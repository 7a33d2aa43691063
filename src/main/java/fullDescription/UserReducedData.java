/*
 * Builds a panel listing the highly processed data products of one observation, and handles the
 * actions its buttons offer. newDescription asks the server for the product fields of the
 * observation's view, and displayUserReducedData folds the flat field list into one Hashtable per
 * product. paintPanel then turns each Hashtable into a button column plus a read-only text area.
 * Each button is recorded in buttonVector and its payload at the same index in dataVector, so
 * action finds what a click refers to by the button's position. The five static URL and path
 * settings are read from the server by the first instance and shared by all later ones.
 */
package fullDescription;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.RigidPanel;
import guiElements.StackLayout;
import guiElements.TaggedLabel;
import guiElements.files.CatalogFileWindow;

import ida.interfaces.ButtonAble;
import ida.interfaces.DetailsDescriptor;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.PresentsModals;
import ida.interfaces.ScrollPaneAble;
import ida.interfaces.TextAreaAble;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import model.Model;
import model.fields.Field;
import model.server.ServerRequest;
import model.vector.ConstraintVector;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.RetrieveVector;

import products.HPDPRetrieve;

import util.FieldTools;
import util.Inform;
import util.StaticTools;

/**
 * Display user reduced data details.
 * 
 */
public class UserReducedData extends DetailsDescriptor implements ActionListener {
    /**
      * My coordinator, to go from here to there.
      */
    protected ObsCatSessionCoordinator messageCoordinator;
    
    /**
     * The ObsKeys
     */
    protected ObsKeys obsn;
    
    /**
     * Set only by the three-argument newDescription; while it is null the "Add Related" button of
     * every row is disabled, since there is no model to insert the set into.
     */
    private Model model;
    /**
     * The product whose HPDPID matches the observation's default dataset, or null; it is moved to
     * the top of the list and painted pink.
     */
    private Hashtable defaultSetData;    
    /**
     * Static, so one server lookup in the no-arg constructor fills these for every later instance;
     * the lookup runs again only while baseURL is still null.
     */
    protected static String baseURL = null;
    protected static String adsKey = null;
    protected static String technotePath = null;
    protected static String atlasPath = null;
    protected static String postcardPath = null;

    /**
     * mainPanel is cleared and refilled on every newDescription, while the title, scroll pane and
     * Dismiss button are built once in the constructor.
     */
    protected Container buttonPanel, mainPanel;
    protected ScrollPaneAble scrollPane;
    protected ButtonAble dismissButton;
    /**
     * Parallel lists: paintPanel appends six buttons and six payloads per product in the same
     * order, so the index of a clicked button in buttonVector is the index of its payload in
     * dataVector.
     */
    protected Vector dataVector, buttonVector;
    /**
     * Text buffer for one product's description; paintPanel replaces it for each row, and the
     * append helpers write into whichever buffer is current.
     */
    protected StringBuffer contents;

    //Dimensions & attributes of the HPDP - User Reduced Data panel
    public static final int BUTTON_WIDTH = 120;
    
    //HPDP fields
    public static final String HPDP_BUTTON_DATA        = "Data";
    public static final String HPDP_BUTTON_TN          = "Documentation";
    public static final String HPDP_BUTTON_ARTICLE     = "Article";
    public static final String HPDP_BUTTON_POSTCARD    = "Postcard";
    public static final String HPDP_BUTTON_ATLAS       = "Atlas";
    public static final String HPDP_BUTTON_CATALOGUE   = "Catalogue"; 
    public static final String HPDP_BUTTON_RELATED     = "Add Related";
    public static final String FILE_PATH               = "File path";
    public static final String FILE_SIZE               = "File size";
    public static final String POSTCARD                = "Postcard";
    public static final String ATLAS                   = "Atlas";
    public static final String CODE                    = "Code";
    public static final String TITLE                   = "Title";
    public static final String AUTHORS                 = "Authors";
    public static final String SOFTWARE                = "Software";
    public static final String SETID                   = "Set identifier";
    public static final String DATE                    = "Date of finalization";
    public static final String CAVEATS                 = "Caveats";
    public static final String REDSTEPS                = "Data reduction steps";
    public static final String FILE_INFO               = "File information";
    public static final String ABSTRACT                = "Abstract";
    public static final String HPDPID                  = "HPDP Identifier";
    public static final String CATALOG                 = "Catalog";
    public static final String NULL                    = "-";
    public static final String OBSKEYS                 = "ObsKeys";
    
    /**
     * Builds the panel and fills it at once; with no model supplied, the "Add Related" buttons
     * stay disabled.
     */
    public UserReducedData(ObsKeys obsn, ObsCatSessionCoordinator messageCoordinator) throws Exception {
        this();
        newDescription(obsn, messageCoordinator);
    }
    
    /**
     * Same as the two-argument form, but keeps the model so "Add Related" can insert a set into
     * it.
     */
    public UserReducedData(ObsKeys obsn, Model model, ObsCatSessionCoordinator messageCoordinator) 
                throws Exception {
        this();
        newDescription(obsn, model, messageCoordinator);
    }
    
    /**
     * Lays out the fixed parts of the panel. Product rows are only added later by newDescription.
     */
    public UserReducedData() {
        super();
        setLayout(new BorderLayout(15, 15));
        // Only baseURL is tested, so the five properties are fetched as a group by the first
        // instance to get here.
        if(baseURL==null) {
            try {
                baseURL = new ServerRequest().getProperty("ads");
                adsKey = new ServerRequest().getProperty("adsKey");
                technotePath = new ServerRequest().getProperty("UserRedDataTechDir");
                postcardPath = new ServerRequest().getProperty("UserRedDataPostcards");
                atlasPath = new ServerRequest().getProperty("UserRedDataAtlases");                
            } catch(Exception e) {
                Inform.error(e.getMessage());
                e.printStackTrace();
            }
        }
        add("North", new TaggedLabel("Highly Processed Data Products", "Highly Processed Data Products", ColorSet.secondaryLabelColor));
        mainPanel = LPanel.createPanel(new StackLayout(1));
        scrollPane = ComponentFactory.createScrollPane(mainPanel,
            ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED,
            ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVUnitIncrement(10);
        add("Center", (Container)scrollPane);
        buttonPanel = LPanel.createPanel();
        dismissButton = ComponentFactory.createButton("Dismiss", BUTTON_WIDTH, this);
        buttonPanel.add("Center", (Component)dismissButton);
        add("South", buttonPanel);
    }
    
    /**
     * Resets both parallel vectors before rebuilding, so indices from an earlier observation
     * cannot reach the new buttons. Server failures propagate to the caller as exceptions.
     */
    public void newDescription(ObsKeys obsn, ObsCatSessionCoordinator messageCoordinator) throws Exception {
        // Retrieve User Reduced Data info
        this.messageCoordinator = messageCoordinator;
        this.obsn = obsn;
        dataVector = new Vector();
        buttonVector = new Vector();
        
        DesiredFieldDescriptor details = getDescriptor(obsn);
        // Narrows the view's fields to the reduced-data items before the request is built from it.
        details.setSelectedItems(details.getReducedDataItems());
        RetrieveVector request = new RetrieveVector(details);
        request.setSortOrder(true);
        Vector data = new ServerRequest().retrieveInfo(obsn, request);
        
        // Display retrieved User Reduced Data info
        mainPanel.removeAll();
        // The old rows are removed first, because paintPanel only adds rows to mainPanel.
        displayUserReducedData(data);
    }
    
    public void newDescription(ObsKeys obsn, Model model, ObsCatSessionCoordinator messageCoordinator) throws Exception {
        this.model = model;
        newDescription(obsn, messageCoordinator);
    }
    
    /**
     * Walks the server's view table in its stored order and stops at the first view whose key id
     * equals the observation's id. It returns the result of copy() on that view.
     */
    private DesiredFieldDescriptor getDescriptor(ObsKeys obsn) throws IOException {
        // Get a descriptor for the desired View
        OrderedHashtable views = new ServerRequest().readViewTable();
        DesiredFieldDescriptor vector = null;
        
        for(Enumeration elements = views.getOrderedValues().elements(); elements.hasMoreElements();) {
            vector = (DesiredFieldDescriptor)elements.nextElement();
            if(vector.getKeys().getId().equals(obsn.getId()))
                break;
        }
        return vector.copy();
    }
    
    /**
     * Makes three passes over the flat field list: file records, then product metadata, then
     * catalogue tags. Each pass searches with FieldTools.findFieldIndex from its current index and
     * reads a fixed run of consecutive fields after each hit.
     */
    protected void displayUserReducedData(Vector data) {
        // Parse the vector of data and display description
        Vector vData = new Vector();
        int index;
        Hashtable table;
        Field field;
        defaultSetData = null;
        // The default dataset value is rewrapped as an HPDP_FILES_TABLE/HPDPID Field so it can be
        // compared with equals against each file record's HPDPID field.
        field = FieldTools.findField("OBS_TABLE", "DEFAULT_DATASET", data);
        if(field !=null && field.getValue() != null)
            field = new Field("HPDP_FILES_TABLE", "HPDPID", field.getValue());
        // Each hit on FILE_PATH reads four consecutive fields: path, size, postcard and atlas.
        // Leaving index past them makes the next search start after this record.
        for(index = 1; (index = FieldTools.findFieldIndex("HPDP_FILES_TABLE", "FILE_PATH", data, index)) != -1; ) {
            table = new Hashtable();
            table.put(FILE_PATH, ((Field)data.elementAt(index++)).getValue());
            table.put(FILE_SIZE, ((Field)data.elementAt(index++)).getValue());
            // If values of postcards or atlas are null, we'll instert a "-", otherwise they would cause null pointer exceptions later on
            Object post = ((Field)data.elementAt(index++)).getValue();
            Object atlas = ((Field)data.elementAt(index++)).getValue();
            if (post == null) post = NULL;
            table.put(POSTCARD, post);
            if (atlas == null) atlas = NULL;
            table.put(ATLAS, atlas);
            // Searches onward from the end of the file record, so it finds the HPDPID that follows
            // this record.
            Field aux = FieldTools.findField("HPDP_FILES_TABLE", "HPDPID",data, index);
            if(aux != null && aux.equals(field)) 
                defaultSetData = table;
            vData.addElement(table);
        }
        
        int index2;
        // Pairs the n-th HPDP_TABLE record with the n-th file record by position, so both tables
        // must arrive in the same order. A CODE record beyond the number of file records makes
        // elementAt throw. Eleven consecutive fields are read per record.
        for(index = 1, index2 = 0; (index = FieldTools.findFieldIndex("HPDP_TABLE", "CODE", data, index)) != -1; index2++) {            
            table = (Hashtable)vData.elementAt(index2);
            table.put(CODE, ((Field)data.elementAt(index++)).getValue());
            table.put(TITLE, ((Field)data.elementAt(index++)).getValue());
            table.put(SETID, ((Field)data.elementAt(index++)).getValue());
            table.put(AUTHORS, ((Field)data.elementAt(index++)).getValue());
            table.put(SOFTWARE, ((Field)data.elementAt(index++)).getValue());
            table.put(DATE, ((Field)data.elementAt(index++)).getValue());
            table.put(CAVEATS, ((Field)data.elementAt(index++)).getValue());
            table.put(REDSTEPS, ((Field)data.elementAt(index++)).getValue());
            table.put(FILE_INFO, ((Field)data.elementAt(index++)).getValue());
            // If values of the abstract is null, we'll instert a "-", otherwise it will cause null pointer exceptions later on
            Object abst = ((Field)data.elementAt(index++)).getValue();
            if (abst == null) abst = NULL;
            table.put(ABSTRACT, abst);
            table.put(HPDPID, ((Field)data.elementAt(index++)).getValue());
        }
        
        // Gives the CATALOG key to the first product whose trimmed SETID equals the catalogue's
        // trimmed SETID; products with no match keep no CATALOG entry, which later disables their
        // Catalogue button.
        for(index = 1; (index = FieldTools.findFieldIndex("CATALOGUES", "SETID", data, index)) != -1; ) {
            String tag = ((Field)data.elementAt(index++)).getValue().toString().trim();
            for(int i = 0; i < vData.size(); ++i) {
                table = (Hashtable)vData.elementAt(i);
                if(table.get(SETID).toString().trim().equals(tag)) {                    
                    table.put(CATALOG, tag);
                    break;
                }
            }
        }
        
        // Moving the default set to index 0 makes it the first row that paintPanel adds.
        if (defaultSetData != null) {
            vData.removeElement(defaultSetData);
            vData.insertElementAt(defaultSetData,0);            
        }

        paintPanel(vData);
    }
    
    /**
     * Adds one row per product in list order: a column of seven buttons beside a read-only text
     * area with authors, title and abstract. Every row's buttons share this panel as listener.
     */
    private void paintPanel(Vector vd) {
        Hashtable table;
        for(int i = 0; i < vd.size(); ++i) {
            table = (Hashtable)vd.elementAt(i);
            contents = new StringBuffer();
            Container p = LPanel.createPanel(new StackLayout(0));
            Container b = LPanel.createPanel();
            b.setLayout(new StackLayout(1));
            ButtonAble d = ComponentFactory.createButton(HPDP_BUTTON_DATA, BUTTON_WIDTH, this);
            d.setMinWidth(BUTTON_WIDTH);
            ButtonAble t = ComponentFactory.createButton(HPDP_BUTTON_TN, BUTTON_WIDTH, this);
            t.setMinWidth(BUTTON_WIDTH);
            ButtonAble a = ComponentFactory.createButton(HPDP_BUTTON_ARTICLE, BUTTON_WIDTH, this);
            a.setMinWidth(BUTTON_WIDTH);
            ButtonAble pos = ComponentFactory.createButton(HPDP_BUTTON_POSTCARD, BUTTON_WIDTH, this);
            pos.setMinWidth(BUTTON_WIDTH);
            ButtonAble atl = ComponentFactory.createButton(HPDP_BUTTON_ATLAS, BUTTON_WIDTH, this);
            atl.setMinWidth(BUTTON_WIDTH);
            ButtonAble cat = ComponentFactory.createButton(HPDP_BUTTON_CATALOGUE, BUTTON_WIDTH, this);
            cat.setMinWidth(BUTTON_WIDTH);
            ButtonAble rel = ComponentFactory.createButton(HPDP_BUTTON_RELATED, BUTTON_WIDTH, this);
            rel.setMinWidth(BUTTON_WIDTH);
            // Without a model there is no list to add the set to.
            rel.setEnabled(model != null); // no list to add the set to
           
            // The "-" placeholder stored by displayUserReducedData marks a missing postcard or
            // atlas; comparing against it avoids calling toString on null.
            if(table.get(POSTCARD).toString().equals(NULL)) { // no Postcard tag             
                 pos.setEnabled(false);
            } 
            if(table.get(ATLAS).toString().equals(NULL)) { // no Atlas tag             
                atl.setEnabled(false);
            } 
            if(table.get(CATALOG) == null) {
                cat.setEnabled(false);
            }          

             // Done creating buttons
            b.add((Component)d);
                                    
            // Products whose CODE starts with "URDTN" are shown with a Documentation button, and
            // all others with an Article button; only one of the two is ever added.
            if(table.get(CODE).toString().startsWith("URDTN")) { // technote button
                                        b.add((Component)t);
            }
            else {
                b.add((Component)a);
            }
            
            b.add((Component)pos);
            b.add((Component)atl);
            b.add((Component)cat);
            b.add((Component)rel);
            b.add(new RigidPanel(150, 1));

            buttonVector.addElement(d);
            // The Data button's payload is the server-side file path, which action splits into a
            // directory and a file name.
            dataVector.addElement(table.get(FILE_PATH));
            String info = table.get(CODE).toString();
            // For a technical note the payload becomes a file name built from the code. For
            // example, code "x/NOTE.pdf" with HPDPID "7" takes "NOTE" between the first '/' and
            // first '.', appends "7", then ".pdf", giving "NOTE7.pdf".
            if (info.startsWith("URDTN")) { // then it's a Tech note
                buttonVector.addElement(t);
                info = new StringBuffer().append(info.substring(info.indexOf("/")+1,info.indexOf("."))).
                            append((table.get(HPDPID))).
                            append(info.substring(info.indexOf("."), info.length())).toString();
            }
            else {
                buttonVector.addElement(a);
            }
            dataVector.addElement(info);    
            buttonVector.addElement(pos);
            dataVector.addElement(table.get(POSTCARD));
            buttonVector.addElement(atl);
            dataVector.addElement(table.get(ATLAS));
            buttonVector.addElement(cat);
            // The Catalogue payload carries the observation keys and, when one was matched, the
            // catalogue SETID; action reads both to request the catalogue.
            Hashtable obs = new Hashtable();
            obs.put(OBSKEYS, obsn);
            Object cata = table.get(CATALOG);
            if (cata != null) obs.put(CATALOG,(String)cata);
            dataVector.addElement(obs);
            buttonVector.addElement(rel);
            // The Add Related payload carries the observation keys and the product's SETID, which
            // action turns into a query constraint.
            Hashtable aux = new Hashtable();
            aux.put(OBSKEYS, obsn);
            aux.put(SETID, table.get(SETID));
            dataVector.addElement(aux);
            
            contents.append(AUTHORS + "\t\t" + table.get(AUTHORS));
            contents.append("\n" + TITLE + "\t\t" + table.get(TITLE));
            // Each abstract line is followed by a newline and two tabs, so "a\nb" becomes
            // "\t\ta\n\t\tb\n\t\t" and every line lines up under the label column.
            String abstractSt = "\t\t"; // to display the abstract well
            StringTokenizer st = new StringTokenizer((String) table.get(ABSTRACT), "\n");
            while (st.hasMoreTokens())
                abstractSt += st.nextToken()+"\n"+"\t\t";
            // Both arguments are Strings, so this resolves to append(String, String), which adds
            // label and text as they are.
            append("\n" +ABSTRACT, abstractSt);
            TextAreaAble text = ComponentFactory.createTextArea(contents.toString(), 9, 70);
            // An identity check: only the exact Hashtable picked as the default set gets the pink
            // background.
            if (table == defaultSetData) {
                text.setBackColor(Color.pink);
            } else {
                text.setBackColor(ColorSet.helpColor);
            }
            text.setEditable(false);
            p.add(b);
            p.add((Component)text);
            mainPanel.add("Top", p);
        }
    }
    /**
     * Helper method: appends obs field with explanatory label.
     * Performs some formatting of long lines, but not too much.
     */
    public void append(String label, Object obj) {
        // Only Field objects with a non-null value are written; anything else adds nothing. A
        // value longer than 80 characters is split once at the first space at or after index 70. A
        // 100-character value with a space at 75 becomes its first 75 characters, then a new line
        // indented by eight spaces and a tab holding characters 76 to 99.
        if(obj != null && obj instanceof Field) {
            if(((Field)obj).getValue() != null) {
              String value = label + ((Field)obj).getValue().toString().trim();
              int spaceIndex = value.length() > 80 ? value.indexOf(" ", 70) : -1;
              if(spaceIndex != -1) {
                  String first = value.substring(0, spaceIndex);
                  String last = value.substring(spaceIndex + 1, value.length());
                  contents.append(first);
                  contents.append("\n        \t" + last);
              }
              else
                  contents.append(value);
            }
        }        
    }
    
    /**
     * Helper method. Adds label to the value object passed to this method and appends it.
     */ 
    public void append(String label, String value) {
     // Does no wrapping, unlike the Field overload.
     contents.append(label + value);
    }

    /**
     * Helper method: appends text to contents area
     */
    public void append(String txt) {
        contents.append(txt);
    }
    
    /**
     * Helper method: appends obs field with no explanatory label.
     */
    public void append(Object obj) {
        // The argument's static type is Object, so this calls the Field-handling append(String,
        // Object) with an empty label.
        append("", obj);
    }
    
    /**
     * Dismiss is matched by identity and every other button by its label, after casting the target
     * to ButtonAble. Only Dismiss and the login prompt return true; every other branch falls
     * through to return false. Every branch except Dismiss finds its payload by the button's index
     * in buttonVector.
     */
    public boolean action(Event event, Object arg) {
        if(event.target.equals(dismissButton))  {
            ((PresentsModals)messageCoordinator).dismissModal();
            return true;
        }
        else if(((ButtonAble)event.target).getLabel().equals(HPDP_BUTTON_DATA)){
            // Data downloads require a logged-in user; otherwise the login form is shown and
            // nothing is fetched.
            if (!messageCoordinator.userHasLoggedIn()) {
                messageCoordinator.displayLoginForm("You need to login in first in order to retrieve HPDP data.");
                return true;
            } else {
            	try {
            		int i = buttonVector.indexOf(event.target);
            		String path = dataVector.elementAt(i).toString();
                    // The path is split at its first and last '/'. For "a/b/c/f.fits", dir1 is 1
                    // and dir2 is 5, giving file name "f.fits" and directory suffix "b/c/", which
                    // is appended to the server's UserRedDataFtpDir property.
                    int dir1 = path.indexOf("/");
                    int dir2 = path.lastIndexOf("/");
                    String filePath = path.substring(dir2+1,path.length());
                    String dir = new ServerRequest().getProperty("UserRedDataFtpDir") +
                            path.substring(dir1+1,dir2+1);
                    (new Thread(new HPDPRetrieve(dir, filePath))).start();
            	} catch (Exception e) {
                    Inform.error(e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        else if(((ButtonAble)event.target).getLabel().equals(HPDP_BUTTON_TN)){
        	try {
                int i = buttonVector.indexOf(event.target);
                // The payload is the file name built in paintPanel from the product code and
                // HPDPID, appended to the technical note base path.
                URL showTechnote = new URL(technotePath +
                        dataVector.elementAt(i).toString());
                messageCoordinator.showURL(showTechnote, "Highly Processed Data Product Technical Note");
        	} catch (Exception e) {
                Inform.error(e.getMessage());
                e.printStackTrace();
            }
       }
       else if(((ButtonAble)event.target).getLabel().equals(HPDP_BUTTON_ARTICLE)){
            int i;
            try {
                i = buttonVector.indexOf(event.target);
                // The text is made URL-ready by turning spaces into "+" and "&" into "%26", then
                // placed between baseURL and adsKey.
                String code = dataVector.elementAt(i).toString().replace(' ', '+');
                String query = "";
                // Only MalformedURLException is caught in this branch, unlike the Data,
                // Documentation and Catalogue branches, which catch any Exception.
                query = StaticTools.replaceAll(code,"&","%26"); // escape & in the query
                query = baseURL + query + adsKey;
                URL article = new URL(query);
                messageCoordinator.showURL(article, "Highly Processed Data Products Abstract");
            } catch (MalformedURLException e) {
                Inform.error(e.getMessage());
                e.printStackTrace();
            }
       }
       else if(((ButtonAble)event.target).getLabel().equals(HPDP_BUTTON_POSTCARD)){
            try {
                int i = buttonVector.indexOf(event.target);
                // The payload is the postcard name stored for the product; the button is disabled
                // when that name is the "-" placeholder.
                URL postcard = new URL(postcardPath +
                        dataVector.elementAt(i).toString());
                messageCoordinator.showURL(postcard, "Highly Processed Data Product Postcard");
            } catch (MalformedURLException e) {
                Inform.error(e.getMessage());
                e.printStackTrace();
            }
      }
      else if(((ButtonAble)event.target).getLabel().equals(HPDP_BUTTON_ATLAS)){
            try {
                int i = buttonVector.indexOf(event.target);
                // Built like the postcard URL, from the atlas base path and the product's atlas
                // name.
                URL atlas = new URL(atlasPath +
                        dataVector.elementAt(i).toString());
                messageCoordinator.showURL(atlas, "Highly Processed Data Product Atlas");
            } catch (MalformedURLException e) {
                Inform.error(e.getMessage());
                e.printStackTrace();
            }
      }        
      else if(((ButtonAble)event.target).getLabel().equals(HPDP_BUTTON_CATALOGUE)){
            try {
                int i = buttonVector.indexOf(event.target); 
                // The payload holds the observation keys and the catalogue SETID; the button is
                // only enabled when a CATALOG entry exists.
                Hashtable selectedHash = (Hashtable)dataVector.elementAt(i);
                Vector catalog = new ServerRequest().retrieveHPDPFullCatalog(selectedHash.get(CATALOG).toString(),(ObsKeys)selectedHash.get(OBSKEYS));                
                // The reply holds the catalogue's lines as a Vector at index 0 and a 1-based line
                // number at index 1; lower and upper become the character offsets of that line,
                // newline included. With lines "ab" and "cde" and where 2, lower is 3 and upper is
                // 7.
                int where = ((Integer) catalog.elementAt(1)).intValue();
                int lower = 0;
                int upper = 0;
                StringBuffer result = new StringBuffer();            
                Vector firstCat = (Vector) catalog.firstElement();
                for(int j=0; j<firstCat.size(); j++ ) {
                    if((j+1)==where) {
                     lower = result.length(); 
                    }
                    result.append(((String)firstCat.elementAt(j))+"\n");
                    if((j+1)==where) {
                     upper = result.length(); 
                    }
                } 
                // The joined catalogue text opens in its own window, with the offsets marking the
                // selected line.
                new CatalogFileWindow("catalog.dat", "Catalog", result.toString(), lower, upper, selectedHash.get(CATALOG).toString(), messageCoordinator.getCurrentUser()).show();
             }  catch (Exception e) {
                Inform.error(e.getMessage());
                e.printStackTrace();
             } 
      }
      else if(((ButtonAble)event.target).getLabel().equals(HPDP_BUTTON_RELATED)){ 
            try {
                 int i = buttonVector.indexOf(event.target);
                 Hashtable selectedHash = (Hashtable) dataVector.elementAt(i);

                 // Builds a query with one conjunction holding one disjunction, whose single
                 // constraint matches HPDP_TABLE.SETID against the chosen product's set.
                 QueryVector conjunction = new QueryVector();
                 ConstraintVector disjunction = new ConstraintVector();
                 disjunction.addElement(new Field ("HPDP_TABLE","SETID",selectedHash.get(SETID).toString()));
                 conjunction.add(disjunction);
                 
                  //Insert HPDP data set
                 model.insertHPDPSet((ObsKeys)selectedHash.get(OBSKEYS), conjunction);
                 // The modal is closed only after the insert returns without an exception.
                 messageCoordinator.dismissModal();
            } catch(Exception e) {
                Inform.error(e.getMessage());
                e.printStackTrace();                
           } 
      }
     return false;    
    }
    
    /**
     * Forwards ActionEvents.
     */
    public void actionPerformed(ActionEvent event) {
        // Wraps the Swing event in an AWT Event whose target is the source, so both event paths
        // share the dispatch in action; the id and argument are not read by action.
        action(new Event(event.getSource(), 0, null), null);
    }
}
