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

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import model.server.ServerRequest;
import model.user.UserRegistration;

import util.Inform;
import util.WriteFile;

// Window to display a catalogue file and optionally save it
public class CatalogFileWindow extends CloseAbleFrame implements ActionListener{

    static final int FRAME_CHAR_WIDTH = 80;
    static final int FRAME_CHAR_HEIGHT = 40;
    
    static FileDialog        fdialog = null;
    static boolean dialogCreationAttempted = false;

    TextAreaAble textArea;
    String fileName;

    protected Container findPanel;
    protected Container buttonPanel;
    protected Container wrapperPanel;

    protected ButtonAble saveButton, dismissButton;
    protected ButtonAble findNextButton, findPrevButton;
    protected LLabel findLabel;
    protected TextField findText;
    protected Container auxPanel;
    protected int start;
    protected int end;
    protected UserRegistration registration;
    protected String catalogue;


    public CatalogFileWindow(String fileName, String title,
                             String text, int start, int end, String catalogue,
                             UserRegistration registration) {
        super(title);

        this.fileName = fileName;
        this.start = start;
        this.end = end;
        this.catalogue=catalogue;
        this.registration =  registration;

        // The server is told the catalogue is being displayed ("D"). Any failure is swallowed so
        // the window opens either way.
        try {
            (new ServerRequest()).displayHPDPCatalogue(this.catalogue,
                                               this.registration,
                                               new String("D"));
        } catch (Exception e) {}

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
        // For example, 8x16 pixel characters ask for 840x740, which an 800x600 screen clamps to
        // 750x550.
        int height = (FRAME_CHAR_HEIGHT*charHeight) + 100;
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        resize(Math.min(width, dim.width - 50), Math.min(height, dim.height - 50));

        setLayout(new BorderLayout());
        setBackground(ComponentFactory.DEFAULT_BACK_COLOR);

        // Create the text area
        textArea = ComponentFactory.createTextArea("", 20, 50);
        textArea.setFont(fixedFont);
        textArea.setEditable(false) ;
        textArea.setBackColor(ColorSet.helpColor);
        textArea.setText(text);

        buttonPanel = LPanel.createPanel();
        findPanel = LPanel.createPanel();

        saveButton = ComponentFactory.createButton("Save",50,this);
        dismissButton = ComponentFactory.createButton("Dismiss",50,this);

        findNextButton = ComponentFactory.createButton("Find Next",100,this);
        findPrevButton = ComponentFactory.createButton("Find Previous",100,this);
        findLabel = new LLabel("String Not Found");
        findLabel.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
        findLabel.setFont(FontSet.SEMIPROMINENT);

        findText = new TextField(30);

        Container findButtons = LPanel.createPanel();
        findButtons.setLayout(new StackLayout(1, 0));
        findButtons.add((Component)findNextButton);
        findButtons.add((Component)findPrevButton);

        findPanel.add(findButtons);
        findPanel.add(findText);
        findPanel.add(findLabel);
        findLabel.setText("");

        buttonPanel.add((Component)saveButton);
        buttonPanel.add((Component)dismissButton);

        wrapperPanel = LPanel.createPanel();
        wrapperPanel.setLayout(new StackLayout(1, 0));

        wrapperPanel.add(findPanel);
        wrapperPanel.add(buttonPanel);

        auxPanel = LPanel.createPanel(new BorderLayout());
        auxPanel.add("Center", (Component)textArea);
        add("Center", auxPanel);
        add("South", wrapperPanel);

        // Display
        validate();
    }

    @Override
    public void show() {
        super.show();

        // A start of 0 means no initial selection.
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

        // Grows a window of characters from 'from', forward or backward, until it holds at least
        // ten newlines. If that window holds more than 25, it then shrinks by 100 characters at a
        // time, down to none. A window that would run past either end of the text is never read.
        // For from=0 on a text with a newline every 5 characters, the first 50-character window
        // holds 10 newlines, so the first loop stops with lines at 550 and 550 is returned.
        int incr = forward ? 1 : -1, lines = 50, n = 0;

        while ((from + incr*lines) <= textArea.getText().length() && (from + incr*lines) >= 0) {
            String substr;
            if (forward) substr = textArea.getText().substring(from, from + incr*lines);
            else substr = textArea.getText().substring(from + incr*lines, from);
            lines+=500;
            n = countNewLines(substr);
            if (n >= 10) break;
        }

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
        int n = 0;

        for (int i=0; i<str.length(); i++)
           if (str.charAt(i) == '\n') n++;
        return n;
    }



    // Handle windows events
    @Override
    public boolean handleEvent(java.awt.Event event) {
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

        if (evt.target.equals(dismissButton)) {
            dispose();
            return true;
        }

        // Save text to a file
        if (saveButton != null && evt.target.equals(saveButton)) {
              // The server is told of the save ("S") before writing. A failure there does not stop
              // the local save below.
              try {
        	  (new ServerRequest()).saveHPDPCatalogue(this.catalogue,
                                          this.registration,
                                          new String("S"));
       	    } catch (Exception e) {}

                saveToFile();
                return true;
            }


        String txt;
        int ind;

        // The search string is trimmed, so a field holding only blanks makes neither find button
        // do anything.
        if (evt.target.equals(findNextButton) &&
                              findText.getText().trim().length()>0){
            txt = findText.getText().trim();
            ind = textArea.getSelectionStart();

            // Searching from one past the current selection start makes repeated clicks step on to
            // the next match instead of finding the same one again; with nothing selected (the caret
            // at the selection start) the search starts at the caret.
            ind = textArea.getText().indexOf(txt, textArea.getCaretPosition() > ind ? ind+1 : ind);

            if (ind >= 0){
            	select(ind, ind + txt.length());
                findLabel.setText("");
            }
            else{
                // On a miss the selection collapses to offset 0.
                select(0, 0);
                findLabel.setText("String Not Found");
            }
        }else if  (evt.target.equals(findPrevButton) &&
                              findText.getText().trim().length()>0){
            txt = findText.getText().trim();
            ind = textArea.getSelectionStart();

            // Searching back from one before the selection start skips the current match. At start
            // 0 the index is -1, lastIndexOf finds nothing and "String Not Found" is shown.
            ind = textArea.getText().lastIndexOf(txt, ind-1);

            if (ind >= 0){
            	select(ind, ind + txt.length());
                findLabel.setText("");
            }else{
                select(1, 1);
                findLabel.setText("String Not Found");
            }
        }
        // Find clicks return false so AWT keeps passing the event on; only Dismiss and Save report
        // it handled.
        return false;
    }

   /**
   * Select the string
   * @param from the beginning of the string
   * @param to the ending of the string
   **/
    public void select(int from, int to) {
        int caretPos = getCaretPosition(from, true);

        textArea.requestFocus();
        textArea.setSelectionStart(from);
        textArea.setSelectionEnd(to);
        textArea.requestFocus();
        textArea.setVisible(true);
        textArea.setSelectionVisible(true);
        textArea.setCaretPosition(caretPos );
        // select is the last call, so the from..to range is applied after the caret move.
        textArea.select(from, to);
    }

   /**
   * Write the text to a file
   **/
    public void saveToFile() {
        try {
            WriteFile file = new WriteFile(this,fileName);
            // When WriteFile yields no output stream, nothing is written and nothing is reported.
            if (file.getFileOutputStream() != null) {
                try {
                    file.write(textArea.getText());
                } finally {
                    file.close();
                }
            }
        } catch (Exception e) {
            // Any exception that is not an IOException is reported as a failure to create the file
            // dialog.
            if (e instanceof IOException) {
                Inform.error("Error opening file: \n\n" 
                                  + e.getMessage());
            }else {
                Inform.warning("Failed to create a FileDialog object.\n\n"
				    +"Most probably it is not implemented in your "
				    +"Java environment (in your browser).\n\n"
				    +"This means that it will not be possible to save files.");
            }
        }
    }


    public void actionPerformed(ActionEvent evt) {
        // Bridges listener-style button events to action(). Only evt.target is read there, so the
        // id 0 and the null argument are never used.
        action(new Event(evt.getSource(), 0, null), null);
    }   
}
