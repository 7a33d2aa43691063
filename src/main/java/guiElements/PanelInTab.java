/*
 * A plain container that knows the title of the tab it sits in, and can ask the enclosing tabbed
 * pane whether that tab is shown or bring it to the front. The pane is either set through
 * setParentTabbedPane or found on the first isOpen or open call by walking up the parents.
 */
package guiElements;

import ida.interfaces.HoldsFindable;
import ida.interfaces.TabbedPaneAble;

import java.awt.Component;
import java.awt.Container;

public class PanelInTab extends Container implements HoldsFindable {

    private TabbedPaneAble tabbedPaneContainer = null;
    private String tabName;
    private String panelName;

    public PanelInTab(String panelName, String tabName) {
        super.setName(panelName);
        this.tabName = tabName;
        this.panelName = panelName;
    }

    /*
     * get panel name
     */
    public String getPanelName() {
        return panelName;
    }

    public void initialiseComponent() {
    }

    public boolean isInitialised() {
        return true;
    }

    public boolean isOpen() {
        if (tabbedPaneContainer == null) {
            getParentTabbedPane();
        }

        // Needs a pane. With no TabbedPaneAble ancestor and none set, tabbedPaneContainer is still
        // null at this point.
        return tabbedPaneContainer.isShowing(tabName);
    }

    public void open() {
        if (tabbedPaneContainer == null) {
            getParentTabbedPane();
        }

        tabbedPaneContainer.show(tabName);
    }

    public void setParentTabbedPane(TabbedPaneAble pane) {
        tabbedPaneContainer = pane;
    }

    public void getParentTabbedPane() {
        Component parent = getParent();

        while (parent != null && !(parent instanceof TabbedPaneAble)) {
            parent = parent.getParent();
        }

        if (parent instanceof TabbedPaneAble) {
            tabbedPaneContainer = (TabbedPaneAble) parent;
        }
    }

    /**
     * Changes only the stored name; the AWT component name set in the constructor stays as it was.
     */
    public void setPanelName(String name) {
        panelName = name;
    }

    /**
     * Returns only the direct children, not their nested components.
     */
    public Component[] getComponentsToSave() {
        return super.getComponents();
    }
}
