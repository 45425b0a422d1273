/*
 * Shows device events in a read-only table that can be filtered by severity and reordered by
 * column. Events enter through notify, which appends every row to the model's full list and then
 * rebuilds the visible rows. filter is the one place where visible rows are produced, so sorting,
 * new events and clearing all end by calling it. The renderer turns the severity number into a
 * localized label and dates into text. The popup offers the severity options and a log clear,
 * which outside Demo Mode also asks the controller to clear its log.
 */
package veltevan.message;

import jalterix.data.DeviceEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;

/**
 * The controller's event log: index, severity, time and text, sorted by a click on a
 * header, filtered by severity (EventOption), cleared from the popup.
 */
public class EvtPane extends JPanel {
  MainFrame parent;
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable evtTable;
  EvtTableModel model = new EvtTableModel();
  /**
   * Indexed by the Integer severity in column 1 of each row, so severities must lie in 0..2; a row
   * with any other value makes filter throw.
   */
  boolean[] showSeverity = {true, true, true};
  JPopupMenu popup = new JPopupMenu();
  JMenuItem optionMenuItem = new JMenuItem();
  JMenuItem clearMenuItem = new JMenuItem();

  public EvtPane(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    evtTable = new JTable(model) {
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    // Registered for Object.class, so every column, including the Integer severity and Date time
    // cells, goes through this renderer.
    evtTable.setDefaultRenderer(Object.class, new SeverityRenderer(this));
    evtTable.setSelectionBackground(MainFrame.selectedBackground);
    evtTable.setSelectionForeground(MainFrame.selectedForeground);
    evtTable.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
    evtTable.getTableHeader().addMouseListener(new EvtPaneClosure(this));
    evtTable.addMouseListener(new EvtPane_evtTable_mouseAdapter(this));
    this.addMouseListener(new EvtPaneClosure2(this));
    jScrollPane1.getViewport().setBackground(MainFrame.mainBackground);
    jScrollPane1.getViewport().add(evtTable);
    this.add(jScrollPane1, BorderLayout.CENTER);
    optionMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new EventOption(EvtPane.this);
      }
    });
    clearMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clearLog();
      }
    });
    popup.add(optionMenuItem);
    popup.add(clearMenuItem);
    setText();
  }

  public void setText() {
    // Replacing the identifiers makes the table rebuild its columns, which drops earlier width
    // limits; the limits below must therefore follow this call, and evtTable must already exist.
    model.setColumnIdentifiers(new Object[] {parent.getProperty("evtColIndex"), parent.getProperty("evtColSeverity"),
        parent.getProperty("evtColTime"), parent.getProperty("evtColMessage")});
    evtTable.getColumnModel().getColumn(0).setMaxWidth(60);
    evtTable.getColumnModel().getColumn(1).setMaxWidth(100);
    evtTable.getColumnModel().getColumn(2).setPreferredWidth(150);
    evtTable.getColumnModel().getColumn(2).setMaxWidth(200);
    optionMenuItem.setText(parent.getProperty("evtOptionMenuItem"));
    clearMenuItem.setText(parent.getProperty("evtClearMenuItem"));
  }

  /** adds events: DeviceEvents from the agent, or ready rows */
  public void notify(List events) {
    for (int i = 0; i < events.size(); i++) {
      Object o = events.get(i);
      // Items that are not DeviceEvents are stored unchanged, so they must already be Vector rows
      // with an Integer severity at index 1 and comparable values in every column.
      model.all.add(o instanceof DeviceEvent ? ((DeviceEvent) o).toTableVector() : o);
    }
    model.filter();
  }

  void clearLog() {
    if (parent.msg.showConfirmDialog(parent.getProperty("evtClearConfirm"), parent.getProperty("MessageTitleQuestion"),
        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }
    try {
      if (!parent.dummyMode) {
        // The controller is asked to clear from its current event index. If this throws, the local
        // rows are kept and the error is shown instead.
        parent.device.realDevice.agent.clearLog(parent.device.realDevice.agent.curEvtIndex,
            parent.device.realDevice.deviceID);
      }
      model.all.clear();
      model.filter();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      parent.msg.showMessageDialog(ex.getMessage(), parent.getProperty("notificationDialogTitle_Error"),
          JOptionPane.ERROR_MESSAGE);
    }
  }

  void maybeShowPopup(MouseEvent e) {
    if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
      popup.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  void this_mousePressed(MouseEvent e) {
    // Both pressed and released are checked because platforms differ on which of the two reports
    // the popup trigger.
    if (e.isPopupTrigger()) {
      maybeShowPopup(e);
    }
  }

  void this_mouseReleased(MouseEvent e) {
    if (e.isPopupTrigger()) {
      maybeShowPopup(e);
    }
  }

  void evtTable_mousePressed(MouseEvent e) {
    this_mousePressed(e);
  }

  void evtTable_mouseReleased(MouseEvent e) {
    this_mouseReleased(e);
  }

  /** the shown rows: those of all whose severity is shown, in the sort order */
  class EvtTableModel extends DefaultTableModel {
    ArrayList all = new ArrayList();
    int sortColumn = 0;
    boolean ascending = true;

    /** sorts by a column; a second click on it turns the order round */
    void sort1(int column) {
      // A new column always starts ascending, and the same column toggles. For example, with
      // column 0 ascending, sort1(0) gives descending, then sort1(2) gives ascending on column 2.
      ascending = column == sortColumn ? !ascending : true;
      sortColumn = column;
      filter();
    }

    void filter() {
      Vector rows = new Vector();
      for (int i = 0; i < all.size(); i++) {
        Vector row = (Vector) all.get(i);
        if (showSeverity[((Integer) row.get(1)).intValue()]) {
          rows.add(row);
        }
      }
      // Collections.sort is stable, so rows with equal keys keep the order in which they arrived.
      Collections.sort(rows, new Comparator() {
        public int compare(Object a, Object b) {
          // Values in the sort column must be non-null and comparable with each other; a null or
          // mixed types throw here.
          int rc = ((Comparable) ((Vector) a).get(sortColumn)).compareTo(((Vector) b).get(sortColumn));
          return ascending ? rc : -rc;
        }
      });
      // Assigning dataVector directly fires no row events, so the full change event below is what
      // makes the table show the new rows.
      dataVector = rows;
      fireTableDataChanged();
    }
  }

  static class SeverityRenderer extends DefaultTableCellRenderer {
    private final EvtPane pane;

    SeverityRenderer(EvtPane pane) {
      this.pane = pane;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
      // Converting to the model index keeps the severity mapping right when columns are reordered.
      // A severity of 2 is shown as the property "evtSeverity2".
      if (table.convertColumnIndexToModel(column) == 1) {
        value = pane.parent.getProperty("evtSeverity" + value);
      }
      else if (value instanceof Date) {
        value = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format((Date) value);
      }
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }
}
