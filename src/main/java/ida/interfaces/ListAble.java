/*
 * A list of strings whose selection is read and set by index.
 */
package ida.interfaces;

public interface ListAble {

  void addItem( String item );

  void select( int index );

  int[] getSelectedIndexes();

  void setSelectedIndices( int[] indexes );

  String[] getSelectedItems();
}
