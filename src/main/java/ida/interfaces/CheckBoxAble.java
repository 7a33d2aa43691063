package ida.interfaces;

/**
 * A check box. getLabel() returns the very String it was created with.
 */
public interface CheckBoxAble {

  String getLabel();

  boolean getState();

  void setState( boolean state );

  void setEnabled( boolean enabled );
}
