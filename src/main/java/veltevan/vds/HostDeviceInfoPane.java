package veltevan.vds;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.SetTextCall;
import veltevan.VdsMainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Port map panel that fills the main content view when the host device root node is selected.
 */
public class HostDeviceInfoPane extends JPanel implements SetTextCall
{
	BorderLayout blayThis = new BorderLayout();
	VdsMainFrame mainFrame;

	VdsPortMapPanel panPortMap;
	PanelTitle panTitle;

	DefaultMutableTreeNode rootNode;

	/**
	 * The listener to navigation tree.
	 */
	NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();

	public HostDeviceInfoPane(VdsMainFrame mainFrame)
	{
		this.mainFrame = mainFrame;

		try
		{
			// Failures are only printed, so the panel may be left partly built.
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Get the root tree node for VDS Host devices.
	 * @return DefaultMutableTreeNode, the root node.
	 */
	public DefaultMutableTreeNode getRootNode()
	{
		return rootNode;
	}

	/**
	 * Get the listener for navigation tree.
	 * @return NaviTreeSelectionListener The listener.
	 */
	public TreeSelectionListener getTreeSelectionListener()
	{
		return treeListener;
	}

	/**
	 * Initialize the panel.
	 * @throws Exception
	 */
	private void jbInit() throws Exception
	{
		// The label doubles as the key valueChanged matches on, so it must come from the same
		// property.
		rootNode = new DefaultMutableTreeNode(mainFrame
				.getProperty("HostDeviceInforPane_RootNode"));

		this.setDebugGraphicsOptions(0);
		this.setLayout(blayThis);

		panTitle = new PanelTitle(mainFrame
				.getProperty("HostDeviceInforPane_title"));
		panPortMap = new VdsPortMapPanel(mainFrame);

		this.add(panTitle, BorderLayout.NORTH);
		this.add(panPortMap, BorderLayout.CENTER);
	}

	/**
	 * Set the text of the panel by different language in the UI.
	 */
	public void setText()
	{
		panTitle.setTitle(mainFrame.getProperty("HostDeviceInforPane_title"));
		// Must stay equal to the text valueChanged compares against, or selecting the root no
		// longer shows this panel.
		rootNode.setUserObject(mainFrame
				.getProperty("HostDeviceInforPane_RootNode"));
	}

	/**
	 * NaviTreeSelectionListener, The inner class to listen the selection change
	 * of navigation tree.
	 */
	class NaviTreeSelectionListener implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent e)
		{
			//get the root of navigation tree
			JTree naviTree = (JTree) e.getSource();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree
					.getLastSelectedPathComponent();
			// Null when the selection is cleared.
			if (node == null)
				return;

			Object nodeInfo = node.getUserObject();

			// Matching is by label text, so any node carrying the same label also opens this
			// panel.
			if (nodeInfo.equals(mainFrame
					.getProperty("HostDeviceInforPane_RootNode")))//The root node is selected
			{
				// The viewport holds one view at a time, and revalidate and repaint must follow a
				// change of children.
				mainFrame.contentViewSP.getViewport().removeAll();
				mainFrame.contentViewSP.getViewport().add(HostDeviceInfoPane.this);
				panPortMap.initImage();
				mainFrame.contentViewSP.revalidate();
				mainFrame.contentViewSP.repaint();
			}
		}
	}
}
