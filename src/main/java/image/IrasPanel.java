/*
 * Opens a separate frame for direct IRAS image access for one observation and turns the user's
 * settings into an ISSA query that a coordinator displays. newDescription must run first: it
 * fetches the observation's RA and Dec, loads the static IrasConfig on first use, and builds every
 * widget that submit and clear later read. The three buttons report to actionPerformed, which
 * wraps the event and passes it to action; action then calls submit, clear or closeIrasAccess. The
 * config's "size" and "band" resolvers feed the choice lists and also turn the chosen labels back
 * into query values.
 */
package image;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LLabel;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.PanelInBox;
import guiElements.RigidPanel;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.DetailsDescriptor;
import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import model.Model;
import model.fields.Field;
import model.fields.resolvers.Resolver;
import model.server.IrasConfig;
import model.server.ServerRequest;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;
import model.vector.RetrieveVector;

import util.Config;
import util.FieldTools;
import util.Inform;

/**
 * Sets up a small frame so that a user can enter parameters for a direct call to Iras. Displays
 * data corresponding to a given ObsKeys coming for the ISSA server. <BR>
 * 
 */

public class IrasPanel extends DetailsDescriptor implements ActionListener {

  /**
   * Set by newDescription; submit hands the built URL to it, so submit depends on newDescription
   * having run.
   */
  protected ObsCatSessionCoordinator messageCoordinator;

  protected static final int WIDTH = 450;

  protected static final int HEIGHT = 260;

  protected static final int LABEL_WIDTH = -100;

  protected static final int BUTTON_WIDTH = 100;

  /**
   * Static, so it is fetched by the first newDescription call and shared by every later panel; its
   * "size" and "band" entries are Resolvers whose hashtable keys are the labels shown in the
   * choices and whose values go into the query.
   */
  protected static IrasConfig irasConfig;

  protected ChoiceAble radiusChoice;

  protected ChoiceAble bandChoice;

  protected ButtonAble dismissButton;

  protected ButtonAble clearButton;

  protected ButtonAble submitButton;

  protected LLabel positionLabel;

  protected CheckBoxAble pointSource;

  protected CheckBoxAble faintSource;

  protected CheckBoxAble coordGrid;

  protected CheckBoxAble multipleBrowser;

  /**
   * This panel's own frame, which its closeIrasAccess disposes.
   */
  protected Frame irasFrame;

  /**
   * Only creates the frame; all widgets are created and laid out by newDescription.
   */
  public IrasPanel() {
    irasFrame = new Frame( "Direct Access to IRAS" );
    irasFrame.setBackground( ComponentFactory.DEFAULT_BACK_COLOR );
  }

  public void newDescription( ObsKeys keys, ObsCatSessionCoordinator coordinator ) {
    
    messageCoordinator = coordinator;

    Handlers.activityIndicator.indicateBusy( true, "Instantiating IRAS Access Panel..." );

    // requests ra,dec fields

    RetrieveVector vector = new RetrieveVector();

    // The server result for these two fields is turned into the position text by
    // FieldTools.generatePositionString, and submit later reads that text back from positionLabel.
    vector.addElement( new Field( "OBS_TABLE", "RA_FIELD" ) );
    vector.addElement( new Field( "OBS_TABLE", "DEC_FIELD" ) );

    Vector v = null;

    // Both server calls share one try block, so any failure disposes the unshown frame, clears the
    // busy indicator and returns before any widget exists.
    try {

      v = new ServerRequest().retrieveInfo( keys, vector );

      // Only the first panel loads the config, so the not-working warning appears at most once per
      // load rather than once per panel.
      if ( irasConfig == null ) {
        irasConfig = new ServerRequest().getIrasConfig();

        if ( !irasConfig.isIrasWorking() ) {
          Inform.warning( "It seems that the ISSA Image Server is not working\n"
                          + "You can check its status at the URL:\n\n"
                          + "http://irsa.ipac.caltech.edu/applications/ISSA/" );
        }
      }
    }
    catch ( Exception e ) {
      String s = "Internal error on attempting to display postcard image. Exception raised: \n"
                 + e.getMessage();
      System.out.println( s );
      Inform.error( s );
      irasFrame.dispose();
      // Without this the busy indicator would stay on after the error dialog.
      Handlers.activityIndicator.indicateBusy( false );
      return;
    }

    Container positionPanel = LPanel.createPanel( new StackLayout( 0 ) );

    positionLabel = new LLabel( FieldTools.generatePositionString( v )
                                + " Equ J2000" );

    positionPanel.add( new LabeledInput( "Position", "Coordinates", null, ColorSet.defaultLabelColor,
      positionLabel ) );

    radiusChoice = ComponentFactory.createMultipleChoice( this );
    radiusChoice.setMultiple( false );

    // Items are added in whatever order the hashtable's keys() enumeration yields them.
    for ( Enumeration sizes = ( (Resolver)irasConfig.get( "size" ) ).getHashtable().keys(); sizes
      .hasMoreElements(); ) {
      radiusChoice.addItemNoMultiple( (String) sizes.nextElement() );
    }

    // Default label; clear() selects the same "5.0" and "All" defaults, so a change here must also
    // be made there.
    radiusChoice.select( "5.0" );

    bandChoice = ComponentFactory.createMultipleChoice( this );
    bandChoice.setMultiple( false );

    for ( Enumeration bands = ( (Resolver)irasConfig.get( "band" ) ).getHashtable().keys(); bands
      .hasMoreElements(); ) {
      bandChoice.addItemNoMultiple( (String) bands.nextElement() );
    }

    bandChoice.select( "All" );

    pointSource = ComponentFactory.createCheckBox( "Point Source Catalog", true );

    faintSource = ComponentFactory.createCheckBox( "Faint Source Catalog", false );

    coordGrid = ComponentFactory.createCheckBox( "Coordinate Grid", true );

    // A 2 by 2 grid holding three check boxes, so one cell stays empty.
    Container overlayPanel = LPanel.createPanel( new GridLayout( 2, 2 ) );

    overlayPanel.add( (Component) pointSource );
    overlayPanel.add( (Component) faintSource );
    overlayPanel.add( (Component) coordGrid );

    Container choicePanel = LPanel.createPanel( new StackLayout( 0, 0 ) );

    choicePanel.add( new RigidPanel( 4, 10 ) );

    choicePanel.add( new LabeledInput( "Radius [degree]", "Search Radius", LABEL_WIDTH, null,
      ColorSet.defaultLabelColor, (Component) radiusChoice ) );

    choicePanel.add( new RigidPanel( 4, 10 ) );

    choicePanel.add( new LabeledInput( "Band", "Iras Band", LABEL_WIDTH, null,
      ColorSet.defaultLabelColor, (Component) bandChoice ) );

    Container browserPanel = LPanel.createPanel( new StackLayout( 0, 0 ) );

    // Always created because submit reads its state, but it is added to the layout only when the
    // "browser" property is set and differs from Config.EXPLORER; otherwise it keeps its initial
    // false state.
    multipleBrowser = ComponentFactory.createCheckBox( "Spawn Multiple", false );

    browserPanel.add( new RigidPanel( 4, 10 ) );

    if ( System.getProperty( "browser" ) != null
         && !System.getProperty( "browser" ).equals( Config.EXPLORER ) ) {
      browserPanel.add( new LabeledInput( "Browser", "Multiple Browser", LABEL_WIDTH, null,
        ColorSet.defaultLabelColor, (Component) multipleBrowser ) );
    }

    Container buttonPanel = LPanel.createPanel( new StackLayout( 0 ) );

    submitButton = ComponentFactory.createButton( "Submit", BUTTON_WIDTH );
    // All three buttons report to this panel's actionPerformed.
    submitButton.addActionListener( this );

    clearButton = ComponentFactory.createButton( "Clear", BUTTON_WIDTH );
    clearButton.addActionListener( this );

    dismissButton = ComponentFactory.createButton( "Dismiss", BUTTON_WIDTH );
    dismissButton.addActionListener( this );

    buttonPanel.add( (Component) submitButton );
    buttonPanel.add( (Component) clearButton );
    buttonPanel.add( (Component) dismissButton );

    PanelInBox settingsBox = new PanelInBox( "IRAS Settings" );

    settingsBox.setLayout( new StackLayout( 1 ) );

    settingsBox.add( "Left", positionPanel );
    settingsBox.add( "Left", choicePanel );
    settingsBox.add( new LabeledInput( "OverLays", "OverLays", LABEL_WIDTH, null,
      ColorSet.defaultLabelColor, overlayPanel ) );
    settingsBox.add( "Left", browserPanel );

    irasFrame.setLayout( new StackLayout( 1 ) );

    irasFrame.add( "Left", settingsBox );
    irasFrame.add( "Center", buttonPanel );

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // Capped at WIDTH by HEIGHT but shrunk to 200 pixels less than the screen; for example, a 600
    // by 400 screen gives min(400, 450) by min(200, 260), which is 400 by 200.
    irasFrame.resize( new Dimension( Math.min( screenSize.width - 200, WIDTH ), Math.min(
      screenSize.height - 200, HEIGHT ) ) );

    irasFrame.move( 20, 20 );

    irasFrame.validate();
    irasFrame.show();
    
    // Cleared only after the frame is shown, so the indicator covers both the server calls and the
    // layout work.
    Handlers.activityIndicator.indicateBusy( false );
  }

  /**
   * The model argument is ignored.
   */
  public void newDescription( ObsKeys k, ObsCatSessionCoordinator s, Model m ) {
    newDescription( k, s );
  }

  /**
   * Restores the defaults set in newDescription; multipleBrowser is not reset.
   */
  public void clear() {

    radiusChoice.select( "5.0" );
    bandChoice.select( "All" );
    pointSource.setState( true );
    faintSource.setState( false );
    coordGrid.setState( true );
  }

  /**
   * Only disposes the frame; widget fields and the static config are kept.
   */
  public void closeIrasAccess() {
    irasFrame.dispose();
  }

  public void submit() {

    try {

      // Maps the selected choice labels back to the query values held in the config resolvers.
      OrderedHashtable sizes = ( (Resolver)irasConfig.get( "size" ) ).getHashtable();

      OrderedHashtable bands = ( (Resolver)irasConfig.get( "band" ) ).getHashtable();

      // position text made usable as a query value
      String pos = new String( positionLabel.getText() ).replace( ' ', '+' ).replace( '\'', 'm' )
        .replace( '"', 's' );

      // pos is positionLabel's text with spaces turned to '+', apostrophes to 'm' and double
      // quotes to 's'; for example, 1 2'3" Equ J2000 becomes 1+2m3s+Equ+J2000. Each check box
      // becomes 1 or 0.
      URL url = new URL(
                         "http://irsa.ipac.caltech.edu/cgi-bin/ISSA/nph-issa"
                             + "?"
                             + "objstr"
                             + "="
                             + pos
                             + "&"
                             + "size"
                             + "="
                             + sizes.get( radiusChoice.getSelectedItemString() )
                             + "&"
                             + "band"
                             + "="
                             + bands.get( bandChoice.getSelectedItemString() )
                             + "&"
                             + "iraspsc"
                             + "="
                             + ( pointSource.getState() ? "1" : "0" )
                             + "&"
                             + "irasfsc"
                             + "="
                             + ( faintSource.getState() ? "1" : "0" )
                             + "&"
                             + "coordinate_grid"
                             + "="
                             + ( coordGrid.getState() ? "1" : "0" ) );

      // Passes the fixed name "IRAS Data" as the second argument when Spawn Multiple is unchecked,
      // and "_blank" when it is checked.
      if ( !multipleBrowser.getState() ) {
        messageCoordinator.showURL( url, "IRAS Data" );
      }
      else {
        messageCoordinator.showURL( url, "_blank" );
      }

    }
    catch ( MalformedURLException e ) {
      Inform.error( e.getMessage() );
      e.printStackTrace();
    }
  }

  /**
   * Dispatches by comparing the event target with the three buttons. Only dismiss returns true;
   * submit, clear and any other target return false.
   */
  public boolean action( Event event, Object argument ) {

    if ( event.target.equals( dismissButton ) ) {
      closeIrasAccess();
      return true;
    }
    else if ( event.target.equals( submitButton ) ) {
      submit();
    }
    else if ( event.target.equals( clearButton ) ) {
      clear();
    }
    return false;
  }

  public void actionPerformed( ActionEvent event ) {
    // Wraps the ActionEvent's source in an Event with id 0 so that button handling has one
    // dispatch path, through action.
    action( new java.awt.Event( event.getSource(), 0, null ), null );
  }
}
