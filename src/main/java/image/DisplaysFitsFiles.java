package image;

import guiElements.HelpWindow;

import model.fields.Field;
import model.user.UserRegistration;
import model.vector.ObsKeys;

/**
 * The object implementing this interface will be capable of displaying fits files
 */

public interface DisplaysFitsFiles {

  /**
   * Both overloads identify the observation by its ObsKeys; the second also takes a colorField.
   */
  public void displayObservation( ObsKeys keys );

  public void displayObservation( ObsKeys keys, Field colorField );

  public void setHelpFrame( HelpWindow help );

  public void setUserRegistration( UserRegistration user );
}
