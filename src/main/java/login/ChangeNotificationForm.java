/*
 * Builds an AWT form where a logged-in user views, adds and removes notification subscriptions,
 * each a mission, instrument host and instrument triple. Three cascading choices are filled from
 * the possible values of NOTIFICATION fields. Changing the mission refills the host and instrument
 * choices, and changing the host refills the instruments. Add and Delete first call the server and
 * only then update the table model. setUserName clears the table and then either disables editing
 * for GUEST or reloads the user's rows through fillTable, getViews and displayResult.
 */
package login;

import guiElements.ComponentFactory;
import guiElements.HelpIntros;
import guiElements.LPanel;
import guiElements.LabeledComp;
import guiElements.PageTitle;
import guiElements.PanelInBox;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.LabelAble;
import ida.interfaces.MaintainsUserIdentification;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import model.Query;
import model.fields.Field;
import model.server.ServerRequest;
import model.vector.ConstraintVector;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsView;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import util.Inform;


/**
 * Implements ActionListener, and every listener event is routed through actionPerformed into the
 * older action(Event, Object) dispatcher.
 */
public class ChangeNotificationForm extends Container
	implements ActionListener {

	final static String SUCCESS_MESSAGE = "Notification Setting Change Completed Successfully.";

	/**
	 * Read again for the current user ID on each Add, each setUserName call and each
	 * getUserNameConstraint call, so a login change is picked up there.
	 */
	protected MaintainsUserIdentification userTracker;
	/**
	 * Only used to close this view when Dismiss is pressed.
	 */
	protected LoginOrRegisterForm viewController;

/**
 * The user name of the current user
 */

	protected String userName;
	
	protected ButtonAble addButton;
	protected ButtonAble deleteButton;
	protected ButtonAble cancelButton;
	protected LabelAble missionLabel;
	protected LabelAble instHostLabel;
	protected LabelAble instrumentLabel;
	protected LabelAble notificationLabel;
	protected LabelAble labelWarning;
	/**
	 * The three choices cascade: the values offered by each one depend on the selections in the
	 * choices above it.
	 */
	protected ChoiceAble missionChoice;
	protected ChoiceAble instHostChoice;
	protected ChoiceAble instrumentChoice;

	protected Container wrapperPanel;
	protected Container cancelButtonPanel;
	protected Container notificationPanel; 
	protected Container addNotificationPanel; 
	protected Container deleteNotificationPanel; 
	protected Container notificationLabelPanel; 
	protected Container notificationSelectionPanel; 
	protected Container notificationChangePanel; 
	protected Container addButtonPanel; 
	protected Container deleteButtonPanel; 
	protected Container groupPanel; 

	protected LabelAble tableLabelSelected;
	protected JTable table;
	/**
	 * Columns are added in the order mission, host, instrument, and the Delete branch of action
	 * reads row elements 0, 1 and 2 in that same order.
	 */
	protected DefaultTableModel model;

	/**
	 * Sends the add and remove requests; getViews creates its own separate ServerRequest.
	 */
	protected transient ServerRequest javaServer;

	/**
	 * query, descriptor, viewList and obsView are replaced on each fillTable call, and
	 * displayResult reads the obsView that fillTable set.
	 */
	protected Query query = null;
	protected DesiredFieldDescriptor descriptor = null;
	protected Vector viewList;
	protected ObsView obsView;

/**
 * constructor for ChangeNotificationForm
 * @param userTracker The user tracker
 * @param viewController The controller for the views
 */

	public ChangeNotificationForm(MaintainsUserIdentification userTracker, LoginOrRegisterForm viewController) {
		this.userTracker = userTracker;
		this.viewController = viewController;
		javaServer = new ServerRequest();
		// Captures the user at construction; the Delete branch of action uses this field without
		// reading the tracker again.
		this.userName = userTracker.getCurrentUser().getUserID();

		HelpIntros helpIntros = new HelpIntros();

		notificationPanel = LPanel.createPanel(new BorderLayout());
		addNotificationPanel = LPanel.createPanel(new FlowLayout());
		deleteNotificationPanel = LPanel.createPanel(new FlowLayout());
		notificationSelectionPanel = LPanel.createPanel(new StackLayout(1,0));
		notificationChangePanel = LPanel.createPanel(new GridLayout(0,1));
		groupPanel = LPanel.createPanel(new BorderLayout());
		cancelButtonPanel = LPanel.createPanel(new FlowLayout());
		addButtonPanel = LPanel.createPanel(new FlowLayout());
		deleteButtonPanel = LPanel.createPanel(new FlowLayout());
		notificationLabelPanel = LPanel.createPanel(new FlowLayout());

		missionChoice = ComponentFactory.createChoice();
		missionChoice.addActionListener(this);
		missionChoice.setAny(false);
		
		instHostChoice = ComponentFactory.createChoice();
		instHostChoice.addActionListener(this);
		instHostChoice.setAny(false);

		instrumentChoice = ComponentFactory.createChoice();
		instrumentChoice.addActionListener(this);
		instrumentChoice.setAny(false);

		String missionName = null, instHostId = null, instrumentId = null;
		Field fMissionId = new Field("NOTIFICATION", "MISSION_NAME");
		// Attaches NOTIFICATION.ACTIVE = 1 as the secondary field, so the mission values are
		// requested with that condition.
		fMissionId.setSecondaryField(new Field("NOTIFICATION", "ACTIVE", "1"));
		Field fInstHostId = new Field("NOTIFICATION", "INSTRUMENT_HOST_ID");
		Field fInstrumentId = new Field("NOTIFICATION", "INSTRUMENT_ID");

		Vector vTable = null;
		PanelInBox panel = new PanelInBox(new Insets(2,10,2,10));
		panel.setLayout(new StackLayout(1,0));

		// An IOException here is shown to the user, and the choices keep whatever values were added
		// before the failure.
		try {
			missionChoice.removeAll();
			Enumeration enumeration = fMissionId.getPossibleValues().elements();
			while (enumeration.hasMoreElements()) {
				missionName = enumeration.nextElement().toString();
				missionChoice.add(missionName);
			}
			missionChoice.select(0);
			// firstElement needs at least one mission value, because Vector.firstElement throws
			// NoSuchElementException on an empty vector and that is not caught here.
			missionName = fMissionId.getPossibleValues().firstElement().toString();

			fInstHostId.setSecondaryField(new Field("NOTIFICATION", "MISSION_NAME", missionName));
			fInstHostId.setSecondaryField(new Field("NOTIFICATION", "ACTIVE", "1"));

			enumeration = fInstHostId.getPossibleValues().elements();
			while (enumeration.hasMoreElements()) {
				instHostId = enumeration.nextElement().toString();
				instHostChoice.add(instHostId);
			}
			// instHostId is still null only if the loop added nothing, so "All" keeps the choice
			// non-empty and lets select(0) and getItem(0) succeed.
			if (instHostId == null) {
				instHostChoice.add("All");
			}
			instHostChoice.select(0);

			// set instrumentChoice
			instHostId = instHostChoice.getItem(0);
			// Instruments are constrained by the chosen mission, the first host (which may be the
			// "All" placeholder) and ACTIVE = 1.
			vTable = new Vector();
			vTable.add(new Field("NOTIFICATION", "MISSION_NAME", missionName));
			vTable.add(new Field("NOTIFICATION", "INSTRUMENT_HOST_ID", instHostId));
			vTable.add(new Field("NOTIFICATION", "ACTIVE", "1"));

			fInstrumentId.setSecondaryField(vTable);
			instrumentChoice.removeAll();
			enumeration = fInstrumentId.getPossibleValues().elements();
			while (enumeration.hasMoreElements()) {
				instrumentId = enumeration.nextElement().toString();
				instrumentChoice.add(instrumentId);
			}

			// As with hosts, "All" is added when no instrument value came back.
			if (instrumentId == null) {
				instrumentChoice.add("All");
			}
			instrumentChoice.select(0);
		} catch (IOException ioe)
		{ Inform.error(ioe); }

		addButton = ComponentFactory.createButton("Add", 1, 45);
		addButton.addActionListener(this);
		addButtonPanel.add((Component) addButton);

		notificationSelectionPanel.add("left",
			new LabeledComp("Mission:",
					"Mission Name",-150,
					(Component) missionChoice,0));

		notificationSelectionPanel.add("left",
			new LabeledComp("Instrument Host:",
					"Instrument Host Id",-150,
					(Component) instHostChoice,0));
			
		notificationSelectionPanel.add("left",
			new LabeledComp("Instrument:",
					"Instrument Id",-150,
					(Component) instrumentChoice,0));
			  
		notificationLabel = ComponentFactory.createLabel("Notification List:", ComponentFactory.LEFT);

		deleteButton = ComponentFactory.createButton("Delete", 1, 45);
		deleteButton.addActionListener(this);
		deleteButtonPanel.add((Component) deleteButton);

		cancelButton = ComponentFactory.createButton("Dismiss", 1, 45);
		cancelButton.addActionListener(this);
		cancelButtonPanel.add((Component) cancelButton);

		// The model starts empty; rows arrive from Add and from displayResult after setUserName.
		model = new DefaultTableModel();
		model.addColumn("Mission");
		model.addColumn("Instrument Host");
		model.addColumn("Instrument");

		table = new JTable(model);
		table.setPreferredScrollableViewportSize(new Dimension(500, 100));
		JScrollPane scrollPane = new JScrollPane(table);

		notificationLabelPanel.add((Component) notificationLabel);

		notificationChangePanel.add(scrollPane);
		addNotificationPanel.add(notificationSelectionPanel);
		addNotificationPanel.add(addButtonPanel);

		deleteNotificationPanel.add(notificationChangePanel);
		deleteNotificationPanel.add(deleteButtonPanel);

		groupPanel.add("North",notificationLabelPanel);
		groupPanel.add("Center",deleteNotificationPanel);

		notificationPanel.add("North",addNotificationPanel);
		notificationPanel.add("Center",groupPanel);

		labelWarning = ComponentFactory.createLabel("For changing the notification list you must login before !!!", ComponentFactory.CENTER);
		// Shown only when setUserName finds the GUEST user, the same moment Add and Delete are
		// disabled.
		labelWarning.hide();
		notificationPanel.add("South",(Component)labelWarning);

		// Layout nesting: the title sits north, the selectors-plus-table panel in the center, and
		// Dismiss to the south.
		setLayout(new BorderLayout());

		wrapperPanel = LPanel.createPanel();
		wrapperPanel.setLayout(new BorderLayout());

		PageTitle pageTitle = new PageTitle("Change Notification Setting", "Change Notification Setting");
		wrapperPanel.add("North",pageTitle);
		wrapperPanel.add("Center",notificationPanel);
		wrapperPanel.add("South",cancelButtonPanel);
		add(wrapperPanel);
	}

/**
 * All events coming from this container are processed by this Action method.
 * Add: Sends the selected mission, instrument host and instrument to the server
 * and adds them to the table.
 * Delete: Removes the selected table row from the server and the table.
 * Dismiss: Calls LoginOrRegisterForm's dismissCurrentView() method.
 * A change of the mission or instrument host choice updates the dependent choices.
 *
 * @param e The event that is generated by the form
 * @param o An extra object parameter which will not be used
 */

	public boolean action( Event  e, Object  o)
	{
		// Dispatch compares e.target with each component by equals, and any source not listed here
		// returns false.
		if(e.target.equals(cancelButton)) {
			viewController.dismissCurrentView();
			return true;
		} else if (e.target.equals(addButton)) {
			String missionName = missionChoice.getSelectedItemString();
			String instHostId = instHostChoice.getSelectedItemString();
			String instrumentId = instrumentChoice.getSelectedItemString();
			// Reads the user again so a newly logged-in user's ID is the one sent to the server.
			userName = userTracker.getCurrentUser().getUserID();

			try {
				// On IOException the method returns false before addRow, so the table only shows
				// triples the server accepted; adding the same triple twice gives two identical
				// rows.
				javaServer.changeNotification(userName, missionName, instHostId, instrumentId);
			} catch (IOException ioe) { return false; }

			model.addRow(new Object[] {missionName, instHostId, instrumentId});
			return true;
		} else if (e.target.equals(deleteButton)) {
			// With no row selected, getSelectedRow returns -1, nothing is sent and the branch
			// still returns true.
			int rowSelected = -1;
			
			if ((rowSelected = table.getSelectedRow()) != -1) {
				// The row index comes straight from the view, so it matches the model only while
				// the table is neither sorted nor filtered.
				Vector dataVector = model.getDataVector().elementAt(rowSelected);
				String missionName = (String)dataVector.elementAt(0);
				String hostId = (String)dataVector.elementAt(1);
				String instrumentId = (String)dataVector.elementAt(2);

				try {
					// Uses the userName field as last set by the constructor, Add, setUserName or
					// getUserNameConstraint.
					javaServer.removeNotification(userName, missionName, hostId, instrumentId);
				} catch (IOException ioe) { return false; }

				// The row is removed only after the server call returns without an IOException.
				model.removeRow(rowSelected);
			}

			return true;
		} else if (e.target.equals(missionChoice)) {
			// Arguments are evaluated first, so the hosts are refilled before the instruments; for
			// example, choosing a mission whose first host is X loads instruments for that mission
			// and X.
			updateInstrument(missionChoice.getSelectedItemString(), updateInstrumentHost(missionChoice.getSelectedItemString()));
			return true;
		} else if (e.target.equals(instHostChoice)) {
			updateInstrument(missionChoice.getSelectedItemString(), instHostChoice.getSelectedItemString());
			return true;
		} else if (e.target.equals(instrumentChoice)) {
			// Choosing an instrument needs no refresh, because nothing depends on it.
			return true;
		}

		else return false;
	}

/**
 * This method implements the actionPerformed method from the ActionListener interface.
 * @param e The action event that is passed in
 */

	public void actionPerformed(ActionEvent e) {
		// Wraps the source in an AWT Event with id 0 and no argument, because action only reads
		// e.target; its boolean result is discarded.
		action(new Event(e.getSource(), 0, null), null);
	}


/**
 * This method updates the possible values for Instrument Host
 * @return The first update value for user to select
 */

	public String updateInstrumentHost(String missionName) {
		// A fresh Field is built for each call; mission and ACTIVE = 1 are combined with the "and"
		// operator.
		Field finstHostId = new Field("NOTIFICATION", "INSTRUMENT_HOST_ID");
		Vector vInstHost = new Vector();
		vInstHost.add(new Field("NOTIFICATION", "MISSION_NAME", missionName));
		vInstHost.add(new Field("NOTIFICATION", "ACTIVE", "1"));

		finstHostId.setSecondaryOperator("and");
		finstHostId.setSecondaryField(vInstHost);
		String instHostId = null;

		// Cleared before the request, so after an IOException the choice holds only the values
		// added before the failure, possibly none.
		instHostChoice.removeAll();

		try {
			Enumeration enumeration = finstHostId.getPossibleValues().elements();
			while (enumeration.hasMoreElements()) {
				instHostId = enumeration.nextElement().toString();
				instHostChoice.add(instHostId);
			}
			if (instHostId == null) {
				instHostChoice.add("All");
			}
			instHostChoice.select(0);
			// Returns the first entry, which is "All" when the mission has no hosts; after an
			// IOException it returns null or the last value read.
			instHostId = instHostChoice.getItem(0);
		} catch (IOException ioe) { Inform.error(ioe); }

		this.validate();
		return instHostId;
	}

/**
 * This method updates the instrumentChoice object to contain the proper values
 */

	public void updateInstrument(String missionName, String instHostId) {
		Vector vInstrument = new Vector();
		String instrumentId = null;
		Field fInstrumentId = new Field("NOTIFICATION", "INSTRUMENT_ID");
		vInstrument.add(new Field("NOTIFICATION", "MISSION_NAME", missionName));
		vInstrument.add(new Field("NOTIFICATION", "ACTIVE", "1"));
		vInstrument.add(new Field("NOTIFICATION", "INSTRUMENT_HOST_ID", instHostId));

		// Cleared before the request, so a failed request leaves this choice partly filled or
		// empty.
		instrumentChoice.removeAll();
		fInstrumentId.setSecondaryOperator("and");
		fInstrumentId.setSecondaryField(vInstrument);

		try { 
			Enumeration enumeration = fInstrumentId.getPossibleValues().elements();
			while (enumeration.hasMoreElements()) {
				instrumentId = enumeration.nextElement().toString();
				instrumentChoice.add(instrumentId);
			}
			if (instrumentId == null) {
				instrumentChoice.add("All");
			}
			instrumentChoice.select(0);
		} catch (IOException ioe) { Inform.error(ioe); }

		this.validate();
	}

/**
 * Retrieves the user_id from the user tracker for use in the constraints
 * @return A QueryVector with the NOTIFICATION_USER.USERNAME constraint
 */

	protected QueryVector getUserNameConstraint() {
		// Nests a single USERNAME field inside a ConstraintVector inside a QueryVector; it also
		// refreshes the userName field as a side effect.
		QueryVector qv = new QueryVector();
		ConstraintVector cv = new ConstraintVector();
		userName = userTracker.getCurrentUser().getUserID();
		cv.addElement(new Field("NOTIFICATION_USER","USERNAME", userName));
		qv.addElement(cv);
		return qv;
	}

/**
 * This method collects the views whose key is NOTIFICATION.NOTIFICATION_ID.
 * @return The matching view descriptors
 */

	private Vector getViews() throws IOException {
		Vector v = new Vector();
		Vector allViewKeys = null;
		DesiredFieldDescriptor desiredFieldDescriptor = null;
		ServerRequest sp = new ServerRequest();
		OrderedHashtable allViews = null;

		// Reads the whole view table on every call and walks it in the key order that
		// getOrderedKeys returns.
		allViews = sp.readViewTable();
		allViewKeys = allViews.getOrderedKeys();

		for (int z = 0; z < allViewKeys.size(); z++) {
			desiredFieldDescriptor = (DesiredFieldDescriptor)allViews.get((String)allViewKeys.elementAt(z));
			// Keeps only descriptors whose key composed name is NOTIFICATION.NOTIFICATION_ID,
			// keeping their table order.
			if (desiredFieldDescriptor.getKeys().getComposedName().equals("NOTIFICATION.NOTIFICATION_ID"))
				v.addElement(desiredFieldDescriptor);
		}

		return v;
	}

/**
 * This method displays the result from the query and adds it to the table
 * @param q The query receive from the fillTable method
 */

	private void displayResult(Query q) {
		Field field = null;
		Vector results = null;

		// Walks the result slots from the obsView low limit up to its size, and each slot adds
		// rows to the model.
		for(int i = obsView.getLowLimit(); i < obsView.getSize(); i++) {
   			Enumeration enumeration = q.getResults(i).elements();
   			while (enumeration.hasMoreElements()) {
				// Each result enumeration alternates a descriptor with a vector of rows, so two
				// elements are consumed per pass.
				descriptor = (DesiredFieldDescriptor) enumeration.nextElement();
				Enumeration enumeration2 = ((Vector) enumeration.nextElement()).elements();

				while (enumeration2.hasMoreElements()) {
					results = (Vector) enumeration2.nextElement();
					Vector value = new Vector();

					// Skips the first and last fields of each row; for example, a row of five
					// fields adds fields 1 to 3, three values, the same count as the model's
					// columns.
					for (int k = 1; k < results.size() - 1; k++) {
						field = (Field) results.elementAt(k);
						value.addElement((String)field.getValue());
					}

					model.addRow(value);
				}
			}
		}

		this.validate();
	}

	public void setUserName(){
		userName = userTracker.getCurrentUser().getUserID();
		// Rows are removed from last to first, so removing one never shifts the index of a row
		// still to be removed.
		int c = model.getRowCount();
		for (int i = c - 1; i >= 0; i--) {
			model.removeRow(i);
		}

		// Exact, case-sensitive match on "GUEST"; that user keeps an empty table and cannot add or
		// delete.
		if (userName.equals("GUEST")) {
			addButton.setEnabled(false);
			deleteButton.setEnabled(false);
			labelWarning.show();
		} else {
			labelWarning.hide();
			addButton.setEnabled(true);
			deleteButton.setEnabled(true);
			// Non-guest users get their rows reloaded from the server right after the table is
			// cleared.
			fillTable(userName);
		}

		this.validate();
	}

/**
 * This method fills in the notification table and finds out whether
 * the query returns any value
 */

	protected void fillTable(String userName)
	{
		// A new ObsView and Query replace the previous ones on each call, and displayResult later
		// reads both.
		obsView = new ObsView(0, 100, 1);
		query = new Query();

		try {
			viewList = getViews();
			ViewVector vv = new ViewVector();
			for(int i=0; i< viewList.size() ; i++){
				// Only descriptors marked selected are retrieved, and each one is copied before it
				// is wrapped in a RetrieveVector.
				if(((DesiredFieldDescriptor)viewList.elementAt(i)).getSelected()){
					descriptor = (DesiredFieldDescriptor)viewList.elementAt(i);
					vv.addElement(new RetrieveVector(obsView, descriptor.copy()));
				}
			}
	
			query.setDefaultRetrieveVector(new ViewVector());
			query.setRetrieveVector(vv);
			QueryVector qv = new QueryVector();
			// Adds the QueryVector returned by getUserNameConstraint as an element of a new
			// QueryVector, so the user constraint sits one level deeper.
			qv.add(getUserNameConstraint());
	
			// When no notification view is selected, no query runs and the table stays empty.
			if (vv.size() > 0) {
				query.execute(qv);
				displayResult(query);
			}
		} catch (Exception e) { e.printStackTrace(); Inform.error(e); }
	}
}
