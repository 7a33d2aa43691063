package ida.interfaces;

import java.awt.Panel;

/**
 * The base of the pages that describe one observation in detail.
 */
public class DetailsDescriptor extends Panel {
}
