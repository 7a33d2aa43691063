/*
 * Keeps a fixed table from observing-template code to display name, filled once in the
 * constructor; callers read it through getDescr rather than raw get.
 */
package util;

import java.util.Hashtable;

/**
 * The name of each observing template (instrument + AOT number, e.g. "CAM05").
 */
public class DescriptionHash extends Hashtable {

    /**
     * Several names repeat under different codes, as PHT03 and PHT22 show, so a name does not
     * identify a single code.
     */
    public DescriptionHash() {
	put("CAM01", "General Observation");
	put("CAM03", "Beam Switch");
	put("CAM04", "Spectrophotometry");
	put("CAM05", "Polarization");
	put("SWS01", "Full Grating Scan");
	put("SWS02", "Grating Line Scan");
	put("SWS06", "Grating Range Scan");
	put("SWS07", "Fabry-Perot Scan");
	put("LWS01", "Grating Range Scan");
	put("LWS02", "Grating Line Scan");
	put("LWS03", "Fabry-Perot Range Scan");
	put("LWS04", "Fabry-Perot Line Scan");
	put("PHT03", "Multi-filter Photometry");
	put("PHT04", "Multi-aperture Photometry");
	put("PHT05", "Absolute Photometry");
	put("PHT17", "Sparse Map");
	put("PHT22", "Multi-filter Photometry");
	put("PHT25", "Absolute Photometry");
	put("PHT32", "Oversampled Mapping");
	put("PHT37", "Sparse Map");
	put("PHT40", "Spectrophotometry");
	put("PHT50", "Polarimetry");
    }

    /** The template's name, or "Unknown" for a code not listed. */
    public String getDescr(String instAOT) {
	// Trimming lets a padded code such as "CAM05 " still match; a null code throws here, since
	// trim runs before the lookup.
	Object d = get(instAOT.trim());
	return d == null ? "Unknown" : (String) d;
    }
}
