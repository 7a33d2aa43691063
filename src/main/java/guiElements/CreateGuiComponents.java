package guiElements;

import form.ConstrainsQuery;
import form.elements.ChoiceBar;
import form.elements.HPDPConstrainor;
import form.elements.TabbedPanelConstrainor;

import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

import model.FileChoiceBar;
import model.FileContainer;
import model.FileHPDPConstrainor;
import model.FileTabbedPanelConstrainor;

import util.Inform;

/**
 * Builds the form elements a FileContainer describes, in a column, and hands each to the parent
 * that collects the constraints.
 */
public class CreateGuiComponents {

  /**
   * A FileChoiceBar gives a ChoiceBar laid out as described, a FileHPDPConstrainor an
   * HPDPConstrainor (with the coordinator when it is session coordinated; it lays itself out), a
   * FileTabbedPanelConstrainor a
   * TabbedPanelConstrainor of its tabs' containers; a ready-made element (a Component that
   * constrains the query) is taken as it is. Each goes at its display position and to
   * parent.addConstrainor (if any), on the calling thread. An element that cannot be built is
   * reported and left out.
   */
  public static Container createContainerAndElements(FileContainer fileContainer, TabbedPanelConstrainor parent,
                                                     ObsCatSessionCoordinator coordinator) {
    Container container = LPanel.createPanel(new StackLayout(1));
    Enumeration elements = fileContainer.getElements().elements();
    while (elements.hasMoreElements()) {
      Object element = elements.nextElement();
      Component component;
      String position = "Left";
      try {
        if (element instanceof FileChoiceBar) {
          FileChoiceBar d = (FileChoiceBar) element;
          ChoiceBar bar = new ChoiceBar(d.getTable(), d.getField(), d.getLabel(), d.getUnits(), d.getWidth(), d.getHelpIntro());
          setLayout(bar, d.getLayoutName(), d.getLayoutConstructor());
          component = bar;
          position = d.getDisplayPosition();
        } else if (element instanceof FileHPDPConstrainor) {
          FileHPDPConstrainor d = (FileHPDPConstrainor) element;
          component = new HPDPConstrainor(d.getSessionCoordinated() ? coordinator : null);
          position = d.getDisplayPosition();
        } else if (element instanceof FileTabbedPanelConstrainor) {
          FileTabbedPanelConstrainor d = (FileTabbedPanelConstrainor) element;
          TabbedPanelConstrainor tabs = new TabbedPanelConstrainor(d.getSize());
          for (Enumeration names = d.getTabKeys(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            tabs.addTab(name);
            for (Enumeration e = d.getContainerVector(name).elements(); e.hasMoreElements();)
              tabs.addFileContainer((FileContainer) e.nextElement(), name);
          }
          tabs.setInitialDisableTabs(d.getDisableTabs());
          tabs.setToolTips(d.getToolTips());
          tabs.initialise();
          component = tabs;
          position = d.getDisplayPosition();
        } else {
          component = (Component) element;
        }
      } catch (IOException e) {
        Inform.error(e.getMessage());
        continue;
      }
      container.add(position, component);
      if (parent != null) parent.addConstrainor((ConstrainsQuery) component);
    }
    return container;
  }

  /**
   * layoutName is a layout class (java.awt's, or StackLayout) and layoutConstructor its int
   * arguments separated by commas, e.g. "FlowLayout" with "0,5,5"; no name leaves the layout as
   * the element set it.
   */
  static void setLayout(Container element, String layoutName, String layoutConstructor) {
    if (layoutName == null || layoutName.length() == 0) return;
    StringTokenizer st = new StringTokenizer(layoutConstructor == null ? "" : layoutConstructor, ", ");
    Class[] types = new Class[st.countTokens()];
    Object[] values = new Object[types.length];
    for (int i = 0; i < types.length; i++) {
      types[i] = Integer.TYPE;
      values[i] = Integer.valueOf(st.nextToken());
    }
    try {
      String name = layoutName.indexOf('.') >= 0 ? layoutName
        : (layoutName.equals("StackLayout") ? "guiElements." : "java.awt.") + layoutName;
      element.setLayout((LayoutManager) Class.forName(name).getConstructor(types).newInstance(values));
    } catch (Exception e) {
      throw new IllegalArgumentException("No layout " + layoutName + "(" + layoutConstructor + "): " + e);
    }
  }
}
