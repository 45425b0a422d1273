/*
 * Passes each action event it receives straight to butAdd_actionPerformed on the TaskScheduleView
 * given at construction; it keeps no other state.
 */
package veltevan.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskScheduleView_butAdd_actionAdapter
    implements ActionListener {
  TaskScheduleView adaptee;

  TaskScheduleView_butAdd_actionAdapter(TaskScheduleView adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.butAdd_actionPerformed(e);
  }
}
