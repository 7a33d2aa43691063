package ida.interfaces;

import java.net.URL;

import model.user.UserRegistration;

/**
 * The session of the observation catalogue: detail pages reach the main window through it.
 */
public interface ObsCatSessionCoordinator extends PresentsModals {

  public void disableCancelMenuItem();

  public void displayLoginForm( String message );

  public UserRegistration getCurrentUser();

  public boolean userHasLoggedIn();

  /**
   * Searches one of the archives at the position; base is the archive's URL template.
   */
  public void searchEsaArchives( String archive, String ra, String dec, String base );

  public void showURL( URL url );

  public void showURL( URL url, String target );
}
