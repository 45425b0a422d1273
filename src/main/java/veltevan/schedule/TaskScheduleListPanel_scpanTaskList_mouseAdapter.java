/*
 * Forwards each mouse click on the task list's scroll pane to
 * TaskScheduleListPanel.scpanTaskList_mouseClicked, which passes it on to the table's click
 * handler.
 */
package veltevan.schedule;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TaskScheduleListPanel_scpanTaskList_mouseAdapter
    extends MouseAdapter {
  TaskScheduleListPanel adaptee;

  TaskScheduleListPanel_scpanTaskList_mouseAdapter(TaskScheduleListPanel
      adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.scpanTaskList_mouseClicked(e);
  }
}
