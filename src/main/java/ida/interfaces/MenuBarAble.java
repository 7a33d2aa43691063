/*
 * A menu bar that takes MenuAble menus, one per add call.
 */
package ida.interfaces;

public interface MenuBarAble {

  void add( MenuAble menu );
}
