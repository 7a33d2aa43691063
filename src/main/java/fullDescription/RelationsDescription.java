/*
 * Shows how one observation relates to others: the chain it belongs to and the observations in the
 * same sky region, each listed one per line, with buttons to add either group to the main results
 * list. The no-arg constructor builds both sections and the Dismiss button. newDescription must
 * then run: it fetches the rows through Model, sets the section texts and visibility, and fills
 * the two ChainDetails lists. Button presses go to action, which picks the behavior by the
 * button's label and closes the modal on success. The add actions use root_observation and
 * main_obs_list stored by newDescription, so it must have run first.
 */
package fullDescription;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LLabel;
import guiElements.LPanel;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.DetailsDescriptor;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.PresentsModals;
import ida.interfaces.TextAreaAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import model.Model;
import model.server.ServerRequest;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;
import model.vector.RetrieveVector;

import util.DescriptionHash;
import util.FieldTools;
import util.Inform;

public class RelationsDescription extends DetailsDescriptor implements ActionListener
{
    static final int			FONT_POINT_SIZE = 12;

    /**
     * Width passed to all three buttons.
     */
    public static final int             BUTTON_WIDTH     = 120;

    /**
     * These strings are both the button labels and the keys that action compares against, so a
     * change here changes the label and the dispatch together.
     */
    public static final String          BUTTON_DISMISS   = "Dismiss";
    public static final String          BUTTON_CHAIN     = "Add This Chain To List";
    public static final String          BUTTON_OVERLAP   = "Add These Observations To List";

    /**
     * Stored by newDescription and read by the add actions in action.
     */
    protected ObsKeys 			root_observation;
    protected Model			main_obs_list;
    protected PresentsModals		messageCoordinator;

    protected Container			introChain;
    protected Container                 introOverlap;
    protected Container                 chainPanel;
    protected Container			overlapPanel;
    protected ChainDetails		detailsChain;
    protected ChainDetails		detailsOverlap;
    protected ButtonAble		dismissButton;
    protected ButtonAble		addChain;
    protected ButtonAble		addOverlap;
    protected LLabel			observationLabel;
    protected LLabel			chainLabel;
    protected LLabel			entireLabel;
    protected LLabel			observationLabelOverlap;
    protected LLabel			chainLabelOverlap;

        //-------------------------

    public RelationsDescription()
    {
        /// chain section

        introChain = LPanel.createPanel( new StackLayout( 1 ) );

        // Placeholder texts; newDescription replaces the observation texts of both sections and
        // the chain wording.
        observationLabel  = new LLabel( "Observation: Some Dummy", 1 );
        chainLabel        = new LLabel( "Is a member of the following ------------ chain", 1, 300 );

        introChain.add( observationLabel );
        introChain.add( chainLabel       );

        detailsChain = new ChainDetails( this );

		Container                      bottomLeft = LPanel.createPanel( new StackLayout( 0 ) );
                addChain = ComponentFactory.createButton( BUTTON_CHAIN, BUTTON_WIDTH, this );
                addChain.setBackground( ColorSet.actionButtonColor );

		bottomLeft.add( (Component ) addChain );

                // Added to the layout but hidden again by every newDescription.
                entireLabel       = new LLabel( "Entire chain already in list.", 1 );

                bottomLeft.add( entireLabel );

		chainPanel = LPanel.createPanel( new StackLayout( 1 ) );

		chainPanel.add( introChain	);
		chainPanel.add( detailsChain    );
		chainPanel.add( bottomLeft      );


        /// overlap section

        introOverlap = LPanel.createPanel( new StackLayout( 1 ) );

        observationLabelOverlap = new LLabel( "Observation: Some Dummy", 1 );
        chainLabelOverlap       = new LLabel( "Has the following observations in the same sky region", 1 );

        introOverlap.add( observationLabelOverlap );
        introOverlap.add( chainLabelOverlap       );

        detailsOverlap = new ChainDetails( this );

		Container                      bottomLeftOverlap = LPanel.createPanel( new StackLayout( 0 ) );
                addOverlap = ComponentFactory.createButton( BUTTON_OVERLAP, BUTTON_WIDTH, this );
                addOverlap.setBackground( ColorSet.actionButtonColor );

		bottomLeftOverlap.add( (Component ) addOverlap );

		overlapPanel = LPanel.createPanel( new StackLayout( 1 ) );

		overlapPanel.add( introOverlap          );
		overlapPanel.add( detailsOverlap        );
		overlapPanel.add( bottomLeftOverlap     );

        /// Combined in, buttons added

        Container			top = LPanel.createPanel( new StackLayout( 0 ) );

		top.add( chainPanel   );
		top.add( overlapPanel );

        Container			bottomPanel = LPanel.createPanel( new StackLayout( 0 ) );
                                dismissButton = ComponentFactory.createButton( BUTTON_DISMISS, BUTTON_WIDTH, this );
        bottomPanel.add( (Component ) dismissButton );

                                // The chain section sits above the overlap section, with the
                                // Dismiss button below both.
                                setLayout( new StackLayout( 1 ) );
        add( top       );
        add( bottomPanel );
    }

        //-------------------------

    public RelationsDescription( ObsKeys root_observation, Model main_obs_list, ObsCatSessionCoordinator coordinator ) throws Exception
    {
        this();
        newDescription( root_observation, main_obs_list, coordinator );
    }

        //-------------------------

    public boolean action( Event e, Object o )
    {
        // Dispatch is by the pressed button's label, compared with the BUTTON_ constants.
        if( ( ( ButtonAble )e.target ).getLabel().equals( BUTTON_DISMISS ) )
        {
            messageCoordinator.dismissModal();
            return true;
        }

        else if( ( ( ButtonAble )e.target ).getLabel().equals( BUTTON_CHAIN ) )
        {
            try
            {
                // Adds the root observation's whole concatenated chain to the main list, then
                // closes the modal; on IOException the modal stays open and the error is shown.
                main_obs_list.insertConcatChain( root_observation );
		messageCoordinator.dismissModal();
            }
            catch( java.io.IOException exception )
            {
                String message = "Internal error on attempting to insert full chain"
                        + "in results list.  Exception raised: \n"
                        + exception.getMessage();

                exception.printStackTrace();
   		Inform.error(message);
            }
            return true;
        }

        else if( ( ( ButtonAble )e.target ).getLabel().equals( BUTTON_OVERLAP ) )
        {
            try
            {
                // Adds the observations that share the root's sky region to the main list; an
                // IOException keeps the modal open and shows the error.
                main_obs_list.insertOverlap( root_observation );
		messageCoordinator.dismissModal();
            }
            catch( java.io.IOException exception )
            {
                String message = "Internal error on attempting to insert full chain"
                        + "in results list.  Exception raised: \n"
                        + exception.getMessage();

                exception.printStackTrace();
		Inform.error(message);
            }
            return true;
        }

        // Any other label is left unhandled.
        return false;
    }

        //-------------------------

    public void actionPerformed( ActionEvent e )
    {
        // Wraps the listener event's source as the target of an old-style Event, so both event
        // models share the dispatch in action.
        action( new Event( e.getSource(), 0, null ), null );
    }

        //-------------------------

    public void newDescription( ObsKeys root_observation, Model main_obs_list, ObsCatSessionCoordinator messageCoordinator ) 
                throws Exception
        {
            this.messageCoordinator	= messageCoordinator;
            this.main_obs_list		= main_obs_list;
            this.root_observation	= root_observation;

            // The descriptor's selected items are narrowed to the relation fields before
            // retrieval.
            DesiredFieldDescriptor      desc      = getDescriptor( root_observation );
                                        desc.setSelectedItems( desc.getRelationDescription() );

            RetrieveVector              getVector = new RetrieveVector( desc );

            Model                       model     = new Model();
            // Each element of the result is a Vector of fields for one observation; the first
            // one's PLANNING_TABLE.LINK_OR_CONCAT value classifies the chain.
            Vector                      vector    = model.retrieveChain( root_observation, getVector );

        String linkType = FieldTools.fieldString( "PLANNING_TABLE", "LINK_OR_CONCAT", ( Vector )vector.elementAt( 0 ) );

        boolean				concat = false;
        boolean				link = false;

        // "1" means concatenated and "2" means linked; a null or any other value, as for a single
        // observation, hides the chain section.
        if(linkType != null)
        {
                concat = linkType.equals("1");
                link = linkType.equals("2");
        }

        if( concat || link )
            chainPanel.setVisible( true );
        else                        // single obs
            chainPanel.setVisible( false );

        overlapPanel.setVisible( true );

        // Lays the panel out again after the visibility changes.
        validate();

        String	text = "Observation: " + root_observation.getValue();
        // Any chain that is not concatenated is worded as linked; this text shows only when the
        // chain section is visible.
        String	chainText = "Is a member of the following " + ( concat ? "concatenated" : "linked" ) + " chain";

        observationLabel.setText( text );
        observationLabelOverlap.setText( text );

        chainLabel      .setText(chainText);

        observationLabel.validate();
        observationLabelOverlap.validate();
        chainLabel      .validate();

        detailsChain.newObs( vector );

        // The overlap query reuses the same RetrieveVector, so overlap rows carry the same fields
        // as chain rows.
        Vector	overlapVector = model.retrieveOverlap( root_observation, getVector );

        detailsOverlap.newObs( overlapVector );

        // Every new description shows the add-chain button again and hides the "already in list"
        // label.
        addChain.show();

        entireLabel.setVisible( false );
    }

        //-------------------------

    private DesiredFieldDescriptor getDescriptor(ObsKeys keys) throws IOException
    {
        // Scans the view table in order and returns a copy() of the first entry whose key id
        // equals the observation's id; when none matches, the loop ends on the last entry and that
        // one is returned.
        DesiredFieldDescriptor out = null;
        OrderedHashtable viewTable = new ServerRequest().readViewTable();
        Enumeration e = viewTable.getOrderedValues().elements();

        while(e.hasMoreElements())
        {
            out = (DesiredFieldDescriptor)e.nextElement();

            if (out.getKeys().getId().equals(keys.getId()))
                break;
        }

        return out.copy();
    }

        //-------------------------

    static class ChainDetails extends Panel
    {
        /**
         * Read-only, fixed-font text area holding one line per observation.
         */
        protected TextAreaAble	textArea;
        private final RelationsDescription owner;

        //-------------------------

        public ChainDetails( RelationsDescription owner )
                {
            this.owner = owner;

            // Sized for 20 rows and 50 columns.
            this.textArea = ComponentFactory.createTextArea( "", 20, 50 );
            textArea.setEditable( false );
            textArea.setFont( FontSet.FIXED );
            textArea.setBackColor(ComponentFactory.DEFAULT_BACK_COLOR);

            add( "Center", ( Component )textArea );
        }

        //-------------------------

        public ChainDetails( RelationsDescription owner, DesiredFieldDescriptor desc, Vector vector )
                {
            // Builds the empty list, then fills it at once from the rows in vector.
            this( owner );

            newObs( vector );
        }

        //-------------------------

        protected void addObservation( Vector vector )
        {
            String tdt, instLetterAOT, instAOT, position, obsType;

            tdt             = FieldTools.generateFullTDTString( vector );
            instLetterAOT   = FieldTools.generateInstAOTString( vector);
            instAOT         = ( new DescriptionHash() ).getDescr( FieldTools.generateInstAOTString( vector ) );
            position        = FieldTools.generatePositionString(vector);
            obsType         = FieldTools.generateOTTString(vector);

            // The type gets a trailing comma and is padded with spaces to 11 characters so the
            // following columns line up in the fixed font; e.g. "ABC" becomes "ABC," followed by
            // seven spaces.
            obsType += ",";
            
            while(obsType.length() < 11) obsType += " ";

            // Each observation adds a new line: the full tdt string, then in brackets the
            // position, the padded type, the instrument/AOT letters and their DescriptionHash
            // description. Because each line starts with '\n', the text begins with an empty line.
            textArea.setText(textArea.getText()+ "\n" + tdt + " [" + position + ", " + obsType + instLetterAOT + ", " + instAOT + "]");
        }

        //-------------------------

        public void newObs( Vector vector )
        {
            // Clears the list first, so each call replaces the previous rows; each element of
            // vector must itself be a Vector of fields.
            textArea.setText("");

            Enumeration enume = vector.elements();

            while( enume.hasMoreElements() )  
                addObservation((Vector)enume.nextElement());
        }
    }
}
