/*
 * A window that lists requests from the server, filtered by request ID, retrieval status,
 * submission time, the optional request type and optionally the current user, and reloads them on
 * a background thread. The constructor reads the available views from the server, builds the
 * filter and option controls, the header and a RequestView, then starts the worker thread running
 * run(). The worker waits on this object's monitor until updateRequest() sets updateWanted and
 * calls notify(), or until the auto-update timeout passes, then calls refresh() between two
 * indicateBusy() calls. refresh() turns the selected views into retrieve vectors and the filters
 * into query criteria, runs the query and passes the result to requestView. dispose() clears
 * actionThread before waking the worker, so the loop ends.
 */
package form.requestmonitor;

import form.PanelReconfiguration;
import form.elements.HPDPChoiceConstrainor;
import form.elements.WildStringCostrainor;

import guiElements.CloseAbleFrame;
import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.PageTitle;
import guiElements.PanelInBox;
import guiElements.RigidPanel;
import guiElements.StackLayout;
import guiElements.StatusLabel;
import guiElements.TaggedLabel;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.Handlers;
import ida.interfaces.IndicatorAble;
import ida.interfaces.MaintainsUserIdentification;
import ida.interfaces.MenuAble;
import ida.interfaces.MenuBarAble;
import ida.interfaces.MenuItemAble;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import model.Query;
import model.fields.Field;
import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.ConstraintVector;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsView;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import util.Config;
import util.Inform;

/**
 * The frame is its own worker (Runnable) and its own ActionListener; actionPerformed() sends every
 * listener event into the older action(Event, Object) handler.
 */
public class RequestMonitor
	extends CloseAbleFrame
	implements Runnable, MaintainsUserIdentification, PanelReconfiguration, ActionListener
{
	/**
	 * Label of the exit menu item; action() compares the clicked item's label with this constant
	 * to decide whether to close.
	 */
	protected static final String CLOSE = "Close";
	/**
	 * Each monitor has its own status label.
	 */
	final TaggedLabel msgLabel = new TaggedLabel( "Loading Requests ...", 25, 2, "", Color.white, 4);
	/**
	 * Auto-update interval in minutes; run() turns it into milliseconds (10 * 60 * 1000 = 600000)
	 * for its timed wait.
	 */
	protected static final int AUTO_UPDATE_TIME = 10;
	/**
	 * WIDTH and HEIGHT are the preferred frame size; the constructor clamps each to the screen
	 * size minus 150 pixels.
	 */
	protected static int  WIDTH = 900;
	protected static int HEIGHT = 600;
	MenuAble fileMenu;
	MenuItemAble  exitMenu;

	protected HPDPChoiceConstrainor timeChoice;
	protected HPDPChoiceConstrainor statusChoice = null;
	protected HPDPChoiceConstrainor typeChoice;

	protected WildStringCostrainor requestNumberConstrainor;
	protected ButtonAble refreshButton;
	protected CheckBoxAble userRequest;
	protected CheckBoxAble autoUpdate;
	protected StatusLabel status;
	protected PageTitle pageTitle;
	/**
	 * busy is set only by indicateBusy(); updateWanted is read and written only while holding this
	 * object's monitor, in updateRequest() and run().
	 */
	protected boolean busy = false;
	protected boolean updateWanted = false;
	protected ServerRequest javaServer;
	protected RequestView requestView;
	/**
	 * Maps each time-choice label to a count string; labels containing "day" hold days, the others
	 * hours, and getTimeConstraints() converts both to hours.
	 */
	protected OrderedHashtable timeValues;

	/**
	 * Static, so one user is shared by all monitors even though setCurrentUser() assigns it
	 * through an instance.
	 */
	protected static UserRegistration currentUser;
	protected static Vector fieldsVector;
	protected ViewVector retrieveVectors;
	protected Query query = null;
	/**
	 * Set by refresh() to the last selected view in viewList, and written by updateDescriptors();
	 * stays null until a refresh finds a selected view.
	 */
	protected DesiredFieldDescriptor descriptor = null;
	protected Vector selectableDescriptors;
	/**
	 * Created only when more than one view exists; otherwise it stays null.
	 */
	protected Vector viewsCheckBoxes;
	protected Vector viewList;
	protected Vector usedKeys;
	/**
	 * The same ObsView is passed to each RetrieveVector and to requestView.refresh().
	 */
	protected ObsView obsView = new ObsView( 0, 100, 1 );

	protected IndicatorAble indicator;
	protected Container headerPanel;
	protected Container titlePanel;
	protected Container indicatorWindow;
	/**
	 * run() keeps looping only while this field refers to the worker thread, so setting it to null
	 * stops the loop.
	 */
	protected Thread actionThread;


public
RequestMonitor()
	throws Exception
{
	super( "Request Monitor" );
	this.query = new Query();
	// Reads the view table from the server before any component is built, so an IOException there
	// aborts construction.
	this.viewList = getViews();
	this.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);

	Handlers.activityIndicator.indicateBusy(true, "Instantiating Monitor Tool");
	this.indicator = ComponentFactory.createIndicator(200,12);
	this.indicator.setActive(false);

	this.exitMenu =	ComponentFactory.createMenuItem(CLOSE);
	this.exitMenu.addActionListener(this);

 	this.fileMenu = ComponentFactory.createMenu("File");
	this.fileMenu.add(this.exitMenu);

	setLayout( new BorderLayout( 0, 3 ) );
	this.requestNumberConstrainor = new WildStringCostrainor( "request", "requestId", "Request ID", 11, "Request ID" );
	this.statusChoice = new HPDPChoiceConstrainor( "request", "requestStatus", "Retrieval Status", "Retrieval Status" );
	this.statusChoice.setPanelReconfiguration(this);
	this.timeChoice = generateTimeChoice();
	

	this.refreshButton = ComponentFactory.createButton( "Refresh", new Dimension(70,50), this );
	this.refreshButton.setFont( FontSet.SEMIPROMINENT );
	this.refreshButton.setSize( new Dimension(70,50) );

	this.userRequest = ComponentFactory.createLCheckBox("Show Only my Requests",false, this);	
	// Auto update starts checked, so the worker's first wait is the timed one.
	this.autoUpdate = ComponentFactory.createLCheckBox("Auto Update (Every 10 minutes) ",true, this);
	// Stays disabled until setCurrentUser() sees a logged-in user, so getUserConstraints() cannot
	// use a null user through this checkbox.
	this.userRequest.setEnabled( false );

	Container filterPanel = LPanel.createPanel();
	filterPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 0 ));
	filterPanel.add( this.requestNumberConstrainor );
	// typeChoice exists only for the XSA satellite; refresh() repeats the same test before reading
	// it, and the two tests must stay in step.
	if (Config.satelliteAcronym().equals("XSA")) {
		this.typeChoice = new HPDPChoiceConstrainor("request", "requestType", "Type", "TYPE");
		filterPanel.add(this.typeChoice);
    }
	filterPanel.add( this.statusChoice );
	filterPanel.add( this.timeChoice );

	Container controlPanel = LPanel.createPanel();
	controlPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 10, 0 ));
	
	 	Container optionsBox = new PanelInBox( 5, 10, 5, 0 );
		( (PanelInBox) optionsBox).setBorderEffect( true );
		optionsBox.setLayout(new StackLayout( 1, 0 ));

		optionsBox.add( "Left", (Component) this.userRequest );
		optionsBox.add( "Left", (Component) this.autoUpdate );

	controlPanel.add(  optionsBox  );

	// With zero or one view no checkboxes are shown, and refresh() relies only on each
	// descriptor's own selected flag.
	if (viewList.size() > 1) {
		Container viewsBox = new PanelInBox( 5, 10, 5, 0 );
	
		((PanelInBox) viewsBox).setBorderEffect( true );
		viewsBox.setLayout(new StackLayout( 1 , 0 ));
		
		viewsCheckBoxes = new Vector();
		for( int i = 0; i < this.viewList.size(); i++ ) {
			DesiredFieldDescriptor descriptor = (DesiredFieldDescriptor) this.viewList.elementAt( i );
			CheckBoxAble viewCheckBox = ComponentFactory.createLCheckBox(descriptor.getViewName(),false, this);
			viewsCheckBoxes.addElement( viewCheckBox );

			// The checkbox starts checked only when its descriptor is already selected, so display
			// and selection agree.
			if (((DesiredFieldDescriptor) this.viewList.elementAt( i ) ).getSelected()) {
				viewCheckBox.setState( descriptor.getSelected() );
			}
			viewsBox.add( "Left", (Component) viewCheckBox );
		}
		controlPanel.add( viewsBox );
	}


	// Panel of Refresh Button
	Container refreshPanel = LPanel.createPanel();
	refreshPanel.setLayout(new StackLayout(0));
	refreshPanel.add("Left Center", (Component) this.refreshButton);
	refreshPanel.add( new RigidPanel( 5, 5 ) );
	
	Container mainPanel = LPanel.createPanel();
	mainPanel.setLayout(new StackLayout(1));
	mainPanel.add(filterPanel);

	controlPanel.add(refreshPanel);
	mainPanel.add(controlPanel);
	
	PanelInBox contentBox = new PanelInBox(  );

	contentBox.setLayout(new BorderLayout());
	contentBox.add("Center", mainPanel);
	// The extra 50 pixels apply to this monitor's sizing only.
	int width = WIDTH;
	if (((System.getProperty("browser") != null) && 
		(System.getProperty("browser").equals(Config.EXPLORER)))
	   ) {
		width = WIDTH + 50;
	}
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// The view is 30 pixels smaller than the frame on each side, clamped to the screen minus 150;
	// on a 1024x768 screen with width 900 that gives min(874, 870) = 870 by min(618, 570) = 570.
	this.requestView = new RequestView( 
		new Dimension( Math.min( screenSize.width - 150, width - 30 ),
		Math.min( screenSize.height - 150, RequestMonitor.HEIGHT - 30 ) ), this );

	this.pageTitle = new PageTitle( "Request Monitor", "Request Monitor" );
	this.indicatorWindow = LPanel.createPanel();
	this.indicatorWindow.setLayout( new StackLayout( 0 , 0 ) );
	this.indicatorWindow.add((Component) this.indicator);
	this.indicatorWindow.add(msgLabel);

	this.titlePanel = LPanel.createPanel();
	this.titlePanel.setLayout(new GridBagLayout());
	
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.insets = new Insets (5,5,5,5);
	
	gbc.gridx = 2;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.weightx = 1;
	gbc.anchor =  GridBagConstraints.EAST;
	pageTitle.setLayout( new StackLayout( 0 , 0 ) ); 
	Container rightTitlePanel = LPanel.createPanel(new FlowLayout(FlowLayout.RIGHT));
	rightTitlePanel.add("Right", pageTitle);
	titlePanel.add (rightTitlePanel , gbc);
	
	gbc.weightx = 0;
	gbc.gridx = 3;
	gbc.gridy = 0;
	gbc.gridwidth = 2;
	titlePanel.add( this.indicatorWindow  ,gbc);
	
	headerPanel = LPanel.createPanel();
	headerPanel.setLayout(new BorderLayout(10,10));

	MenuBarAble menuBar = ComponentFactory.createMenuBar();
	menuBar.add(fileMenu);
	
	// From Java 1.3 on, the menu bar is placed as a component in the header; before that it is set
	// as the frame's AWT MenuBar, so the factory's menu bar must then be castable to MenuBar.
	if (Config.javaVersionAsFloat() >= (float) 1.3 ) {
		headerPanel.add("North", (Component) menuBar);
		headerPanel.add("Center", titlePanel);
		headerPanel.add("South", contentBox);
	}
	else {
		this.setMenuBar((MenuBar) menuBar);
		headerPanel.add("North", titlePanel);
		headerPanel.add("South", contentBox );
	}
		
	add("North", headerPanel);
	add("Center",requestView);
		
	// Same clamping as the view without the 30-pixel margin, e.g. min(1024 - 150, 900) = 874 on a
	// 1024-wide screen.
	this.resize(new Dimension(Math.min( screenSize.width - 150, width ),
		Math.min( screenSize.height - 150, RequestMonitor.HEIGHT ) ) );
	// The worker starts before the frame is shown; its first load happens only when
	// updateRequest() is called (for example by setCurrentUser()) or the auto-update wait ends.
	this.actionThread = new Thread( this );
	this.actionThread.start();
	validate();
	show();
	Handlers.activityIndicator.indicateBusy(false);

	try {
		// An interruption of this one-second pause is ignored and construction finishes normally.
		Thread.sleep(1000);
	} catch( InterruptedException e ) {
		// do nothing.
	}

}

/**
 * Keeps only the descriptors whose keys are marked for use in the request monitor, in the order of
 * the table's ordered keys.
 */
private Vector getViews()
	throws IOException
{
	Vector allViews = new Vector();
	OrderedHashtable availableViewsTable = null;
	ServerRequest request = new ServerRequest();
	availableViewsTable = request.readViewTable();
	
	Vector allViewNames= availableViewsTable.getOrderedKeys();
	
	for( int i = 0; i < allViewNames.size(); i++ ) {
		DesiredFieldDescriptor descriptor = (DesiredFieldDescriptor) availableViewsTable.get((String) allViewNames.elementAt( i ));
		if (descriptor.getKeys().getUseInRequestMonitor()) {
			allViews.addElement(descriptor);
		}
	}
	return allViews;
}

public void
paint(Graphics g)
{
	super.paint (g);
	// The cursor follows the busy flag on every repaint, as indicateBusy() also sets it directly.
	if( isBusy() ) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
	else {
		setCursor(Cursor.getDefaultCursor());
	}
}

/**
 * Called from the worker thread around each refresh; disabling the refresh button during a load
 * works together with the isBusy() check in action().
 */
public void indicateBusy(boolean isBusy) {
		this.busy = isBusy;
		if (isBusy ) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			msgLabel.setText("Loading Requests ...  ");
			this.indicator.setActive(true);
			this.refreshButton.setEnabled(false);
		} else {
			setCursor(Cursor.getDefaultCursor());
			msgLabel.setText("Idle ...  ");
			this.indicator.setActive(false);
			this.refreshButton.setEnabled(true);
		}
	}

public boolean isBusy() {
		return this.busy;
	}

/**
 * Wakes the worker thread waiting in run(), which then reloads the requests off the event thread;
 * asked for while it reloads, it reloads once more.
 */
public synchronized void updateRequest()
{
	// The flag is set before notify(), so a request made while the worker is busy refreshing is
	// not lost: run() checks the flag before its next wait and skips the wait.
	this.updateWanted = true;
	notify();
}

/**
 * Labels are the choice items and values are the counts; "last hour" is selected initially.
 */
protected HPDPChoiceConstrainor generateTimeChoice() {
	this.timeValues = new OrderedHashtable();
	this.timeValues.put("Submitted in the last hour", "1");
	this.timeValues.put("Submitted in the last 12h", "12");
	this.timeValues.put("Submitted in the last 24h", "24");
	this.timeValues.put("Submitted in the last 2 days", "2");
	this.timeValues.put("Submitted in the last 3 days", "3");
	this.timeValues.put("Submitted in the last 4 days", "4");
	this.timeValues.put("Submitted in the last 5 days", "5");
	this.timeValues.put("Submitted in the last 6 days", "6");
	this.timeValues.put("Submitted in the last 7 days", "7");
    this.timeValues.put("Submitted in the last 30 days", "30");
    this.timeValues.put("Submitted in the last 60 days", "60");

	Vector keys = new Vector();
	Enumeration enumeration = this.timeValues.keys();

	while (enumeration.hasMoreElements()) {
		keys.addElement(enumeration.nextElement());
	}
	
	HPDPChoiceConstrainor constrainor = new HPDPChoiceConstrainor("requestLog", "requestTime", "Select Requests", keys);
	constrainor.setPanelReconfiguration(this);
	// Only one time range can be selected, which getTimeConstraints() relies on by reading a
	// single selected item.
	constrainor.setMultiple(false);
	constrainor.select("Submitted in the last hour");
	
    return constrainor;
}

/**
 * Worker loop for the background refresh. It runs while actionThread still refers to this thread,
 * so clearing that field in dispose(), which also ends the current wait, ends it.
 */
public void
run()
{
	Thread thisThread =Thread.currentThread();

	// Comparing with the thread captured above lets dispose() stop this loop by clearing
	// actionThread.
	while ( thisThread ==  this.actionThread )
	{
		synchronized (this) {
			try {
				// Auto update waits AUTO_UPDATE_TIME * 60 * 1000 = 600000 ms, or less if
				// updateRequest() calls notify(). With auto update off, only notify() wakes it.
				// An update asked for since the last wait is not waited for.
				if (!this.updateWanted && this.autoUpdate.getState()) {
					// execute the retrieval every 10 minutes.
					wait( AUTO_UPDATE_TIME * 60 * 1000 );
				}
				else if (!this.updateWanted) {
					// wait for a refresh
					wait();
				}
				// Cleared after waking, so a request arriving during the following refresh sets it
				// again and the next pass skips waiting.
				this.updateWanted = false;
			}
			catch (InterruptedException e) {
				// An interruption skips the refresh and re-checks whether this thread is still the
				// worker.
				continue;
			}
		}

		// Checked again because dispose() wakes the worker after clearing actionThread; without
		// this the closed frame would refresh once more.
		if (thisThread ==  this.actionThread) {
			indicateBusy(true);
			refresh();
			indicateBusy(false);
		}
		
	}
}

/**
 * The button path is ignored while busy. Toggling userRequest or autoUpdate only returns false
 * with no reload, and the autoUpdate state is read only before the next wait begins.
 */
public boolean action(Event event, Object arg) {
		
// Check to refresh
	if ((event.target instanceof ButtonAble) && (! isBusy()) ) {
		updateRequest();
		return(true);
	}
//	Check for Exit
	else if (event.target instanceof MenuItemAble) {
			 if (((MenuItemAble)event.target).getLabel() == CLOSE) {
				dispose();
				return(true);
			}
	}
//	Checking to change ViewVector for display.
	else if ((event.target instanceof CheckBoxAble) && 
			(! event.target.equals( this.userRequest )) &&
			(! event.target.equals( this.autoUpdate)) ){
			this.requestView.changeDisplay();
			changeRetrieve( ((CheckBoxAble)event.target).getLabel(), ((CheckBoxAble)event.target).getState() );
			updateRequest();
			return(false);
	}
	return(false);
}

	
public void
dispose()
{
	// actionThread is cleared before the worker is woken, so the worker sees null and leaves run()
	// instead of refreshing.
	this.actionThread = null;
	updateRequest();
	super.dispose();
}

/**
 * Runs on the worker thread; each call rebuilds the retrieve vectors and criteria from the current
 * control states.
 */
public void
refresh()
{
	try {
		this.retrieveVectors = new ViewVector();
		// Retrieve all selected items
		for (int i=0;i<this.viewList.size() ;i++ ) {
			if (((DesiredFieldDescriptor)this.viewList.elementAt(i)).getSelected()) {
				// After the loop, descriptor holds the last selected view, which
				// updateDescriptors() later writes to.
				this.descriptor =  (DesiredFieldDescriptor) (this.viewList.elementAt(i));
				this.retrieveVectors.addElement(new RetrieveVector(this.obsView, this.descriptor.copy() ));
			}
		}
		this.query.setDefaultRetrieveVector( new ViewVector() );
		this.query.setRetrieveVector( this.retrieveVectors );
	
		QueryVector queryCriteria = new QueryVector();
		queryCriteria.add( getUserConstraints());
		queryCriteria.add( getTimeConstraints() );
 	    if (Config.satelliteAcronym().equals("XSA")) {
            queryCriteria.add(this.typeChoice.getConstraints());
        }
		queryCriteria.add( this.statusChoice.getConstraints() );
		queryCriteria.add( this.requestNumberConstrainor.getConstraints() );
		queryCriteria.setSortCriteriaField(this.retrieveVectors.getMainKeys().getOrderByTimeField());
		queryCriteria.setSortOrder(this.retrieveVectors.getMainKeys().getSortOrder());

		// With no view selected the query is not executed, but requestView is still refreshed with
		// the query object as it stands.
		if(this.retrieveVectors.size() > 0) {
			this.query.execute(queryCriteria);
		}
	
		this.requestView.refresh(this.query,this.viewList,this.obsView);
	}
	catch( OutOfMemoryError oome ) {
		oome.printStackTrace();
		Inform.error("Request Monitor Message:\n" +
					 "A java.lang.OutOfMemoryError has been thrown\n" +
					 "by your Java Virtual Machice. Probably the reason\n" +
					 "was that you requested too many Requests in the Request\n" +
					 "Monitor and it could not handle it");
		this.dispose();
	}
	catch ( Exception ex ) {
		// Exceptions whose message contains "Request Cancelled" are passed over silently; any
		// other is printed and shown, using its text or, without a message, the exception itself.
		if (!(((ex.getMessage() != null) &&
			   (ex.getMessage().indexOf("Request Cancelled")!=-1)) )) {
			indicateBusy(false);
			ex.printStackTrace();
			if (ex.getMessage() != null)
				Inform.error("Request Monitor Message:\n" + ex.getMessage() );
			else
				Inform.error("Request Monitor Message:\n" + ex );
		}
	}
}

/**
 * Matches the checkbox label to a view name ignoring case and changes only the first match.
 */
private void
changeRetrieve( String viewName, boolean value )
{
	int i = 0;
	for (i=0;i<this.viewList.size() ;i++ ) {
		if (((DesiredFieldDescriptor)this.viewList.elementAt( i )).getViewName().equalsIgnoreCase(viewName) ) {
			((DesiredFieldDescriptor)this.viewList.elementAt( i )).setSelected(value);
			break;
		}
	}
}

/**
 * Collects the labels of the checked view checkboxes into descriptor's selected items; it needs
 * viewsCheckBoxes, which exists only with more than one view, and a descriptor set by an earlier
 * refresh.
 */
public void updateDescriptors() {
	if (this.query != null) {
		Vector names = new Vector();
		CheckBoxAble b;
		for (int i = 0; i < viewsCheckBoxes.size() ; i++ ) {
			b = (CheckBoxAble) this.viewsCheckBoxes.elementAt( i );
			if (b.getState()) names.addElement(b.getLabel());
		}
		String [] fieldNames = new String[names.size()];
		for (int i = 0; i < names.size() ; i++ ) {
			fieldNames[i] = names.elementAt(i).toString();
		}
		this.descriptor.setSelectedItems(fieldNames);
	}
}

protected QueryVector getTimeConstraints() {

	QueryVector queryVector = new QueryVector();

	ConstraintVector timeVector = new ConstraintVector();

	// "Any" adds no time field, but the empty constraint vector is still added to the result.
	if (!this.timeChoice.getSelectedItem().equals("Any")) {
			int time = 0;

            // Day labels are converted to hours: "Submitted in the last 3 days" maps to "3",
            // giving 3 * 24 = 72; "Submitted in the last 12h" has no "day" and stays 12.
            if (this.timeChoice.getSelectedItem().indexOf("day") != -1) {
                String cnt = (String)this.timeValues.get(this.timeChoice.getSelectedItem());
                time = (new Integer(cnt)).intValue();
                time = 24 * time;
            }
            else {
                time = (new Integer((String)this.timeValues.get(this.timeChoice.getSelectedItem()))).intValue();
            }
			Field sinceTime = new Field("requestLog", "requestTime", new Integer(time), "<");
			timeVector.addElement( sinceTime );
			
	}

	queryVector.addElement( timeVector );
	return queryVector;
}

protected QueryVector getUserConstraints() {

		QueryVector queryVector = new QueryVector();

		// Unchecked, this returns an empty QueryVector; checked, it adds a single constraint
		// matching the request user name to the current user's ID.
		if (this.userRequest.getState()) {
			ConstraintVector userVector = new ConstraintVector();
			userVector.addElement( new Field( "request", "requestUserName", this.currentUser.getUserID() ) );
			queryVector.addElement( userVector );
		}
	return queryVector;
}

/**
 * Invoked when an action occurs.
 */
public void actionPerformed(ActionEvent ae) {
	// Wraps the source in an Event with id 0 so action() can test its target; action()'s return
	// value is dropped.
	action(new Event(ae.getSource(),0,null), null) ;
}

/**
 * Required callback for the constrainors; changing a filter does nothing until the next refresh.
 */
public void
reconfigure()
{
}

public void
setCurrentUser(UserRegistration user)
{
	// Assigns the static user, so every monitor sees it; a logged-in user also turns on "Show Only
	// my Requests", and a reload is always asked for.
	this.currentUser = user;
	this.query.setRegistered(this.currentUser);
	if (userHasLoggedIn()) {
		this.userRequest.setEnabled(true);
		this.userRequest.setState(true);
	}
	updateRequest();
}

public boolean userHasLoggedIn()
{
	// A user counts as logged in unless absent or their ID equals Config.dataBaseUser in upper
	// case; the comparison is case-sensitive on the ID side.
	return( (this.currentUser != null) &&
			(! this.currentUser.getUserID().equals(Config.dataBaseUser.toUpperCase())) );
}

public UserRegistration
getCurrentUser()
{
	return this.currentUser;
}


}
