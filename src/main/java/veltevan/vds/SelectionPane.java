/*
 * Lets the user pick host disks with two read-only tables. init puts all the given rows in the
 * left model and clears the right one, and the ">>" and "<<" buttons move the selected rows across
 * through moveRows. Both models take their column titles from parent.getDiskModelCol2(). Moved
 * rows are appended at the end of the target table, so each side lists its disks in the order they
 * arrived there.
 */
package veltevan.vds;

import java.awt.BorderLayout;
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
import veltevan.VdsMainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Chooser of host disks: the available disks at the left, the selected ones at the right.
 * Column 0 of each row is the Integer disk index.
 */
public class SelectionPane extends JPanel {
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    PanelTitle leftTitle;
    PanelTitle rightTitle;
    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    JTable leftTable;
    JTable rightTable;
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JButton leftFBut = new JButton();
    JButton rightFBut = new JButton();
    /**
     * The left model holds the disks still available and the right one those chosen. moveRows
     * moves a row rather than copying it, so a disk shows on one side only.
     */
    DefaultTableModel leftDataModel = new DefaultTableModel();
    DefaultTableModel rightDataModel = new DefaultTableModel();
    VdsMainFrame parent;

    /**
     * Constructure.
     * @param parent The parent component.
     */
    public SelectionPane(VdsMainFrame parent) {
        this.parent = parent;
        leftTitle = new PanelTitle("");
        rightTitle = new PanelTitle("");
        // The tables are built before jbInit because jbInit sets their selection colours and puts
        // them into the scroll panes; building them later would leave jbInit working on null
        // fields.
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
        try {
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Initialize the chooser: all the rows are available, none is selected.
     * @param rows the rows of the disks (VdsDisk.toTableVector2()).
     */
    public void init(Vector rows) {
        // Any earlier choice is dropped: the right side starts again empty.
        leftDataModel.setDataVector(rows, parent.getDiskModelCol2());
        rightDataModel.setDataVector(new Vector(), parent.getDiskModelCol2());
    }

    void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        // The titles are set only here, so they keep the text read when the pane was built.
        leftTitle.setTitle(parent.getProperty("SelectionPane_LeftTitle"));
        leftTitle.setFontSize(12);
        rightTitle.setTitle(parent.getProperty("SelectionPane_RightTitle"));
        rightTitle.setFontSize(12);
        leftFBut.setText("<<");
        leftFBut.addActionListener(new SelectionPane_leftFBut_actionAdapter(this));
        rightFBut.setText(">>");
        rightFBut.addActionListener(new SelectionPane_rightFBut_actionAdapter(this));
        leftTable.setSelectionBackground(MainFrame.selectedBackground);
        leftTable.setSelectionForeground(MainFrame.selectedForeground);
        rightTable.setSelectionBackground(MainFrame.selectedBackground);
        rightTable.setSelectionForeground(MainFrame.selectedForeground);
        jScrollPane1.setPreferredSize(new Dimension(250, 100));
        jScrollPane2.setPreferredSize(new Dimension(250, 100));
        jScrollPane1.getViewport().add(leftTable, null);
        jScrollPane2.getViewport().add(rightTable, null);
        jPanel1.setLayout(borderLayout1);
        // BorderLayout puts ">>" at the top and "<<" at the bottom of the button column.
        jPanel1.add(rightFBut, BorderLayout.NORTH);
        jPanel1.add(leftFBut, BorderLayout.SOUTH);
        // Column 0 holds the available disks, column 1 the buttons and column 2 the chosen ones.
        // The titles sit in row 0 above their tables in row 1.
        this.add(leftTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(rightTitle, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jScrollPane1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jPanel1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        this.add(jScrollPane2, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * "<<" returns chosen rows to the available side, appended at its end rather than at their
     * earlier place.
     */
    void leftFBut_actionPerformed(ActionEvent e) {
        moveRows(rightTable, rightDataModel, leftDataModel);
    }

    /**
     * Move the selected rows of a table to the other model.
     */
    void moveRows(JTable from, DefaultTableModel fromModel, DefaultTableModel toModel) {
        int[] rows = from.getSelectedRows();
        // Rows are appended in ascending selection order, so they keep their relative order at the
        // end of the target.
        for (int i = 0; i < rows.length; i ++) {
            toModel.addRow((Vector)fromModel.getDataVector().get(rows[i]));
        }
        // Removal runs backwards so that each removeRow leaves the lower selected indices valid.
        // With rows {1, 3}, removing 3 and then 1 is correct, while removing 1 first would shift
        // the old row 3 to index 2 and remove the wrong row.
        for (int i = rows.length - 1; i >= 0; i --) {
            fromModel.removeRow(rows[i]);
        }
    }

    /**
     * ">>" moves rows from the available side to the chosen side.
     */
    void rightFBut_actionPerformed(ActionEvent e) {
        moveRows(leftTable, leftDataModel, rightDataModel);
    }
}
