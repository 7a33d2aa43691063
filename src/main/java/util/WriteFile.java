package util;

import guiElements.ComponentFactory;

import ida.interfaces.FileDialogAble;

import java.awt.Frame;
import java.io.FileOutputStream;
import java.io.IOException;

import netscape.security.PrivilegeManager;

/**
 * Class to write a file. A save dialog, preset with the last directory and the given file name,
 * asks where. When the dialog is cancelled there is no path and no output stream.
 */
public class WriteFile {

  protected FileOutputStream fos;
  protected String completePath;
  protected static String directory;

  public WriteFile( Frame mf, String fileName ) throws IOException {
    FileDialogAble fd = ComponentFactory.createFileDialog(mf, "Save File", ComponentFactory.FILE_DIALOG_SAVE);
    if( !Config.isJava2() ) PrivilegeManager.enablePrivilege("UniversalFileWrite");

    if (directory != null) fd.setDirectory(directory);
    if (fileName != null) fd.setFile(fileName);
    // packed after the presets: the plain X file dialog refuses setFile once packed
    fd.pack();
    fd.show();

    if( fd.getFile() != null ) {
      directory = fd.getDirectory();
      completePath = fd.getDirectory() + fd.getFile();
    }
  }

  public String getFilePath() {
    return completePath;
  }

  /**
   * The file is created on the first call.
   */
  public FileOutputStream getFileOutputStream() throws IOException {
    if (fos == null && completePath != null) fos = new FileOutputStream( completePath );
    return fos;
  }

  public void write( String text ) throws IOException {
    getFileOutputStream().write( text.getBytes() );
  }

  public void close() throws IOException {
    if (fos != null) fos.close();
  }
}
