/*
 * Hosts a tabbed pane whose tabs are filled with constraint elements, and merges their constraints
 * into one query. Callers first register tab names with addTab and give each tab FileContainers
 * with addFileContainer. initialise then builds every tab on a background thread, and constrainors
 * passed to addConstrainor are filed under the tab being built at that time. getConstraints asks
 * only the constrainors of tabs that are showing, while getSelectedConstraints asks those of every
 * tab. The keys object serves as the lock and wait/notify monitor that lets setState block until
 * the background build has finished.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ComponentFactory;
import guiElements.CreateGuiComponents;
import guiElements.LPanel;
import guiElements.PanelInTab;
import guiElements.StackLayout;
import guiElements.TabbedListener;

import ida.interfaces.Handlers;
import ida.interfaces.HoldsFindable;
import ida.interfaces.TabbedPaneAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import model.FileContainer;
import model.Settings;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;

public class TabbedPanelConstrainor extends Container
                                    implements ConstrainsQuery,
                                               HoldsFindable,
                                               ActionListener{

  /**
   * Every constrainor ever added, in insertion order, used by clear and setModeObsInList
   * regardless of tab.
   */
  protected Vector constrainors = new Vector();

  protected Vector disableTabs = null;

  protected OrderedHashtable _tabs;

  protected OrderedHashtable toolTips;

  private String _currentTabName;

  /**
   * Tab name to constrainor. Unique keys are switched off in the constructor so that one tab can
   * hold several constrainors, read back through the parallel ordered key and value vectors.
   */
  protected OrderedHashtable _tabConstraintsHash;

  protected boolean saveRestoreNeeded = true;
  protected boolean setDescriptionInSettings = true;
  protected boolean initialised = false, started = false;

  /**
   * The empty enumeration is never iterated; it exists only as the shared monitor for
   * started/initialised between setState, initialiseComponent and the build thread.
   */
  protected Enumeration keys = new Vector().elements();

  protected TabbedPaneAble tabbedPane;

  protected String panelName;

  public TabbedPanelConstrainor(Dimension dimension){
    this.tabbedPane = ComponentFactory.createTabbedPane();
    this.tabbedPane.setSize(dimension);
    _tabs = new OrderedHashtable();
    _tabConstraintsHash = new OrderedHashtable();
    _tabConstraintsHash.setUniqueKeys(false);
    setName("TabbedPanelConstrainor_");
    setLayout(new FlowLayout());
    add((Component)tabbedPane);
    panelName = "Instrument TabbedPane";
  }

  public void initialise(){
    started = true;
    final Enumeration names = _tabs.keys();
    while(names.hasMoreElements()){
      // Appends each tab name and an underscore, so tabs "A" and "B" make the name
      // "TabbedPanelConstrainor_A_B_".
      this.setName(getName() + names.nextElement().toString() + "_");
    }

    // Shows the busy indicator and pauses up to 50 ms before the build thread starts; the thread
    // clears the indicator when it finishes.
    sleep("Creating GUI Components", 50);

    new Thread(new Runnable(){
    public void run(){
      Enumeration tabNames = TabbedPanelConstrainor.this._tabs.keys();

      // Holding the keys lock for the whole build means a caller in setState can only get in
      // during its keys.wait calls, and it sees initialised set once the build is done.
      synchronized (TabbedPanelConstrainor.this.keys) {
        while (tabNames.hasMoreElements()) {
          String tabName = (String) tabNames.nextElement();
          // Must be set before the tab's elements are created so that addConstrainor files their
          // constrainors under this tab name.
          TabbedPanelConstrainor.this.setCurrentTabName(tabName);
          Vector v = (Vector) TabbedPanelConstrainor.this._tabs.get(tabName);
          PanelInTab panel = new PanelInTab(tabName + " Tab ", tabName);
          panel.setLayout(new FlowLayout());
          Container container = LPanel.createPanel();
          container.setLayout(new StackLayout(1));
          for (int i = 0; i < v.size(); i++) {
            container.add("Left", CreateGuiComponents.createContainerAndElements(
                (FileContainer) v.elementAt(i),
                TabbedPanelConstrainor.this, null));
          }
          panel.add(container);
          panel.setParentTabbedPane(TabbedPanelConstrainor.this.tabbedPane);
          Container outerWrapper = LPanel.createPanel();
          outerWrapper.setLayout(new FlowLayout());
          outerWrapper.add(panel);
          String toolTip = null;
          if (TabbedPanelConstrainor.this.toolTips != null) {
            toolTip = (String) TabbedPanelConstrainor.this.toolTips.get(tabName);
          }
          TabbedPanelConstrainor.this.tabbedPane.addTab(tabName, null, outerWrapper, toolTip);
        }
        // Tabs listed by setInitialDisableTabs are disabled only after all tabs exist, since they
        // are looked up by name.
        if (TabbedPanelConstrainor.this.disableTabs != null) {
          Enumeration e =  TabbedPanelConstrainor.this.disableTabs.elements();
          while(e.hasMoreElements()){
            TabbedPanelConstrainor.this.tabbedPane.setEnabled(e.nextElement().toString(),false);
          }
        }

        TabbedPanelConstrainor.this.initialised = true;
	try{
	  // Wakes any setState caller waiting on keys; it also re-checks initialised every 100 ms, so
	  // it does not depend on this notification alone.
	  TabbedPanelConstrainor.this.keys.notifyAll();
	}catch(IllegalMonitorStateException e){}
      }
      Handlers.activityIndicator.indicateBusy(false);
    }
}).start();
  }

  public void setCurrentTabName(String currentTabName) {
    this._currentTabName = currentTabName;
  }

  public void addConstrainor(ConstrainsQuery cq){
    this.constrainors.addElement(cq);
    // Uses whatever tab name was set last, so a constrainor added outside a tab build is filed
    // under the previous tab or under null.
    addConstrainorToHash(_currentTabName, cq);
  }

  private void addConstrainorToHash(String currentName, ConstrainsQuery cq){
    this._tabConstraintsHash.put(currentName, cq);
  }

  public void addFileContainer(FileContainer fC, String panelName) {
    Object tabContainers = this._tabs.get(panelName);
    // FileContainers for a tab not yet registered by addTab are silently dropped.
    if (tabContainers != null) {
      ( (Vector) tabContainers).addElement(fC);
    }
  }

  public void addTab(String panelName){
    this._tabs.put(panelName, new Vector());
  }

  public QueryVector getConstraints() throws MeaninglessQueryException{
    QueryVector qv = new QueryVector();
    Enumeration namesHash = _tabs.keys();
    while(namesHash.hasMoreElements()){
      String name = namesHash.nextElement().toString();
      // Only the currently showing tab contributes; for it, every constrainor filed under that
      // name adds its constraints, in the order they were added.
      if(tabbedPane.isShowing(name)){
        Vector orderedTabNames = _tabConstraintsHash.getOrderedKeys();
        Vector orderedConstrainors = _tabConstraintsHash.getOrderedValues();
        for(int i = 0; i < orderedTabNames.size(); i++){
          if(name.equals(orderedTabNames.elementAt(i).toString())){
            qv.add(((ConstrainsQuery)orderedConstrainors.elementAt(i)).getConstraints());
          }
        }
      }
    }
    return qv;
  }

  public QueryVector getSelectedConstraints() throws MeaninglessQueryException{
    QueryVector qv = new QueryVector();
    // Unlike getConstraints, this gathers from every tab. It first polls once a second for up to
    // 100 seconds until at least one constrainor has been registered.
    Enumeration namesHash = _tabs.keys();

    // wait up to 100 seconds for the tabs to register their constrainors
    for(int i = 0; i<100 && this._tabConstraintsHash.size() == 0; i++){
      try{Thread.sleep(1000);}catch(InterruptedException ie){}
    }
    while(namesHash.hasMoreElements()){
      String name = namesHash.nextElement().toString();
      Vector orderedTabNames = _tabConstraintsHash.getOrderedKeys();
      Vector orderedConstrainors = _tabConstraintsHash.getOrderedValues();
      for(int j = 0; j < orderedTabNames.size(); j++){
        if(name.equals(orderedTabNames.elementAt(j).toString())){
          qv.add(((ConstrainsQuery)orderedConstrainors.elementAt(j)).getConstraints());
        }
      }
      }
    return qv;
  }

  public void clear(){
    Enumeration enumeration = constrainors.elements();
    while(enumeration.hasMoreElements()){
      ((ConstrainsQuery)enumeration.nextElement()).clear();
    }
  }

  public void setModeObsInList(){
    Enumeration enumeration = constrainors.elements();
    while(enumeration.hasMoreElements()){
      ((ConstrainsQuery)enumeration.nextElement()).setModeObsInList();
    }
  }

  private void sleep(String s, int n){
    // The wait is on this, not on keys, so it is a plain timed pause that nothing in this class
    // notifies.
    Handlers.activityIndicator.indicateBusy(true,s);

    synchronized(this){
      try{
	   this.wait(n);
      }catch(InterruptedException e){}
    }
  }

  public boolean isInitialised(){
    return initialised;
  }

  public void setDescriptionInSettings(boolean bool){
    setDescriptionInSettings = bool;
  }

  public Settings getState(){
    Settings settings = new Settings(getName());
    // Only the visible tab is saved; the tabs' own constrainors are not written into these
    // settings.
    settings.addProperty("tabShown", tabbedPane.getCurrentTab());
    settings.setDescription("   TabbedPane "+tabbedPane.getCurrentTab(), "Visible",0);
    return settings;
  }

  public void setState(Settings settings){
    synchronized(keys){
      // Triggers the build if nothing has yet, then waits in 100 ms slices until the build thread
      // sets initialised; an interrupt returns without restoring the tab.
      if(!started){
        initialise();
      }

      while(!initialised){
	     try{
	         keys.wait(100);
       	}catch(InterruptedException e){
	         return;
	       }
	   }
    }
    // Fails if the settings have no "tabShown" entry. The saved tab is shown and also becomes the
    // current name used by later addConstrainor calls.
    String name = settings.get("tabShown").toString();
    tabbedPane.show(name);
    setCurrentTabName(name);
  }

  public void show(String tabName){
    tabbedPane.show(tabName);
  }

  public String getCurrentTabName(){
    return tabbedPane.getCurrentTab();
  }

  public void addTabbedListener(TabbedListener listener){
    tabbedPane.addTabbedListener(listener);
  }

  public void setSaveRestoreNeeded(boolean bool){
    saveRestoreNeeded = bool;
  }

  public boolean getSaveRestoreNeeded(){
    return saveRestoreNeeded;
  }

  public String getPanelName(){
    return panelName;
  }

   public void initialiseComponent(){
     synchronized(keys){
       if(!started){
         this.initialise();
       }
     }
   }

   public boolean isOpen(){
     return true;
   }

   public void open(){
   }

   public void setPanelName(String name){
     panelName = name;
   }

   public void setInitialDisableTabs(Vector tabs){
     this.disableTabs = tabs;
   }

   public void setToolTips(OrderedHashtable toolTips){
     this.toolTips = toolTips;
   }

   public Component[] getComponentsToSave(){
     // Returns this container's own children, which here is the tabbed pane added in the
     // constructor.
     return super.getComponents();
   }

   public void addActionListener(ActionListener listener){
     tabbedPane.addActionListener(listener);
   }

   /**
    * Re-shows the current tab and keeps the current name in step with it. Returning false tells
    * AWT the event was not consumed, so it keeps propagating.
    */
   public boolean action(Event e, Object o){
     String tab = this.getCurrentTabName();
     tabbedPane.show(tab);
     setCurrentTabName(tab);
     return false;
   }

   public void actionPerformed(ActionEvent ae){
     tabbedPane.actionPerformed(ae);
   }
}
