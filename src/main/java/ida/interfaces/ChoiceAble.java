package ida.interfaces;

import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A drop-down choice of strings. Its "Any" item stands for no restriction. In multiple mode a last
 * item "MULTIPLE" opens a list where several items can be picked at once. Only the user's choices
 * reach the action listeners; the methods below change the choice silently.
 */
public interface ChoiceAble {

  void addActionListener( ActionListener l );

  String getName();

  void setName( String name );

  void setEnabled( boolean enabled );

  /**
   * Appends the item; an equal item already listed is removed first.
   */
  void add( String item );

  /**
   * Appends the item without looking for an equal one already listed.
   */
  void addNoRemove( String item );

  /**
   * Appends an item that can only be chosen alone: the MULTIPLE list does not offer it.
   */
  void addItemNoMultiple( String item );

  void removeAll();

  /**
   * Number of items shown, "Any" and "MULTIPLE" included.
   */
  int countItems();

  String getItem( int index );

  /**
   * Whether reconfigure puts "Any" first.
   */
  void setAny( boolean any );

  /**
   * Offers (true) or withdraws (false) the MULTIPLE item.
   */
  void setMultiple( boolean multiple );

  /**
   * Whether reconfigure keeps the current selection (true) or selects the first item.
   */
  void setSaveRestoreNeeded( boolean needed );

  /**
   * Replaces the items by the given ones (each by its toString()).
   */
  void reconfigure( Enumeration items );

  void select( String item );

  void select( int index );

  /**
   * One item selects it; several select MULTIPLE with those items picked.
   */
  void select( Vector items );

  /**
   * The very String of the selected item; "MULTIPLE" while the list is in use.
   */
  String getSelectedItemString();

  /**
   * The chosen item, or the items picked in the MULTIPLE list; empty for "Any".
   */
  Vector getSelectedItems();

  /**
   * The items that getSelectedItems does not hold, "Any" and "MULTIPLE" left out.
   */
  Vector getUnSelectedItems();
}
