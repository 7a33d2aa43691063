package ida.interfaces;

import java.awt.Component;

/**
 * A named panel of the search form that can be found, opened and whose components are saved with
 * a query.
 */
public interface HoldsFindable {

  String getPanelName();

  void setPanelName( String name );

  void initialiseComponent();

  boolean isInitialised();

  boolean isOpen();

  void open();

  Component[] getComponentsToSave();
}
