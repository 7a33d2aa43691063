/*
 * Declares the operations of a tabbed container whose tabs are addressed by string labels: adding
 * and showing components under a label, reading the current tab, enabling a tab, and registering
 * action and TabbedListener callbacks.
 */
package ida.interfaces;

import guiElements.TabbedListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public interface TabbedPaneAble {

  void setSize( Dimension size );

  Component add( String label, Component c );

  String getCurrentTab();

  boolean isShowing( String label );

  Component show( String label );

  Component[] getComponents();

  void setEnabled( String label, boolean flag );

  void addTab( String label, Object icon, Component c, String tip );

  void addActionListener( ActionListener a );

  void actionPerformed( ActionEvent event );

  void addTabbedListener( TabbedListener t );
}
