/*
 * AWT list that can take a whole selection at once: setSelectedIndices clears the current
 * selection and then selects only the given indexes.
 */
package guiElements;

import ida.interfaces.ListAble;

import java.awt.List;

/**
 * AWT list adapted to ListAble.
 */
public class List1 extends List implements ListAble {

    public List1(int rows, boolean multipleMode) {
        super(rows, multipleMode);
    }

    /**
     * Selects exactly the given indexes.
     */
    public void setSelectedIndices(int[] indexes) {
        // Deselecting first matters in multiple mode, where earlier picks would otherwise stay
        // selected alongside the new ones.
        int[] old = getSelectedIndexes();
        for (int i = 0; i < old.length; i++) {
            deselect(old[i]);
        }
        for (int i = 0; i < indexes.length; i++) {
            select(indexes[i]);
        }
    }
}
