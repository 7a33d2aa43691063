package ida.interfaces;

import java.awt.Component;

/**
 * A named panel of the search form that can be found, opened and whose components are saved with
 * a query.
 */
public interface HoldsFindable {

  Component[] getComponentsToSave();
}
