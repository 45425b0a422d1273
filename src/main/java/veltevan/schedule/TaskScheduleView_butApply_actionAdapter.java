/*
 * Passes each action event it receives straight to butApply_actionPerformed on the
 * TaskScheduleView given at construction; it keeps no other state.
 */
package veltevan.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskScheduleView_butApply_actionAdapter
    implements ActionListener {
  TaskScheduleView adaptee;

  TaskScheduleView_butApply_actionAdapter(TaskScheduleView adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.butApply_actionPerformed(e);
  }
}
