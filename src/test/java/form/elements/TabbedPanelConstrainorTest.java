package form.elements;

import static org.junit.Assert.assertEquals;

import ida.StandIn;

import java.awt.Dimension;

import model.FileChoiceBar;
import model.FileContainer;
import model.Settings;

import org.junit.Test;

public class TabbedPanelConstrainorTest {

  private final TabbedPanelConstrainor tabs = new TabbedPanelConstrainor(new Dimension(300, 200));
  private final Settings shown = new Settings("TabbedPanelConstrainor_CAM_SWS_");

  /** Two tabs of a choice bar each, as the instrument tabs of the main window. */
  public TabbedPanelConstrainorTest() throws Exception {
    StandIn.start();
    String[][] columns = {{"CAM", "CAM_COMPACT_TABLE", "CAM_OBS_MODE"}, {"SWS", "SWS_COMPACT_TABLE", "SWS_FP_SELECTION"}};
    for (int i = 0; i < columns.length; i++) {
      FileContainer fc = new FileContainer();
      fc.addElement(new FileChoiceBar(columns[i][1], columns[i][2], columns[i][2], "", 200, null, "Left", "StackLayout", "1"));
      tabs.addTab(columns[i][0]);
      tabs.addFileContainer(fc, columns[i][0]);
    }
    shown.addProperty("tabShown", "SWS");
  }

  @Test
  public void savedTabIsShownWhenRestoredBeforeTheTabsAreBuilt() {
    tabs.setState(shown);
    assertEquals("SWS", tabs.getCurrentTabName());
  }

  @Test
  public void tabsAreBuiltOnceWhenRestoredWhileBeingBuilt() {
    tabs.initialiseComponent();
    tabs.setState(shown);
    assertEquals("TabbedPanelConstrainor_CAM_SWS_", tabs.getName());
  }
}
