/*
 * Keeps every VdsEvent received in EvtTableModel.all and shows only the rows whose object type is
 * ticked in showType, sorted by the column last clicked. notify turns events into row Vectors on
 * the caller's thread and hands them to the event thread, where they are appended and filter
 * rebuilds the shown rows. VdsEventOption changes showType and calls filter as well. Column 1 of a
 * row holds an Integer object type, column 2 a Long time in milliseconds and column 3 a message
 * key; TypeRenderer turns these into text only when drawing, so sorting works on the raw values.
 */
package veltevan.vds;

import jalterix.vds.event.VdsEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * The VDS event log: index, object type, time and event, sorted by a click on a
 * header, filtered by object type (VdsEventOption). New events arrive through
 * notify.
 */
public class VdsEvtPane extends JPanel {
  /** the object types of the events, as the filter offers them */
  static final int[] TYPES = {
      VdsEvent.VDS_NTT_SUB_SYSTEM, VdsEvent.VDS_NTT_CONTROLLER, VdsEvent.VDS_NTT_DRIVE,
      VdsEvent.VDS_NTT_LUN, VdsEvent.VDS_NTT_PACK, VdsEvent.VDS_NTT_DISK,
      VdsEvent.VDS_NTT_VOLUME, VdsEvent.VDS_NTT_PARTITION, VdsEvent.VDS_NTT_DRIVE_LETTER,
      VdsEvent.VDS_NTT_FILE_SYSTEM, VdsEvent.VDS_NTT_MOUNT_POINT, VdsEvent.VDS_NTT_SERVICE,
      VdsEvent.VDS_NTT_UNKNOWN};

  VdsMainFrame parent;
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable evtTable;
  EvtTableModel model = new EvtTableModel();
  /**
   * Parallel to TYPES: showType[i] says whether events of type TYPES[i] are listed, and every
   * entry starts true.
   */
  boolean[] showType = new boolean[TYPES.length];
  JPopupMenu popup = new JPopupMenu();
  JMenuItem optionMenuItem = new JMenuItem();

  public VdsEvtPane(VdsMainFrame parent) {
    this.parent = parent;
    for (int i = 0; i < showType.length; i++) {
      showType[i] = true;
    }
    try {
      jbInit();
      // Listening starts first; then the events the frame already holds are loaded through the
      // same notify path.
      parent.registerListenEvent(this);
      notify(parent.getAllEvents());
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
    evtTable.setDefaultRenderer(Object.class, new TypeRenderer(this));
    evtTable.setSelectionBackground(MainFrame.selectedBackground);
    evtTable.setSelectionForeground(MainFrame.selectedForeground);
    evtTable.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
    // A left click on a header sorts by that column. The view index is turned into the model index
    // so that dragged columns still sort by the right data, and a click beyond the last column
    // gives -1 and is ignored.
    evtTable.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        int column = evtTable.convertColumnIndexToModel(
            evtTable.getColumnModel().getColumnIndexAtX(e.getX()));
        if (e.getButton() == MouseEvent.BUTTON1 && column != -1) {
          model.sort1(column);
        }
      }
    });
    // The adapter passes both press and release to maybeShowPopup, because which of them is the
    // popup trigger differs between platforms.
    evtTable.addMouseListener(new VdsEvtPane_evtTable_mouseAdapter(this));
    jScrollPane1.getViewport().setBackground(MainFrame.mainBackground);
    jScrollPane1.getViewport().add(evtTable);
    this.add(jScrollPane1, BorderLayout.CENTER);
    optionMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new VdsEventOption(VdsEvtPane.this);
      }
    });
    popup.add(optionMenuItem);
    setText();
  }

  public void setText() {
    model.setColumnIdentifiers(new Object[] {parent.getProperty("evtColIndex"),
        parent.getProperty("vdsEvtColType"), parent.getProperty("evtColTime"),
        parent.getProperty("evtColMessage")});
    // The widths are set after setColumnIdentifiers because that call makes the table create its
    // columns again, and their widths with them.
    evtTable.getColumnModel().getColumn(0).setMaxWidth(60);
    evtTable.getColumnModel().getColumn(1).setMaxWidth(150);
    evtTable.getColumnModel().getColumn(2).setPreferredWidth(150);
    evtTable.getColumnModel().getColumn(2).setMaxWidth(200);
    optionMenuItem.setText(parent.getProperty("evtOptionMenuItem"));
  }

  /** adds VdsEvents; the agent's thread calls it, the table takes them on the event thread */
  public void notify(List events) {
    // The rows are built here on the calling thread; only the finished rows are handed to the
    // event thread.
    final ArrayList rows = new ArrayList();
    for (int i = 0; i < events.size(); i++) {
      rows.add( ( (VdsEvent) events.get(i)).toTableVector());
    }
    // all and the table data change only on the event thread, so filter never runs while notify is
    // adding rows.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        model.all.addAll(rows);
        model.filter();
      }
    });
  }

  /**
   * The place of an object type in TYPES; an unknown one counts as VDS_NTT_UNKNOWN.
   */
  static int typeIndex(int type) {
    for (int i = 0; i < TYPES.length; i++) {
      if (TYPES[i] == type) {
        return i;
      }
    }
    // Falls back to the last entry, VDS_NTT_UNKNOWN, so any type value maps to a valid showType
    // index.
    return TYPES.length - 1;
  }

  void maybeShowPopup(MouseEvent e) {
    if (e.isPopupTrigger()) {
      popup.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  void evtTable_mousePressed(MouseEvent e) {
    maybeShowPopup(e);
  }

  void evtTable_mouseReleased(MouseEvent e) {
    maybeShowPopup(e);
  }

  /** the shown rows: those of all whose object type is shown, in the sort order */
  class EvtTableModel extends DefaultTableModel {
    ArrayList all = new ArrayList();
    int sortColumn = 0;
    boolean ascending = true;

    /** sorts by a column; a second click on it turns the order round */
    void sort1(int column) {
      // A click on the current sort column reverses the order, and a new column starts ascending.
      // Sorted on column 0, a click on column 2 sorts it ascending and a second click sorts it
      // descending.
      ascending = column == sortColumn ? !ascending : true;
      sortColumn = column;
      filter();
    }

    void filter() {
      Vector rows = new Vector();
      for (int i = 0; i < all.size(); i++) {
        Vector row = (Vector) all.get(i);
        // Column 1 holds the Integer object type.
        if (showType[typeIndex( ( (Integer) row.get(1)).intValue())]) {
          rows.add(row);
        }
      }
      // Collections.sort is stable, so rows with equal keys keep their order in all, which is
      // their order of arrival.
      Collections.sort(rows, new Comparator() {
        public int compare(Object a, Object b) {
          // The cells of the sort column must be Comparable with each other. Sorting uses the raw
          // cells, so times sort as numbers and messages by their keys, not by the shown text.
          int rc = ( (Comparable) ( (Vector) a).get(sortColumn)).compareTo( ( (Vector) b).get(sortColumn));
          return ascending ? rc : -rc;
        }
      });
      // The filtered Vector replaces the model's rows outright. all still keeps every event, so a
      // type that is hidden and then shown again comes back.
      dataVector = rows;
      fireTableDataChanged();
    }
  }

  /**
   * Registered for Object.class, and DefaultTableModel reports Object for every column, so this
   * renderer draws all four columns.
   */
  static class TypeRenderer extends DefaultTableCellRenderer {
    private final VdsEvtPane pane;

    TypeRenderer(VdsEvtPane pane) {
      this.pane = pane;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
      // The choice goes by model column, so the formatting follows the data when columns are
      // moved.
      int modelColumn = table.convertColumnIndexToModel(column);
      if (modelColumn == 1) {
        value = pane.parent.getProperty(VdsEvent.getTypeString( ( (Integer) value).intValue()));
      }
      else if (modelColumn == 2) {
        // Formats the Long milliseconds in the default time zone.
        value = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(
            new Date( ( (Long) value).longValue()));
      }
      else if (modelColumn == 3) {
        // The message is a property key, looked up each time the cell is drawn.
        value = pane.parent.getProperty(value.toString());
      }
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }
}
