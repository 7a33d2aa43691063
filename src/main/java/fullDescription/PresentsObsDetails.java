/*
 * Contract for the centre panel: shows an observation's details and returns them as text.
 */
package fullDescription;

import java.util.Vector;

public interface PresentsObsDetails {
    void newObs(String type, Vector info);
    String getContents();
}
