/*
 * Builds the Swing view behind the fibre channel status node of the navigation tree. The
 * constructor first calls init, which copies the device's fibre channel list into channelList, and
 * then jbInit, which builds the tree node, the channel list view, the row of label pairs and the
 * refresh button. A left click on the list, or the refresh button, calls SetSelectedChannelIndex,
 * which fills the detail labels from the selected channel or hides the detail panel. The tree
 * listener swaps this panel into the main frame's viewport when its node is chosen, and setText
 * reloads every localized string, including the node text the listener compares against.
 */
package veltevan.channel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import jalterix.data.Channel;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.ChannelListViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * This class implements the FIBRE CHANNEL STATUS node in the navigation tree. It allows to show some information
 * about the installed FibreChannel ports.
 * 
 */
public class FibreChannelStatusPanel extends JPanel implements SetTextCall
{
    /**
     * Constructor.
     * 
     * @param parent the MainFrame instance.
     */
    public FibreChannelStatusPanel(MainFrame parent)
    {
        // parent must be set first, because init reads the device's channel list through it and
        // jbInit reads every localized string through it.
        this.parent = parent;
        try
        {
            // init runs before jbInit, so channelList is filled before the list view and the
            // refresh handler are wired up.
            init();
            jbInit();
        }
        catch (Exception e)
        {
            // Any exception from init or jbInit is only printed, so the panel is still constructed
            // but may be partly built, for example with no tree node or controls if init fails
            // before jbInit starts.
            e.printStackTrace();
        }
    }

    /**
     * This method shows the fibreChannel details.
     * 
     * @param selectedIdx the index of the selected fibreChannel
     */
    public void SetSelectedChannelIndex(int selectedIdx) // called if mouse clicked on jList
    {
        // If click on Channel and FibreChannel Interface

        if (selectedIdx < 0 || selectedIdx >= channelList.length
                || channelList[selectedIdx].getChannelMode() != 1)
        {
            // selected channel does not exists or stays not in fibre channel mode -> hide details panel
            this.jPanel20.setVisible(false);
            // An index of -1, which the list reports when nothing is selected, takes this branch,
            // so an empty selection hides the detail panel and leaves every value label as it was.
            return;
        }
        else
        {
            // The panel is only made visible again when a previous call hid it, so repeated
            // selections of fibre channels keep it shown without toggling.
            if (!this.jPanel20.isVisible())
            {
                this.jPanel20.setVisible(true);
            }
            // 1) Topology    LOOP, P2P
            //
            if (channelList[selectedIdx].getFibreConnectionMode() == FIBRE_LOOP_TYPE_LOOP)
            {
                // A connection mode equal to FIBRE_LOOP_TYPE_LOOP (0) shows the localized loop
                // text in blue HTML; 1 shows the point-to-point text; any other value clears the
                // label.
                l_topologyValue.setText("<html><font color=\"blue\">"
                        + parent.getProperty("fibreChannelStatusPanelLoopType") + "</font></html>");
            }
            else if (channelList[selectedIdx].getFibreConnectionMode() == FIBRE_LOOP_TYPE_P2P)
            {
                l_topologyValue.setText("<html><font color=\"blue\">"
                        + parent.getProperty("fibreChannelStatusPanelP2PType") + "</font></html>");
            }
            else
            {
                // Clearing rather than leaving the old text keeps a previous channel's topology
                // from showing on a channel with an unknown mode.
                l_topologyValue.setText("");
            }
            //
            // 2) Speed (shown as the sync transfer clock value)
            //
            l_speedValue.setText("<html><font color=\"blue\">"
                    + channelList[selectedIdx].getSyncTransferClockString() + "</font></html>");
            // 3) Node name
            //
            l_nodeNameValue.setText("<html><font color=\"blue\">" + channelList[selectedIdx].getFibreNodeName()
                    + "</font></html>");
            // 4) Port name
            //
            l_portNameValue.setText("<html><font color=\"blue\">" + channelList[selectedIdx].getFibrePortName()
                    + "</font></html>");
            // 5) LoopID
            l_loopIDValue.setText("<html><font color=\"blue\">" + channelList[selectedIdx].getIdString()
                    + "</font></html>");

            // Link state is derived from the transfer clock string rather than read directly:
            // "Auto", compared without case so "AUTO" also matches, or an empty string counts as
            // link down, and any other value, such as a concrete speed, counts as link up.
            if (channelList[selectedIdx].getSyncTransferClockString().compareToIgnoreCase("Auto") == 0
                    || channelList[selectedIdx].getSyncTransferClockString().compareToIgnoreCase("") == 0)
            {
                // 6) Link status is LINK DOWN
                l_linkStatusValue.setText("<html><font color=\"blue\">"
                        + parent.getProperty("fibreChannelStatusPanelLinkDown") + "</font></html>");
            }
            else
            {
                // 6) Link status is LINK UP
                l_linkStatusValue.setText("<html><font color=\"blue\">"
                        + parent.getProperty("fibreChannelStatusPanelLinkUp") + "</font></html>");
            }

        }
    }

    /**
     * Refresh the view
     * 
     * @param e the ActionEvent instance.
     */
    void butRefresh_actionPerformed(ActionEvent e) // "refresh" listener
    {
        // update the FibreChannel informations in the channelList
        for (int i = 0; i < channelList.length; i++)
        {
            // The try sits inside the loop, so a failing update on one channel skips only that
            // channel; it keeps its previous data and the remaining channels are still updated.
            try
            {
                // update refreshes the DummyChannel objects held in channelList, which are the
                // same objects taken from the device list in init, so the detail labels filled
                // next show the refreshed values.
                channelList[i].update();
            }
            catch (Exception ex)
            { // update failures are ignored
            }
        }
        // fill the details panel
        SetSelectedChannelIndex(chlView.getSelectedIndex());
    }

    /**
     * get the root Node.
     * 
     * @return an instance of DefaultMutableTreeNode.
     */
    public DefaultMutableTreeNode getRootNode()
    {
        // The root node is created in jbInit, so this returns null if jbInit failed in the
        // constructor.
        return this.rootNode;
    }

    /**
     * get the TreeSelectionListener instance.
     * 
     * @return an instance to TreeSelectionListener.
     */
    public TreeSelectionListener getTreeSelectionListener()
    {
        // Callers attach this listener to the navigation tree; it reacts only when the node whose
        // text matches rootNode's localized string is selected.
        return this.treeListener;
    }

    /**
     * Takes a one-time snapshot of the device's fibre channel list; channels added to that list
     * later are not seen until a new panel is built.
     */
    private void init()
    {
        // The array length equals the device list size, so an empty device list gives a
        // zero-length array, and SetSelectedChannelIndex then hides the details for any index.
        channelList = new DummyChannel[parent.device.lstmodfibreChannelList.size()];
        for (int i = 0; i < parent.device.lstmodfibreChannelList.size(); i++)
        {
            // Each element is cast to DummyChannel; an element of another type throws
            // ClassCastException, which the constructor catches before jbInit runs.
            channelList[i] = (DummyChannel) parent.device.lstmodfibreChannelList.elementAt(i);
        } // end for
    }

    private void jbInit() throws Exception
    {
        // The node text is the localized arrayFCStatusString; NaviTreeSelectionListener identifies
        // this node by comparing against that same property, so both must use the same key.
        rootNode = new DefaultMutableTreeNode(parent.getProperty("arrayFCStatusString"));
        panTitle1 = new PanelTitle(parent, parent.getProperty("fibreChannelStatusPanelTitle"));
        panTitle2 = new PanelTitle(parent, parent.getProperty("fibreChannelStatusInfoTitle"));
        // The tree listener is created here rather than as a field initializer, so
        // getTreeSelectionListener returns null until jbInit has run.
        treeListener = new NaviTreeSelectionListener();
        // The list view receives this panel as its second argument, and the list inside it is read
        // back through chlView.list for the selected index and the renderer colours.
        chlView = new ChannelListViewPane(parent, this);
        titledBorder1 = new TitledBorder("");
        // cellRenderer is already built by its field initializer, which runs before the
        // constructor body, so it can be attached here.
        chlView.addCellRenderer(cellRenderer);

        this.setLayout(verticalFlowLayout1);
        chlView.setBorder(BorderFactory.createEtchedBorder());
        // Setting the maximum, minimum and preferred sizes to the same 500 by 100 pixels pins the
        // list view to that size.
        chlView.setMaximumSize(new Dimension(500, 100));
        chlView.setMinimumSize(new Dimension(500, 100));
        chlView.setPreferredSize(new Dimension(500, 100));
        jPanel7.setBackground(MainFrame.mainBackground);
        // jPanel7 holds the port name row; it alone gets a preferred size, 577 by 20 pixels.
        jPanel7.setPreferredSize(new Dimension(577, 20));
        jPanel7.setLayout(flowLayout7);
        jPanel1.setLayout(flowLayout1);
        jPanel2.setLayout(flowLayout2);
        jPanel3.setLayout(flowLayout3);
        jPanel4.setLayout(flowLayout4);
        jPanel5.setLayout(flowLayout5);
        jPanel6.setLayout(flowLayout6);
        jPanel8.setLayout(flowLayout8);
        jPanel9.setLayout(flowLayout9);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setVgap(0);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout2.setVgap(0);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout3.setVgap(0);
        flowLayout4.setAlignment(FlowLayout.LEFT);
        flowLayout4.setVgap(0);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        flowLayout5.setVgap(0);
        flowLayout6.setAlignment(FlowLayout.LEFT);
        flowLayout6.setVgap(0);
        flowLayout7.setAlignment(FlowLayout.LEFT);
        flowLayout7.setVgap(0);
        flowLayout8.setAlignment(FlowLayout.LEFT);
        flowLayout8.setVgap(0);
        flowLayout9.setAlignment(FlowLayout.LEFT);
        flowLayout9.setVgap(0);
        l_topologyValue.setMaximumSize(new Dimension(160, 20));
        l_topologyValue.setMinimumSize(new Dimension(160, 20));
        l_topologyValue.setPreferredSize(new Dimension(160, 20));
        l_topologyValue.setText("");
        l_speedValue.setMaximumSize(new Dimension(160, 20));
        l_speedValue.setMinimumSize(new Dimension(160, 20));
        l_speedValue.setPreferredSize(new Dimension(160, 20));
        l_speedValue.setText("");
        // Style 1 is Font.BOLD, so every caption label is 13 point bold SansSerif, while the value
        // labels keep the default font and get blue text through the HTML set in
        // SetSelectedChannelIndex.
        l_topology.setFont(new java.awt.Font("SansSerif", 1, 13));
        l_topology.setMaximumSize(new Dimension(160, 20));
        l_topology.setMinimumSize(new Dimension(160, 20));
        l_topology.setPreferredSize(new Dimension(160, 20));
        l_topology.setText(parent.getProperty("fibreChannelStatusPanelTopologyLabel"));
        jPanel10.setBackground(MainFrame.secondBackground);
        jPanel10.setLayout(flowLayout16);
        l_speed.setFont(new java.awt.Font("SansSerif", 1, 13));
        l_speed.setMaximumSize(new Dimension(160, 20));
        l_speed.setMinimumSize(new Dimension(160, 20));
        l_speed.setPreferredSize(new Dimension(160, 20));
        l_speed.setText(parent.getProperty("fibreChannelStatusPanelSpeedLabel"));
        jPanel11.setBackground(MainFrame.secondBackground);
        jPanel11.setLayout(flowLayout15);
        l_linkStatus.setText(parent.getProperty("fibreChannelStatusPanelLinkLabel"));
        l_linkStatus.setPreferredSize(new Dimension(160, 20));
        l_linkStatus.setMinimumSize(new Dimension(160, 20));
        l_linkStatus.setMaximumSize(new Dimension(160, 20));
        l_linkStatus.setFont(new java.awt.Font("SansSerif", 1, 13));
        l_linkStatusValue.setPreferredSize(new Dimension(160, 20));
        l_linkStatusValue.setText("");
        l_linkStatusValue.setMinimumSize(new Dimension(160, 20));
        l_linkStatusValue.setMaximumSize(new Dimension(160, 20));
        jPanel12.setBackground(MainFrame.secondBackground);
        jPanel12.setLayout(flowLayout13);
        l_signal.setText(parent.getProperty("fibreChannelStatusPanelSignalLabel"));
        l_signal.setPreferredSize(new Dimension(160, 20));
        l_signal.setMinimumSize(new Dimension(160, 20));
        l_signal.setMaximumSize(new Dimension(160, 20));
        l_signal.setFont(new java.awt.Font("SansSerif", 1, 13));
        l_signalValue.setPreferredSize(new Dimension(160, 20));
        l_signalValue.setText("");
        l_signalValue.setMinimumSize(new Dimension(160, 20));
        l_signalValue.setMaximumSize(new Dimension(160, 20));
        jPanel13.setBackground(MainFrame.secondBackground);
        jPanel13.setLayout(flowLayout11);
        l_sfpDetect.setText(parent.getProperty("fibreChannelStatusPanelSFPLabel"));
        l_sfpDetect.setPreferredSize(new Dimension(160, 20));
        l_sfpDetect.setMinimumSize(new Dimension(160, 20));
        l_sfpDetect.setMaximumSize(new Dimension(160, 20));
        l_sfpDetect.setFont(new java.awt.Font("SansSerif", 1, 13));
        l_sfpValue.setPreferredSize(new Dimension(160, 20));
        l_sfpValue.setText("");
        l_sfpValue.setMinimumSize(new Dimension(160, 20));
        l_sfpValue.setMaximumSize(new Dimension(160, 20));
        jPanel14.setBackground(MainFrame.secondBackground);
        jPanel14.setLayout(flowLayout14);
        l_nodeName.setText(parent.getProperty("fibreChannelStatusPanelNodeName"));
        l_nodeName.setPreferredSize(new Dimension(160, 20));
        l_nodeName.setMinimumSize(new Dimension(160, 20));
        l_nodeName.setMaximumSize(new Dimension(160, 20));
        l_nodeName.setFont(new java.awt.Font("SansSerif", 1, 13));
        l_nodeNameValue.setPreferredSize(new Dimension(160, 20));
        l_nodeNameValue.setText("");
        l_nodeNameValue.setMinimumSize(new Dimension(160, 20));
        l_nodeNameValue.setMaximumSize(new Dimension(160, 20));
        jPanel15.setBackground(MainFrame.secondBackground);
        jPanel15.setLayout(flowLayout12);
        l_portName.setText(parent.getProperty("fibreChannelStatusPanelPortName"));
        l_portName.setPreferredSize(new Dimension(160, 20));
        l_portName.setMinimumSize(new Dimension(160, 20));
        l_portName.setMaximumSize(new Dimension(160, 20));
        l_portName.setFont(new java.awt.Font("SansSerif", 1, 13));
        l_portNameValue.setPreferredSize(new Dimension(160, 20));
        l_portNameValue.setText("");
        l_portNameValue.setMinimumSize(new Dimension(160, 20));
        l_portNameValue.setMaximumSize(new Dimension(160, 20));
        jPanel16.setBackground(MainFrame.secondBackground);
        jPanel16.setLayout(flowLayout10);
        l_loopID.setText(parent.getProperty("fibreChannelStatusPanelLoopId"));
        l_loopID.setPreferredSize(new Dimension(160, 20));
        l_loopID.setMinimumSize(new Dimension(160, 20));
        l_loopID.setMaximumSize(new Dimension(160, 20));
        l_loopID.setFont(new java.awt.Font("SansSerif", 1, 13));
        l_loopIDValue.setPreferredSize(new Dimension(160, 20));
        l_loopIDValue.setText("");
        l_loopIDValue.setMinimumSize(new Dimension(160, 20));
        l_loopIDValue.setMaximumSize(new Dimension(160, 20));
        jPanel17.setBackground(MainFrame.secondBackground);
        jPanel17.setLayout(flowLayout18);
        jPanel18.setBackground(MainFrame.secondBackground);
        jPanel18.setLayout(flowLayout17);
        // The inner caption panels use zero horizontal and vertical gaps so each 160 pixel caption
        // sits flush inside its row, while the outer row layouts keep their default horizontal gap
        // between caption and value.
        flowLayout17.setAlignment(FlowLayout.LEFT);
        flowLayout17.setHgap(0);
        flowLayout17.setVgap(0);
        flowLayout18.setAlignment(FlowLayout.LEFT);
        flowLayout18.setHgap(0);
        flowLayout18.setVgap(0);
        flowLayout10.setAlignment(FlowLayout.LEFT);
        flowLayout10.setHgap(0);
        flowLayout10.setVgap(0);
        flowLayout12.setAlignment(FlowLayout.LEFT);
        flowLayout12.setHgap(0);
        flowLayout12.setVgap(0);
        flowLayout14.setAlignment(FlowLayout.LEFT);
        flowLayout14.setHgap(0);
        flowLayout14.setVgap(0);
        flowLayout11.setAlignment(FlowLayout.LEFT);
        flowLayout11.setHgap(0);
        flowLayout11.setVgap(0);
        flowLayout13.setAlignment(FlowLayout.LEFT);
        flowLayout13.setHgap(0);
        flowLayout13.setVgap(0);
        flowLayout15.setAlignment(FlowLayout.LEFT);
        flowLayout15.setHgap(0);
        flowLayout15.setVgap(0);
        flowLayout16.setAlignment(FlowLayout.LEFT);
        flowLayout16.setHgap(0);
        flowLayout16.setVgap(0);
        jPanel19.setLayout(gridLayout2);
        jPanel20.setLayout(verticalFlowLayout3);
        // The 20 pixel horizontal gap indents the detail rows in jPanel20 from the panel edge.
        verticalFlowLayout3.setHgap(20);
        gridLayout2.setHgap(0);
        // jPanel19 holds only the channel list view; the vertical gap of 20 pixels is the grid's
        // spacing between rows.
        gridLayout2.setVgap(20);
        setBackground(MainFrame.mainBackground);
        jPanel20.setBackground(MainFrame.mainBackground);
        jPanel5.setBackground(MainFrame.mainBackground);
        jPanel1.setBackground(MainFrame.mainBackground);
        jPanel2.setBackground(MainFrame.mainBackground);
        jPanel3.setBackground(MainFrame.mainBackground);
        jPanel4.setBackground(MainFrame.mainBackground);
        jPanel6.setBackground(MainFrame.mainBackground);
        jPanel8.setBackground(MainFrame.mainBackground);
        jPanel9.setBackground(MainFrame.mainBackground);
        butRefresh.setText(parent.getProperty("Buttonrefresh"));
        // The anonymous listener only forwards to butRefresh_actionPerformed, so the refresh logic
        // can be called without a button event.
        butRefresh.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                butRefresh_actionPerformed(e);
            }
        });

        // The panel is assembled top to bottom: title one, the channel list in jPanel19, title
        // two, the detail rows in jPanel20, then the refresh button in jPanel21.
        jPanel19.add(chlView, null);
        // Rows are added to jPanel20 in this order: SFP, topology, speed, link status, port name,
        // signal, node name, loop ID, then jPanel9 holding only the empty jPanel18.
        jPanel20.add(jPanel5, null);
        jPanel20.add(jPanel1, null);
        jPanel1.add(jPanel10, null);
        jPanel10.add(l_topology, null);
        jPanel1.add(l_topologyValue, null);
        jPanel20.add(jPanel2, null);
        jPanel2.add(jPanel11, null);
        jPanel11.add(l_speed, null);
        jPanel2.add(l_speedValue, null);
        jPanel20.add(jPanel3, null);
        jPanel3.add(jPanel12, null);
        jPanel12.add(l_linkStatus, null);
        jPanel3.add(l_linkStatusValue, null);
        jPanel4.add(jPanel13, null);
        jPanel13.add(l_signal, null);
        jPanel4.add(l_signalValue, null);
        // The port name row, jPanel7, is added before the signal row, so it shows above the node
        // name row even though it is filled after it.
        jPanel20.add(jPanel7, null);
        jPanel5.add(jPanel14, null);
        jPanel14.add(l_sfpDetect, null);
        jPanel5.add(l_sfpValue, null);
        jPanel20.add(jPanel4, null);
        jPanel20.add(jPanel6, null);
        jPanel6.add(jPanel15, null);
        jPanel15.add(l_nodeName, null);
        jPanel6.add(l_nodeNameValue, null);
        // Each row is a caption panel on a secondary background holding the bold caption label,
        // followed by its value label, both inside the row panel on the main background.
        jPanel7.add(jPanel16, null);
        jPanel16.add(l_portName, null);
        jPanel7.add(l_portNameValue, null);
        jPanel20.add(jPanel8, null);
        jPanel8.add(jPanel17, null);
        jPanel17.add(l_loopID, null);
        jPanel8.add(l_loopIDValue, null);
        jPanel20.add(jPanel9, null);
        jPanel9.add(jPanel18, null);
        // The refresh button sits alone in jPanel21 under the detail rows, and its handler reads
        // the list's current selection.
        jPanel21.add(butRefresh, null);
        butRefresh.setBackground(MainFrame.buttonColor);
        jPanel21.setBackground(MainFrame.mainBackground);
        // add on this panel uses verticalFlowLayout1, set above, so the five parts stack
        // vertically in the order they are added.
        add(panTitle1, null);
        add(jPanel19, null);
        add(panTitle2, null);
        add(jPanel20, null);
        add(jPanel21, null);

        // The click listener is registered after the list view exists; it fills the details only
        // on left clicks and never on keyboard or programmatic selection changes.
        chlView.addMouseListenerOnChannelList(channelListListener);

        // Five radio button icons are fetched from the main frame by key and kept in the rb
        // fields.
        rb = parent.getImageIcon("radioButton_none");
        rbs = parent.getImageIcon("radioButton_select");
        rbp = parent.getImageIcon("radioButton_press");
        rbr = parent.getImageIcon("radioButton_mouseIn");
        rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");

        // Selecting the first entry highlights it, but the registered listener reacts only to
        // mouse clicks, so the value labels stay empty until a click or a refresh.
        chlView.list.setSelectedIndex(0);

        // hide the signal and SFP rows on the FC-Panel
        jPanel4.setVisible(false);
        // SetSelectedChannelIndex never writes l_signalValue or l_sfpValue, so these hidden rows
        // would show empty values if made visible.
        jPanel5.setVisible(false);

    }

    /**
     * Reloads all language dependent texts.
     */
    public void setText()
    {
        // The node's user object must follow the current language, because
        // NaviTreeSelectionListener matches it against the freshly read arrayFCStatusString;
        // without this line the node would stop switching the view after a language change.
        rootNode.setUserObject(parent.getProperty("arrayFCStatusString"));
        panTitle1.setTitle(parent.getProperty("fibreChannelStatusPanelTitle"));
        panTitle2.setTitle(parent.getProperty("fibreChannelStatusInfoTitle"));
        l_topology.setText(parent.getProperty("fibreChannelStatusPanelTopologyLabel"));
        l_speed.setText(parent.getProperty("fibreChannelStatusPanelSpeedLabel"));
        l_linkStatus.setText(parent.getProperty("fibreChannelStatusPanelLinkLabel"));
        l_signal.setText(parent.getProperty("fibreChannelStatusPanelSignalLabel"));
        l_sfpDetect.setText(parent.getProperty("fibreChannelStatusPanelSFPLabel"));
        l_nodeName.setText(parent.getProperty("fibreChannelStatusPanelNodeName"));
        l_portName.setText(parent.getProperty("fibreChannelStatusPanelPortName"));
        l_loopID.setText(parent.getProperty("fibreChannelStatusPanelLoopId"));
        // Only captions and titles are reloaded here; the value labels keep their text, so the
        // topology and link status words stay in the old language until the next selection or
        // refresh.
        butRefresh.setText(parent.getProperty("Buttonrefresh"));
    }

    /**
     * The listener is a static nested class holding an explicit panel reference, so it can be
     * built by a field initializer before the constructor runs.
     */
    static class MouseListenerOnChannelList extends MouseInputAdapter
    {
        private final FibreChannelStatusPanel panel;

        MouseListenerOnChannelList(FibreChannelStatusPanel panel)
        {
            this.panel = panel;
        }

        public void mouseClicked(MouseEvent e) // check which channel is selected
        {
            // The event source is cast to JList, so this listener must only be registered on a
            // list.
            JList list = (JList) e.getSource();
            // Only the primary button is handled; right and middle clicks leave the details
            // unchanged.
            if (e.getButton() == MouseEvent.BUTTON1)
            {
                int selectedIdx = -1;
                // a single left-click called
                if ((selectedIdx = list.getSelectedIndex()) >= 0)
                {
                    // The list's selection index is passed on directly, so the list order must
                    // match channelList order for the right channel's details to be shown.
                    panel.SetSelectedChannelIndex(selectedIdx);
                }
            }
        }
    } // end class MouseListenerOnChannelList

    /**
     * The inner, non-static class needs the enclosing instance, both for parent and to place
     * FibreChannelStatusPanel.this into the viewport.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener
    {
        @Override
        public void valueChanged(TreeSelectionEvent e)
        {
            // The source is cast to JTree, so this listener works only on a tree.
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            // A null node occurs when the tree selection is cleared; nothing is changed in that
            // case.
            if (node == null)
                return;
            // if FibreChannelStatus was selected from Navi-tree
            if (node.getUserObject().equals(parent.getProperty("arrayFCStatusString")))
            {
                // All viewport children are removed before adding this panel, so only one panel
                // fills the action view at a time.
                parent.actionViewPane.getViewport().removeAll();
                // Adding the same panel again after removeAll reuses its existing labels and
                // selection instead of rebuilding them.
                parent.actionViewPane.getViewport().add(FibreChannelStatusPanel.this);
                FibreChannelStatusPanel.this.repaint();
            }
        }
    }

    /**
     * One JLabel instance is reused for every list cell, so each call must set visibility, text,
     * icon, colours and font again, or values from the previously drawn cell carry over.
     */
    static class MyCellRenderer extends JLabel implements ListCellRenderer
    { // cellRenderer for the channel list

        private final FibreChannelStatusPanel panel;

        MyCellRenderer(FibreChannelStatusPanel panel)
        {
            this.panel = panel;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, // value to display
                int index, // cell index
                boolean isSelected, // is the cell selected
                boolean cellHasFocus) // the list and the cell have the
                                                // focus
        {
            // For a null value or one that is not a DummyChannel, the text and visibility from the
            // previous cell stay on the label, and only colours and font are updated below.
            if (value != null)
            {
                if (value instanceof DummyChannel)
                {
                    // A cell is hidden unless the channel type is Channel.FIBER and the mode is 1,
                    // the same mode test SetSelectedChannelIndex uses before showing details.
                    DummyChannel chl = (DummyChannel) value;
                    // Non fibre host channels are not shown in the channel list of the FC-panel
                    if ((chl.getChannelType() != Channel.FIBER)
                            || (chl.getChannelMode() != 1))
                        this.setVisible(false);
                    else
                        this.setVisible(true);
                    // The text is built as the localized channel label, the physical number, then
                    // mode and type strings in parentheses, with the ID part only for type FIBER
                    // or type 0, and the speed part last.
                    String text = panel.parent.getProperty("hostChannelListChannelLabel") + " "
                            + chl.getChannelPhysicalNum() + " (" + chl.getChannelModeString()
                            + ", " + chl.getChannelTypeString() + ", ";
                    // Shows the id only for channel types 2 and 0
                    if (chl.getChannelType() == Channel.FIBER
                            || chl.getChannelType() == 0)
                        text += panel.parent.getProperty("hostChannelListIdLabel") + ": "
                                + chl.getIdString();
                    // Speed uses the same transfer clock string that SetSelectedChannelIndex also
                    // uses to decide link up or down.
                    text += panel.parent.getProperty("hostChannelListSpeedLabel") + ": "
                            + chl.getSyncTransferClockString();
                    text += ")";
                    setText(text);
                }
            }
            // Colours come from the list in chlView rather than the list argument, so they follow
            // that view's selection colours.
            if (isSelected)
            {
                if (value instanceof DummyChannel)
                    setIcon(panel.parent.getImageIcon("channelListSelectedIcon"));
                setBackground(panel.chlView.list.getSelectionBackground());
                setForeground(panel.chlView.list.getSelectionForeground());
                // Font.BOLD plus Font.ITALIC gives style 3; the font is derived from the label's
                // current font, so its size is kept while its style switches per cell.
                setFont(getFont().deriveFont(Font.BOLD + Font.ITALIC));
            }
            else
            {
                if (value instanceof DummyChannel)
                    setIcon(panel.parent.getImageIcon("channelListIcon"));
                setBackground(panel.chlView.list.getBackground());
                setForeground(panel.chlView.list.getForeground());
                // Resetting to PLAIN is needed because the shared label may still carry the bold
                // italic font from a selected cell drawn just before.
                setFont(getFont().deriveFont(Font.PLAIN));
            }
            // The label itself is returned as the cell component, which is why its state is fully
            // reset on each call.
            return this;
        }
    } // end class MyCellRenderer

    /**
     * Styles list entries that are themselves JCheckBox objects, taking emphasis from the box's
     * checked state rather than the list selection.
     */
    static class MyIdCellRenderer extends JLabel implements ListCellRenderer
    { // cellRenderer for check box list entries

        private final FibreChannelStatusPanel panel;

        MyIdCellRenderer(FibreChannelStatusPanel panel)
        {
            this.panel = panel;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, // value to display
                int index, // cell index
                boolean isSelected, // is the cell selected
                boolean cellHasFocus) // the list and the cell have the
                                                // focus
        {
            // The value is cast without a check, so every entry rendered with this renderer must
            // be a JCheckBox.
            JCheckBox chk = (JCheckBox) value;
            // A checked box is drawn blue and bold italic, an unchecked one black and plain;
            // isSelected and cellHasFocus are not used.
            if (chk.isSelected())
            {
                chk.setForeground(Color.blue);
                chk.setFont(this.getFont().deriveFont(Font.BOLD + Font.ITALIC));
            }
            else
            {
                chk.setForeground(Color.black);
                chk.setFont(this.getFont().deriveFont(Font.PLAIN));
            }

            // Returning the check box itself, not this label, means the entry's own component is
            // painted; this label only supplies the base font.
            return chk;
        }
    }

    /**
     * Values compared with getFibreConnectionMode: 0 shows the loop topology text and 1 the
     * point-to-point text.
     */
    static final int FIBRE_LOOP_TYPE_LOOP = 0x0;
    static final int FIBRE_LOOP_TYPE_P2P = 0x1;
    /**
     * Both renderers get this during field initialization; they only store the reference, so using
     * it this early is harmless.
     */
    MyCellRenderer cellRenderer = new MyCellRenderer(this);
    MyIdCellRenderer idListRenderer = new MyIdCellRenderer(this);
    /**
     * Filled once in init; entries are indexed by the list view's selection index in
     * SetSelectedChannelIndex.
     */
    DummyChannel[] channelList; // list of the fibre channels
    JLabel l_signal = new JLabel();

    PanelTitle panTitle1;
    PanelTitle panTitle2;
    ChannelListViewPane chlView;
    DefaultMutableTreeNode rootNode;

    /**
     * Built by its field initializer before the constructor body runs, and registered on the
     * channel list near the end of jbInit.
     */
    MouseListenerOnChannelList channelListListener = new MouseListenerOnChannelList(this);

    /**
     * Source of localized strings, icons, the device channel list and the action view pane; set
     * first in the constructor.
     */
    MainFrame parent;
    NaviTreeSelectionListener treeListener;
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel7 = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    JLabel l_linkStatusValue = new JLabel();
    JLabel l_speedValue = new JLabel();
    FlowLayout flowLayout4 = new FlowLayout();
    FlowLayout flowLayout5 = new FlowLayout();
    FlowLayout flowLayout6 = new FlowLayout();
    FlowLayout flowLayout7 = new FlowLayout();
    JLabel l_loopIDValue = new JLabel();
    JLabel l_linkStatus = new JLabel();
    JLabel l_loopID = new JLabel();
    JLabel l_speed = new JLabel();
    JLabel l_signalValue = new JLabel();
    JLabel l_sfpValue = new JLabel();
    JLabel l_sfpDetect = new JLabel();
    JLabel l_nodeNameValue = new JLabel();
    JLabel l_portNameValue = new JLabel();
    JLabel l_nodeName = new JLabel();
    JLabel l_portName = new JLabel();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    FlowLayout flowLayout8 = new FlowLayout();
    FlowLayout flowLayout9 = new FlowLayout();
    Icon rb, rbp, rbr, rbrs, rbs;
    JLabel l_topology = new JLabel();
    JLabel l_topologyValue = new JLabel();
    JPanel jPanel10 = new JPanel();
    ButtonGroup groupTerm = new ButtonGroup();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();
    JPanel jPanel14 = new JPanel();
    JPanel jPanel15 = new JPanel();
    JPanel jPanel16 = new JPanel();
    JPanel jPanel17 = new JPanel();
    JPanel jPanel18 = new JPanel();
    FlowLayout flowLayout10 = new FlowLayout();
    FlowLayout flowLayout11 = new FlowLayout();
    FlowLayout flowLayout12 = new FlowLayout();
    FlowLayout flowLayout13 = new FlowLayout();
    FlowLayout flowLayout14 = new FlowLayout();
    FlowLayout flowLayout15 = new FlowLayout();
    FlowLayout flowLayout16 = new FlowLayout();
    FlowLayout flowLayout17 = new FlowLayout();
    FlowLayout flowLayout18 = new FlowLayout();
    JPanel jPanel19 = new JPanel();
    /**
     * Container for all detail rows; SetSelectedChannelIndex hides or shows it as a whole
     * depending on the selected channel.
     */
    JPanel jPanel20 = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    TitledBorder titledBorder1;
    JPanel jPanel21 = new JPanel();
    /**
     * Its text comes from the Buttonrefresh property and is reloaded in setText.
     */
    JButton butRefresh = new JButton();
    GridLayout gridLayout1 = new GridLayout();
}
