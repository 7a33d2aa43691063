/*
 * Builds the catalogue's main window and runs a search session from it. The constructor assembles
 * the form from instrument tabs, label, target and HPDP elements, then the results panel with
 * paging and detail buttons, and a card layout that swaps the results for a detail page. submit
 * gathers each element's constraints into a QueryVector and runs a Query for the first page. page
 * and update fetch again through retrieveVectors, which binds every selected view to the current
 * obsView, so obsView must be set before any fetch. display rebuilds the rows and the parallel
 * rowKeys that getSelectedKeys reads, and action routes every button and menu item.
 */
package ida;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;
import form.elements.CatalogTargetConstrainor;
import form.elements.HPDPConstrainor;
import form.elements.LabelConstrainor;
import form.elements.SWSSpeed;
import form.elements.TabbedPanelConstrainor;
import form.elements.camFilterConstrainor;
import form.interoperability.SipPanel;
import form.requestmonitor.RequestMonitor;

import fullDescription.FullDescription;
import fullDescription.Publications;
import fullDescription.RelationsDescription;
import fullDescription.UserReducedData;

import guiElements.ComponentFactory;
import guiElements.CreateGuiComponents;
import guiElements.LPanel;
import guiElements.StackLayout;
import guiElements.TaggedLabel;
import guiElements.ColorSet;

import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;
import ida.interfaces.HoldsFindable;
import ida.interfaces.JarLoader;
import ida.interfaces.MaintainsUserIdentification;
import ida.interfaces.MenuAble;
import ida.interfaces.MenuBarAble;
import ida.interfaces.MenuItemAble;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.TextAreaAble;

import image.IrasPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Frame;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import list.entries.ObsSummary;

import login.LoginOrRegisterForm;

import model.FileChoiceBar;
import model.FileContainer;
import model.FileHPDPConstrainor;
import model.FileTabbedPanelConstrainor;
import model.Query;
import model.Settings;
import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.ObsView;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import util.Config;
import util.FieldTools;
import util.Inform;
import util.ReadFile;
import util.StaticTools;
import util.WriteFile;

/**
 * The main window: the observation search form, the results list and the detail pages of a
 * result, which are shown in place of the results until dismissed.
 */
public class ObsCat extends Frame
	implements ObsCatSessionCoordinator, JarLoader, MaintainsUserIdentification, Handlers.ActivityIndicator,
	ActionListener, Observer {

	/**
	 * Rows per results page; every obsView window and every page() step is a multiple of it.
	 */
	protected static final int PAGE = 10;
	/**
	 * Tab names in tab order; each tab collects the TAB_COLUMNS rows whose first entry matches its
	 * name.
	 */
	protected static final String[] INSTRUMENTS = {"CAM", "SWS", "LWS", "PHT"};
	/**
	 * The columns of each instrument tab: tab, table, column, label (one ChoiceBar each).
	 */
	protected static final String[][] TAB_COLUMNS = {
		{"CAM", "CAM_COMPACT_TABLE", "CAM_OBS_MODE", "Observing Mode"},
		{"SWS", "SWS_COMPACT_TABLE", "SWS_FP_SELECTION", "Fabry-Perot"},
		{"LWS", "LWS_EXTRAS_TABLE", "LWS_TYPE", "Grating / FP"},
		{"LWS", "LWS_COMPACT_TABLE", "LWS_SAMPLE_TYPE", "Sampling"},
		{"PHT", "PHT_COMPACT_TABLE", "PHT_DETECTOR_SUBSYSTEM", "Detector"},
		{"PHT", "PHT_COMPACT_TABLE", "PHT_CHOPPER_MODE", "Chopper Mode"}};
	/**
	 * Labels of the detail buttons; showDetails matches on these exact strings, so renaming a
	 * label also means renaming its branch there.
	 */
	protected static final String[] DETAILS = {"Full Description", "Publications", "Relations",
		"HPDP", "IRAS", "Other Archives"};

	protected TabbedPanelConstrainor instruments;
	protected LabelConstrainor labels;
	protected CatalogTargetConstrainor target;
	protected HPDPConstrainor hpdp;
	protected Container form;
	protected ScrollPane formScroll;

	protected Query query;
	protected Vector viewList;
	/**
	 * The window of result indexes that is fetched and shown, low inclusive and high exclusive; it
	 * starts on the first page, 0 to 10.
	 */
	protected ObsView obsView = new ObsView(0, PAGE, 1);
	protected Container rows, results, cards;
	protected TaggedLabel countLabel;
	/**
	 * Holds the count label's own text while a busy message replaces it; it is null while idle.
	 */
	protected String idleText;
	protected TextAreaAble summary;
	protected CheckboxGroup group;
	/**
	 * Keys of the shown rows, index for index with the row panels in rows, so the position of the
	 * ticked row gives its keys.
	 */
	protected Vector rowKeys = new Vector();
	/**
	 * The detail buttons, which are enabled only while rows are shown.
	 */
	protected Vector buttons = new Vector();
	protected ButtonAble submitButton, clearButton, nextButton, prevButton, startButton, endButton;

	/**
	 * Starts as the database user in upper case; userHasLoggedIn compares against that same value.
	 */
	protected UserRegistration currentUser = new UserRegistration(Config.dataBaseUser.toUpperCase());
	/**
	 * Every request monitor opened, so that a change of user reaches the ones still showing.
	 */
	protected Vector monitors = new Vector();
	protected LoginOrRegisterForm loginForm;
	/**
	 * The detail or login page shown in place of the results; null while the results are shown.
	 */
	protected Component modal;

	public static void main(String[] args) throws Exception {
		new ObsCat().show();
	}

	public ObsCat() throws Exception {
		super("Observation Catalogue");
		// This is set before any component exists, so indicateBusy must cope with countLabel still
		// being null.
		Handlers.activityIndicator = this;
		setLayout(new BorderLayout());
		setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
		// the close box ends the program, as File > Exit does
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			}
		});

		MenuBarAble menuBar = ComponentFactory.createMenuBar();
		menuBar.add(menu("File", new String[] {"Save Query", "Load Query", "Save Results", "Print Results", "Exit"}));
		menuBar.add(menu("Tools", new String[] {"Request Monitor", "Login / Notification Settings"}));
		add("North", (Component) menuBar);

		FileTabbedPanelConstrainor tabs = new FileTabbedPanelConstrainor(480, 230, "Left");
		for (int i = 0; i < INSTRUMENTS.length; i++) {
			tabs.addTabPanel(INSTRUMENTS[i], true, null, null);
			FileContainer fc = new FileContainer();
			// LWS and PHT get two choice bars each from TAB_COLUMNS, while CAM and SWS get one
			// each, plus the filter and speed elements added below.
			for (int j = 0; j < TAB_COLUMNS.length; j++)
				if (TAB_COLUMNS[j][0].equals(INSTRUMENTS[i]))
					fc.addElement(new FileChoiceBar(TAB_COLUMNS[j][1], TAB_COLUMNS[j][2], TAB_COLUMNS[j][3], "",
						200, null, "Left", "StackLayout", "1"));
			if (INSTRUMENTS[i].equals("CAM")) {
				// a bare Container: it is given the layout a described element gets
				Container filter = new camFilterConstrainor("CAM_COMPACT_TABLE", "CAM", "CAM", "Filter");
				filter.setLayout(new StackLayout(1));
				fc.addElement(filter);
			}
			if (INSTRUMENTS[i].equals("SWS"))
				fc.addElement(new SWSSpeed("OBS_TABLE", "UTC_OTT", "SWS01 Speed", "SWS01 Speed"));
			tabs.addContainer(fc, INSTRUMENTS[i]);
		}
		FileContainer column = new FileContainer();
		column.addElement(tabs);
		column.addElement(labels = new LabelConstrainor("OBS_TABLE", "INSTRUMENT_FIELD"));
		column.addElement(target = new CatalogTargetConstrainor("OBS_TABLE", "RA_FIELD", "DEC_FIELD"));
		column.addElement(new FileHPDPConstrainor(true, "Left", null, null));
		form = CreateGuiComponents.createContainerAndElements(column, null, this);
		// These casts pick components by position and rely on the column order above: tabs come
		// first and HPDP fourth. Labels and target are kept straight from their constructors.
		instruments = (TabbedPanelConstrainor) form.getComponent(0);
		hpdp = (HPDPConstrainor) form.getComponent(3);
		// Waits until the tab panel reports that it is built, because its constraints and saved
		// states are read from it later.
		while (!instruments.isInitialised())
			Thread.sleep(50);
		Container actions = LPanel.createPanel(new FlowLayout(FlowLayout.LEFT));
		submitButton = ComponentFactory.createButton("Submit", 80, this);
		clearButton = ComponentFactory.createButton("Clear", 80, this);
		actions.add((Component) submitButton);
		actions.add((Component) clearButton);
		form.add("Left", actions);
		formScroll = new ScrollPane();
		formScroll.add(form);
		formScroll.setSize(660, 600);
		add("West", formScroll);

		results = LPanel.createPanel(new BorderLayout());
		Container paging = LPanel.createPanel(new FlowLayout(FlowLayout.LEFT));
		countLabel = new TaggedLabel("No query submitted", "Results", ColorSet.prominentOutputColor);
		prevButton = ComponentFactory.createButton("Previous", 75, this);
		nextButton = ComponentFactory.createButton("Next", 75, this);
		startButton = ComponentFactory.createButton("Start of List", 75, this);
		endButton = ComponentFactory.createButton("End of List", 75, this);
		paging.add(countLabel);
		paging.add((Component) startButton);
		paging.add((Component) prevButton);
		paging.add((Component) nextButton);
		paging.add((Component) endButton);
		summary = ComponentFactory.createTextArea("", 4, 60);
		summary.setEditable(false);
		Container top = LPanel.createPanel(new BorderLayout());
		top.add("North", paging);
		top.add("Center", (Component) summary);
		results.add("North", top);
		rows = LPanel.createPanel(new StackLayout(1, 0));
		ScrollPane rowScroll = new ScrollPane();
		rowScroll.add(rows);
		results.add("Center", rowScroll);
		Container details = LPanel.createPanel(new GridLayout(0, 3, 4, 2));
		for (int i = 0; i < DETAILS.length; i++) {
			ButtonAble b = ComponentFactory.createButton(DETAILS[i], 90, this);
			buttons.addElement(b);
			details.add((Component) b);
		}
		results.add("South", details);
		cards = LPanel.createPanel(new CardLayout());
		cards.add("results", results);
		add("Center", cards);
		// With no query yet, every detail and paging button starts disabled.
		enableButtons();
		// Reads the view table from the server, so building the window needs the server.
		viewList = getViews();
		// the target's "Type" grows the window by 250 px: on a 1000 px screen it must still fit
		setSize(1360, 750);
		validate();
	}

	/**
	 * Each item reports to this window, and action then tells the items apart by their labels.
	 */
	protected MenuAble menu(String name, String[] items) {
		MenuAble m = ComponentFactory.createMenu(name);
		for (int i = 0; i < items.length; i++) {
			MenuItemAble item = ComponentFactory.createMenuItem(items[i]);
			item.addActionListener(this);
			m.add(item);
		}
		return m;
	}

	/**
	 * The observation views: those keyed on the observation table.
	 */
	protected Vector getViews() throws Exception {
		Vector v = new Vector();
		OrderedHashtable views = new ServerRequest().readViewTable();
		Enumeration e = views.getOrderedValues().elements();
		while (e.hasMoreElements()) {
			DesiredFieldDescriptor d = (DesiredFieldDescriptor) e.nextElement();
			// Only descriptors whose composed key name begins with "OBS_TABLE." are kept.
			if (d.getKeys().getComposedName().startsWith("OBS_TABLE."))
				v.addElement(d);
		}
		return v;
	}

	/**
	 * The form elements whose constraints make the query, in the form's order.
	 */
	protected ConstrainsQuery[] elements() {
		// Constraints enter the QueryVector in this order, and clear runs over the elements in the
		// same order.
		return new ConstrainsQuery[] {instruments, labels, target, hpdp};
	}

	public void submit() {
		try {
			QueryVector qv = new QueryVector();
			ConstrainsQuery[] cq = elements();
			for (int i = 0; i < cq.length; i++)
				qv.add(cq[i].getConstraints());
			// The list on screen and its page stay until the new query has run.
			Query q = new Query();
			// The old window is kept so that a failed execute leaves it in place. The new window
			// must be set before retrieveVectors runs, since each RetrieveVector is bound to it.
			ObsView shown = obsView;
			obsView = new ObsView(0, PAGE, 1);
			q.setDefaultRetrieveVector(new ViewVector());
			q.setRetrieveVector(retrieveVectors());
			try {
				q.execute(qv);
			} catch (Exception e) {
				obsView = shown;
				throw e;
			}
			// The query is replaced only after execute succeeds, and this window then observes it,
			// so later changes to the list call update.
			query = q;
			query.addObserver(this);
			showSummary();
			display();
		} catch (MeaninglessQueryException e) {
			Inform.error(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Inform.error(e.getMessage() != null ? e.getMessage() : e.toString());
		}
	}

	protected ViewVector retrieveVectors() {
		// Makes one RetrieveVector for each view whose descriptor is selected, each on a copy of
		// the descriptor and on the current obsView, so paging keeps the selection.
		ViewVector vv = new ViewVector();
		for (int i = 0; i < viewList.size(); i++) {
			DesiredFieldDescriptor d = (DesiredFieldDescriptor) viewList.elementAt(i);
			if (d.getSelected())
				vv.addElement(new RetrieveVector(obsView, d.copy()));
		}
		return vv;
	}

	/**
	 * The list changed (observations added from a detail page): shows the current page again.
	 */
	public void update(Observable o, Object arg) {
		try {
			query.retrieve(retrieveVectors());
			display();
		} catch (Exception e) {
			Inform.error(e.getMessage());
		}
	}

	/**
	 * Moves the page by the given number of pages, within the list, and fetches it.
	 */
	public void page(int step) throws Exception {
		// Low limit of the last page: 25 results give (24 / 10) * 10 = 20. No results give 0,
		// because -1 / 10 truncates to 0.
		int last = Math.max(0, (query.getNelements() - 1) / PAGE * PAGE);
		// Clamps the new low limit to 0..last. From low 10, a step of 1 gives 20 and a step of -5
		// gives 0.
		int low = Math.min(last, Math.max(0, obsView.getLowLimit() + step * PAGE));
		obsView = new ObsView(low, low + PAGE, 1);
		query.retrieve(retrieveVectors());
		display();
	}

	/**
	 * Shows the current page of the results, one ObsSummary row each, the first row selected.
	 */
	protected void display() {
		rows.removeAll();
		rowKeys = new Vector();
		group = new CheckboxGroup();
		int n = query.getNelements();
		// The last page may be short: with 25 results and low 20 it ends at 25, showing "Displayed
		// Observation 21 to 25 out of 25".
		int last = Math.min(n, obsView.getHighLimit());
		if (n > 0)
			countLabel.setText("Displayed Observation " + (obsView.getLowLimit() + 1) + " to " + last
				+ " out of " + n);
		else
			countLabel.setText("No Observation found for the specified criteria");
		for (int i = obsView.getLowLimit(); i < last; i++) {
			// Each result enumerates a descriptor followed by the vector of its rows, so every
			// turn of this loop takes two elements.
			Enumeration e = query.getResults(i).elements();
			while (e.hasMoreElements()) {
				DesiredFieldDescriptor d = (DesiredFieldDescriptor) e.nextElement();
				Enumeration r = ((Vector) e.nextElement()).elements();
				while (r.hasMoreElements()) {
					Vector row = (Vector) r.nextElement();
					Container line = LPanel.createPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
					// Only the first row made starts ticked, since rowKeys is still empty at that
					// point.
					line.add(new Checkbox("", group, rowKeys.size() == 0));
					line.add(new ObsSummary(d, row, null, i + 1, true, true));
					rows.add("Left", line);
					// The first element of each row holds its keys, which query.getObsKeys turns
					// into the keys the detail pages use.
					rowKeys.addElement(query.getObsKeys((ObsKeys) row.firstElement()));
				}
			}
		}
		enableButtons();
		validate();
		rows.getParent().repaint();
	}

	protected void enableButtons() {
		boolean any = rowKeys.size() > 0;
		for (int i = 0; i < buttons.size(); i++)
			((ButtonAble) buttons.elementAt(i)).setEnabled(any);
		// Previous and Start need a page before this one. Next and End need results past the high
		// limit, so high 30 with 25 results disables both.
		prevButton.setEnabled(query != null && obsView.getLowLimit() > 0);
		startButton.setEnabled(query != null && obsView.getLowLimit() > 0);
		nextButton.setEnabled(query != null && obsView.getHighLimit() < query.getNelements());
		endButton.setEnabled(query != null && obsView.getHighLimit() < query.getNelements());
	}

	/**
	 * The keys of the row whose box is ticked.
	 */
	public ObsKeys getSelectedKeys() {
		// Row panels and rowKeys share indexes because display adds one of each per row, and the
		// tick box is each panel's first child. The result is null when no box is ticked or no
		// rows are shown.
		Component[] c = rows.getComponents();
		for (int i = 0; i < c.length; i++)
			if (((Checkbox) ((Container) c[i]).getComponent(0)).getState())
				return (ObsKeys) rowKeys.elementAt(i);
		return null;
	}

	public void clear() {
		// Resets the form and the summary only; the query and the list on screen stay.
		ConstrainsQuery[] cq = elements();
		for (int i = 0; i < cq.length; i++)
			cq[i].clear();
		summary.setText("");
	}

	/**
	 * Every element of the form, at any depth, that keeps its state in a query file.
	 */
	protected Vector saved(Container c, Vector v) {
		// Walks depth first, a parent before its children; saving, restoring and the summary all
		// use this same order.
		if (c instanceof ConstrainsQuery && ((ConstrainsQuery) c).getSaveRestoreNeeded())
			v.addElement(c);
		// a catalogue window's fields are not among its children
		Component[] children = c instanceof HoldsFindable ? ((HoldsFindable) c).getComponentsToSave() : c.getComponents();
		for (int i = 0; i < children.length; i++)
			if (children[i] instanceof Container)
				saved((Container) children[i], v);
		return v;
	}

	/**
	 * Writes a single serialised Vector holding every non-null Settings; closing the object stream
	 * also closes the given stream.
	 */
	public void saveQuery(OutputStream file) throws Exception {
		Vector states = new Vector();
		Enumeration e = saved(form, new Vector()).elements();
		while (e.hasMoreElements()) {
			Settings s = ((ConstrainsQuery) e.nextElement()).getState();
			if (s != null)
				states.addElement(s);
		}
		ObjectOutputStream out = new ObjectOutputStream(file);
		out.writeObject(states);
		out.close();
	}

	public void loadQuery(InputStream file) throws Exception {
		ObjectInputStream in = new ObjectInputStream(file);
		Vector states = (Vector) in.readObject();
		in.close();
		// into the cleared form: a choice saved as "Any" leaves its element as it is
		clear();
		// a restored catalogue window builds its fields, which the next walk then finds
		Vector done = new Vector();
		// before starts at -1 so that at least one walk runs, and walks repeat while the last one
		// found new elements. A first walk may restore a catalogue window, the second finds and
		// restores its fields, and a third finds nothing new and ends. done keeps any element from
		// being restored twice.
		for (int before = -1; before < done.size();) {
			before = done.size();
			Enumeration e = saved(form, new Vector()).elements();
			while (e.hasMoreElements()) {
				ConstrainsQuery cq = (ConstrainsQuery) e.nextElement();
				if (done.contains(cq))
					continue;
				done.addElement(cq);
				for (int i = 0; i < states.size(); i++) {
					Settings s = (Settings) states.elementAt(i);
					// States are matched by component name. When several states share a name, each
					// is applied in saved order, so the last one stays.
					if (s.getName() != null && s.getName().equals(((Component) cq).getName()))
						cq.setState(s);
				}
			}
		}
		// The summary then shows the restored settings.
		showSummary();
	}

	/**
	 * Shows the descriptions the elements give of their current settings.
	 */
	protected void showSummary() {
		StringBuffer sb = new StringBuffer();
		Enumeration e = saved(form, new Vector()).elements();
		while (e.hasMoreElements()) {
			Settings s = ((ConstrainsQuery) e.nextElement()).getState();
			// Blank descriptions are skipped; each remaining element adds one line.
			if (s != null && s.getDescription().trim().length() > 0)
				sb.append(s.getDescription().trim()).append('\n');
		}
		summary.setText(sb.toString());
	}

	/**
	 * Opens the named detail page on the selected observation.
	 */
	public void showDetails(String name) throws Exception {
		// Detail buttons are enabled only while rows are shown, and display ticks the first of
		// those rows.
		ObsKeys keys = getSelectedKeys();
		if (name.equals("Full Description"))
			presentModal(new FullDescription(keys, this));
		else if (name.equals("Publications"))
			presentModal(new Publications(keys, this));
		else if (name.equals("Relations"))
			presentModal(new RelationsDescription(keys, query, this));
		else if (name.equals("HPDP"))
			presentModal(new UserReducedData(keys, query, this));
		else if (name.equals("IRAS"))
			new IrasPanel().newDescription(keys, this, query);
		else if (name.equals("Other Archives")) {
			RetrieveVector rv = new RetrieveVector();
			rv.addElement(new model.fields.Field("OBS_TABLE", "RA_FIELD"));
			rv.addElement(new model.fields.Field("OBS_TABLE", "DEC_FIELD"));
			// The position string is split on whitespace, and its first two tokens go to the
			// archive panel as RA and Dec.
			StringTokenizer pos = new StringTokenizer(
				FieldTools.generatePositionString(new ServerRequest().retrieveInfo(keys, rv)));
			new SipPanel().buildSIP(String.valueOf(keys.getValue()), pos.nextToken(), pos.nextToken(),
				archives(), this);
		}
	}

	/**
	 * The archives of the other-archives page, by group, from archives.txt beside this class:
	 * group, name, tool tip, URL template, type ("1" to "4"), engine, separated by tabs.
	 */
	protected OrderedHashtable archives() throws Exception {
		OrderedHashtable groups = new OrderedHashtable();
		BufferedReader in = new BufferedReader(new InputStreamReader(
			ObsCat.class.getResourceAsStream("archives.txt"), "UTF-8"));
		// Lines with fewer than six tab-separated fields are skipped. A group is created on its
		// first line, so groups keep the order in which they are first seen.
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.split("\t");
			if (f.length < 6)
				continue;
			if (groups.get(f[0]) == null)
				groups.put(f[0], new OrderedHashtable());
			((OrderedHashtable) groups.get(f[0])).put(f[1], new model.FileArchiveItem(f[1], f[2], f[3], f[4], f[5]));
		}
		in.close();
		return groups;
	}

	/**
	 * Saves or prints the text of the page shown: a full description or the publications.
	 */
	protected void results(boolean save) throws Exception {
		// Only these two page kinds can be saved or printed; any other page, or no page, gets a
		// warning.
		if (!(modal instanceof FullDescription) && !(modal instanceof Publications)) {
			Inform.warning("Open the Full Description or the Publications of an observation first.");
			return;
		}
		WriteFile file = save ? new WriteFile(this, "details.txt") : null;
		// "details.txt" is only the proposed name. A null stream means the dialog was cancelled,
		// so nothing is written.
		if (save && file.getFileOutputStream() == null)
			return;
		if (modal instanceof FullDescription) {
			if (save)
				((FullDescription) modal).saveResults(file);
			else
				((FullDescription) modal).printResults();
		} else if (save)
			((Publications) modal).saveResults(file);
		else
			((Publications) modal).printResults();
	}

	protected void presentModal(Component page) {
		// Only one page is kept under "modal": the previous page is removed before the new one is
		// added.
		if (modal != null)
			cards.remove(modal);
		modal = page;
		cards.add("modal", page);
		((CardLayout) cards.getLayout()).show(cards, "modal");
		// the page takes the form's room too (the relations page needs more than the results)
		formScroll.setVisible(false);
		validate();
	}

	public void dismissModal() {
		((CardLayout) cards.getLayout()).show(cards, "results");
		if (modal != null)
			cards.remove(modal);
		modal = null;
		formScroll.setVisible(true);
		validate();
	}

	/**
	 * Saving and printing run without a cancel menu item here, so there is none to disable.
	 */
	public void disableCancelMenuItem() {
	}

	public void displayLoginForm(String message) {
		// The login form is made once and reused, with only its message replaced.
		if (loginForm == null)
			loginForm = new LoginOrRegisterForm(this, this);
		loginForm.setMessage(message);
		presentModal(loginForm);
	}

	public UserRegistration getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(UserRegistration user) {
		currentUser = user;
		// Monitors that are no longer showing are skipped but stay in the list.
		for (int i = 0; i < monitors.size(); i++)
			if (((RequestMonitor) monitors.elementAt(i)).isShowing())
				((RequestMonitor) monitors.elementAt(i)).setCurrentUser(user);
	}

	public boolean userHasLoggedIn() {
		return !currentUser.getUserID().equals(Config.dataBaseUser.toUpperCase());
	}

	public RequestMonitor openRequestMonitor() throws Exception {
		RequestMonitor monitor = new RequestMonitor();
		monitors.addElement(monitor);
		// wide enough for the paging line (its label takes 80 columns) to hold all four buttons
		monitor.setSize(Math.max(monitor.getSize().width, 1040), monitor.getSize().height);
		monitor.validate();
		monitor.setCurrentUser(currentUser);
		return monitor;
	}

	/**
	 * Fills the archive's URL template with the position and opens it.
	 */
	public void searchEsaArchives(String archive, String ra, String dec, String base) {
		// Fills the placeholders in turn. RA "10.5" and Dec "-20.1" make COORDS_SIP_KEY
		// "10.5+-20.1", LONG_SIP_KEY "10.5" and LAT_SIP_KEY "-20.1", and RADIUS_SIP_KEY is
		// removed.
		String url = StaticTools.replaceAll(base, "COORDS_SIP_KEY", ra + "+" + dec);
		url = StaticTools.replaceAll(url, "LONG_SIP_KEY", ra);
		url = StaticTools.replaceAll(StaticTools.replaceAll(url, "LAT_SIP_KEY", dec), "RADIUS_SIP_KEY", "");
		try {
			showURL(new URL(url), archive);
		} catch (Exception e) {
			Inform.error(e.getMessage());
		}
	}

	public void showURL(URL url) {
		showURL(url, "_blank");
	}

	/**
	 * Opens the URL in the desktop's browser where there is one; else prints it. A URL that is
	 * no valid URI (spaces, quotes) has those characters quoted; a valid one is kept as it is,
	 * since quoting would also quote the escapes it holds ("%26").
	 */
	public void showURL(URL url, String target) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				URI uri;
				try {
					uri = url.toURI();
				} catch (URISyntaxException e) {
					// toURI fails on characters such as spaces; the five-argument URI constructor
					// then quotes them.
					uri = new URI(url.getProtocol(), url.getAuthority(), url.getPath(), url.getQuery(), url.getRef());
				}
				Desktop.getDesktop().browse(uri);
				return;
			}
		} catch (Exception e) {
		}
		// Reached when the desktop cannot browse or opening the URL fails; the URL is then printed
		// to standard output.
		System.out.println(url);
	}

	public void indicateBusy(boolean busy) {
		indicateBusy(busy, "");
	}

	/**
	 * The count label shows the message while busy; idleText keeps the label's own text till
	 * the client is idle again.
	 */
	public void indicateBusy(boolean busy, String message) {
		// The cursor follows the busy state in every case, even before the label exists.
		setCursor(java.awt.Cursor.getPredefinedCursor(busy ? java.awt.Cursor.WAIT_CURSOR
			: java.awt.Cursor.DEFAULT_CURSOR));
		// The label is left alone before it exists, and when an idle call comes without an earlier
		// busy call.
		if (countLabel == null || !busy && idleText == null)
			return;
		// Only the first of several busy calls saves the text, so after a series of messages the
		// idle call still restores, for example, "Displayed Observation 1 to 10 out of 25".
		if (idleText == null)
			idleText = countLabel.getText();
		countLabel.setText(busy ? message : idleText);
		if (!busy)
			idleText = null;
	}

	public boolean action(Event e, Object o) {
		// Uses the older event model: targets it does not handle return false, so the event goes
		// on to other handlers. Every failure is shown as an error and its stack trace printed.
		try {
			if (e.target.equals(submitButton))
				submit();
			else if (e.target.equals(clearButton))
				clear();
			else if (e.target.equals(nextButton))
				page(1);
			else if (e.target.equals(prevButton))
				page(-1);
			else if (e.target.equals(startButton))
				page(-query.getNelements());
			else if (e.target.equals(endButton))
				page(query.getNelements());
			else if (buttons.contains(e.target))
				showDetails(((ButtonAble) e.target).getLabel());
			else if (e.target instanceof MenuItemAble) {
				String item = ((MenuItemAble) e.target).getLabel();
				if (item.equals("Save Query")) {
					WriteFile file = new WriteFile(this, "query.qry");
					if (file.getFileOutputStream() != null)
						saveQuery(file.getFileOutputStream());
				} else if (item.equals("Load Query")) {
					ReadFile file = new ReadFile(this);
					if (file.getFileInputStream() != null)
						loadQuery(file.getFileInputStream());
				} else if (item.equals("Save Results") || item.equals("Print Results"))
					results(item.startsWith("Save"));
				else if (item.equals("Exit"))
					System.exit(0);
				else if (item.equals("Request Monitor"))
					openRequestMonitor();
				else
					displayLoginForm("Login to see your requests and change your notifications.");
			} else
				return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			Inform.error(ex.getMessage() != null ? ex.getMessage() : ex.toString());
		}
		return true;
	}

	public void actionPerformed(ActionEvent e) {
		// Listener events are wrapped in an old-style Event with the source as target, so both
		// event paths go through action.
		action(new Event(e.getSource(), 0, null), null);
	}
}
