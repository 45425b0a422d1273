/*
 * Forwards each mouse click on the task table to TaskScheduleListPanel.tabTaskList_mouseClicked,
 * which reselects the row, rebuilds the command menus and shows the task.
 */
package veltevan.schedule;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TaskScheduleListPanel_tabTaskList_mouseAdapter
    extends MouseAdapter {
  TaskScheduleListPanel adaptee;

  TaskScheduleListPanel_tabTaskList_mouseAdapter(TaskScheduleListPanel
      adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.tabTaskList_mouseClicked(e);
  }
}
