/*
 * Passes every item state change, selected or deselected, straight to cbxScanType_itemStateChanged
 * on the TaskScheduleView given at construction.
 */
package veltevan.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TaskScheduleView_cbxScanType_itemAdapter
    implements ItemListener {
  TaskScheduleView adaptee;

  TaskScheduleView_cbxScanType_itemAdapter(TaskScheduleView adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.cbxScanType_itemStateChanged(e);
  }
}
