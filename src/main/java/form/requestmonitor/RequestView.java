package form.requestmonitor;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FieldLabel;
import guiElements.LPanel;
import guiElements.StackLayout;
import guiElements.TaggedLabel;

import ida.interfaces.ButtonAble;
import ida.interfaces.ScrollPaneAble;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import model.LabelData;
import model.Query;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsView;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import util.Inform;

/**
 * This class displays the results of a query as request entries, with
 * controls to page through them.
 */
public class RequestView extends Container implements ActionListener, Runnable {

	protected ScrollPaneAble scrollPane;

	protected Container mainPanel;

	protected Stack entriesStack;

	/**
	 * True at start, so the first display begins from an empty panel and stack.
	 */
	protected boolean removeAll = true;

	protected Dimension size;

	protected Container labelPanel;

	protected Container headerPanel;

	protected Container entriesPanel;

	protected RequestEntry labelPerObs;

	protected RequestEntry labelPerRequest;

	protected TaggedLabel entriesLabel;

	protected ObsView obsView;

	protected ButtonAble nextButton, prevButton, startButton, endButton;

	protected int secEntriesIndex, secEntriesTotal;

	protected Query query;

	protected Vector viewList;

	protected int lastDisplayed;

	protected RequestMonitor requestMonitor;

	/**
	 * @param size
	 *            the size of the element.
	 */
	public RequestView(Dimension size, RequestMonitor frame) {

		this.setLayout(new StackLayout(1));
		this.requestMonitor = frame;
		this.size = size;

		// Create the label holding container which is
		// placed at the top of the panel and contains other
		// labels with constant values, counters and buttons.

		this.setLayout(new BorderLayout());
		mainPanel = LPanel.createPanel();
		mainPanel.setLayout(new StackLayout(1, 0));
		
		scrollPane = ComponentFactory.createScrollPane(mainPanel,
				ComponentFactory.VERTICAL_SCROLLBAR_ALWAYS,
				ComponentFactory.HORIZONTAL_SCROLLBAR_ALWAYS);

		scrollPane.setVUnitIncrement(10);

		labelPanel = LPanel.createPanel();

		labelPanel.setLayout(new StackLayout(1, 0));

		headerPanel = LPanel.createPanel(new StackLayout(0,
				0));
		headerPanel.setBackground(Color.black);

		// Create the top line which holds the entries label
		// and a set of buttons to browse the list of entries.

		entriesPanel = LPanel.createPanel
			(new FlowLayout(FlowLayout.LEFT, 5, 5));

		entriesLabel = new TaggedLabel("Displayed 0 out of 0", 80, 2, "",
				ColorSet.prominentOutputColor, 4);

		nextButton = 
			ComponentFactory.createButton("Next", 75, this);
		prevButton = 
			ComponentFactory.createButton("Previous", 75, this);
		startButton = ComponentFactory.createButton("Start of List", 75, this);
		endButton = 
			ComponentFactory.createButton("End of List", 75, this);

		nextButton.setEnabled(false);
		endButton.setEnabled(false);
		prevButton.setEnabled(false);
		startButton.setEnabled(false);

		entriesPanel.add("Left", entriesLabel);
		entriesPanel.add("Left", (Component) startButton);
		entriesPanel.add("Left", (Component) prevButton);
		entriesPanel.add("Left", (Component) nextButton);
		entriesPanel.add("Left", (Component) endButton);

		labelPanel.add("Left", entriesPanel);

		ScrollPaneAble hp = ComponentFactory.createScrollPane(headerPanel,
				ComponentFactory.VERTICAL_SCROLLBAR_NEVER,
				ComponentFactory.HORIZONTAL_SCROLLBAR_NEVER);
		labelPanel.add("Fill", (Container) hp);

		this.add("North", labelPanel);
		this.add("Center", (Container) scrollPane);

		entriesStack = new Stack();
	}

	/**
	 * refresh installs new entries in the mainPanel.
	 */
	public void refresh(Query query, Vector viewList, ObsView obsView) {

		this.obsView = obsView;
		this.query = query;
		this.viewList = viewList;

		showHeaders(viewList);
		
		headerPanel.resize(headerPanel.preferredSize());
		headerPanel.invalidate();
		
		labelPanel.invalidate();
		// Stays hidden until validateAndShow shows it again after the entries are placed.
		mainPanel.hide();
		displayBatch();

	}

	/**
	 *  Method used to display the header for fields in the visible portion of the card
	 *  
	 *  @param fieldSelection Vector of all the selected fields
	 */
	public void showHeaders(Vector fieldSelection) {

		headerPanel.removeAll();
		LabelData labelData;

		DesiredFieldDescriptor defField = null;
		 
		
		for (int i = 0; i < fieldSelection.size(); i++) {
			defField = ((DesiredFieldDescriptor) fieldSelection.elementAt(i));

			// Headers are built only for the selected fields; an unselected one is skipped.
			if (!defField.getSelected())
				continue;

			String lines[] = defField.getSelectedLines();
			for (int l = 0; l < lines.length; l++) {
				RequestEntry pnl = new RequestEntry(size.width);
				pnl.setLayout(new StackLayout(0, 0));

				if (defField.isConstrain(lines[l]))
					continue;
				Vector labels = (Vector) defField.getLabelHash().get(lines[l]);
				
				// A line with no labels adds no header entry.
				if (labels.size() == 0)
					continue;

				for (int z = 0; z < labels.size(); z++) {
					labelData = (LabelData) labels.elementAt(z);
					FieldLabel lbl = labelData.getLabel();

					lbl.setText(lbl.getHelp());

					lbl.setColor(Color.black);
					lbl.setFgColor(Color.white);
					lbl.repaint();

					// The first label's height sets the entry size
					if (z == 0){
						// RequestEntry.size is shared by all entries, and each header line
						// overwrites it, so the first label of the last line decides it.
						RequestEntry.size = new Dimension(size.width, lbl.minimumSize().height);
					}
					
					pnl.add("Left", lbl);
					
				}
				headerPanel.add(pnl);				
			}
		}
	}

	/**
	 * This method computes the percentage of a sub element to the total group
	 * the sub element belongs to.
	 * 
	 * @param index
	 *            int the index of the sub element.
	 * @param nElements
	 *            int the size of the group.
	 * @return String the percentage string.
	 */
	protected String getPercent(int index, int nElements) {

		int ratio;

		// An empty group gives 0.0% rather than dividing by zero.
		if (nElements == 0) {
			ratio = 0;
		} else {
			// Rounds to tenths of a percent. For index 1 of 3: 1000/3 + 0.5 gives 333, shown as
			// "33.3%" and padded to " 33.3%".
			ratio = (int) ((index * 1000.0) / nElements + 0.5);
		}

		String percentString = new String((ratio / 10.0) + "%");

		while (percentString.length() < 6) {
			percentString = " " + percentString;
		}

		return percentString;
	}

	/**
	 * Returns at once; performDisplay runs on a new thread each time, through run().
	 */
	private void displayBatch() {
		new Thread(this).start();
	}

	public void run() {
		/**
         * run the display creation, used after a button is pressed.
		 */
		try {
			// The navigation buttons stay disabled while a batch is built; indicateBusy(false)
			// restores them from the new view through reviewButtonEnabling.
			indicateBusy(true);
			performDisplay();
			indicateBusy(false);
		} catch (Exception exception) {
			indicateBusy(false);
			Inform.error(exception);
			return;
		}

	}

	/**
	 * Displays the results of the current view, reusing the entries already
	 * in the panel and those stored in the stack. Entries left over are
	 * removed from the panel and stored in the stack.
	 */
	protected synchronized void performDisplay() {

		RequestEntry requestEntry = null;

		int m = 0;

		// changeDisplay sets this flag so the next display starts from an empty panel and an empty
		// stack instead of reusing entries; it is cleared so later pages reuse them.
		if (removeAll) {
			entriesStack.removeAllElements();
			mainPanel.removeAll();
			removeAll = false;
		}

		// n counts the rows placed so far and starts at zero, since m is still zero here; m then
		// holds the number of entries already in the panel.
		int n = m;

		m = mainPanel.getComponentCount();

		// Capped by the element count, so the last batch may be shorter than the view. With 120
		// elements and a view of 100 to 150, 120 is used.
		lastDisplayed = Math.min(query.getNelements(),
				obsView.getHighLimit());
		
		// One-based for the label, and 0 when nothing is displayed.
		int firstDisplayed = (lastDisplayed > 0 ? obsView.getLowLimit() + 1 : 0);

		if (query.getNelements() > 0) {
			entriesLabel.setText("Displayed Request "
					+ firstDisplayed + " to " + 
					lastDisplayed + " out of "
					+ query.getNelements());
		} else {
			entriesLabel.setText("No Request found for the specified criteria ");
		}

		rows: for (int i = obsView.getLowLimit(); i < lastDisplayed; i++) {
			for (Enumeration e = query.getResults(i).elements(); e
					.hasMoreElements();) {

				DesiredFieldDescriptor entryDesc = (DesiredFieldDescriptor
						) e.nextElement();

				// Each result group is read as pairs: a DesiredFieldDescriptor followed by a
				// Vector whose elements are the row Vectors for that descriptor.
				Enumeration keys = ((Vector) e.nextElement()).elements();

				for (; keys.hasMoreElements();) {
					Vector results = (Vector) keys.nextElement();

					// The first m rows reuse panel entries in place; after that, pooled entries
					// from the stack are used, and new ones are built only when the stack is
					// empty.
					if (n < m) {
						((RequestEntry) mainPanel.getComponent(n)).display(query,
								entryDesc.copy(), results);
					} else if (entriesStack.isEmpty()) {
						requestEntry = new RequestEntry(query, entryDesc, results,
								size.width);

						requestEntry.display(query, entryDesc, results);

						mainPanel.add("Top", requestEntry);

					} else {
						requestEntry = (RequestEntry) entriesStack.pop();
						requestEntry.display(query, entryDesc, results);
						mainPanel.add("Top", requestEntry);
					}

					// The break leaves all three loops, so no further rows are added.
					if (n > 2000) {
						Inform.warning("Request Monitor Message:\nYour request produced too many rows and\nhas been truncated to the first 2000 entries.");
						break rows;
					}
					n++;
				}
				
			}
		}	

		// Move the unused entries, which all follow the first unused index,
		// from the panel to the stack.
		int firstUnused = n;
		// Removing a component shifts the later ones down, so the same index always names the next
		// unused entry.
		for (; n < m; n++) {
			entriesStack.push(mainPanel.getComponent(firstUnused));
			mainPanel.remove(firstUnused);
		}

		reviewButtonEnabling();
		
		validateAndShow();
	}

	/**
	 * Moves the view to the batch following the current one, keeping the
	 * same batch size.
	 * 
	 * @return void. calls for performDisplay with new ObsView.
	 */
	private void displayNextBatch() throws Exception {

		// The next batch starts at the current high limit with the same width; 0 to 50 becomes 50
		// to 100.
		int low = obsView.getHighLimit();
		int high = low + (obsView.getHighLimit() - obsView.getLowLimit());
		
		obsView = new ObsView(low, high, 1);
		
		retrieveFromQuery();
		displayBatch();
			

	}

	/**
	 * Moves the view to the batch preceding the current one, keeping the
	 * same batch size.
	 * 
	 * @return void. calls for performDisplay with new obsView.
	 */
	private void displayPrevBatch() throws Exception {

		// The previous batch ends at the current low limit with the same width, but starts at 0 at
		// the earliest; 50 to 100 becomes 0 to 50, and 29 to 129 (after End) becomes 0 to 100.
		int high = Math.max(obsView.getLowLimit(), obsView.getHighLimit() - obsView.getLowLimit());
		int low = high - (obsView.getHighLimit() - obsView.getLowLimit());
	
		obsView = new ObsView (low, high, 1);
		
		retrieveFromQuery();
		displayBatch();
		

	}

	/**
	 * Displays the requests at the start of the list
	 * 
	 * @return void. calls for performDisplay with new ObsView.
	 */
	private void displayStart() throws Exception {

		int low = 0;
		int high = obsView.getHighLimit() - obsView.getLowLimit();
	
		obsView = new ObsView (low, high, 1);
		
		retrieveFromQuery();
		displayBatch();
	}

	/**
	 * Displays the requests at the end of the list
	 * 
	 * @return void. calls for performDisplay with new obsView.
	 */
	private void displayEnd() throws Exception {

		// The last batch ends at the element count; with 120 elements and a width of 50, it is 70
		// to 120.
		int high = query.getNelements();
		int low = high - (obsView.getHighLimit() - obsView.getLowLimit());
	
		obsView = new ObsView (low, high, 1);
		
		retrieveFromQuery();
		displayBatch();
	}

	public void retrieveFromQuery() throws Exception {

        RetrieveVector retrieveVector;
		ViewVector viewVector = new ViewVector();
		
		for (int i = 0; i < viewList.size(); i++) {
			if (((DesiredFieldDescriptor) viewList.elementAt(i)).getSelected()) {
				DesiredFieldDescriptor temp = (DesiredFieldDescriptor) viewList.elementAt(i);
				
				// Every selected field gets its own descriptor copy, all with the same view.
				retrieveVector = new RetrieveVector(obsView, temp.copy());
				
				viewVector.addElement(retrieveVector);							
			}
		}
		query.retrieve(viewVector);
	}

	protected void validateAndShow() {
		scrollPane.invalidate();
		mainPanel.invalidate();
		
		scrollPane.show();
		mainPanel.show();
		
		this.validate();
		
		scrollPane.setScrollPosition(0, mainPanel.getPreferredSize().height);
		
	}

	public void changeDisplay() {
		removeAll = true;
	}

	public void actionPerformed(ActionEvent e) {
		/**
         * performs the actions when navigation buttons are pressed.
		 */

		try {

			if (e.getSource().equals(nextButton)) {

				displayNextBatch();

			} else if (e.getSource().equals(prevButton)) {

				displayPrevBatch();

			} else if (e.getSource().equals(startButton)) {

				displayStart();

			} else if (e.getSource().equals(endButton)) {

				displayEnd();
			}

		}catch (Exception exception) {
        	Inform.error(exception);
        	return;
        }


	}

	
	protected void reviewButtonEnabling() {

		// Next and End are enabled while elements remain past the last displayed one; Previous and
		// Start are enabled while the view starts above zero.
		if (lastDisplayed < query.getNelements()) {
			nextButton.setEnabled(true);
			endButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
			endButton.setEnabled(false);
		}

		if (obsView.getLowLimit() > 0) {
			prevButton.setEnabled(true);
			startButton.setEnabled(true);
		} else {
			prevButton.setEnabled(false);
			startButton.setEnabled(false);
		}

	}

    public void indicateBusy(boolean b) {
		if (b) {
			prevButton.setEnabled(false);
			startButton.setEnabled(false);
			nextButton.setEnabled(false);
			endButton.setEnabled(false);
			requestMonitor.indicateBusy(true);
		} else {
			reviewButtonEnabling();
			requestMonitor.indicateBusy(false); 		
		}
		if (b) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	public Dimension minimumSize() {

		// One pixel larger than the given size in each direction.
		return new Dimension(size.width + 1, size.height + 1);
	}

	public Dimension getMinimumSize() {
		return minimumSize();
	}

}
