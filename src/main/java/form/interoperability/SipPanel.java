/*
 * Shows a frame that lets the user run a position search for one observation in archives the user
 * ticks. buildSIP must be called after construction: it stores the coordinates, the archive table
 * and the session coordinator, then builds one checkbox per FileArchiveItem inside one of four
 * boxed groups chosen by the item's type. Each checkbox toggle adds or removes its label in
 * selectedArchives. Submit looks up each selected name in the archive table and launches it,
 * either through the coordinator's ESA search or by building a web URL with WebSearchEngines and
 * asking the coordinator to show it. Reset unticks every box and empties the selection map.
 */
package form.interoperability;

import form.PanelReconfiguration;

import guiElements.CloseAbleFrame;
import guiElements.LLabel;
import guiElements.PanelInBox;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.ScrollPaneAble;
import ida.interfaces.TextFieldAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import model.FileArchiveItem;
import model.vector.OrderedHashtable;

import util.Inform;

/**
Frame that lets the user search an observation's position in other archives.
*/
public class SipPanel extends CloseAbleFrame implements Runnable, PanelReconfiguration, ActionListener {

    protected static final String CLOSE="Close";
    protected static final String SUBMIT = "Search this observation in the selected Archives";
    protected static final String RESET = "Reset";
    protected static final String TITLE = "Query Other Archives";
    /**
     * Frame size in pixels, which is also applied to the first archive group.
     */
    protected static int WIDTH=450;
    protected static int HEIGHT=805;
    /**
     * Column width of the radius text field.
     */
    protected static int LENGTH=5;
    /**
     * Initial radius, in arcminutes according to the field's label.
     */
    protected static String DEFAULT_RADIUS="10";

    protected Container mainPanel;
    protected Container targetPanel;
    protected Container radiusPanel;
    protected Container buttonsPanel;
    protected Container archivesESA;
    protected Container archivesExternal;
    protected Container archivesRadioOptical;
    protected Container archivesHighEnergy;


    protected ScrollPaneAble scrollPane;
    protected ButtonAble submitButton;
    protected ButtonAble closeButton;
    protected ButtonAble resetButton;
    protected CheckBoxAble selectedArchive;
    protected LLabel observationCoords;
    protected TextFieldAble radius;
    protected OrderedHashtable archiveType;
    /**
     * Outer table whose first four keys are used as group titles; each value is an inner
     * OrderedHashtable of FileArchiveItem.
     */
    protected OrderedHashtable archiveList;
    /**
     * Maps each ticked checkbox label to its checkbox, so the labels act as keys and two archives
     * sharing a name share one entry.
     */
    protected Hashtable selectedArchives;
    protected String raCoord;
    protected String decCoord;
    protected ObsCatSessionCoordinator messageCoordinator;

    public SipPanel(

)throws Exception {
	// Only the selection map is created here; all widgets and data are set up by buildSIP.
	selectedArchives = new Hashtable(50);
    }

    public void buildSIP(String designation,
		   String ra,
		   String dec,
		   OrderedHashtable archives,
		   ObsCatSessionCoordinator mc
)throws Exception {

	Handlers.activityIndicator.indicateBusy(true,"Loading...");
	this.archiveList=archives;
	this.messageCoordinator=mc;
	this.decCoord= dec;
	this.raCoord= ra;
	setBackground(guiElements.ComponentFactory.DEFAULT_BACK_COLOR);
	setLayout(new StackLayout(1,5));
	setTitle(TITLE);
	setSize(WIDTH,HEIGHT);
	
	
	//Main components
	mainPanel=guiElements.LPanel.createPanel();
	mainPanel.setLayout(new StackLayout(1,5));
	scrollPane=guiElements.ComponentFactory.createScrollPane(mainPanel,
								 guiElements.ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED,
								 guiElements.ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);	  
	scrollPane.setVUnitIncrement(10);

	//Archive panels
	archivesESA=new PanelInBox(archives.getKeyAtPosition(0).toString());
	((PanelInBox)archivesESA).setBorderEffect(false);
	archivesESA.setSize(WIDTH,HEIGHT);
	archivesESA.setLayout( new StackLayout(1,0));
	
	archivesExternal=new PanelInBox(archives.getKeyAtPosition(1).toString());
	((PanelInBox)archivesExternal).setBorderEffect(false);
	archivesExternal.setLayout(new StackLayout(1,0));

	archivesRadioOptical=new PanelInBox(archives.getKeyAtPosition(2).toString());
	((PanelInBox)archivesRadioOptical).setBorderEffect(false);
	archivesRadioOptical.setLayout(new StackLayout(1,0));

	archivesHighEnergy=new PanelInBox(archives.getKeyAtPosition(3).toString());
	((PanelInBox)archivesHighEnergy).setBorderEffect(false);
	archivesHighEnergy.setLayout(new StackLayout(1,0));

	buttonsPanel=guiElements.LPanel.createPanel();	
	buttonsPanel.setLayout(new StackLayout(0,5));
	targetPanel=guiElements.LPanel.createPanel();
	targetPanel.setLayout(new StackLayout(0,0));
	observationCoords=new LLabel(designation+": "+ra+" "+dec,1);
	observationCoords.setFont(guiElements.FontSet.SEMIPROMINENT);
	targetPanel.add(observationCoords);
	radiusPanel=guiElements.LPanel.createPanel();
	radiusPanel.setLayout(new StackLayout(0,0));
	radius=guiElements.ComponentFactory.createTextField(LENGTH);
	radius.setBackground(java.awt.Color.white);
	radius.setText(DEFAULT_RADIUS);
	radiusPanel.add(new guiElements.LabeledInput("Search Radius (arcmin):",
						     "Radius",null,
						     guiElements.ColorSet.defaultLabelColor,(java.awt.Component) radius));
	radiusPanel.add((java.awt.Component) radius);

	//Display Selectable Archives
	Enumeration ele=archives.elements();		
	// Walks every item of every group and files its checkbox by type "1" to "4"; an item of any
	// other type gets a checkbox that is added to no panel.
	while(ele.hasMoreElements()){
	    Enumeration elem1= ((OrderedHashtable)ele.nextElement()).elements();
	    while(elem1.hasMoreElements()){
		FileArchiveItem item = (FileArchiveItem)elem1.nextElement();
		// Passing this as listener routes each toggle through actionPerformed into action, which
		// keeps selectedArchives up to date.
		CheckBoxAble tmpC = guiElements.ComponentFactory.createLCheckBox(item.getName(),false,this);
		tmpC.setState(false);
		if (item.getType().equals("1")) archivesESA.add((java.awt.Component) tmpC,"Left");
		if (item.getType().equals("2")) archivesExternal.add((java.awt.Component) tmpC,"Left");
		if (item.getType().equals("3")) archivesRadioOptical.add((java.awt.Component) tmpC,"Left");
		if (item.getType().equals("4")) archivesHighEnergy.add((java.awt.Component) tmpC,"Left");
		
	    }	
	}
	
	mainPanel.add(archivesESA, "Wide");
	mainPanel.add(archivesExternal,  "Wide");
	mainPanel.add(archivesRadioOptical, "Wide");
	mainPanel.add(archivesHighEnergy, "Wide");
	

	//Buttons
	
	submitButton = guiElements.ComponentFactory.createButton(SUBMIT,this);
	submitButton.setFont(guiElements.FontSet.SEMIPROMINENT);
	buttonsPanel.add((java.awt.Component) submitButton);
	
	closeButton = guiElements.ComponentFactory.createButton(CLOSE,this);
	closeButton.setFont(guiElements.FontSet.SEMIPROMINENT);
	buttonsPanel.add((java.awt.Component) closeButton);
	
	resetButton = guiElements.ComponentFactory.createButton(RESET,this);
	resetButton.setFont(guiElements.FontSet.SEMIPROMINENT);
	buttonsPanel.add((java.awt.Component) resetButton);
	
	add(targetPanel, "Left");
	add(radiusPanel, "Left");
	// The scroll pane holding the four groups takes the remaining height of the frame.
	add((java.awt.Container) scrollPane,"Fill");
	add(buttonsPanel, "Center");
	
	
	// Lays out the components before the frame is shown, and the busy indicator is cleared only
	// after that.
	validate();

	show();
	Handlers.activityIndicator.indicateBusy(false);
	
    }


    public boolean action(Event evt, Object arg) {
	if(evt.target instanceof ButtonAble) {
	    // Buttons are told apart by their label, compared with the constants they were created
	    // with.
	    if(((ButtonAble)evt.target).getLabel() ==SUBMIT) {
		// For each selected name, every group is scanned, and each item with that name is
		// launched; the radius is read from the text field at the time of the click.
		Enumeration arcKeys = selectedArchives.keys();
		while(arcKeys.hasMoreElements()) {
		    String arcKey = arcKeys.nextElement().toString();
		    Enumeration ele=archiveList.elements();		
		    while(ele.hasMoreElements()){
			Enumeration elem1= ((OrderedHashtable)ele.nextElement()).elements();
			while(elem1.hasMoreElements()){
			    FileArchiveItem item = (FileArchiveItem)elem1.nextElement();
			    if(item.getName().equals(arcKey)) {
				// The radius text is passed on unchecked; launchExternalArchive uses it only for
				// non-ESA engines.
				launchExternalArchive(item.getUrlBase(),radius.getText(),item.getSearchEngine(),item.getName());
			    }			
			}	
		    }
		}
		return true;
	    }
	    if(((ButtonAble)evt.target).getLabel() ==CLOSE) {
		dispose();		
		return true;
	    }
	    
	    if(((ButtonAble)evt.target).getLabel() ==RESET) {
		// Each of the four group panels is unticked in turn; only CheckBoxAble children are
		// touched.
		Component comp[] = archivesESA.getComponents();
		for(int i = 0; i < comp.length;i++){
		    if(comp[i] instanceof CheckBoxAble) {
			((CheckBoxAble)comp[i]).setState(false);
		    }
		    
		}
		comp = archivesExternal.getComponents();
		for(int i = 0; i < comp.length;i++){
		    if(comp[i] instanceof CheckBoxAble) {
			((CheckBoxAble)comp[i]).setState(false);
		    }
		}
		comp = archivesRadioOptical.getComponents();
		for(int i = 0; i < comp.length;i++){
		    if(comp[i] instanceof CheckBoxAble) {
			((CheckBoxAble)comp[i]).setState(false);
		    }
		}
		comp = archivesHighEnergy.getComponents();
		for(int i = 0; i < comp.length;i++){
		    if(comp[i] instanceof CheckBoxAble) {
			((CheckBoxAble)comp[i]).setState(false);
		    }
		}
		// The map is emptied directly rather than relying on the unticking above to remove entries
		// one by one.
		selectedArchives.clear();
		return true;
	    }
	}
	if(evt.target instanceof CheckBoxAble) {
	    // A ticked box adds its label to the selection and an unticked one removes it.
	    if(((CheckBoxAble)evt.target).getState())selectedArchives.put(((CheckBoxAble)evt.target).getLabel(),(CheckBoxAble)evt.target);
	    else selectedArchives.remove(((CheckBoxAble)evt.target).getLabel());
	}
	// Returns false for checkbox and other events, so they are not marked as handled.
	return false;
    }
    public void dispose() {
	super.dispose();
    }
    public void actionPerformed(ActionEvent ae) {
	action(new Event(ae.getSource(),0,null),null);	
    }
    /** Does nothing */
    public void run() {Thread.currentThread();}

    /** Does nothing */
    public void reconfigure() {  }

    public void launchExternalArchive(String base,
			    String rad,
			      String engineName,
				      String archiveName
				      ) {
	 String url;
	 // Archives whose engine is "ESA" are searched through the coordinator using the archive name,
	 // the stored coordinates and the base; the radius is not passed on this path.
	 if(engineName.equals("ESA"))  messageCoordinator.searchEsaArchives(archiveName,raCoord,decCoord,base);
	 else {
	     try {
		 // The other engines get a full URL built from the base, the coordinates, the radius and
		 // the engine name; a malformed result is reported through Inform and nothing is shown.
		 url = (new WebSearchEngines()).buildFullURL(base,raCoord,decCoord,rad,engineName);
		 messageCoordinator.showURL(new URL(url));
	    } catch ( MalformedURLException ue ) {
		Inform.error( ue.getMessage() );  ue.printStackTrace(); 
	    }
	}
	 
    } 
    

}
