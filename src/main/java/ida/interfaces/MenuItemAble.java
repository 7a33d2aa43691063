package ida.interfaces;

import java.awt.event.ActionListener;

/**
 * getLabel() returns the very String the item was created with.
 */
public interface MenuItemAble {

  void addActionListener( ActionListener l );

  String getLabel();
}
