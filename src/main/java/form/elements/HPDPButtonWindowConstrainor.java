/*
 * Shows one "Search Catalogue" button and, when it is pressed, opens a separate top-level Frame
 * that gathers the child constrainors passed to addConstrainor. The Frame is built on first use by
 * initialise(). That method puts TargetConstrainor children full width, alternates the rest
 * between two columns, and wraps everything in a scroll pane that becomes one card of a
 * CardLayout. A second card, created only when needed, shows error messages. getConstraints and
 * clear forward to every child in insertion order. Closing the Frame runs action(), which darkens
 * the button when any child yields constraints, or switches to the error card when a child throws.
 * Children added after initialise are still queried but never appear in the window.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.PanelInBox;
import guiElements.StackLayout;
import guiElements.UserMessageView;

import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;
import ida.interfaces.HoldsFindable;
import ida.interfaces.PresentsUserMessages;
import ida.interfaces.ScrollPaneAble;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import model.Settings;
import model.vector.QueryVector;

import util.Config;

//--------------------------------------------
// Package and Class declaration
//--------------------------------------------
public class HPDPButtonWindowConstrainor extends Container
                       implements ActionListener, ConstrainsQuery, HoldsFindable {

	// Model constraint for the Any value
	public String ANY = "Any";

	// Constrainor objects
	protected Vector constrainors = new Vector();

	// GUI Components
	protected ButtonAble toggleButton;
	/**
	 * Content panel placed inside the scroll pane card; getComponentsToSave also returns it, and
	 * it stays null until initialise runs.
	 */
	protected Container windowToOpen;
	protected Container TitleBar;
	protected Container buttonWrapper;
	/**
	 * Titled box split by a one-row, two-column grid into constrainorsLeftPanel and
	 * constrainorsRightPanel.
	 */
	protected PanelInBox constrainorsPanel;
	protected Container constrainorsLeftPanel;
	protected Container constrainorsRightPanel;
	/**
	 * Alternation flag for addComponent: true means the next non-target constrainor goes in the
	 * left column.
	 */
	protected boolean oddConstrainor = true;
	/**
	 * Set only at the very end of initialise, so every lazy entry point (showConstrainorFrame,
	 * setState, initialiseComponent) builds the Frame at most once.
	 */
	protected boolean initialised = false;
    protected String frameTitle;
    /**
     * openButtonColor is the button's default background, captured in the constructor.
     * openButtonSelectedColor is a darker shade computed during initialise, and action() applies
     * it when constraints are set.
     */
    protected Color openButtonColor;
    protected Color openButtonSelectedColor;

	// Frame and error dialog fields
	static final String POP_UP_WINDOW = "P";
	static final String ERROR_WINDOW = "ERR";
	/**
	 * Created lazily by initialiseErrorDialog the first time action() catches an exception, so the
	 * error card exists only after a failure.
	 */
	protected HPDPButtonWindowConstrainor.DialogWindow errorMessageDialog = null;
	protected TextArea errorTextArea;
	protected Dialog popupWindow;
	/**
	 * Nearest enclosing Frame, found by walking up the parents in initialise; null when no
	 * ancestor is a Frame, in which case the popup keeps its default location.
	 */
	protected Container parentFrame = null;
    protected CardLayout windowAndErrorLayout;
	/**
	 * The popup top-level Frame; null until initialise, so every method that touches it either
	 * initialises first or checks for null (isOpen does neither).
	 */
	protected Frame carouselPanel;

	// Misc file fields
	protected boolean obsInListMode = false;
	protected String defaultValue = ANY;
    protected boolean saveRestoreNeeded = true;
	protected boolean setDescriptionInSettings = true;

    // Name of this panel
    protected String panelName;

    // Label and input panel holder
    protected LabeledInput labeled_input;
    
    // ScrollPane reference
    protected ScrollPaneAble scrollPane;
    
    // Size of the pop-up window
    protected static final int POPUP_WIDTH = 950;
    /**
     * Applied after pack() in showConstrainorFrame, so the popup is always 950 by 600 pixels
     * whatever its preferred size.
     */
    protected static final int POPUP_HEIGHT = 600;

	/**
	 * Builds only the toggle button; the popup Frame and the constrainor layout are deferred to
	 * initialise so their cost is paid on first open.
	 */
	public HPDPButtonWindowConstrainor(
	        String frameTitle,
			String title,
	        Color  backColor,
	        Color  foreColor,
	        Font   font,
	        int	height,
	        int	width,
	        int    buttonFixedWidth) {
		// Initialise the fields
		this.frameTitle = frameTitle;
        // BorderLayout with a 3 pixel vertical gap; the single button wrapper is added without a
        // constraint, so it goes to the centre.
        setLayout(new BorderLayout(0, 3));
		// The name includes the frame title so that different instances differ, and getState uses
		// it as the key of its Settings.
		setName("HPDPButtonWindowConstrainor"+frameTitle);
        panelName = frameTitle + " Subpanel";

        /**
         * Pushbutton
         */
        toggleButton = ComponentFactory.createButton(
                "Search Catalogue",
                ComponentFactory.CENTER,
                80);
        toggleButton.addActionListener(this);
        // The default background is recorded before any recolouring, so that clear() and action()
        // can restore it.
        openButtonColor = toggleButton.getBackground();

		//---------------------------------------------------------------------
		// Add the button to the Container
		//---------------------------------------------------------------------
		Container buttonWrapper = LPanel.createPanel(new BorderLayout());
			buttonWrapper.add("West", (Component) toggleButton);
		add(buttonWrapper);
		validate();
	}

	//--------------------------------------------------------------------------
	// EVENT HANDLING
	//--------------------------------------------------------------------------
	public void actionPerformed(ActionEvent ae) {
		// Only the toggle button opens the Frame; other sources that report to this listener are
		// ignored.
		if (ae.getSource().equals(toggleButton)) {
			showConstrainorFrame();
		}
	}

	/**
	 * Initialises on first call, then packs, forces the fixed size, aligns with the parent frame's
	 * top-left corner, restores the Frame if minimised, shows it and requests focus. Calling it
	 * again on an open Frame just repeats the resize and positioning.
	 */
	public void showConstrainorFrame() {
		if (!initialised) {
            initialise();
        }

		//----------------------------------------------------------------------
		// Show the dialog
		//----------------------------------------------------------------------
        carouselPanel.pack();
        carouselPanel.setSize(POPUP_WIDTH,POPUP_HEIGHT);
		// Set the location of the dialog, relative to the underlying frame
		// if the dialog is not already showing
		if (parentFrame!=null && parentFrame.isShowing()) {
		    carouselPanel.setLocation(
		        parentFrame.getLocationOnScreen().x,
                parentFrame.getLocationOnScreen().y);
		}
        // Setting the state to NORMAL de-iconifies a minimised Frame; this is done only when
        // Config.isJava2() reports true.
        if (Config.isJava2()) {
            carouselPanel.setState(Frame.NORMAL);
        }
		carouselPanel.setVisible(true);
        carouselPanel.requestFocus();
	}

	//--------------------------------------------------------------------------
	// Add a constrainor to the HPDPButtonWindowConstrainor
	//--------------------------------------------------------------------------
	public void addConstrainor (ConstrainsQuery constrainor) {
		// Each constrainor must also be a Component, because initialise casts every element to
		// Component. The order of addition fixes both the column placement and the order of the
		// results in getConstraints.
		constrainors.addElement(constrainor);
	}

	//--------------------------------------------------------------------------
	// Initialise the HPDPButtonWindowConstrainor carouselPanel
	//--------------------------------------------------------------------------
	public void initialise() {
		//---------------------------------------------------------------------
		// Get a reference to the HPDPButtonWindowConstrainor's parent frame
		//---------------------------------------------------------------------
		parentFrame = getParent();
		// Climbs the container hierarchy until a Frame is reached or the parents run out, leaving
		// parentFrame null in the second case.
		while (parentFrame != null) {
		    if (!(parentFrame instanceof Frame)) {
		        parentFrame = parentFrame.getParent();
		    }
		    else {
		        break;
		    }
		}

		//---------------------------------------------------------------------
		// Create dialog instance
		//---------------------------------------------------------------------
		carouselPanel = new Frame(frameTitle);
        // CardLayout with 10 pixel margins; the first card added (the scroll pane) is the one
        // shown initially.
        carouselPanel.setLayout(new CardLayout(10,10));
        carouselPanel.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
		windowToOpen = LPanel.createPanel();
		windowToOpen.setLayout(new StackLayout(1,10));

		//---------------------------------------------------------------------
	    // Create the close button
		//---------------------------------------------------------------------
        ButtonAble closeButton = ComponentFactory.createButton(
                "Close",
                60,
                this);
		// Both the Close button and the window's close box call action(), so closing by either
		// route validates the constraints and may leave the window open on the error card.
		closeButton.addActionListener(
		    new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    action();
                }
		    }
		);
		carouselPanel.addWindowListener(
		    new WindowAdapter() {
		        public void windowClosing(WindowEvent we) {
		            action();
		        }
		    }
		);

		//---------------------------------------------------------------------
	    // Create the clear button
		//---------------------------------------------------------------------
        ButtonAble clear = ComponentFactory.createButton(
                "Clear",
                60,
                this);
		clear.addActionListener(
		    new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    clear();
                }
		    }
		);

		//---------------------------------------------------------------------
		// Add the close and clear buttons to the Container
		//---------------------------------------------------------------------
		buttonWrapper = LPanel.createPanel();
		buttonWrapper.setLayout(new StackLayout(0,0));
		buttonWrapper.add((Component) closeButton);
		buttonWrapper.add((Component) clear);

		// GridLayout(1,2) gives the two column panels equal width inside the titled box.
		constrainorsPanel = new PanelInBox("Catalogue Search Criteria");
		constrainorsPanel.setLayout(new GridLayout(1,2));
		// Focus handling is set reflectively so older runtimes without it still work
		try
		{
			// Makes windowToOpen its own focus cycle root with a LayoutFocusTraversalPolicy, so
			// Tab follows the on-screen layout. Any exception from the reflective lookups is
			// swallowed, and the default focus handling remains.
			Class containerClass = Container.class;
			Method setFocusCycleRootClassMethod  = containerClass.getMethod("setFocusCycleRoot", new Class[] {Boolean.TYPE});
			setFocusCycleRootClassMethod.invoke(windowToOpen, new Object[] {new Boolean(true)});

			Class layoutPolicyClass = Class.forName("javax.swing.LayoutFocusTraversalPolicy");
			Class focusTraversalPolicyClass = Class.forName("java.awt.FocusTraversalPolicy");
			Method setFocusTraversalPolicyClassMethod  = containerClass.getMethod("setFocusTraversalPolicy", new Class[] {focusTraversalPolicyClass});
			setFocusTraversalPolicyClassMethod.invoke(windowToOpen, new Object[] {layoutPolicyClass.newInstance()});
		} catch (Exception e) {}

	    constrainorsLeftPanel = LPanel.createPanel();
	    constrainorsLeftPanel.setLayout(new StackLayout(1, 0));

	    constrainorsRightPanel = LPanel.createPanel();
	    constrainorsRightPanel.setLayout(new StackLayout(1, 0));

	    constrainorsPanel.add(constrainorsLeftPanel);
	    constrainorsPanel.add(constrainorsRightPanel);

        //---------------------------------------------------------------------
		// Add the constrainors in a separate thread
		//---------------------------------------------------------------------
		sleep("Creating GUI Components", 50);
		// The thread is joined right after it starts, so initialise still blocks until every
		// constrainor has been placed and the scroll pane card added.
		Thread sleepThread = new Thread(
			new Runnable() {
				public void run() {
					Component constrainorElement = null;
					for (int i=0; i<constrainors.size(); i++) {
						constrainorElement = (Component) constrainors.elementAt(i);
						// Example: children A, T (a TargetConstrainor), B and C place T full width
						// in windowToOpen, A in the left column, B in the right and C in the left
						// again.
						if (constrainorElement instanceof TargetConstrainor) {
						    windowToOpen.add("Wide",constrainorElement);
						}
						else {
						    addComponent(constrainorElement);
						}
					}
					Handlers.activityIndicator.indicateBusy(false);

                    //Determine the open button's selected colour
                    openButtonSelectedColor = toggleButton.getBackground().darker();

					// Add the constrainors panel and button panel
					windowToOpen.add("Left Wide", constrainorsPanel);
					windowToOpen.add(buttonWrapper);
					scrollPane = ComponentFactory.createScrollPane(
                                        windowToOpen,
                                        ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED,
                                        ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);
					scrollPane.setVUnitIncrement(10);
					
					// Being the first card added, the scroll pane is what the Frame shows until
					// action() switches to the error card.
					carouselPanel.add(POP_UP_WINDOW, (Container)scrollPane);
				}
			}
		);
		sleepThread.start();
		try {
			sleepThread.join();
		}
		catch (InterruptedException ie) {}

		// Set after the join, so the flag reads true only once the Frame is fully populated.
		initialised = true;
	}
	
	/**
	 * Creates the DialogWindow used for displaying error messages to the user.
	 */
	public void initialiseErrorDialog() {
	    //---------------------------------------------------------------------
	    // Create the error message pop-up window
	    //---------------------------------------------------------------------
	    errorMessageDialog = new DialogWindow(this);
	    carouselPanel.add(ERROR_WINDOW,errorMessageDialog);
	}

	//--------------------------------------------------------------------------
	// Return appropiate query vector part from each constraint
	//--------------------------------------------------------------------------
	public QueryVector getConstraints() throws MeaninglessQueryException {
		// Collects each child's QueryVector in insertion order; a MeaninglessQueryException from
		// any child propagates and abandons the rest. With no children the result is an empty
		// QueryVector.
		QueryVector constraintVector = new QueryVector();
		Enumeration allConstrainorNames = constrainors.elements();
		while (allConstrainorNames.hasMoreElements()) {
      		constraintVector.add(((ConstrainsQuery)allConstrainorNames.nextElement()).getConstraints());
		}
		return constraintVector;
	}

	//--------------------------------------------------------------------------
	// Clear all constrainors and reset the toggle button colour
	//--------------------------------------------------------------------------
	public void clear() {
		// Resets every child and restores the button's default colour; the Frame's visibility is
		// left unchanged.
		Enumeration allConstrainorNames = constrainors.elements();
		while (allConstrainorNames.hasMoreElements()) {
      		((ConstrainsQuery)allConstrainorNames.nextElement()).clear();
		}
        toggleButton.setBackground(openButtonColor);
	}

	//--------------------------------------------------------------------------
	// Mark the toggle button if any constraint is set and hide the window,
	// or show the error card if a constrainor fails
	//--------------------------------------------------------------------------
	public void action() {
        // The colour is reset first, then darkened when any child returns a non-empty QueryVector.
        // On the first exception the message goes to the error card and the method returns without
        // hiding the Frame. Later children are then not checked. Example: children A (empty), B
        // (two entries) and C (throws) leave the button darkened by B, and the error card shown.
        toggleButton.setBackground(openButtonColor);
        Enumeration allConstrainorNames = constrainors.elements();
		while (allConstrainorNames.hasMoreElements()) {
            try {
                if (((ConstrainsQuery)allConstrainorNames.nextElement()).getConstraints().size()>0) {
                    toggleButton.setBackground(openButtonSelectedColor);
                }
            } catch (MeaninglessQueryException mqe) {
                // Each of the three handlers does the same thing; the more specific catches only
                // come first so that they take precedence over the general one.
                if (errorMessageDialog==null) initialiseErrorDialog();
                errorMessageDialog.presentMsg(mqe.getMessage(),1);
                ((CardLayout) carouselPanel.getLayout()).show(carouselPanel,ERROR_WINDOW);
                return;
            } catch (NumberFormatException nfe) {
                if (errorMessageDialog==null) initialiseErrorDialog();
                errorMessageDialog.presentMsg(nfe.getMessage(),1);
                ((CardLayout) carouselPanel.getLayout()).show(carouselPanel,ERROR_WINDOW);
                return;
            } catch (Exception ex) {
                if (errorMessageDialog==null) initialiseErrorDialog();
                errorMessageDialog.presentMsg(ex.getMessage(),1);
                ((CardLayout) carouselPanel.getLayout()).show(carouselPanel,ERROR_WINDOW);
                return;
            }
        }
        // Reached only when every child returned its constraints without throwing.
        carouselPanel.setVisible(false);
	}

	//--------------------------------------------------------------------------
	// Add components to window
	//--------------------------------------------------------------------------
	public void addComponent(Component comp) {
		// Example: three calls with components X, Y and Z put X left, Y right and Z left, leaving
		// the flag false.
		if (oddConstrainor) {
			constrainorsLeftPanel.add("Left",comp);
			oddConstrainor = false;
		} else{
			constrainorsRightPanel.add("Left",comp);
			oddConstrainor = true;
		}
	}

	//--------------------------------------------------------------------------
	// Set background colour of toggle button
	//--------------------------------------------------------------------------
	public void setColor(Color colour) {
		// Also used by setState to restore a saved colour; the repaint makes the change visible at
		// once.
		toggleButton.setBackground(colour);
		repaint();
	}

	//--------------------------------------------------------------------------
	// Show the busy indicator and allow GUI to repaint itself
	//--------------------------------------------------------------------------
	private void sleep(String message, int sleepTime) {
		// Waits on this object's monitor for up to sleepTime ms. The wait releases the monitor,
		// and an interrupt just ends the wait early.
		Handlers.activityIndicator.indicateBusy(true, message);
		synchronized(this) {
			try {
				this.wait(sleepTime);
			} catch (InterruptedException ie) {}
		}
	}

	/**
	 * Returns the description of the state of the Constrainor list,
	 * which is always empty here.
	 */
	public String getDescriptionText() {
		// Always returns an empty string, whatever the children hold.
		StringBuffer descText = new StringBuffer();
		return descText.toString();
	}
	//--------------------------------------------------------------------------
	// HASHTABLE ACCESS
	//--------------------------------------------------------------------------
	public void setState(Settings settings) {

		// Get and set the initialise state - initialise if necessary
		boolean initialiseState = ((Boolean) settings.get("initialised")).booleanValue();
		// The settings must contain "initialised", "windowStatus" and "buttonColor", the keys
		// written by getState; a missing boolean key throws NullPointerException on unboxing. The
		// Frame is built only when the saved state says it was built and this instance has not
		// built it yet.
		if (!initialised && initialiseState) initialise();

		// Get and set the window status
		boolean windowStatus = ((Boolean) settings.get("windowStatus")).booleanValue();
        if (windowStatus) {
            // When the Frame was never built the saved window status is ignored, since there is
            // nothing to show or hide.
            if (carouselPanel!=null) {
                if (Config.isJava2()) {
                    carouselPanel.setState(Frame.NORMAL);
                }
                carouselPanel.setVisible(true);
            }
        }
        else if (carouselPanel!=null) {
            carouselPanel.setVisible(false);
        }

        // Get and set the toggle button colour
        Color buttonColor = (Color) settings.get("buttonColor");
        setColor(buttonColor);
	}

    //--------------------------------------------------------------------------
    public Settings getState() {
        // Keyed by getName(), which the constructor derived from the frame title.
        Settings settings = new Settings(getName());
        // Add the initialised based on a boolean input
        settings.addProperty("initialised",new Boolean(initialised));

        // Add the window status if it has been initialised
        boolean windowStatus = false;
        // Reports false when the Frame has not been built or is hidden.
        if (carouselPanel!=null && carouselPanel.isVisible())
            windowStatus = true;
        settings.addProperty("windowStatus", new Boolean(windowStatus));

        // Add the toggle button colour
        settings.addProperty("buttonColor", toggleButton.getBackground());
	    return settings;
	}

	//--------------------------------------------------------------------------
    public void setModeObsInList() {
        obsInListMode = true;
    }
    public void setSaveRestoreNeeded(boolean saveRestoreNeeded) {
        this.saveRestoreNeeded = saveRestoreNeeded;
    }
    public boolean getSaveRestoreNeeded() {
        return saveRestoreNeeded;
    }
	public void setDescriptionInSettings(boolean setDescriptionInSettings) {
		this.setDescriptionInSettings = setDescriptionInSettings;
	}
    //--------------------------------------------------------------------------
    public String getPanelName() {
        return panelName;
    }

    //--------------------------------------------------------------------------
    public void initialiseComponent() {
        if (!initialised) {
            initialise();
        }
    }
    //--------------------------------------------------------------------------
    public boolean isInitialised() {
        return initialised;
    }
    //--------------------------------------------------------------------------
    public boolean isOpen() {
        // Requires initialise to have run, since carouselPanel is null before that.
        return carouselPanel.isShowing();
    }
    //--------------------------------------------------------------------------
    public synchronized void open() {
        // Synchronised on this object, the same monitor that sleep() waits on during initialise.
        showConstrainorFrame();
    }
    //--------------------------------------------------------------------------
    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }
    //--------------------------------------------------------------------------
    public Component[] getComponentsToSave() {
        // Get list of top level components from this instance
        //---------------------------------------------------------
        Component[] tempComponents = super.getComponents();
        
        // Add the window contents to this list
        //------------------------------------------------------------
        Component[] components = new Component[tempComponents.length+1];
        System.arraycopy(tempComponents,0,components,0,tempComponents.length);
        components[components.length-1] = windowToOpen;
        
        // Return the list
        //-----------------
        return components;
    }
	//*--------------------------------------------------------------------------
	//* inner class
	//*--------------------------------------------------------------------------
    static class DialogWindow extends Container implements PresentsUserMessages {

        UserMessageView umv;
        private final HPDPButtonWindowConstrainor owner;

        //--------------------------------------------------------------------------
        public DialogWindow(HPDPButtonWindowConstrainor owner) {

            this.owner = owner;
            umv = new UserMessageView("",1,this);
            setLayout(new StackLayout(1));
            Container uiPanel = LPanel.createPanel();
            uiPanel.setLayout(new StackLayout(1));
            uiPanel.add(umv);
            add("Fill",uiPanel);
        }
        //--------------------------------------------------------------------------
        public void dismissMsg() {
            ((CardLayout) owner.carouselPanel.getLayout()).show(owner.carouselPanel,POP_UP_WINDOW);
        }
        //--------------------------------------------------------------------------
        public void presentMsg(String msg, int msgType) {
            // Forwards the text and type to the UserMessageView, passing this view as the one to
            // notify.
            umv.newMessage(msg,msgType,this);
        }
        //--------------------------------------------------------------------------
    }
}
