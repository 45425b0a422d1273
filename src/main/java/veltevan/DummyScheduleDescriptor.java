/*
 * Holds one scheduled task, either copied from a device's ScheduleDescriptor or built from given
 * values. Both filling constructors register the task in device.tasks under its id and then sync a
 * row of device.tmodTaskList, whose columns are id, identifier string, start time, period and
 * description. delMe removes the row directly in dummy mode, or asks the device to clear the task
 * and then reloads the task list.
 */
package veltevan;

import jalterix.data.MediaScanScheduleDescriptor;
import jalterix.data.ScheduleDescriptor;

import java.util.ArrayList;
import java.util.Vector;

public class DummyScheduleDescriptor {
  private int id=0, mode=0;
  private long startTime=0;
  private int period=0;
  private String identifierString="MediaScan", description;
  private Object parameter;
  DummyDevice device;
  MainFrame parent;
  private ScheduleDescriptor realScheduleDescriptor;
  
  /**
   * mapping() must run before the put, because it supplies the id used as the map key.
   */
  public DummyScheduleDescriptor(MainFrame parent, DummyDevice device, ScheduleDescriptor realScheduleDescriptor) {
    this.parent = parent;
    this.device = device;
    this.realScheduleDescriptor = realScheduleDescriptor;
    
    mapping();
    device.tasks.put(new Integer(this.id), this);
    initModel();
  }
  
  public DummyScheduleDescriptor(MainFrame parent, DummyDevice device, int id, int mode, long startTime, int period, String identifierString, Object parameter) {
    this.parent = parent;
    this.device = device;
    
    // id 0 means: take the next free id after the existing tasks
    if (id == 0) {
      // Takes one more than the highest existing id. For example, ids 1 and 4 give 5, and no tasks
      // give 1. Existing ids are read from parent.device.tasks.
      id = 1;
      ArrayList tasks = new ArrayList(parent.device.tasks.values());
      for (int i=0; i<tasks.size(); i++) {
        DummyScheduleDescriptor task = (DummyScheduleDescriptor)tasks.get(i);
        if (task.getIdentifier() >= id) {
          id = task.getIdentifier()+1;
        }
      }
    }
    
    this.id = id;
    this.mode= mode;
    this.startTime=startTime;
    this.period=period;
    this.identifierString=identifierString;
    // parameter must be a DummyScheduleMediaScan, or this cast throws.
    this.description = ((DummyScheduleMediaScan)parameter).getDescription();
    this.parameter=parameter;
    
    
    device.tasks.put(new Integer(this.id), this);
    initModel();
  }
  
  /**
   * Leaves device and parent null, so initModel() and delMe() cannot be used on this instance.
   */
  public DummyScheduleDescriptor() {}
  
  private void mapping() {
    this.id=realScheduleDescriptor.getIdentifier();
    this.mode= realScheduleDescriptor.getMode();
    // The millisecond offset is divided by 1000, which treats the start time as seconds; for
    // example, an offset of 3,600,000 adds 3600.
    this.startTime=realScheduleDescriptor.getStartingTime() + device.ctlrParameter.controllerParam.getCtlrTimeOffset() / 1000;
    this.period=realScheduleDescriptor.getPeriod();
    this.identifierString=realScheduleDescriptor.getIdentifierString();
    
    Object realParameter = realScheduleDescriptor.getParameterObj();
    // Any other parameter type leaves both description and parameter null.
    if (realParameter instanceof MediaScanScheduleDescriptor) {
      DummyScheduleMediaScan dummyMs = new DummyScheduleMediaScan(this.parent, (MediaScanScheduleDescriptor)realParameter);
      description = dummyMs.getDescription();
      this.parameter = dummyMs;
    }
  }
  
  public String getDescription() { return description; }
  public int getIdentifier() { return id; }
  public String getIdentifierString() { return identifierString; }
  
  public boolean getIsExeOnCtlrInit() {
    // Only bit 0 of the mode matters; for example, a mode of 3 returns true.
    if((((byte)getMode() & 0x01) != 0)) {
      return true;
    } else {
      return false;
    }
  }
  
  public int getMode() { return mode; }
  public Object getParameter() { return parameter; }
  public int getPeriod() { return period; }
  public long getStartingTime() { return startTime; }
  
  /**
   * Returns "" on success or when delNow is false, and an exception's text if the device call
   * fails.
   */
  public String delMe(boolean delNow) {
    if (delNow) {
      if (device.mainFrame.dummyMode) {
        //Remove from table model
        for (int i=0; i<device.tmodTaskList.getRowCount(); i++) {
          // Column 0 must hold Integer ids. If no row matches, the entry in tasks is left alone
          // and "" is still returned.
          if (id == ((Integer)device.tmodTaskList.getValueAt(i, 0)).intValue()) {
            device.tmodTaskList.removeRow(i);
            device.tasks.remove(new Integer(id));
            return "";
          }
        }
      } else {
        try {
          device.realDevice.clearScheduledTask(device.taskSeqNum, this.id);
          device.initTasks();
        } catch (Exception ex) {
          ex.printStackTrace();
          // Reloading is attempted even after a failed clear, so the list reflects the device's
          // current state; a second failure is ignored.
          try {
            device.initTasks();
          } catch (Exception ex1) {
          }
          
          return ex.toString();
        }
      }
    }
    
    return "";
  }
  
  private void initModel() {
    int i=0;
    // Updates the row whose id matches; if none does, the loop ends with i equal to the row count.
    for (; i<device.tmodTaskList.getRowCount(); i++) {
      int rowTaskId = ((Integer)device.tmodTaskList.getValueAt(i, 0)).intValue();
      if (rowTaskId == this.getIdentifier()) {
        device.tmodTaskList.setValueAt(this.getIdentifierString(), i, 1);
        device.tmodTaskList.setValueAt(new Long(this.getStartingTime()), i, 2);
        device.tmodTaskList.setValueAt(new Integer(this.getPeriod()), i, 3);
        device.tmodTaskList.setValueAt(this.getDescription(), i, 4);
        break;
      }
    }
    
    // No match was found, so a new row is appended at the end in column order.
    if (i == device.tmodTaskList.getRowCount()) {
      Vector rowData = new Vector();
      rowData.addElement(new Integer(this.getIdentifier()));
      rowData.addElement(this.getIdentifierString());
      rowData.addElement(new Long(this.getStartingTime()));
      rowData.addElement(new Integer(this.getPeriod()));
      rowData.addElement(this.getDescription());
      device.tmodTaskList.insertRow(i, rowData);
    }
    
    device.tmodTaskList.fireTableDataChanged();
  }
}
