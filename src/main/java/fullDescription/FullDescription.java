/*
 * Builds a modal panel that shows one observation's full details above a stack of buttons that
 * fetch its associated files. The constructor lays out a title, a centre panel loaded by class
 * name, the button area and a dismiss button. newDescription must then be called to fetch the
 * observation's data from the server and fill both the buttons and the centre panel. Under the IDA
 * configuration the buttons are fixed rows chosen from the instrument and AOT; otherwise they come
 * from the view's file button groups. The centre panel's text can be saved to a file or printed on
 * a background thread.
 */
package fullDescription;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.StackLayout;
import guiElements.TaggedLabel;

import ida.ObservationButton;
import ida.interfaces.ButtonAble;
import ida.interfaces.DetailsDescriptor;
import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.PresentsModals;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import model.FileButton;
import model.FileButtonGroup;
import model.fields.Field;
import model.server.ServerRequest;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;
import model.vector.RetrieveVector;

import netscape.security.PrivilegeManager;

import util.Config;
import util.FileTypes;
import util.Inform;
import util.PrinterWriter;
import util.WriteFile;

/**
 * This class describes individual observations using the underlying
 * observation descriptor mechanism.
 */

public class FullDescription extends DetailsDescriptor implements ActionListener, Runnable {

    /**
     * Set by newDescription; action uses it to close the modal and run uses it after saving, so
     * both need newDescription to have run first.
     */
    protected ObsCatSessionCoordinator messageCoordinator;
    protected ButtonAble                dismissButton;
    /**
     * Vertical stack under the fetch label; each newDescription call appends its buttons here, so
     * a second call adds another block below the first.
     */
    protected Container                 buttonPanel;
    /**
     * Centre panel created by reflection in the constructor; it stays null if loading failed.
     */
    protected PresentsObsDetails        od         = null;
    /**
     * Static, so it is filled from the first view's descriptor once and reused by every later
     * description in the process.
     */
    protected static Vector             buttonGroups;

    final static public int BUTTON_WIDTH    = 40;
    /**
     * Reassigned to each group's button vector in turn, so after newDescription it holds the last
     * group's buttons.
     */
    protected Vector        observationButtons;

    /**
     * Static: every constructor overwrites it and run prints under it, so the title is whichever
     * constructor ran last.
     */
    protected static String header = "EPIC Source List";

    /**
     * Define a button that indicates that a file associated with 
     * the selected observation is to be fetched.
     */
    protected ObservationButton fileButton;


    /**
     * This implements the interface requirements for an action
     * handler, for the sole dismiss button.
     */

    public boolean action(Event evt, Object arg) {

	// Only the dismiss button is handled; returning false for other targets lets old-style AWT
	// event handling pass the event on.
	if (evt.target.equals(dismissButton)) {
	    ((PresentsModals) messageCoordinator).dismissModal();
	    return true;
	} else {
	    return false;
	}
    }
    
    /**
     * Adapts the listener callback to the older action method by wrapping the source in an Event
     * with id 0 and no argument; only the target is inspected.
     */
    public void actionPerformed(ActionEvent e) {
	action(new Event (e.getSource(), 0, null), null);
    }

    public FullDescription(ObsKeys    keys,
			   ObsCatSessionCoordinator messageCoordinator)
	throws Exception {
	// The no-argument constructor must run first so buttonPanel and od exist before newDescription
	// fills them.
	this();
	newDescription(keys, messageCoordinator);
    }

    public FullDescription()

    {
	// Any acronym other than XSA gets the generic title.
	if (!Config.satelliteAcronym().equals("XSA"))
	{
	    header = "Details";
	} 
	else
	{
	    header = "EPIC Source List";
	}

	// The fetch label goes in before any buttons, so it heads the stack.
	buttonPanel = LPanel.createPanel();
	buttonPanel.setLayout(new StackLayout(1));
	// Include a label that alerts the user to the fact that 
	// the following buttons will fetch associated files.
	TaggedLabel fetchTag =
	    new TaggedLabel("Fetch Associated File",
			    "Fetch Associated File",
			    ColorSet.secondaryLabelColor);

	buttonPanel.add(fetchTag);
	// Provide the title for the panel.

	setLayout(new BorderLayout(15, 15));
	add("North", new TaggedLabel(header,
				     header,
				     ColorSet.secondaryLabelColor));
		
	try {
	    // Loaded by name and cast to the interface; any failure, including a missing class or
	    // wrong type, is caught as Throwable and reported.
	    String className = "fullDescription.ObsDetails";
	    
	    od = (PresentsObsDetails) Class.forName(className).newInstance();
	    add("Center", (Container)od);
	}
	catch (Throwable e) {
	    // Without a details panel the centre stays empty;
	    // the failure is reported.
	    if (e instanceof InvocationTargetException) {
		// A wrapped exception is unwrapped so the reported error is the underlying cause.
		Inform.error(((InvocationTargetException)e).
			     getTargetException());
	    } else {
		Inform.error(e);
	    }
	}
	    
	// The button stack and then the dismiss button are stacked into the south region.
	Container inPanel  = LPanel.createPanel();

	inPanel.setLayout(new StackLayout(1, 15));
	inPanel.add(buttonPanel);
	
	dismissButton = ComponentFactory.createButton("Previous Page",
						      60, this);
	
	inPanel.add((Component)dismissButton);
	add("South", inPanel);

    }

    

    /**
     * Under IDA the fixed instrument rows are built; otherwise the descriptor's full field list is
     * fetched and each file button group becomes one row. In both paths the first element of
     * vitalID is the observation's keys and the whole vector is handed to the centre panel.
     */
    public void newDescription(ObsKeys    keys,
			       ObsCatSessionCoordinator	messageCoordinator) 
	throws Exception {
		
	this.messageCoordinator = messageCoordinator;
	if (Config.satelliteAcronym().equals("IDA")) {
	    newDescriptionIDA(keys, messageCoordinator);
	} else {
	    DesiredFieldDescriptor dfd = getDescriptor(keys);
	    // Selecting the full description fields decides which columns retrieveInfo returns.
	    dfd.setSelectedItems(dfd.getFullDescription());
	    RetrieveVector         rv  = new RetrieveVector(dfd);

	    Vector vitalID = (new ServerRequest()).retrieveInfo(keys,
									 rv);
	    
	    // Build a button for each desired button group.
	    if (buttonGroups == null) {
		// Only read while still null; see the field.
		buttonGroups = 
		    dfd.getFullDescriptionButtonGroups(dfd.getViewName());
	    }
	    
	    Container buttons = LPanel.createPanel(new StackLayout(1));
	    Container buttonRow = LPanel.createPanel();
	    
	    Enumeration buttonGroups_enum = buttonGroups.elements();
	    // Each group becomes its own row panel; the panel buttonRow starts with is replaced on the
	    // first pass and never added.
	    while (true) {
		
		if (!buttonGroups_enum.hasMoreElements()) {
		    break;
		}
		FileButtonGroup buttonGroup =
		    (FileButtonGroup)buttonGroups_enum.nextElement();
		buttonRow = LPanel.createPanel();
		// A group layout of exactly "horizontal" gets StackLayout(0, 3); any other value,
		// including a different case, gets StackLayout(1, 0).
		if (buttonGroup.getLayout().equals("horizontal")) {
		    buttonRow.setLayout(new StackLayout(0, 3));
		} else {
		    buttonRow.setLayout(new StackLayout(1, 0));
		}
		
		observationButtons = buttonGroup.getButtonVector();
		Enumeration o_enum = observationButtons.elements();
		while(true) {
		    if (!o_enum.hasMoreElements()) {
			break;
		    }
		    FileButton bd = (FileButton)o_enum.nextElement();
		    // The coordinator is passed only when the handler name contains ObsCat after its first
		    // character: "x.ObsCat" gives index 2 and gets it, while a name starting with ObsCat
		    // gives 0 and gets null.
		    ObsCatSessionCoordinator mc = 
			(bd.getActionHandler().indexOf("ObsCat") > 0) ?
			    messageCoordinator : null;
		    
		    ObservationButton ob = new ObservationButton (
			mc, 
			(ObsKeys)vitalID.elementAt(0),
			vitalID,
			bd);
		    ob.setFont(FontSet.BIG);
		    buttonRow.add(ob);
		}
		buttons.add(buttonRow);
	    }
	    buttonPanel.add(buttons);
	    
	    // The first entry of the full description is used as the type shown by the centre panel.
	    od.newObs(dfd.getFullDescription()[0], vitalID);
	}
    }
	
    /**
     * Reads the server's view table and walks its values in order, stopping at the first
     * descriptor whose keys id equals the given one; if none matches, the loop runs out and the
     * last descriptor is copied. Callers set selected items on the returned copy.
     */
    private DesiredFieldDescriptor getDescriptor(ObsKeys  keys) 

	throws IOException {
	OrderedHashtable table = 
	    (new ServerRequest()).readViewTable();
			
	DesiredFieldDescriptor dfd = null;
	Enumeration             e     = 
	    table.getOrderedValues().elements();
			
	while (e.hasMoreElements()) {
	    dfd = (DesiredFieldDescriptor)e.nextElement();
	    if (dfd.getKeys().getId().equals(keys.getId()))
		break;
	}
			
	return dfd.copy();
    }

    /**
     * Handed from saveResults to run, which executes on its own thread.
     */
    protected WriteFile   file;
    protected int          action;
		
    /**
     * Values of action that tell run which job to do.
     */
    protected static final int SAVE_RESULTS    = 0;
    protected static final int PRINT_RESULTS   = 1;

    /**
     * Static and shared by every call of writeToPrinter, which closes it when done.
     */
    protected static PrinterWriter out = null;
    protected static StringBuffer buf = null;

    /**
     * Returns at once; the write happens in run on a new thread, and the busy indicator stays on
     * until run finishes.
     */
    public void saveResults(WriteFile file) {
	this.file = file;
	action = SAVE_RESULTS;
	Handlers.activityIndicator.indicateBusy(true,
						"Saving results into file...");
	new Thread(this).start();
    }
	
    /**
     * Prints od's contents on a new thread under the current header.
     */
    public void printResults () {
		action = PRINT_RESULTS;
		Handlers.activityIndicator.indicateBusy(true,
						"Printing results ...");
		new Thread(this).start();
    }
	
    /**
     * Synchronized on this, so queued saves and prints run one after another; but action and file
     * are fields, so a second call made before the first thread reads them changes what the first
     * thread does.
     */
    public synchronized void run () {
	if (action == PRINT_RESULTS) {
	    writeToPrinter(od.getContents(),header);
	} else if (action == SAVE_RESULTS) {
	    try {
		// The contents are encoded with the platform's default charset.
		OutputStream os = file.getFileOutputStream();
		String       contents = od.getContents();
		os.write(contents.getBytes());
		file.close();
	    }
	    catch (IOException e) {
		Inform.error(e.getMessage());
		e.printStackTrace();
	    }
	    finally {
		// Runs after success and failure alike, before the busy indicator is cleared; the file is
		// closed again here, with errors only logged.
		messageCoordinator.disableCancelMenuItem();
		if (file != null) {
		    try {
			file.close();
		    }
		    catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }
	}
	// Reached after either action, so busy is cleared even if saving failed.
	Handlers.activityIndicator.indicateBusy(false);
	
    }
	
	
    /**
     * Static and set by each Java 2 print; the print thread reads it when it runs.
     */
    static protected Object job;

    /**
     * The runtime's specification version: "1.1" gives 1.1, "17" gives 17.0.
     */
    static protected float JVMVersion = Config.javaVersionAsFloat();

    /**
     * Chooses a printing path by runtime version: below 1.2 it uses PrinterWriter in a temporary
     * frame, otherwise the Java 2D print classes through reflection. Either way failures are
     * printed as stack traces and not passed to the caller.
     */
    public static void writeToPrinter(String contents,
				      String title) {

	try {
	    // Only on runtimes that are not Java 2 are the Netscape privileges for reading properties
	    // and print jobs requested; a failure is reported as progress and printing still proceeds.
	    if (!Config.isJava2())
	    {
		PrivilegeManager.enablePrivilege("UniversalPropertyRead");
		PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
	    }
	}
	catch (Exception thisExce) {
	    thisExce.printStackTrace();
	    Inform.progress("Configuration Parameters Not Found");
	}

	// Refreshed on every call, so the check uses the current runtime's value.
	JVMVersion = Config.javaVersionAsFloat();
	if (JVMVersion<1.2F) {
	    try {     
		// The frame exists only to parent PrinterWriter's print dialog and is disposed right
		// after.
		Frame fr = new Frame(title);
		fr.setSize(200, 50);
		fr.show();
		try {
		    out = new PrinterWriter(fr, "Print of " + title,
					    9, 0.5, 0.5, 0.5, 0.5);
		}
		catch (PrinterWriter.PrintCanceledException e) {
		    // A cancelled dialog ends the call without printing.
		    e.printStackTrace();
		    fr.dispose();
		    return;
		}
		fr.dispose();
		// The whole string is written at once; close, in the try and again in finally, ends the
		// job.
		out.write(contents.toCharArray(),
			  0,
			  contents.toCharArray().length);
		if (out != null) {
		    try {
			out.close();
		    }
		    catch (Exception e) {
			e.printStackTrace();
		    }
		}
		
	    } catch (Exception e) {
		e.printStackTrace();
	    } finally {
		if (out != null) {
		    try {
			out.close();
		    }
		    catch (Exception e) {
			// ignored
		    }
		}
	    }
	} else {
	    try {
		// The following java.awt.print code is done (in a very bulky
		// way) with reflection, so that the compiler does not need
		// java.awt.print. It reimplements the PrinterWriter
		// functionality for the Java 2D printing classes.

		job = (classPrinterJob = Class.forName("java.awt.print.PrinterJob")).
		    getMethod("getPrinterJob", new Class[]{}).
		    invoke(null, new Object[]{});
		
		// The job name set here is read back below and passed to PageableText as its title.
		classPrinterJob.getMethod("setJobName", 
					 new Class[]{String.class}).
		    invoke(job, new Object[]{title});
		
		// Starting from the default page, orientation and paper are changed before the dialog
		// shows.
		Object pf = classPrinterJob.getMethod("defaultPage", new Class[]{}).
		    invoke(job, new Object[]{});
		
		// Get pf.LANDSCAPE and call
		// setOrientation(int).
		Object orientation = pf.getClass().getDeclaredField("LANDSCAPE").
		    getInt(null); 
		// LANDSCAPE is read as a static int, boxed, then turned into a String and parsed back into
		// the Integer argument.
		pf.getClass().getMethod("setOrientation", new Class[]{Integer.TYPE}).
		    invoke(pf, new Object[]{new Integer(orientation.toString())});
		
		Object paper = pf.getClass().getMethod("getPaper", new Class[]{}).
		    invoke(pf, new Object[]{});
		
		// Paper units are 1/72 inch, so 36 is a half-inch margin; 36 + 540 = 576 is 8 inches
		// across and 36 + 720 = 756 is 10.5 inches down.
		paper.getClass().getMethod("setImageableArea", new Class[]{
		    Double.TYPE,Double.TYPE,Double.TYPE,Double.TYPE}).
		    invoke(paper, new Object[]{new Double(36.0),
			    new Double(36.0),
			    new Double(540.0),
			    new Double(720.0)});
		// getPaper hands back a copy, so the changed paper only reaches pf by setting it back.
		pf.getClass().getMethod("setPaper", 
					new Class[]{Class.forName("java.awt.print.Paper")}).
		    invoke(pf, new Object[]{paper});
		// The page dialog starts from the landscape orientation and margins set above and gives
		// back the user's choices (pf itself if cancelled).
		pf = classPrinterJob.getMethod("pageDialog", new Class[]{
		    Class.forName("java.awt.print.PageFormat")}).
		    invoke(job, new Object[]{pf});
		// PageableText is looked up with a constructor taking the text, the runtime class of pf
		// and a title, so it must declare that exact signature.
		Class pageble = Class.forName("util.PageableText");
		Constructor c = pageble.
		    getConstructor(new Class[]{String.class,
					       pf.getClass(),
					       String.class});
		
		Method meth = classPrinterJob.getMethod("setPageable",
						       new Class[]{Class.forName("java.awt.print.Pageable")});
		Object name = classPrinterJob.getMethod("getJobName", new Class[]{}).
		    invoke(job, new Object[]{});
		// The job pages through the PageableText built from the contents, the final page format
		// and the job name.
		meth.invoke(job, new Object[]{c.newInstance(new Object[]{contents,
						pf, name})});
				
		// Show the print dialog and print on a separate daemon thread.
		Thread printJobThread = new Thread(new Runnable() {
			// Prints only when the print dialog returns true; a cancel skips print and every error
			// is only logged.
			public synchronized void run () {
			    try {
				if (((Boolean)classPrinterJob.
				    getMethod("printDialog", new Class[]{}).invoke(job, new Object[]{})).booleanValue()) {
				    classPrinterJob.getMethod("print", new Class[]{}).invoke(job, new Object[]{});
				}
				
			    }
			    catch (Throwable e) {
				e.printStackTrace();
			    }	    
			}
		    });
		// As a daemon the thread does not keep the JVM alive, and writeToPrinter returns before
		// the user answers the dialog.
		printJobThread.setDaemon(true);
		printJobThread.start();
				
	    } catch (Throwable e1) {
		e1.printStackTrace();
	    }
	  }
	}
    // The methods are looked up on PrinterJob itself: the job's own class is not exported.
    static Class classPrinterJob;

    /**
     * Re-fetches the observation with its descriptor set to the level and constraints of type,
     * then shows the result under that type. Errors are reported, and the busy indicator is
     * cleared in either case.
     */
    public void showDbFile(String   type,
			   ObsKeys obsID) {
    	
	Handlers.activityIndicator.indicateBusy(true, "Retrieving Data...");
	
	try {
	    DesiredFieldDescriptor dfd = getDescriptor(obsID);
	    
	    dfd.setSelectedItems(dfd.getLevelWithConstraints(type));
	    RetrieveVector           rv = new RetrieveVector(dfd);

	    Vector vitalID = (new ServerRequest()).
		retrieveInfo(obsID, rv);
  	    od.newObs(type, vitalID);
	}
    	
	catch(Exception e) {
	    Inform.error(e);
	}
	Handlers.activityIndicator.indicateBusy(false);
    }
	


    /**
     * Builds four rows of fixed file buttons in buttonPanel: the first shows at once, the other
     * three stay hidden unless the instrument/AOT string qualifies. Each call adds four more row
     * panels.
     */
    private void newDescriptionIDA(ObsKeys    keys,
			       ObsCatSessionCoordinator	messageCoordinator) 
	throws Exception {
	Class fieldToolsClass = Class.forName("util.FieldTools");
	Object fieldTools = fieldToolsClass.newInstance();
	
	Container button1Panel = LPanel.createPanel();
	Container button2Panel = LPanel.createPanel();
	Container button3Panel = LPanel.createPanel();
	Container button4Panel = LPanel.createPanel();

	button1Panel.setLayout(new StackLayout(0));
	button2Panel.setLayout(new StackLayout(0));
	button3Panel.setLayout(new StackLayout(0));
	button4Panel.setLayout(new StackLayout(0));
	
	buttonPanel.add(button1Panel);
	buttonPanel.add(button2Panel);
	buttonPanel.add(button3Panel);
	buttonPanel.add(button4Panel);
	button1Panel.show();
	button2Panel.hide();
	button3Panel.hide();
	button4Panel.hide();
	
	DesiredFieldDescriptor dfd = getDescriptor(keys);
	dfd.setSelectedItems(dfd.getFullDescription());
	RetrieveVector         rv  = new RetrieveVector(dfd);

	Vector vitalID = (new ServerRequest()).retrieveInfo(keys, rv);
	
	// FieldTools is reached through reflection.
	Field obsField = (Field)fieldToolsClass.getMethod("findField", 
							  new Class[]{String.class, String.class, Vector.class}).
	    invoke(fieldTools, new Object[]{"OBS_TABLE","INSTRUMENT_FIELD", vitalID});
	
	// The instrument/AOT string needs at least three characters, since substring(0, 3) and
	// substring(3) below read it.
	String instAot = (String)fieldToolsClass.getMethod("generateInstAOTString",
							   new Class[]{Vector.class}).
	    invoke(fieldTools, new Object[]{vitalID});
	
	// Trimmed instrument name, used for the CAM, PHT and SWS choices below.
	String instrument = obsField.getValue().toString().trim();
	

	
	// First row files
	button1Panel.removeAll();
	// First-row buttons are passed false, so their enabled state is never checked against
	// calibration details.
	button1Panel.add(ISOfileButton("PROPOSAL ABSTRACT", vitalID, "ABS", "ABS", false, messageCoordinator));
	button1Panel.add(ISOfileButton("POF", vitalID, "POF", "POF", false, messageCoordinator));
	button1Panel.add(ISOfileButton("ICS", vitalID, "ICSF", "ICSF", false, messageCoordinator));
	button1Panel.add(ISOfileButton("POF-ICS", vitalID, "POF_ICS", "POF_ICS", false, messageCoordinator));
	button1Panel.add(ISOfileButton("RRP", vitalID, "RRP", "RRP", false, messageCoordinator));
	button1Panel.add(ISOfileButton("ISR", vitalID, "ISR", "ISR", false, messageCoordinator));
	// E.g. "CAM05" starts with CAM and gets the F&Q button as well.
	if (instAot.substring(0, 3).equals("CAM")){ 
	    // Add the camFAQ button if CAM.
	    button1Panel.add(camFAQButton(vitalID, messageCoordinator));
	}
	button1Panel.validate();
	
	// Further rows of files, only for these instrument/AOT combinations
	if (instAot.substring(3).equals("99") || instAot.equals("CAM05") || instAot.startsWith("PHT")) {
	    
	    // Example: "LWS99" ends in 99 and "PHT22" starts with PHT, so both reach this block;
	    // "LWS01" does not, and rows two to four stay hidden.
	    button2Panel.removeAll();
	    button3Panel.removeAll();
	    button4Panel.removeAll();
		    
	    // These pass true, so each button is enabled only if its column in the instrument's
	    // calibration detail table holds a value.
	    button2Panel.add(ISOfileButton("COIF", vitalID, FileTypes.COIF, "COIF_FILE", true , messageCoordinator));
		
	    button2Panel.add(ISOfileButton("COB", vitalID, FileTypes.COB, "COB_FILE", true, messageCoordinator));
		    
	    button2Panel.add(ISOfileButton("CO_PARAM", vitalID, "CO_PARAM", "CO_PARAM_FILE", true, messageCoordinator));
		    
	    button2Panel.add(ISOfileButton("CO_LIST", vitalID, "CO_LIST" , "CO_LIST_FILE", true, messageCoordinator));
		    
	    button3Panel.add(ISOfileButton("TIMELINE FILE", vitalID, "TIMELINE", "TIMELINE_FILE", true, messageCoordinator));

	    
	    if (instrument.equals("CAM"))  {
		// CAM configuration files
		    	button3Panel.add(ISOfileButton("NUMERICAL CONFIG", vitalID, "NUMERICAL_CONFIG", "NUMERICAL_CONFIG_FILE", true, messageCoordinator));
		    	
		    	button3Panel.add(ISOfileButton("SYMBOLIC CONFIG", vitalID, "SYMBOLIC_CONFIG", "SYMBOLIC_CONFIG_FILE", true, messageCoordinator));
		    	
		    	button3Panel.add(ISOfileButton("MODE CONFIG", vitalID, "MODE_CONFIG", "MODE_CONFIG_FILE", true, messageCoordinator));
		    	
		    	button3Panel.add(ISOfileButton("PIXEL CO FILE", vitalID, "PIXEL_CO", "PIXEL_CO", true, messageCoordinator));
		    	
		    	
	    }
	    // Two separate PHT checks add IPF and then NAOT, in that order.
	    if (instrument.equals("PHT"))  {
		// PHT only
	    	button3Panel.add(ISOfileButton("IPF", vitalID, "IPF", "IPF", true, messageCoordinator));
	    	
	    }

	    if (instrument.equals("PHT"))  {
		// PHT only
	    	button3Panel.add(ISOfileButton("NAOT", vitalID, "NAOT", "NAOT", true, messageCoordinator));
	    	
	    }
	    // SWS files; enabled only for SWS observations

	    boolean isSWS = instrument.equals("SWS") ? true : false;

	    // isSWS decides whether the calibration check runs. For other instruments, the
	    // buttons are disabled.
	    button4Panel.add(ISOfileButton("CUS4_ICPT", vitalID, "CUS4_ICPT", "CUS4_ICPT", isSWS, messageCoordinator));
	    button4Panel.add(ISOfileButton("CUS4_ICS", vitalID, "CUS4_ICS", "CUS4_ICS", isSWS, messageCoordinator));
	    button4Panel.add(ISOfileButton("CUS4_IDSDB", vitalID, "CUS4_IDSDB", "CUS4_IDSDB", isSWS, messageCoordinator));
	    button4Panel.add(ISOfileButton("CUS4_VERBS", vitalID, "CUS4_VERBS", "CUS4_VERBS", isSWS, messageCoordinator));
	    // With false, ISOfileButton leaves enabling alone, so this loop disables every row-four
	    // button for non-SWS instruments.
	    if (!isSWS)
		for (int k = 0; k < button4Panel.getComponentCount(); k++)
		    button4Panel.getComponent(k).setEnabled(false);
	    

		    
	    // Rows two to four show only once filled.
	    button2Panel.show();
	    button3Panel.show();
	    button4Panel.show();
	} 

	// An empty type is passed to the centre panel here.
	od.newObs("", vitalID);
    }
    
    
    /**
     * Builds a fetch button for one file type; fileSystem names the column read from the
     * instrument's calibration detail table. The button is also stored in fileButton.
     */
    public ObservationButton ISOfileButton(String label,
						Vector vitalID,
						String fileExt,
						String fileSystem,
						boolean calDetailExists,
						ObsCatSessionCoordinator actionCoordinator) {
	// Creates a FileButton with fileExt as both type values and the coordinator's toString as the
	// handler, wraps it in an ObservationButton and stores that in fileButton. On any exception,
	// including a null coordinator, the error is reported and whatever fileButton held before is
	// returned.
	try {
	    ObsKeys   keys = (ObsKeys)vitalID.elementAt(0);
	    Class fieldToolsClass = Class.forName("util.FieldTools");
	    Object fieldTools = fieldToolsClass.newInstance();
	    FileButton fb = new FileButton(label, 
					   actionCoordinator.toString(),
					   fileExt,
					   null,
					   fileExt,
					   null,
					   new Integer(BUTTON_WIDTH).toString(),
					   "false");
	    
	    fb.getActionHandler();
	    fileButton = new ObservationButton(actionCoordinator,
							keys,
							fb);
	    Field  field = (Field)fieldToolsClass.getMethod("findField", 
							    new Class[]{String.class, String.class, Vector.class}).
		invoke(fieldTools, new Object[]{"OBS_TABLE","INSTRUMENT_FIELD", vitalID});
	    String instAot = (String)fieldToolsClass.getMethod("generateInstAOTString",
							       new Class[]{Vector.class}).
		invoke(fieldTools, new Object[]{vitalID});
	    
	    String instrument = field.getValue().toString().trim();
	    if (calDetailExists) {
		// The button is enabled only if a calibration detail is attached.
		String calDetPortion = null;
		// FieldTools.fieldString(String, String, Vector)
		Method   fieldMeth = fieldToolsClass.getMethod("fieldString", new Class[]{String.class, String.class, Vector.class});
		// Only SWS, LWS, CAM and PHT have detail tables; any other instrument leaves calDetPortion
		// null and disables the button.
		if (instrument.equals("SWS")) {
		    calDetPortion = 
			(String)fieldMeth.invoke(fieldTools, new Object[]{"SWS_CAL_DETAIL", fileSystem, vitalID});
		} else if (instrument.equals("LWS")) {
		    calDetPortion = 
			(String)fieldMeth.invoke(fieldTools, new Object[]{"LWS_CAL_DETAIL", fileSystem, vitalID});
		} else if (instrument.equals("CAM")) {
		    calDetPortion = 
			(String)fieldMeth.invoke(fieldTools, new Object[]{"CAM_CAL_DETAIL", fileSystem, vitalID});
		} else if (instrument.equals("PHT")) {
		    calDetPortion = 
			(String)fieldMeth.invoke(fieldTools, new Object[]{"PHT_CAL_DETAIL", fileSystem, vitalID});
		}
		
		// A null, empty or literal "NULL" value counts as no detail. E.g. an SWS button with
		// fileSystem CUS4_ICS reads the CUS4_ICS column of SWS_CAL_DETAIL and is enabled only if
		// it is non-empty.
		if ((calDetPortion == null) || (calDetPortion.equals("")) || (calDetPortion.equals("NULL"))) {
		    fileButton.setEnabled(false);
		} else {
		    fileButton.setEnabled(true);
		}
	    }
	}
	catch (Exception e) {
	    Inform.error(e.getMessage());
	    e.printStackTrace();
	}
	
	return fileButton;
    }

    /**
     * The F&Q button is always added without a calibration check; it too replaces fileButton.
     */
    public ObservationButton camFAQButton(Vector vitalID,
					       ObsCatSessionCoordinator actionCoordinator) {
	// Unlike ISOfileButton it reads no instrument fields and catches nothing, so a null
	// coordinator or empty vitalID reaches the caller as an exception.
	ObsKeys   keys = (ObsKeys)vitalID.elementAt(0);
	FileButton fb = new FileButton("CAM F&Q",
				       actionCoordinator.toString(),
				       FileTypes.CAM_FAQ,
				       null,
				       FileTypes.CAM_FAQ,
				       null,
				       new Integer(BUTTON_WIDTH).toString(),
				       "false");
	fileButton = new ObservationButton(actionCoordinator, keys, fb);
	
	return fileButton;
    }
}
