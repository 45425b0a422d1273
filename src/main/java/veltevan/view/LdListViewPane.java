/*
 * Wraps a JList of logical drives or volumes in a scroll pane, using single selection by default.
 * The list model comes from the constructor or setListModel, and the pane keeps that same model in
 * listModel so that setSelectedLdLv can search it. Callers can add a cell renderer and mouse
 * listener, switch multiple selection on, or disable the list.
 */
package veltevan.view;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;

import veltevan.MainFrame;

public class LdListViewPane extends JPanel {
    BorderLayout bdlayMain = new BorderLayout();
    public JList listLd;
    JScrollPane spanMain = new JScrollPane();
    MainFrame parent;
    int type;
    DefaultListModel listModel;

    /**
     * The JList is created on the given model before jbInit styles it and adds it to the scroll
     * pane.
     */
    public LdListViewPane(MainFrame parent, DefaultListModel listModel) {
        super();
        this.parent = parent;
        this.listModel = listModel;
        try {
            listLd = new JList(listModel);
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This constructor leaves listModel null, and setSelectedLdLv reads it, so call setListModel
     * first.
     */
    public LdListViewPane(MainFrame parent) {
        super();
        this.parent = parent;
        try {
            listLd = new JList();
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void addCellRenderer(ListCellRenderer cellRenderer) {
        listLd.setCellRenderer(cellRenderer);
    }

    public void addMouseListenerOnDrives(MouseInputAdapter ada) {
        listLd.addMouseListener(ada);
    }

    public void initValue() {

    }

    /**
     * The list is styled before it goes into the viewport. Single selection is the starting mode.
     */
    private void jbInit() throws Exception {
        this.setLayout(bdlayMain);
        listLd.setBackground(parent.secondBackground);
        listLd.setSelectionForeground(parent.mainBackground);

        this.setBackground(parent.mainBackground);
        spanMain.getViewport().setBackground(parent.selectedForeground);
        this.add(spanMain, BorderLayout.CENTER);
        spanMain.getViewport().add(listLd, null);
        setEnableMultipleSelect(false);
        initValue();
    }

    public void setEnableMultipleSelect(boolean enable) {
        if (enable) {
            listLd.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        } else {
            listLd.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    /**
     * The field and the list are updated together because setSelectedLdLv searches the field, not
     * the list's own model.
     */
    public void setListModel(DefaultListModel aListModel) {
        listModel = aListModel;
        listLd.setModel(listModel);
    }

    /**
     * setEnabled blocks all interaction with the list, not only selection.
     */
    public void setSelectable(boolean selectable) {
        listLd.setEnabled(selectable);
    }

    /**
     * Matching uses equals. In single selection each match replaces the last one, so with equal
     * items at 1 and 4 index 4 ends up selected. When nothing matches, the current selection is
     * left unchanged.
     */
    public void setSelectedLdLv(Object ldLv) {
        for (int i = 0; i < listModel.size(); i++) {
            if (listModel.elementAt(i).equals(ldLv)) {
                listLd.setSelectedIndex(i);
            }
        }
    }

    public void unSelectLdLv() {
        listLd.clearSelection();
        listLd.revalidate();
        listLd.repaint();
    }

}
