/*
 * Builds the configuration-parameter screen: a title bar above a tabbed pane whose tabs wrap the
 * parameter sub-panels in scroll panes. It also provides a tree node and a selection listener that
 * let a navigation tree swap this pane into the main frame's action view. The constructor must
 * create the sub-panels and then run init() and jbInit() in that order, because the layout code
 * adds the title and panels those steps build. setText() rebuilds every tab label and passes the
 * text refresh on to each sub-panel. The apply button in the last tab writes the host-side,
 * drive-side and disk-array settings.
 */
package veltevan.parameter;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.layout.PanelTitle;

public class CfgParameterPane extends JPanel implements SetTextCall
{

	/**
	 * Owning frame; supplies localized strings through getProperty, colors, help IDs, the device
	 * whose redundant setting decides which tabs appear, and the action view this pane is swapped
	 * into.
	 */
	MainFrame parent;
	/**
	 * Message helper taken from the frame in the constructor, used for the apply confirmation and
	 * the success notice.
	 */
	JOptionPanel msg;
	/**
	 * Navigation-tree node labelled with the localized configuration string; the listener
	 * recognises a selection of this pane by comparing a node's user object to that same string.
	 */
	DefaultMutableTreeNode rootNode;
	NaviTreeSelectionListener treeListener;
	/**
	 * Scroll panes that form the tabs; each holds one sub-panel in its viewport, except the Other
	 * tab, which holds jPanel1.
	 */
	JScrollPane tabCommunicationPanel = new JScrollPane();
	JScrollPane tabControllerPanel = new JScrollPane();
	JScrollPane tabSystemPanel = new JScrollPane();
	JScrollPane tabPasswordPanel = new JScrollPane();
	JScrollPane tabThresholdPanel = new JScrollPane();
	JScrollPane tabOtherPanel = new JScrollPane();
	JScrollPane tabRedundantPanel = new JScrollPane();
	JScrollPane tabTriggerPanel = new JScrollPane();
	JScrollPane tabNetProtocalPanel = new JScrollPane();

	PanelTitle panTitle;
	BorderLayout borderLayout2 = new BorderLayout();
	GroupBox systemParamBox = new GroupBox();

	CommunicationParamPanel commParamPanel;
	ControllerParamPanel ctlrParamPanel;
	DriveSideParamPanel drvSidePanel;
	DiskArrayParamPanel dskArrayPanel;
	HostSideParamPanel hostSidePanel;
	SystemFunctionPanel systemFuncPanel;
	PasswordSettingPanel passwordPanel;
	RedundantParameterPanel redundantParamPanel;
	TriggerPanel triggerPanel;
	NetworkProtocalPanel netProtocalPanel;
	ThresholdPanel thresholdPanel;

	/**
	 * Both jbInit() and setText() add tabs in the same fixed order, and the Redundant tab appears
	 * only for some redundant settings, so a tab's index depends on the device.
	 */
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	GridLayout gridLayout2 = new GridLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();

	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	TitledBorder titledBorder1;
	/**
	 * jPanel1 stacks jPanel2 (drive side), jPanel3 (host side beside disk array) and jPanel4
	 * (apply button) vertically inside the Other tab.
	 */
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	JButton bt_apply = new JButton();
	FlowLayout flowLayout3 = new FlowLayout();
	JPanel jPanel5 = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	VerticalFlowLayout verticalFlowLayout3;

	/**
	 * The sub-panels are built first because jbInit() places them. An exception from init() or
	 * jbInit() is only printed, which leaves the pane partly built, and the help IDs are still
	 * registered afterwards.
	 */
	public CfgParameterPane(MainFrame parent)
	{
		this.parent = parent;
		msg = this.parent.msg;
		commParamPanel = new CommunicationParamPanel(parent);
		ctlrParamPanel = new ControllerParamPanel(parent);
		drvSidePanel = new DriveSideParamPanel(parent);
		dskArrayPanel = new DiskArrayParamPanel(parent);
		hostSidePanel = new HostSideParamPanel(parent);
		systemFuncPanel = new SystemFunctionPanel(parent);
		passwordPanel = new PasswordSettingPanel(parent);
		redundantParamPanel = new RedundantParameterPanel(parent);
		triggerPanel = new TriggerPanel(parent);
		thresholdPanel = new ThresholdPanel(parent);
		netProtocalPanel = new NetworkProtocalPanel(parent);
		try
		{
			init();
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		setTabPanelHelp();
	}

	public DefaultMutableTreeNode getRootNode()
	{
		return rootNode;
	}

	public TreeSelectionListener getTreeSelectionListener()
	{
		return treeListener;
	}

	public void init()
	{
		// setText() writes the same property back, which keeps the listener's string comparison
		// matching after a language change.
		rootNode = new DefaultMutableTreeNode(parent.getProperty("configParameterString"));
		panTitle = new PanelTitle(parent, parent.getProperty("configurationParameterPanelTitle"));
		treeListener = new NaviTreeSelectionListener();
	}

	void jbInit() throws Exception
	{
		titledBorder1 = new TitledBorder("");
		verticalFlowLayout3 = new VerticalFlowLayout();
		this.setLayout(verticalFlowLayout3);
		systemParamBox.setFont(new Font("SansSerif", Font.BOLD, 18));
		systemParamBox.setForeground(SystemColor.activeCaption);
		systemParamBox.setLabel(parent.getProperty("configParameterString"));
		systemParamBox.setLayout(gridLayout2);
		
		tabOtherPanel.getViewport().setBackground(parent.secondBackground);
		tabOtherPanel.setBorder(BorderFactory.createEtchedBorder());

		tabOtherPanel.setMinimumSize(new Dimension(654, 385));
		tabOtherPanel.setPreferredSize(new Dimension(654, 385));
		tabControllerPanel.getViewport().setBackground(parent.mainBackground);
		tabControllerPanel.setBorder(BorderFactory.createEtchedBorder());
        
		this.jTabbedPane1.setBackground(parent.secondBackground);

		this.jTabbedPane1.setFont(new Font("Dialog", Font.BOLD, 13));
		this.jTabbedPane1.setForeground(SystemColor.textHighlight);
		this.jTabbedPane1.setBorder(null);
		jPanel1.setLayout(verticalFlowLayout2);
		jPanel2.setBackground(parent.secondBackground);
		jPanel2.setMinimumSize(new Dimension(650, 190));
		jPanel2.setPreferredSize(new Dimension(692, 190));
		jPanel2.setLayout(borderLayout4);
		jPanel1.setBackground(parent.secondBackground);
		jPanel1.setMinimumSize(new Dimension(650, 360));
		jPanel1.setPreferredSize(new Dimension(650, 360));
		jPanel1.setToolTipText("");
		jPanel3.setBackground(parent.secondBackground);
		jPanel3.setLayout(borderLayout3);
		verticalFlowLayout2.setVgap(0);

		drvSidePanel.setMinimumSize(new Dimension(650, 190));
		drvSidePanel.setPreferredSize(new Dimension(650, 190));
		tabCommunicationPanel.getViewport().setBackground(parent.secondBackground);
		tabCommunicationPanel.setBorder(BorderFactory.createEtchedBorder());
		tabCommunicationPanel.setMinimumSize(new Dimension(511, 385));
		tabCommunicationPanel.setPreferredSize(new Dimension(511, 385));
		bt_apply.setBackground(parent.buttonColor);
		bt_apply.setActionCommand(parent.getProperty("ButApply"));
		bt_apply.setText(parent.getProperty("ButApply"));
		bt_apply.addActionListener(new CfgParameterPane_bt_apply_actionAdapter(this));
		jPanel4.setLayout(flowLayout3);
		flowLayout3.setHgap(0);
		flowLayout3.setVgap(0);
		tabSystemPanel.getViewport().setBackground(parent.secondBackground);
		tabSystemPanel.setBorder(BorderFactory.createEtchedBorder());
		tabPasswordPanel.getViewport().setBackground(parent.secondBackground);
		tabPasswordPanel.setBorder(BorderFactory.createEtchedBorder());
		jPanel5.setLayout(gridLayout1);
		this.setBackground(parent.mainBackground);
		jPanel5.setBackground(parent.mainBackground);
		jPanel4.setBackground(parent.secondBackground);
		tabTriggerPanel.setBorder(BorderFactory.createEtchedBorder());
		tabRedundantPanel.setBorder(BorderFactory.createEtchedBorder());
		// The title comes first in the vertical flow layout, followed by jPanel5, which holds the
		// tabbed pane.
		this.add(panTitle, null);
		jPanel5.add(jTabbedPane1, null);
		jTabbedPane1.add(tabCommunicationPanel, parent.getProperty("cfgParaPaneCommunicate"));
		tabCommunicationPanel.getViewport().add(commParamPanel, null);
		jTabbedPane1.add(tabControllerPanel, parent.getProperty("cfgParaPaneController"));
		tabControllerPanel.getViewport().add(ctlrParamPanel, null);
		jTabbedPane1.add(tabSystemPanel, parent.getProperty("cfgParaPaneSystem"));
		tabSystemPanel.getViewport().add(systemFuncPanel, null);
		jTabbedPane1.add(tabPasswordPanel, parent.getProperty("cfgParaPanePassword"));
		tabPasswordPanel.getViewport().add(passwordPanel, null);
		jTabbedPane1.add(tabThresholdPanel, parent.getProperty("cfgParaPaneThreshold"));
		tabThresholdPanel.getViewport().add(thresholdPanel, null);
		//	Scan the redundant enable status; only a partial setting shows the redundant configure tab.
		if (((parent.device.getRedundantCfg() & 0x07) != 0x07)
				&& ((parent.device.getRedundantCfg() & 0x07) != 0x00))
		{
			// Worked example: a setting of 0x05 masks to 5 and adds the tab, while 0x0F masks to 7
			// and 0x08 masks to 0, and both of those skip it.
			jTabbedPane1.add(tabRedundantPanel, parent.getProperty("cfgParaPaneRedundant"));
			tabRedundantPanel.getViewport().add(redundantParamPanel, null);
		}
		jTabbedPane1.add(tabTriggerPanel, parent.getProperty("cfgParaPaneTrigger"));
		tabTriggerPanel.getViewport().add(triggerPanel, null);
		// The Other tab's content is jPanel1, which is filled below with the drive, host and disk
		// array panels and the apply button.
		tabOtherPanel.getViewport().add(jPanel1, null);
		jTabbedPane1.add(tabOtherPanel, parent.getProperty("cfgParaPaneOther"));
		this.add(jPanel5, null);
		jPanel1.add(jPanel2, null);
		jPanel2.add(drvSidePanel, BorderLayout.SOUTH);
		jPanel1.add(jPanel3, null);
		jPanel3.add(hostSidePanel, BorderLayout.WEST);
		jPanel3.add(dskArrayPanel, BorderLayout.CENTER);
		jPanel1.add(jPanel4, null);
		jPanel4.add(bt_apply, null);
		tabTriggerPanel.getViewport().setBackground(parent.secondBackground);
		tabRedundantPanel.getViewport().setBackground(parent.secondBackground);

	}

	/**
	 * Asks for confirmation first, and a No answer leaves every setting untouched. The success
	 * message appears only when ApplySetting() reports true.
	 */
	void bt_apply_actionPerformed(ActionEvent e)
	{
		if (JOptionPane.YES_OPTION == msg.showConfirmDialog(this.parent.getProperty("MessageContentApply"),
				this.parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION))
		{
			if (ApplySetting())
			{
				msg.showMessageDialog(this.parent.getProperty("cfgParaPaneMsg_1"));
			}
		}
	}

	/**
	 * Calls all three panels in turn without stopping early, so each one still writes after an
	 * earlier one succeeds, and the result is true if any of them returned true. For example, host
	 * false, drive true and disk false give true, and the success notice is shown.
	 */
	private boolean ApplySetting()
	{
		boolean rc = false;
		if (hostSidePanel.ApplySetting())
		{
			rc = true;
		}

		if (drvSidePanel.ApplySetting())
		{
			rc = true;
		}

		if (dskArrayPanel.ApplySetting())
		{
			rc = true;
		}
		return rc;
	}

	class NaviTreeSelectionListener implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent e)
		{
			// The source is cast to JTree, so this listener works only when registered on a JTree.
			JTree naviTree = (JTree) e.getSource();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
			// getLastSelectedPathComponent returns null when the selection is cleared, and that
			// case is ignored.
			if (node != null)
			{
				if (node.getUserObject().equals(parent.getProperty("configParameterString")))
				{

					// Clearing the viewport before adding this pane leaves it as the only view
					// shown; selecting any other node leaves the current view alone.
					CfgParameterPane.this.parent.actionViewPane.getViewport().removeAll();
					CfgParameterPane.this.parent.actionViewPane.getViewport().add(CfgParameterPane.this);
					CfgParameterPane.this.repaint();
				}
			}
		}
	}

	/**
	 * Registers a help topic ID for each tab scroll pane; the constructor calls this once, after
	 * the layout attempt.
	 */
	void setTabPanelHelp()
	{
		parent.setHelpId(tabCommunicationPanel, "configParameter.communicationPanel");
		parent.setHelpId(tabControllerPanel, "configParameter.controllerPanel");
		parent.setHelpId(tabSystemPanel, "configParameter.systemPanel");
		parent.setHelpId(tabPasswordPanel, "configParameter.passwordPanel");
		parent.setHelpId(tabOtherPanel, "configParameter.othersPanel");
		parent.setHelpId(tabRedundantPanel, "configParameter.redundantPanel");
		parent.setHelpId(tabTriggerPanel, "configParameter.triggerPanel");
		parent.setHelpId(tabNetProtocalPanel, "configParameter.tabNetProtocalPanel");
		parent.setHelpId(tabThresholdPanel, "configParameter.tabThresholdPanel");
	}

	//	 implement the interface
	public void setText()
	{
		// Refreshes every visible string from the frame's current properties, so a language switch
		// takes effect without rebuilding the pane.
		rootNode.setUserObject(parent.getProperty("configParameterString"));
		panTitle.setTitle(parent.getProperty("configurationParameterPanelTitle"));
		systemParamBox.setLabel(parent.getProperty("configParameterString"));
		bt_apply.setActionCommand(parent.getProperty("ButApply"));
		bt_apply.setText(parent.getProperty("ButApply"));

		//set tab panel super panel's text
		jTabbedPane1.removeAll();
		// The tabs were all removed just above and are re-added in the jbInit() order with new
		// titles. The Redundant test runs again here, so that tab can appear or vanish if the
		// device setting has changed.
		jTabbedPane1.add(tabCommunicationPanel, parent.getProperty("cfgParaPaneCommunicate"));
		tabCommunicationPanel.getViewport().add(commParamPanel, null);
		jTabbedPane1.add(tabControllerPanel, parent.getProperty("cfgParaPaneController"));
		tabControllerPanel.getViewport().add(ctlrParamPanel, null);
		jTabbedPane1.add(tabSystemPanel, parent.getProperty("cfgParaPaneSystem"));
		tabSystemPanel.getViewport().add(systemFuncPanel, null);
		jTabbedPane1.add(tabPasswordPanel, parent.getProperty("cfgParaPanePassword"));
		tabPasswordPanel.getViewport().add(passwordPanel, null);
		jTabbedPane1.add(tabThresholdPanel, parent.getProperty("cfgParaPaneThreshold"));
		tabThresholdPanel.getViewport().add(thresholdPanel, null);
		if (((parent.device.getRedundantCfg() & 0x07) != 0x07)
				&& ((parent.device.getRedundantCfg() & 0x07) != 0x00))
		{
			jTabbedPane1.add(tabRedundantPanel, parent.getProperty("cfgParaPaneRedundant"));
			tabRedundantPanel.getViewport().add(redundantParamPanel, null);
		}
		jTabbedPane1.add(tabTriggerPanel, parent.getProperty("cfgParaPaneTrigger"));
		tabTriggerPanel.getViewport().add(triggerPanel, null);
		jTabbedPane1.add(tabOtherPanel, parent.getProperty("cfgParaPaneOther"));
		tabOtherPanel.getViewport().add(jPanel1, null);

		// Each sub-panel refreshes its own text, including the redundant panel whether or not its
		// tab is currently shown.
		commParamPanel.setText();
		ctlrParamPanel.setText();
		systemFuncPanel.setText();
		passwordPanel.setText();
		thresholdPanel.setText();
		redundantParamPanel.setText();
		triggerPanel.setText();
		drvSidePanel.setText();
		hostSidePanel.setText();
		dskArrayPanel.setText();
		netProtocalPanel.setText();
	}
}
