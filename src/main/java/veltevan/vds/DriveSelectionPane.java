/*
 * Builds a two-table chooser for the drives of a subsystem. init fills the left model with one row
 * per drive and empties the right one, and the ">>" and "<<" buttons call moveRows to shift the
 * selected rows between the two models. Both models use the column titles from
 * parent.getDriveModelCol2(), and setText applies them again together with the pane titles.
 * moveRows puts each moved row at its sorted place by the Integer in column 0, so a side that
 * starts in that order keeps it.
 */
package veltevan.vds;

import jalterix.data.VdsDrive;
import jalterix.vds.VdsSystem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.VdsMainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Chooses drives: the drives of a subsystem on the left, the chosen ones on the
 * right; the arrow buttons move the selected rows across. Column 0 of each row is
 * the drive's index.
 */
public class DriveSelectionPane extends JPanel implements SetTextCall {
  VdsMainFrame parent;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  PanelTitle leftTitle = new PanelTitle("");
  PanelTitle rightTitle = new PanelTitle("");
  JScrollPane leftSP = new JScrollPane();
  JScrollPane rightSP = new JScrollPane();
  DefaultTableModel leftDataModel = new DefaultTableModel();
  /**
   * Holds the chosen drives. Rows arrive here only through moveRows, so the model is empty right
   * after init.
   */
  public DefaultTableModel rightDataModel = new DefaultTableModel();
  JTable leftTable;
  JTable rightTable;
  JButton rightFBut = new JButton();
  JButton leftFBut = new JButton();
  JPanel butPane = new JPanel();

  public DriveSelectionPane(VdsMainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Lists the drives of the subsystem on the left, none on the right.
   * @param sys the subsystem.
   */
  public void init(VdsSystem sys) {
    // One row per drive, in the order of sys.drives. moveRows keeps a model ordered by column 0
    // only if it was ordered before, so the left side stays in drive order only while sys.drives
    // lists the drives by ascending index.
    Vector rows = new Vector();
    for (int i = 0; i < sys.drives.size(); i++) {
      rows.add(((VdsDrive) sys.drives.get(i)).toTableVector2());
    }
    leftDataModel.setDataVector(rows, parent.getDriveModelCol2());
    // A fresh empty Vector drops any drives chosen in an earlier use of the pane.
    rightDataModel.setDataVector(new Vector(), parent.getDriveModelCol2());
  }

  void jbInit() throws Exception {
    // Cells are read-only, so a double click selects a row instead of editing it, and rows change
    // only through the arrow buttons.
    leftTable = new JTable(leftDataModel) {
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    rightTable = new JTable(rightDataModel) {
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    this.setLayout(gridBagLayout1);
    this.setBackground(MainFrame.mainBackground);
    butPane.setBackground(MainFrame.mainBackground);
    butPane.setLayout(new GridBagLayout());
    leftTitle.setFontSize(12);
    rightTitle.setFontSize(12);
    rightFBut.setText(">>");
    rightFBut.addActionListener(new DriveSelectionPane_rightFBut_actionAdapter(this));
    leftFBut.setText("<<");
    leftFBut.addActionListener(new DriveSelectionPane_leftFBut_actionAdapter(this));
    leftSP.setPreferredSize(new Dimension(250, 150));
    rightSP.setPreferredSize(new Dimension(250, 150));
    leftSP.getViewport().add(leftTable, null);
    rightSP.getViewport().add(rightTable, null);
    // The buttons stack in one column, ">>" above "<<", with a 10-pixel gap below the first.
    butPane.add(rightFBut, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    butPane.add(leftFBut, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // Grid column 0 is the available side, column 1 the buttons and column 2 the chosen side. Row
    // 0 holds the titles and row 1 the tables.
    this.add(leftTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(rightTitle, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(leftSP, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.add(butPane, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    this.add(rightSP, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // Called last, so the titles and column names are filled once every component exists. All of
    // this text comes from parent.getProperty.
    setText();
  }

  void leftFBut_actionPerformed(ActionEvent e) {
    moveRows(rightTable, rightDataModel, leftDataModel);
  }

  /**
   * Moves the selected rows of one table to the other, which stays in drive order.
   */
  void moveRows(JTable from, DefaultTableModel fromModel, DefaultTableModel toModel) {
    // The selected indices come in ascending order, so walking them from the end removes the
    // highest first and leaves the lower ones pointing at their rows. For a selection {1, 3},
    // removing row 1 first would shift the old row 3 to index 2.
    int[] rows = from.getSelectedRows();
    for (int i = rows.length - 1; i >= 0; i--) {
      Vector row = (Vector) fromModel.getDataVector().get(rows[i]);
      int index = ( (Integer) row.get(0)).intValue();
      // Linear search for the first row whose index is not smaller. With target indexes 0, 2, 5
      // and a moved index 3, at passes 0 and 2 and stops at 2, giving 0, 2, 3, 5. A row with an
      // equal index goes in before the existing one.
      int at = 0;
      while (at < toModel.getRowCount()
             && ( (Integer) toModel.getValueAt(at, 0)).intValue() < index) {
        at++;
      }
      toModel.insertRow(at, row);
      fromModel.removeRow(rows[i]);
    }
  }

  void rightFBut_actionPerformed(ActionEvent e) {
    moveRows(leftTable, leftDataModel, rightDataModel);
  }

  public void setText() {
    leftTitle.setTitle(parent.getProperty("DriveSelectionPane_Available"));
    rightTitle.setTitle(parent.getProperty("DriveSelectionPane_Selected"));
    // setColumnIdentifiers replaces only the headings and keeps the rows, so a later setText does
    // not drop the current choice.
    leftDataModel.setColumnIdentifiers(parent.getDriveModelCol2());
    rightDataModel.setColumnIdentifiers(parent.getDriveModelCol2());
  }
}
