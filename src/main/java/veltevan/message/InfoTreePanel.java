/*
 * Scrollable tree of controller configuration, rooted at a node whose CfgInfoObject carries the
 * device's string form, with the rest of the nodes supplied by an InfoTreeNodeList. jbInit builds
 * the tree and its model, attaches a colour-aware renderer, and adds listeners for mouse, collapse
 * and ancestor events. this_ancestorAdded does the refresh, and setText and XML import both call
 * it: it rebuilds the node data, reloads the model and expands every row. The right-click popup
 * exports the tree as text or XML and, when a frame setting allows, loads settings from an XML
 * file.
 */
package veltevan.message;

import java.awt.Component;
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
import javax.swing.JTree;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import veltevan.MainFrame;
import veltevan.SetTextCall;

/**
 * 控制器信息窗口
 */
public class InfoTreePanel
		extends JScrollPane
		implements SetTextCall {
	MainFrame parent;
	JTree jTree1 = null; //控制器參數表
	DefaultMutableTreeNode rootNode; //参数树根节点
	DefaultTreeModel treeModel; //参数树模型
	public InfoTreeNodeList cfgInfoList;
	InfoTreeRenderer treeRenderer;
	public InfoTreePanel(MainFrame parent) {
		this.parent = parent;
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only right clicks act, and the matching release handler is empty, so the popup opens once
	 * per click.
	 */
	void jTable1_mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) {
			//右击
			maybeShowPopup(e);
		}
	}

	void jTable1_mouseReleased(MouseEvent e) {
	}

	void jbInit() throws Exception {
		// The root's description is empty and its value is the device string, so the root's label
		// is that string after a leading space.
		this.rootNode = new DefaultMutableTreeNode(
				new CfgInfoObject(parent.device,
						"", parent.device.toString(),
						"XML_TAG_Controller_Device"));
		jTree1 = new JTree(rootNode);
		// The cast holds because a JTree built from a root node creates a DefaultTreeModel;
		// treeModel is kept so this_ancestorAdded can reload it.
		this.treeModel = (DefaultTreeModel) jTree1.getModel();
		this.cfgInfoList = new InfoTreeNodeList(parent, rootNode);
		this.treeRenderer = new InfoTreeRenderer(this);
		treeRenderer.setBackgroundSelectionColor(parent.selectedBackground);
		treeRenderer.setBackgroundNonSelectionColor(parent.mainBackground);
		jTree1.setCellRenderer(treeRenderer);
		jTree1.setExpandsSelectedPaths(true);
		jTree1.setRootVisible(true);
		jTree1.setRowHeight(16);
		jTree1.addTreeExpansionListener(new
										InfoTreePanel_jTree1_treeExpansionAdapter(
				this));
		jTree1.setBackground(parent.mainBackground);
		jTree1.setEnabled(true);
		jTree1.addMouseListener(new InfoTreePanel_jTable1_mouseAdapter(this));
		getViewport().setBackground(parent.mainBackground);
		this.addAncestorListener(new InfoTreePanel_this_ancestorAdapter(this));
		getViewport().add(jTree1);
	}

	static class InfoTreeRenderer
			extends DefaultTreeCellRenderer {
		private final InfoTreePanel infoTreePanel;
		public InfoTreeRenderer(InfoTreePanel infoTreePanel) {
			this.infoTreePanel = infoTreePanel;
		}
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
											   row, hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			// Only the text colour is set here; the background colours come from the setters
			// called in jbInit.
			if (sel)
				setForeground(infoTreePanel.parent.selectedForeground);
			else
				setForeground(infoTreePanel.parent.mainForeground);
			return this;
		}
	}

	private void maybeShowPopup(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) {
			JPopupMenu popup = new JPopupMenu();
			JMenuItem output = new JMenuItem(parent.getProperty(
					"InfoPaneMnuCfgToFileTxt"));
			output.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser fc = new JFileChooser(".");
					OutputFileFilter filter = new OutputFileFilter("txt",
							"Text Files");
					fc.setFileFilter(filter);
					int rc = fc.showSaveDialog(parent);
					if (rc == JFileChooser.APPROVE_OPTION) {
						// The extension check ignores case: "report" becomes "report.txt", while
						// "A.TXT" is kept as typed.
						String name = fc.getSelectedFile().toString();
						if (! (name.toLowerCase().endsWith(".txt"))) {
							name += ".txt";
						}
						File f = new File(name);
						// The stream is closed in finally even when the write fails, and any
						// IOException is shown in an error dialog.
						try {
							BufferedOutputStream out = new BufferedOutputStream(
									new FileOutputStream(f));
							try {
								out.write(cfgInfoList.outputAsByteArray_Text());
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
			// The variable is reused for each menu item, and each listener is attached before the
			// next assignment, so each item keeps its own action.
			output = new JMenuItem(parent.getProperty(
					"InfoPaneMnuCfgToFileXML"));
			output.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser fc = new JFileChooser(".");
					OutputFileFilter filter = new OutputFileFilter("XML",
							"XML Files");
					fc.setFileFilter(filter);
					int rc = fc.showSaveDialog(parent);
					if (rc == JFileChooser.APPROVE_OPTION) {
						String name = fc.getSelectedFile().toString();
						if (! (name.toLowerCase().endsWith(".xml"))) {
							name += ".xml";
						}
						File f = new File(name);
						try {
							BufferedOutputStream out = new BufferedOutputStream(
									new FileOutputStream(f));
							try {
								out.write(cfgInfoList.outputAsByteArray_XML());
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
			output = new JMenuItem(parent.getProperty("InfoPaneMnuCfgFromFileXML"));
			output.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser fc = new JFileChooser(".");
					OutputFileFilter filter = new OutputFileFilter("XML",
							"XML Files");
					fc.setFileFilter(filter);
					int rc = fc.showOpenDialog(parent);
					if (rc == JFileChooser.APPROVE_OPTION) {
						String name = fc.getSelectedFile().toString();
						// After the file is read, the tree is rebuilt from the current data and
						// fully expanded.
						cfgInfoList.readXmlAndSetting(name);
						this_ancestorAdded(null);
					}
				}
			});
			// The import item appears only when the frame's supportXmlRestore setting is exactly
			// "true", although its listener is built either way.
			if (parent.getSets("supportXmlRestore").equals("true"))
				popup.add(output);
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void setText() {
		this_ancestorAdded(null);
	}

	void jTree1_treeCollapsed(TreeExpansionEvent e) {
		// Any collapse re-expands the current selection path, so collapsing the selected non-leaf
		// node, or an ancestor of it, is undone at once.
		jTree1.expandPath(jTree1.getSelectionPath());
	}

	void this_ancestorAdded(AncestorEvent e) {
		cfgInfoList.initTreeData();
		treeModel.reload();
		// getRowCount is read again on each pass, so rows revealed by expanding row i are reached
		// later and the whole tree ends up open; for a root with two children that each have one
		// child, 1 row grows to 5.
		for (int i = 0; i < jTree1.getRowCount(); ++i) {
			jTree1.expandRow(i);
		}
		getViewport().repaint();
	}
}
