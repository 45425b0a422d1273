/*
 * Opens its own Agent connection to the root agent at the given address, logs in and lists every
 * device the agent reports. It then adds an internal frame to the desktop with one tab per device,
 * each holding an empty table. Choosing a tab reads that device's whole event log and swaps a new
 * model into the tab's table; the first tab is read at once. Closing the frame removes it from the
 * desktop's lists, logs out and closes the connection.
 */
package veltevan.message;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.Code;
import jalterix.DeviceEntry;
import jalterix.IPEntry;
import jalterix.data.DeviceEvent;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

import veltevan.DesktopFrame;
import veltevan.GetPrimaryAgentList;

/**
 * The event logs of the controllers a root agent knows, one tab each; a tab's log is
 * read when the tab is chosen.
 */
public class RootAgentLogDialog extends JInternalFrame {
  DesktopFrame desk;
  Agent agent;
  ArrayList devices;
  JTabbedPane jTabbedPane1 = new JTabbedPane();

  public RootAgentLogDialog(DesktopFrame desk, IPEntry ip) throws AgentException {
    super(desk.getProperty("showLogMenuItem") + " (" + ip.ip + ")", true, true, true, true);
    this.desk = desk;
    // A separate connection on the proxy port, owned by this frame and closed when the frame
    // closes.
    agent = new Agent(ip.ip, GetPrimaryAgentList.PROXY_PORT, Code.GUI, false);
    try {
      agent.login();
      devices = agent.getAllDevices(0);
    }
    catch (AgentException ex) {
      agent.close();
      throw ex;
    }
    jbInit();
    setSize(700, 400);
    desk.addFrame(this);
  }

  void jbInit() {
    this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
    this.addInternalFrameListener(new RootAgentLogDialog_this_internalFrameAdapter(this));
    for (int i = 0; i < devices.size(); i++) {
      DeviceEntry entry = (DeviceEntry) devices.get(i);
      jTabbedPane1.add(new JScrollPane(new JTable()), entry.modelName + " " + entry.toString());
    }
    jTabbedPane1.addChangeListener(new RootAgentLogDialog_jTabbedPane1_changeAdapter(this));
    this.getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
    // The change listener is added after the tabs, so the first tab's log is read here directly.
    jTabbedPane1_stateChanged(null);
  }

  /** reads the log of the chosen tab's controller */
  void jTabbedPane1_stateChanged(ChangeEvent e) {
    int i = jTabbedPane1.getSelectedIndex();
    // The index is -1 when there are no tabs, that is, when the agent reported no devices.
    if (i < 0) {
      return;
    }
    DeviceEntry entry = (DeviceEntry) devices.get(i);
    Vector rows = new Vector();
    try {
      ArrayList events = new ArrayList();
      long cur = 0;
      // Events are requested 1024 at a time from position cur. Each call moves cur on by its
      // returned value plus the number of events it appended, and the loop ends on the first call
      // that appends none.
      while (true) {
        int before = events.size();
        cur = agent.getEvent(cur, 1024, events, entry.deviceID) + events.size() - before;
        if (events.size() == before) {
          break;
        }
      }
      for (int j = 0; j < events.size(); j++) {
        rows.add(((DeviceEvent) events.get(j)).toTableVector());
      }
    }
    catch (AgentException ex) {
      ex.printStackTrace();
    }
    Vector cols = new Vector();
    cols.add(desk.getProperty("evtColIndex"));
    cols.add(desk.getProperty("evtColSeverity"));
    cols.add(desk.getProperty("evtColTime"));
    cols.add(desk.getProperty("evtColMessage"));
    // The table is reached through the tab's scroll pane. Each read replaces its model rather than
    // adding to it.
    JScrollPane sp = (JScrollPane) jTabbedPane1.getComponentAt(i);
    ((JTable) sp.getViewport().getView()).setModel(new DefaultTableModel(rows, cols));
  }

  void this_internalFrameClosed(InternalFrameEvent e) {
    desk.allFrames.remove(this);
    desk.removeWinMenu(this);
    try {
      // A failed logout is ignored so that the connection is still closed.
      agent.logout();
    }
    catch (AgentException ex) {
    }
    agent.close();
  }
}
