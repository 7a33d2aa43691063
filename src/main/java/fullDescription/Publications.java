/*
 * Shows the publications tied to one observation in a scrollable modal panel, and lets the user
 * open each one's abstract, save the text to a file or print it. The no-arg constructor builds the
 * frame and loads the two abstract-URL parts, which are static and fetched once per class.
 * newDescription must then run: it fetches the publication rows from the server and turns each
 * into a text block plus an "Abstract" button, with every append overload writing into the shared
 * contents buffer. Button presses reach action, which maps an Abstract button back to its
 * publication code by index. saveResults and printResults set the action and file fields and start
 * a thread whose run method outputs the stored block texts.
 */
package fullDescription;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.StackLayout;
import guiElements.TaggedLabel;

import ida.interfaces.ButtonAble;
import ida.interfaces.DetailsDescriptor;
import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.PresentsModals;
import ida.interfaces.ScrollPaneAble;
import ida.interfaces.TextAreaAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import model.fields.Field;
import model.server.ServerRequest;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;
import model.vector.RetrieveVector;

import util.AbstractFieldTools;
import util.Inform;
import util.StaticTools;
import util.WriteFile;

public class Publications extends DetailsDescriptor implements ActionListener, Runnable
{
    /**
     * Set by newDescription; it receives URL requests, the modal dismissal and the cancel-menu
     * update after a save.
     */
    protected ObsCatSessionCoordinator	messageCoordinator;

    /**
     * Prefix and suffix of the abstract URL; the publication code goes between them. They are
     * static, so only an instance that finds baseURL still null asks the server.
     */
    protected static String		    baseURL;
    protected static String		    adsKey;

    protected Container			    mainPanel;
    protected ScrollPaneAble		    scrollPane;

    protected ButtonAble		    dismissButton;
    protected Container			    buttonPanel;

    /**
     * Publication codes and their Abstract buttons are added in the same loop pass, so the button
     * at index i belongs to the code at index i; action relies on this pairing.
     */
    protected Vector			    codeVector;
    protected Vector			    buttonVector;
    /**
     * Text of the publication block being built; every append overload writes here, and
     * newDescription starts a new buffer for each publication.
     */
    protected StringBuffer		    contents;

    public static final int		    BUTTON_WIDTH	= 40;

    protected WriteFile			    file;

    /**
     * Chooses the branch run takes (SAVE_RESULTS or PRINT_RESULTS) and must be set before the
     * worker thread starts.
     */
    protected int			    action;
    protected static final int		    SAVE_RESULTS	= 0;
    protected static final int		    PRINT_RESULTS	= 1;

    protected Vector                        textAreasTextVector = new Vector();
 
        //-------------------------

    public boolean action( Event e, Object o )
    {
        // Dismiss closes the modal and reports the event as handled.
        if( e.target.equals( dismissButton ) )
        {
            ((PresentsModals )messageCoordinator).dismissModal();
            return true;
        }

        if( buttonVector.indexOf( e.target ) != -1 )
        {
            // The button's index in buttonVector is also the index of its code in codeVector.
            int         index = buttonVector.indexOf( e.target );

            try
            {
                // Spaces become '+' and '&' becomes "%26" so the code keeps its meaning inside the
                // URL, e.g. "A B&C" becomes "A+B%26C" before baseURL and adsKey are put around it.
                String  code = codeVector.elementAt( index ).toString().replace( ' ', '+' );
                        code = StaticTools.replaceAll( code, "&", "%26" );
                String  urlTag = baseURL + code + adsKey;
                URL 	url = new URL( urlTag );

                messageCoordinator.showURL( url, "ISO Abstract" );
            }
            catch( MalformedURLException exception )
            {
                Inform.error( exception.getMessage() );
                exception.printStackTrace();
            }
        }

        // Abstract presses also end here, so only Dismiss reports the event as handled.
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

    public Publications( ObsKeys keys, ObsCatSessionCoordinator coordinator ) throws Exception
    {
        // Builds the empty frame first, then fills it; newDescription talks to the server and can
        // throw.
        this();
        newDescription( keys, coordinator );
    }

        //-------------------------

    public Publications()
    {
                setLayout( new BorderLayout( 15, 15 ) );

        // If the first request fails, baseURL stays null and the next instance to be constructed
        // tries again.
        if( baseURL == null )
                try
                {
                        baseURL      = ( new ServerRequest() ).getProperty( "ads"    );
                        adsKey      = ( new ServerRequest() ).getProperty( "adsKey" );
                }
                catch( Exception exception )
                {
                    Inform.error( exception.getMessage() );
                    exception.printStackTrace();
                }
        
        add( "North", new TaggedLabel( "Publications", "Publications", ColorSet.secondaryLabelColor ) );

                // Holds one stacked panel per publication and is emptied at the start of each
                // newDescription.
                mainPanel       = LPanel.createPanel( new StackLayout( 1 ) );

                scrollPane      = ComponentFactory.createScrollPane( mainPanel, ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                                                     ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED );
                scrollPane.setVUnitIncrement( 10 );

        add( "Center",  ( Container )scrollPane );

                buttonPanel     = LPanel.createPanel();
                dismissButton   = ComponentFactory.createButton( "Dismiss", 60, this );

        buttonPanel.add( "Center", ( Component )dismissButton );
        add( "South", buttonPanel );

    }

        //-------------------------

    public void newDescription( ObsKeys keys, ObsCatSessionCoordinator messageCoordinator ) 
                throws Exception
    {
        this.messageCoordinator = messageCoordinator;

        // Fresh vectors for each description keep button indexes aligned only with this
        // description's codes.
        codeVector = new Vector();
        buttonVector = new Vector();

        // Picks the view descriptor for the observation's id and narrows its selected items to the
        // publication fields; the retrieval is asked to sort its output.
        DesiredFieldDescriptor  desc = getDescriptor( keys );
                                desc.setSelectedItems( desc.getPublicationDescription() );

        RetrieveVector          getVector = new RetrieveVector( desc );
                                getVector.setSortOrder(true);

        // The reply is a flat vector of Field objects. Publications are found by scanning it for
        // PUB_INFO_TABLE.YEAR fields, and the fields after each one are read at fixed offsets.
        Vector                  outputvector = new ServerRequest().retrieveInfo( keys, getVector );

        String			year, code, text;

        int			position = 1;

        // Both are cleared together so the blocks on screen and the text that is saved or printed
        // stay the same list.
        mainPanel.removeAll();
        textAreasTextVector.removeAllElements();

        // Each publication takes ten consecutive fields: year, one unread field, code, title,
        // journal, volume, page, abstract flag, proceeding title and editors. After they are read,
        // position points past editors, where the next search starts.
        while( ( position = AbstractFieldTools.findFieldIndex( "PUB_INFO_TABLE", "YEAR", outputvector, position ) ) != -1 )
        {
            contents = new StringBuffer();

            year = ( ( Field )outputvector.elementAt( position++ ) ).getValue().toString();

            // Skips the field between year and code.
            position++;

            code = ( ( Field )outputvector.elementAt( position++ ) ).getValue().toString();
            codeVector.addElement( code );

            append( "Title\t", outputvector.elementAt( position++ ) );

            contents.append( "\nAuthors\t" );

            // auth counts authors from 1 and a break comes before the 5th, 10th and later authors,
            // so the first line holds four names and later lines five.
            int auth = 1;
            // Finds the first PUB_AUTHOR_TABLE.CODE field whose value equals this publication's
            // code, searching from index 1.
            int authPos = AbstractFieldTools.findFieldValue( new Field( "PUB_AUTHOR_TABLE", "CODE" ), outputvector, code, 1 );

            // author rows follow their publication code; one field is skipped, the next one is listed
            while( authPos < outputvector.size()
            &&   ( ( Field )outputvector.elementAt( authPos++ ) ).getValue().toString().equals( code ) )
            {
                        authPos++;

                if( auth++ % 5 == 0 )
                        append( "\n      \t" );

                append( outputvector.elementAt( authPos++ ) );
                append( "; " );
            }

            text = contents.toString();
            // Removes the "; " left after the last author name.
            text = text.substring( 0, text.length() - 2 ); //chop trailing separator
            contents = new StringBuffer( text );

            append( "\nJournal\t", outputvector.elementAt( position++ ) );
            append( "\nYear\t", year );
            append( "\nVolume\t", outputvector.elementAt( position++ ) );
            append( "\nPage\t", outputvector.elementAt( position++ ) );

            // Only the flag value "1" enables the Abstract button; a disabled button is still
            // added, which keeps the indexes aligned.
            boolean		abst = ( ( Field )outputvector.elementAt( position++ ) ).getValue().toString().equals( "1" );

            append( "\nProceeding Title\t", outputvector.elementAt( position++ ) );
            append( "\nEditors\t", outputvector.elementAt( position++ ) );

            Container	c = LPanel.createPanel( new StackLayout( 0 ) );
            ButtonAble	b = ComponentFactory.createButton( "Abstract", this );

            buttonVector.addElement( b );
            b.setEnabled( abst );

            // The text area gets one row plus one per newline, e.g. a block with Title, Authors
            // and Journal lines (two '\n') gets 3 rows; lines wrapped by append add to the count.
            int numLines = 1;

            for( int k = 0 ; k < contents.toString().length() ; k++ )
              if( contents.toString().charAt( k ) == '\n' ) numLines++;

            // Holds the plain text of every block shown; run() writes these, not the text areas.
            textAreasTextVector.addElement( contents.toString() );

            TextAreaAble textArea = ComponentFactory.createTextArea( contents.toString(), numLines, 80 );
            textArea.setBackColor( ColorSet.helpColor );
            textArea.setEditable( false );

            c.add( ( Component )b );
            c.add( ( Component )textArea );

            mainPanel.add( "Top", c );
        }
    }

        //-------------------------

    public void append( String lbl, Object val )
    {
        // A value that is missing, not a Field, null-valued or blank adds nothing, not even its
        // label, so empty entries vanish from the block.
        if( val == null ) return;
        if( !( val instanceof Field ) ) return;
        if( ( ( Field )val ).getValue() == null ) return;
        if( ( ( Field )val ).getValue().toString().trim().length() == 0 ) return;

        String		vals = lbl + ( ( Field )val ).getValue().toString().trim();

        // Text over 80 characters is split once at a space. The search looks for a space at or
        // after index 70, then 60, and so on down to 0. E.g. a 95-character line whose first space
        // at or after 70 is at index 74 gives those 74 characters, then an indented line with the
        // rest. Only one split happens, so the remainder can still exceed 80.
        if( vals.length() > 80 )
        {
            int		loc = -1;
            int		i = 70;

            while( ( loc = vals.indexOf( " ", i ) ) == -1 && i > 0 ) i -= 10;

            // With no space found, or only one at index 0, the text is appended unsplit.
            if( loc > 0 )
            {
                String	v0 = vals.substring( 0, loc );
                String	v1 = vals.substring( loc + 1, vals.length() );

                contents.append( v0 );
                contents.append( "\n        \t" + v1 );
            }
            else
                contents.append( vals );
        }

        else
            contents.append( vals );
    }

        //-------------------------

    public void append( String lbl, String val )
    {
        // Unlike the Object form, this writes the text unchanged, with no blank check or wrapping.
        contents.append( lbl + val );
    }

        //-------------------------

    public void append(String val)
    {
        contents.append( val );
    }

        //-------------------------

    public void append(Object val)
    {
        // Appends a field value with no label, still subject to the blank check and wrapping.
        append("",val);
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

    public void saveResults(WriteFile file)
    {
        // The file and action are stored in fields for run to read on the worker thread; the busy
        // indicator stays on until run ends.
        this.file = file;
        action = SAVE_RESULTS;
        Handlers.activityIndicator.indicateBusy(true,"Saving results into file...");
        new Thread(this).start();
    }

        //-------------------------

    public void printResults()
    {
        action = PRINT_RESULTS;
        Handlers.activityIndicator.indicateBusy(true,"Printing results ...");
        new Thread(this).start();
    }

        //-------------------------

    public synchronized void run()
    {
      // The output is every stored block text in display order, each followed by a blank line.
      StringBuffer sB = new StringBuffer();

      Enumeration elements = textAreasTextVector.elements();

      while( elements.hasMoreElements() )
      {
        sB.append( elements.nextElement().toString() + "\n\n" );
      }

        if(action == PRINT_RESULTS)
        {
            FullDescription.writeToPrinter( sB.toString(),"Publications" );
        }
        else if(action == SAVE_RESULTS)
        {
            try
            {
                // getBytes() with no argument encodes with the platform default charset.
                file.getFileOutputStream().write( sB.toString().getBytes() );
                file.close();
            }
            catch(java.io.IOException e )
            {Inform.error(e.getMessage()); e.printStackTrace(); }
            finally
            {
                // Runs whether or not the write failed; the file is then closed again after the
                // close in the try.
                messageCoordinator.disableCancelMenuItem();

                if(file != null)
                    try{file.close();}catch(Exception E){E.printStackTrace();}
            }

        }

        // Clears the busy indicator after both printing and saving.
        Handlers.activityIndicator.indicateBusy(false);
    }
}
