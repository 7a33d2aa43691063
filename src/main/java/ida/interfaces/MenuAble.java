/*
 * A menu that takes MenuItemAble entries, one per add call.
 */
package ida.interfaces;

public interface MenuAble {

  void add( MenuItemAble item );
}
