/*
 * Shows a block of read-only text in a frame with Find Next, Find Previous, Save and Dismiss
 * buttons, and optionally a help strip below the text. The constructor always fills a text area
 * from ComponentFactory. On runtimes reporting version 1.2 or later it also builds a Swing
 * JTextArea inside a scroll pane, purely through reflection, and that area is the one displayed;
 * every later method checks whether jtextArea is null to choose between the two. Button presses
 * reach actionPerformed, which wraps the source in an old-style Event for action to dispatch on;
 * searches read the factory area's text, while select highlights whichever area is shown. With the
 * help strip enabled, a mouse release on the shown area runs displayHelpContents, which takes the
 * clicked line, fetches the resolver table for helpField from the server and shows the match.
 */
package guiElements.files;

import guiElements.CloseAbleFrame;
import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LLabel;
import guiElements.LPanel;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.TextAreaAble;
import ida.interfaces.TextFieldAble;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import model.fields.CMDBInfoContainer;
import model.server.ServerRequest;
import model.vector.OrderedHashtable;

import util.Inform;
import util.StaticTools;
import util.WriteFile;

// Window to display the text of regular files and optionally save them
public class FileWindow extends CloseAbleFrame implements ActionListener{

    /**
     * Target size in characters of the fixed font; the constructor adds 200 px to the width and
     * 100 px to the height, then caps each at the screen size minus 50.
     */
    static final int FRAME_CHAR_WIDTH = 80;
    static final int FRAME_CHAR_HEIGHT = 40;

    static boolean dialogCreationAttempted = false;

    /**
     * Always created and always holds the text; search and save read it even when the Swing area
     * is the one displayed.
     */
    TextAreaAble textArea;
    TextAreaAble helpTextArea;

    /**
     * Reached only through reflection; stays null on older runtimes or when creation throws, and
     * that null selects the fallback branches everywhere.
     */
    Container jtextArea;
    
    String fileName;

    protected Container findPanel;
    protected Container buttonPanel;
    protected Container wrapperPanel;
    protected Container textAreasPanel;

    protected ButtonAble saveButton, dismissButton;
    protected ButtonAble findNextButton, findPrevButton;
    protected LLabel findLabel;
    protected TextFieldAble findText;
    protected Container mainPanel;
    /**
     * Range that show selects, only when start is above 0.
     */
    protected int start;
    protected int end;
    protected boolean displayHelpPanel;
    /**
     * Key passed to getResolver to pick the table that help lookups search.
     */
    protected String helpField;
    protected String toolTipText = null;
    protected boolean showToolTip = false;
    protected boolean toolTipIsShowing = false;
    protected Color bgColor = new Color(255, 255, 185);
    protected Color fgColor = Color.blue;
    protected Font font = new Font("SansSerif", Font.PLAIN, 13);
    
    /**
     * Static, so one value is shared by all windows; each help click overwrites it.
     */
    protected static CMDBInfoContainer dbInfo; 	// Field Information
	protected static transient ServerRequest javaServer = new ServerRequest();;
    /**
     * Shown in the help strip until the first click replaces it.
     */
    private static final String HELP_INIT = "Click on one line on the text area above to display help if available";
    private static final String HELP_NOT_FOUND = "No Specific help found for that item";

    public FileWindow(String fileName, String title,
                             String text, int start, int end, boolean displayHelpPanel, String helpField) {
        super(title);

        this.fileName = fileName;
        this.start = start;
        this.end = end;
        this.displayHelpPanel = displayHelpPanel;
        this.helpField = helpField;

        
        move(20,20);  // Set position of window

        // Get the FontMetrics so we can size the window
        Font fixedFont = FontSet.FIXED;
        FontMetrics fm = getFontMetrics(fixedFont);
        int charWidth = fm.stringWidth("X");
        int charHeight = fm.getHeight();

        // Try to set the window to FRAME_CHAR_WIDTH x FRAME_CHAR_HEIGHT chars,
        // but make sure it is no larger than 50 pixels less than the screen
        // dimensions so the scroll bar doesn't display incorrectly.
        int width = (FRAME_CHAR_WIDTH*charWidth) + 200;
        int height = (FRAME_CHAR_HEIGHT*charHeight) + 100;
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        resize(Math.min(width, dim.width - 50), Math.min(height, dim.height - 50));

        setLayout(new BorderLayout());
        setBackground(ComponentFactory.DEFAULT_BACK_COLOR);

        // Create the text area
        textArea = ComponentFactory.createTextArea("", 0, 0);
        textArea.setCursor(getCursor());
        textArea.setFont(fixedFont);
        textArea.setEditable(false) ;
        textArea.setBackColor(ColorSet.helpColor);
        textArea.setText(text);

        textAreasPanel = LPanel.createPanel();
        textAreasPanel.setLayout(new BorderLayout());
        
        // Use a Swing text area when the Java version is at least 1.2
        String javaVersion = System.getProperty("java.version");
        // The first three characters are parsed as a float: "1.8.0_292" gives 1.8 and passes,
        // "1.1.8" gives 1.1 and skips Swing, "17.0.2" gives 17.0 and passes.
        if(!(new Float(javaVersion.substring(0, Math.min(3, javaVersion.length()))).floatValue() < 1.2f)) {

        try{
        	jtextArea = (Container)Class.forName("javax.swing.JTextArea").newInstance();
        
            invokeJTextArea("setText", 
                        new Class[]{String.class}
                      , new Object[] { text });
            // The text is shown, and searched, from its start (setText leaves the caret at the end).
            invokeJTextArea("setCaretPosition", new Class[]{int.class}, new Object[]{new Integer(0)});
            invokeJTextArea("setFont", 
                        new Class[]{Font.class}
                      , new Object[] { fixedFont });
	        invokeJTextArea("setEditable", 
	                    new Class[]{boolean.class}
	                  , new Object[]{new Boolean(false)});
	        invokeJTextArea("setBackground", 
	                    new Class[]{Color.class}
	                  , new Object[] { ColorSet.helpColor });

            // The scroll pane is built reflectively too, through its constructor that takes one
            // Component.
            Container jScrollPane = (Container)Class.forName("javax.swing.JScrollPane").getConstructor(
                     new Class[]{Component.class}
                   ).newInstance(new Object[]{ jtextArea });

            jScrollPane.setBackground(ColorSet.helpColor);
            mainPanel = LPanel.createPanel(new BorderLayout());

            // Runs after jtextArea is assigned, so createHelpPanel attaches its click listener to
            // the Swing area.
            if (displayHelpPanel) {
                createHelpPanel();
                textAreasPanel.add("South", (Component)helpTextArea);
            }
            textAreasPanel.add("Center", jScrollPane);
            mainPanel.add("Center", textAreasPanel);
            add("Center", mainPanel);

        } catch (Throwable e) {
        	e.printStackTrace();
        	System.out.println("Didn't find JTextArea");
        }
        }
        

        buttonPanel = LPanel.createPanel();
        findPanel = LPanel.createPanel();

        saveButton = ComponentFactory.createButton("Save",50,this);
        dismissButton = ComponentFactory.createButton("Dismiss",50,this);

        findNextButton = ComponentFactory.createButton("Find Next",100,this);
        findPrevButton = ComponentFactory.createButton("Find Previous",100,this);
        findLabel = new LLabel("String Not Found");
        findLabel.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
        findLabel.setFont(FontSet.SEMIPROMINENT);

        findText = ComponentFactory.createTextField(30);

        Container findButtons = LPanel.createPanel();
        findButtons.setLayout(new StackLayout(1, 0));
        findButtons.add((Component)findNextButton);
        findButtons.add((Component)findPrevButton);

        findPanel.add(findButtons);
        findPanel.add((Component)findText);
        findPanel.add(findLabel);
        findLabel.setText("");

        buttonPanel.add((Component)saveButton);
        buttonPanel.add((Component)dismissButton);

        wrapperPanel = LPanel.createPanel();
        wrapperPanel.setLayout(new StackLayout(1, 0));

        wrapperPanel.add(findPanel);
        wrapperPanel.add(buttonPanel);

        if (jtextArea == null) {
            if (displayHelpPanel) {
                createHelpPanel();
                textAreasPanel.add("South", (Component)helpTextArea);
            }
            textAreasPanel.add("Center", (Component)textArea);
            add("Center", textAreasPanel);
        }
        add("South", wrapperPanel);

        // Display
        validate();
    }
    
    /**
     * Looks the method up on JTextArea by name and parameter types on every call and runs it on
     * jtextArea; null params means a no-argument method. Primitive results come back boxed; any
     * exception is printed and null returned.
     */
    protected Object invokeJTextArea(String methodName, Class[] params, Object[] args){
    	try{
    		return Class.forName("javax.swing.JTextArea").getMethod(methodName, params).invoke(jtextArea, args);
    	}catch(Exception e){
    		e.printStackTrace();
    		return null;
    	}
    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show so the area is on screen when the range is selected.
        if (start > 0){
          getCaretPosition(start, true);
          select(start, end);
        }
    }

   /**
   * @param from The start location for counting line numbers
   * @param forward Search forward or backward
   * @return the Caret Position
   **/
    public int getCaretPosition(int from, boolean forward) {

        // First the window of text from 'from' grows by 500 characters until it holds ten newlines
        // or would pass an end of the text. Example: from=0 on 2000 characters with a newline
        // every 100: windows of 50, 550 and 1050 hold 0, 5 and 10 newlines; lines has already
        // become 1550, so 1550 is returned. If even the first 50-character window passes an end,
        // the loop never runs and from plus or minus 50 is returned.
        int incr = forward ? 1 : -1, lines = 50, n = 0;

        while ((from + incr*lines) <= textArea.getText().length() && (from + incr*lines) >= 0) {
            String substr;
            if (forward) substr = textArea.getText().substring(from, from + incr*lines);
            else substr = textArea.getText().substring(from + incr*lines, from);
            lines+=500;
            n = countNewLines(substr);
            if (n >= 10) break;
        }

        // Only a window holding more than 25 newlines is shrunk, 100 characters at a time, until a
        // window holds 25 or fewer or lines reaches 0.
        if (n > 25) {
            do {
                String substr;
                if (from + incr*lines > textArea.getText().length() || from + incr*lines < 0)
                  break;
                if (forward) substr = textArea.getText().substring(from, from
                                                               + incr*lines);
                else substr = textArea.getText().substring(from + incr*lines, from);
                lines = Math.max(lines - 100, 0);
                n = countNewLines(substr);
               if (n <= 25) break;
            } while (true);
         }
        return (from + incr*lines);
    }


   /**
   * Count the number of new-line characters
   * @param str The string to count
   * @return the number of newline chars in str
   **/
    public int countNewLines(String str) {
        // Only '\n' is counted, so a "\r\n" pair counts once.
        int n = 0;

        for (int i=0; i<str.length(); i++)
           if (str.charAt(i) == '\n') n++;
        return n;
    }



    // Handle windows events
    @Override
    public boolean handleEvent(java.awt.Event event) {
        // The window is disposed, yet the event is still passed on to the superclass.
        switch(event.id) {
            // gets called when window is closed from window manager
            case java.awt.Event.WINDOW_DESTROY:
                dispose();
                break;
        }
        return super.handleEvent(event);
    }

    // For button widgets within window
    @Override
    public boolean action(java.awt.Event evt, Object arg) {

        // target is the button itself, because actionPerformed puts the event source there.
        if (evt.target.equals(dismissButton)) {
            dispose();
            return true;
        }

        // Save text to a file
        if (saveButton != null && evt.target.equals(saveButton)) {
      // An IOException gets an error dialog with its message; any other exception gets the warning
      // about FileDialog. Either way the press counts as handled.
      try {saveToFile();} catch (Exception e) {

              if (e instanceof IOException) {
                  Inform.error("Error opening file: \n\n"
                                    + e.getMessage());
              } else {
                  Inform.warning("Failed to create a FileDialog object.\n\n"
				      +"Most probably it is not implemented in your "
				      +"Java environment (in your browser).\n\n"
				      +"This means that it will not be possible to save files.");
              }
            }
            return true;
        }

        String txt;
        int ind;

        if (evt.target.equals(findNextButton) &&
                              findText.getText().trim().length()>0){
            txt = findText.getText().trim();
            ind = textArea.getSelectionStart();
            // When the Swing area is shown, its selection and caret replace the factory area's.
            if (jtextArea != null) ind = (Integer)invokeJTextArea("getSelectionStart", null, null);
            // With nothing selected the search starts at the caret itself.
            int caret = textArea.getCaretPosition();
            if (jtextArea != null) caret = (Integer)invokeJTextArea("getCaretPosition", null, null);

            // Example: with "abc" selected at 10 to 13 and the caret at 13, 13 > 10, so the search
            // starts at 11 and skips the current match.
            ind = textArea.getText().indexOf(txt, caret > ind ? ind+1 : ind);

            if (ind >= 0){
                select(ind, ind + txt.length());
                findLabel.setText("");
            }
            else{
                select(0, 0);
                findLabel.setText("String Not Found");
            }
        }else if  (evt.target.equals(findPrevButton) &&
                              findText.getText().trim().length()>0){
            txt = findText.getText().trim();
            ind = textArea.getSelectionStart();
            if (jtextArea != null) ind = (Integer)invokeJTextArea("getSelectionStart", null, null);

            // Starting at ind-1 skips a match beginning at the current selection; with ind at 0
            // the start is -1, which lastIndexOf treats as no match.
            ind = textArea.getText().lastIndexOf(txt, ind-1);

            if (ind >= 0){
            	select(ind, ind + txt.length());
                findLabel.setText("");
            }else{
                // A miss going backwards leaves an empty selection at offset 1.
                select(1, 1);
                findLabel.setText("String Not Found");
            }
        }
        // Only Dismiss and Save return true; find presses and any other targets return false.
        return false;
    }

   /**
   * Select the string
   * @param from the beginning of the string
   * @param to the ending of the string
   **/
    public void select(int from, int to) {
        // The Swing branch sets the start, then the end, by reflection and does not use
        // getCaretPosition.
        if (jtextArea != null) {
            invokeJTextArea("requestFocus", null, null);
            invokeJTextArea("setSelectionStart", 
                            new Class[]{int.class}, 
                            new Object[]{new Integer(from)});
            invokeJTextArea("setSelectionEnd", 
                            new Class[]{int.class}, 
                            new Object[]{new Integer(to)});
        }else{

            // The caret is moved after the selection is made, to the offset getCaretPosition
            // computes from 'from'.
            int caretPos = getCaretPosition(from, true);


            textArea.select(from, to);
            textArea.setCaretPosition(caretPos );
        }
    }

   /**
   * Write the text to a file
   **/
    public void saveToFile() throws IOException {
            // When WriteFile yields no output stream, nothing is written; otherwise close runs in
            // finally even if write throws, and exceptions go on to action.
            WriteFile file = new WriteFile(this,fileName);
            if (file.getFileOutputStream() != null) {
                try {
                    // The factory area holds the same text as the displayed one, since both were
                    // set from the constructor's string and neither is editable.
                    file.write(textArea.getText());
                } finally {
                    file.close();
                }
            }
    }

    public void actionPerformed(ActionEvent evt) {
        action(new Event(evt.getSource(), 0, null), null);
    }   

    
        
	/**
	 * Only the mouse listener from createHelpPanel calls this, so helpTextArea already exists
	 * whenever it runs.
	 */
	public void displayHelpContents() {
		String text;
		int caretPos = 0;
		if(jtextArea != null){
			text = (String)invokeJTextArea("getText", new Class[]{}, new Object[]{});
			caretPos = ((Integer)invokeJTextArea("getCaretPosition", new Class[]{}, new Object[]{})).intValue();
		}else{
			text = textArea.getText();
			caretPos = textArea.getCaretPosition();
		}

		// Backtrack from the caret to determine which line was clicked
		int lineBegin = text.substring(0, caretPos).lastIndexOf('\n', caretPos) + 1;

		int lineEnd = text.indexOf('\n', caretPos);

		// Select only up to the trimmed length so trailing whitespace
		// is not included in the selection.
		if (lineEnd == -1) {
			text = text.substring(lineBegin);
		} else {
			text = text.substring(lineBegin, lineEnd);
		}
		// For that line the trimmed length is 12, so select(3, 16) highlights through the first
		// trailing space.
		select(lineBegin, lineBegin + text.trim().length() + 1);

		OrderedHashtable resolvers = new OrderedHashtable();
		try{
			// The table is fetched from the server on every click; on IOException the lookups
			// below run against the empty table made above.
			dbInfo = javaServer.readResolverHandler();
			resolvers = dbInfo.getResolver(helpField).getHashtable();
		}catch(IOException e){
			e.printStackTrace();
		}

		// Only the text after the last '|' is used as the key; in the example it trims to "Name
		// 2".
		int index = text.lastIndexOf('|');
		if(index != -1) text = text.substring(index + 1);
		text = text.trim();
		// Keys of two characters or fewer are not looked up and count as no help.
		toolTipText = (text.length() > 2 ? resolvers.getWithPartialKey(text).toString() : "");
		if (toolTipText==null || toolTipText.length()==0) {
			// Retry without standalone digits
			for (int n=0; n<10; n++){
				// Each digit standing next to a space is dropped, so "Name 2" becomes "Name" for
				// the second lookup.
				text = StaticTools.replaceAll(text, " " + String.valueOf(n), " ");
				text = StaticTools.replaceAll(text, String.valueOf(n) + " ", " ");
			}
			text = text.trim();
			toolTipText = (text.length() > 2 ? resolvers.getWithPartialKey(text).toString() : "");
		}
		helpTextArea.setText("");
		// Found help is passed through StaticTools.split with 80 before being shown.
		if (toolTipText == null || toolTipText.length() == 0) helpTextArea.setText(HELP_NOT_FOUND);
		else helpTextArea.setText(StaticTools.split(toolTipText,  80));
    }
    
	private void createHelpPanel() {
		helpTextArea = ComponentFactory.createTextArea("", 6, 0);
		helpTextArea.setFont(font);
		helpTextArea.setEditable(false);
		helpTextArea.setBackColor(ColorSet.toolTipColor);
		helpTextArea.setText(HELP_INIT);
		
		// Help follows mouse release, after the click has moved the caret that displayHelpContents
		// reads.
		MouseAdapter helpListener = new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				displayHelpContents();
			}
		};
		// Attached to whichever area is displayed; the constructor calls this only after deciding
		// whether jtextArea exists.
		if(jtextArea != null)
			jtextArea.addMouseListener(helpListener);
		else
			textArea.addMouseListener(helpListener);
	}
}
