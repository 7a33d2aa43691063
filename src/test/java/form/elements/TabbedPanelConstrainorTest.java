/*
 * Checks that TabbedPanelConstrainor shows the tab named in saved Settings both when setState
 * arrives before the tabs have been built and when the tabs were built just before. The Settings
 * name is the prefix followed by the tab names, "CAM" and "SWS".
 */
package form.elements;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.util.concurrent.CountDownLatch;

import model.Settings;

import org.junit.Test;

public class TabbedPanelConstrainorTest {

  private final TabbedPanelConstrainor tabs = new TabbedPanelConstrainor(new Dimension(300, 200));
  /**
   * Name built as the prefix plus each tab name with a trailing underscore, as the second test
   * asserts.
   */
  private final Settings shown = new Settings("TabbedPanelConstrainor_CAM_SWS_");

  public TabbedPanelConstrainorTest() {
    tabs.addTab("CAM");
    tabs.addTab("SWS");
    shown.addProperty("tabShown", "SWS");
  }

  @Test
  public void savedTabIsShownWhenRestoredBeforeTheTabsAreBuilt() throws Exception {
    // a window laid out meanwhile holds the component tree lock, so the tabs take a while to build
    final CountDownLatch held = new CountDownLatch(1);
    // Holds the component tree lock for 300 ms; the latch makes sure the lock is taken before
    // setState runs.
    new Thread() {
      public void run() {
        synchronized (tabs.getTreeLock()) {
          held.countDown();
          try { Thread.sleep(300); } catch (InterruptedException e) {}
        }
      }
    }.start();
    held.await();
    tabs.setState(shown);
    // setState must still end with SWS showing once the lock is released.
    assertEquals("SWS", tabs.getCurrentTabName());
  }

  @Test
  public void tabsAreBuiltOnceWhenRestoredWhileBeingBuilt() {
    // Tabs built first, then restored; the name shows they were built once, from the two tabs.
    tabs.initialiseComponent();
    tabs.setState(shown);
    assertEquals("TabbedPanelConstrainor_CAM_SWS_", tabs.getName());
  }
}
