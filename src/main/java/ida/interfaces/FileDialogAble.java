package ida.interfaces;

/**
 * A modal file dialog: show() returns when the user has chosen; getFile() is null if cancelled.
 */
public interface FileDialogAble {

  String getDirectory();

  void setDirectory( String dir );

  String getFile();

  void setFile( String file );

  void pack();

  void show();
}
