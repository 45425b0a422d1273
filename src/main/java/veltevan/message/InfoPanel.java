/*
 * Scrollable, read-only table of controller settings whose rows come from an InfomationList built
 * during construction. jbInit creates the list from two localized column titles, wraps the list's
 * model in a JTable, colours the table from the frame's palette and registers a mouse adapter.
 * Right-button clicks and releases both reach maybeShowPopup, whose single menu item saves the
 * model's tab-separated export to a file the user picks.
 */
package veltevan.message;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import veltevan.MainFrame;

/**
 * 控制器信息窗口
 *
 */
public class InfoPanel
		extends JScrollPane {
	MainFrame parent;
	JTable jTable1 = null; //控制器參數表
	JTableHeader tabHeadInfo;
	public InfomationList cfgInfoList;
	/**
	 * Any exception from jbInit is printed and swallowed, and the setEnabled call after it is then
	 * skipped.
	 */
	public InfoPanel(MainFrame parent) {
		this.parent = parent;
		try {
			jbInit();
			jTable1.setEnabled(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jTable1_mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) {
			//右击
			maybeShowPopup(e);
		}
	}

	void jTable1_mouseReleased(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) {
			//右击
			maybeShowPopup(e);
		}
	}

	void jbInit() throws Exception {
		String[] colName = {
				parent.getProperty("InfoPaneColumnPara"),
				parent.getProperty("InfoPaneColumnValue")
		};
		// The list fills its model as it is built, so the table has rows as soon as it is created.
		this.cfgInfoList = new InfomationList(parent, colName);
		jTable1 = new JTable(cfgInfoList.tableModel);
		jTable1.setSelectionBackground(parent.selectedBackground);
		jTable1.setSelectionForeground(parent.selectedForeground);
		jTable1.setBackground(parent.tableRowBackground);
		jTable1.setForeground(parent.tableRowForeground);
		jTable1.addMouseListener(new InfoPanel_jTable1_mouseAdapter(this));
		getViewport().setBackground(parent.mainBackground);
		getViewport().add(jTable1);
		tabHeadInfo = jTable1.getTableHeader();
		tabHeadInfo.setBackground(parent.tableHeaderBackground);
		tabHeadInfo.setForeground(parent.tableHeaderForeground);
	}

	private void maybeShowPopup(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) {
			JPopupMenu popup = new JPopupMenu();
			JMenuItem output = new JMenuItem(parent.getProperty(
					"InfoPaneMnuCfgToFile"));
			output.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The chooser opens in the working directory, and the chosen name is used as
					// typed, with no extension added.
					JFileChooser fc = new JFileChooser(".");
					int rc = fc.showSaveDialog(parent);
					if (rc == JFileChooser.APPROVE_OPTION) {
						File f = fc.getSelectedFile();
						try {
							BufferedOutputStream out = new BufferedOutputStream(
									new FileOutputStream(f));
							// The finally block closes the stream even when the write fails; a
							// failed open or write is reported in an error dialog.
							try {
								out.write(cfgInfoList.tableModel.outputAsByteArray());
							}
							finally {
								out.close();
							}
						}
						catch (IOException ee) {
							parent.msg.showMessageDialog(ee.getMessage(), parent.getProperty("notificationDialogTitle_Error"),
									JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			});
			popup.add(output);
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

}
