package ida.interfaces;

import java.net.URL;

/**
 * The object implementing this interface opens a URL in a browser window of the given name.
 */
public interface JarLoader {

  public void showURL( URL url, String target );
}
