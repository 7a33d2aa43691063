package util;

import guiElements.ComponentFactory;

import ida.interfaces.FileDialogAble;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import netscape.security.PrivilegeManager;

/**
 * Class to read a file. If constructor is called with a file name
 * then the application opens the named file. If constructor is called
 * with a Frame component then a File Dialog is popped up.
 */


 public class ReadFile  {

  protected FileInputStream fis;
  protected File file;
  protected Integer obs;

  protected String completePath;
  /**
   * These are static, so the last chosen directory and file are shared by all instances. They
   * preset the next dialog.
   */
  protected static String directory;
  protected static String fileName;

  public ReadFile( String path ) throws IOException {
    // On runtimes before Java 2, file-read privilege is requested before the file is opened.
    if( !Config.isJava2() ) PrivilegeManager.enablePrivilege("UniversalFileRead");
    file = new File( path );
    completePath = file.getPath();
    // This updates the shared directory but not the shared fileName.
    directory = file.getParent();
    fis = new FileInputStream( completePath );
  }

  public ReadFile( String path, Integer obs ) throws IOException {
    this(path);
    this.obs = obs;
  }

  public ReadFile( Frame mf ) throws IOException {
    FileDialogAble fd = ComponentFactory.createFileDialog(mf,"Load File", ComponentFactory.FILE_DIALOG_LOAD);
    fd.pack();

    if( !Config.isJava2() ) PrivilegeManager.enablePrivilege("UniversalFileRead");

    if (directory != null) fd.setDirectory(directory);
    if (fileName != null) fd.setFile(fileName);
    fd.show();

    // A cancelled dialog returns null. Then file, fis and completePath stay null, and getName,
    // read and close throw.
    if( fd.getFile() != null ) {
      completePath = fd.getDirectory() + fd.getFile();
      directory = fd.getDirectory();
      fileName  = fd.getFile();
      file = new File( completePath );
      fis  = new FileInputStream( completePath );
    }
  }

  public Integer getObs() {
    return obs;
  }

  public String getName() {
    return file.getName();
  }

  public String getFullName() {
    return completePath;
  }

  public String getDir() {
    // The name ends the path; the minus one drops the separator before it, and a bare name has none.
    return completePath.substring( 0, Math.max( 0, completePath.lastIndexOf( getName() ) - 1 ) );
  }

  public long getSize() {
    if( !Config.isJava2() ) PrivilegeManager.enablePrivilege("UniversalFileRead");
    return new File(getFullName()).length();
  }

  public FileInputStream getFileInputStream() {
    return fis;
  }

  public String read() throws IOException {
      byte[] b = new byte[(int) file.length()];
      fis.read(b);
      // The bytes are decoded with the platform default charset.
      return new String(b);
  }

  public byte[] readBytes() throws IOException {
      byte[] b = new byte[(int) file.length()];
      fis.read(b);
      return b;
  }

  public void close() throws IOException {
      fis.close();
  }
}
