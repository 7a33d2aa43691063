package ida.interfaces;

import model.user.UserRegistration;

/**
 * The object implementing this interface knows who is signed in.
 */
public interface MaintainsUserIdentification {

  public UserRegistration getCurrentUser();

  public void setCurrentUser( UserRegistration user );
}
