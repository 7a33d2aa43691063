package guiElements;

import java.util.Hashtable;

/**
 * The introductory help texts, keyed by help topic or help key.
 */
public class HelpIntros extends Hashtable {

    public HelpIntros() {
        put("On Choice Syntax",
            "Pick a value from the list to search only for observations with that value.\n"
            + "The value \"Any\" puts no constraint on the field.\n"
            + "Where the list lets several values be picked, an observation matches\n"
            + "when it has any one of the picked values.");
    }
}
