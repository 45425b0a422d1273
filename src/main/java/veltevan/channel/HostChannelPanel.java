/*
 * Shows the controller's channels in a list and, for the channel picked, fills a parameter tab and
 * an ID tab from its DummyChannel. init copies the device's channel list model into channelList.
 * jbInit builds the widgets and selects the first channel. SetSelectedChannelIndex moves the
 * chosen channel's values into the widgets, and refresh repeats init and the selection when the
 * model changes. The navigation tree reaches the panel through rootNode and
 * NaviTreeSelectionListener, which match on the localized node text that setText keeps in step.
 * IDs appear as lists of JCheckBox objects that a mouse listener ticks and a renderer draws, or,
 * for a drive-mode channel, as one combo box per list.
 */
package veltevan.channel;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import jalterix.data.Channel;

import veltevan.DummyChannel;
import veltevan.DummySCSIID;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.ChannelListViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * This class implements the CHANNEL node in the navigation tree: the list of the controller's
 * channels and the settings of the selected one (parameter tab: mode, sync transfer clock,
 * transfer width, termination and parity; ID tab: its primary and secondary IDs). Apply sets
 * the settings of the tab shown.
 */
public class HostChannelPanel extends JPanel implements SetTextCall
{
    /**
     * Constructor.
     *
     * @param parent the MainFrame instance.
     */
    public HostChannelPanel(MainFrame parent)
    {
        // The widget fields further down are created by their initializers before this body runs,
        // so init and jbInit find them ready; parent must already hold msg here and device for
        // init.
        this.parent = parent;
        this.msg = parent.msg;
        // init must come first, because jbInit ends by showing the first channel, which reads
        // channelList. Any exception is only printed, so the panel can be left partly built.
        try
        {
            init();
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method shows the settings of a channel.
     *
     * @param selectedIdx the index of the selected channel
     */
    public void SetSelectedChannelIndex(int selectedIdx)
    {
        // An index outside channelList, such as a negative one or any index while the list is
        // empty, hides the tabs and disables Apply; selChl then keeps the channel shown before.
        if (selectedIdx < 0 || selectedIdx >= channelList.length)
        {
            tabPaneChannelInfo.setVisible(false);
            btn_apply.setEnabled(false);
            return;
        }
        tabPaneChannelInfo.setVisible(true);
        btn_apply.setEnabled(true);
        selChl = channelList[selectedIdx];
        // Every type other than FIBER is handled as SCSI, which shows the width, termination and
        // parity rows and limits the IDs to 0-15.
        boolean scsi = selChl.getChannelType() != Channel.FIBER;

        // parameter tab
        cboxChlMode.setSelectedItem(selChl.getChannelModeString());
        // The clock choices depend on the channel, so the combo is rebuilt before the channel's
        // current clock is selected in it.
        cbb_defTxClock.removeAllItems();
        String[] clocks = selChl.clocks();
        for (int i = 0; i < clocks.length; i++)
        {
            cbb_defTxClock.addItem(clocks[i]);
        }
        cbb_defTxClock.setSelectedItem(selChl.getDefSyncTransferClockString());
        cbb_defTxWidth.setSelectedItem(selChl.getDefTransferWidthString());
        // Both buttons of each pair are set, so each group ends on the one that matches the
        // channel; any parity value other than 0 counts as enabled.
        rb_termEnable.setSelected(selChl.isTermEnable());
        rb_termDisable.setSelected(!selChl.isTermEnable());
        rbutParityEnable.setSelected(selChl.getParity() != 0);
        rbutParityDisable.setSelected(selChl.getParity() == 0);
        panDefTxWidth.setVisible(scsi);
        panTermination.setVisible(scsi);
        panParity.setVisible(scsi);

        // ID tab: a host channel takes several IDs, a drive channel one (or Auto)
        boolean driveMode = (selChl.getChannelMode() & 0x01) == 0;
        // SCSI channels offer IDs 0 to 15, others 0 to 125, in both the check box lists and the
        // combo boxes.
        int maxId = scsi ? 16 : 126;
        // The lists are rebuilt from scratch each time, one JCheckBox per ID, ticked when the
        // channel's pscsiid or sscsiid collection holds that ID. For a SCSI channel with primary
        // IDs 0 and 7, the primary list gets 16 boxes with "0" and "7" ticked.
        pidListModel.clear();
        sidListModel.clear();
        for (int i = 0; i < maxId; i++)
        {
            JCheckBox pid = new JCheckBox(Integer.toString(i));
            pid.setSelected(has(selChl.pscsiid.toArray(), i));
            pidListModel.addElement(pid);
            JCheckBox sid = new JCheckBox(Integer.toString(i));
            sid.setSelected(has(selChl.sscsiid.toArray(), i));
            sidListModel.addElement(sid);
        }
        // After removeAllItems the first item added becomes the selection, so each combo starts on
        // its Auto or Disable entry and stays there unless the channel has an ID below maxId.
        cmbPidDrvId.removeAllItems();
        cmbSidDrvId.removeAllItems();
        cmbPidDrvId.addItem(parent.getProperty("hostChannelListPanelIdAuto"));
        cmbSidDrvId.addItem(parent.getProperty("hostChannelListPanelIdDisable"));
        for (int i = 0; i < maxId; i++)
        {
            cmbPidDrvId.addItem(Integer.toString(i));
            cmbSidDrvId.addItem(Integer.toString(i));
        }
        Object[] pids = selChl.pscsiid.toArray();
        Object[] sids = selChl.sscsiid.toArray();
        // Only the first ID of each collection is shown in the combos; an empty collection, or a
        // first ID of maxId or more, leaves the Auto or Disable entry selected.
        if (pids.length > 0 && ((DummySCSIID) pids[0]).scsiid < maxId)
        {
            cmbPidDrvId.setSelectedItem(Integer.toString(((DummySCSIID) pids[0]).scsiid));
        }
        if (sids.length > 0 && ((DummySCSIID) sids[0]).scsiid < maxId)
        {
            cmbSidDrvId.setSelectedItem(Integer.toString(((DummySCSIID) sids[0]).scsiid));
        }
        // Drive mode shows the single-choice combos and any other mode the multi-choice lists;
        // revalidate and repaint make the layout take the new visibility and list contents.
        spanPid.setVisible(!driveMode);
        spanSid.setVisible(!driveMode);
        cmbPidDrvId.setVisible(driveMode);
        cmbSidDrvId.setVisible(driveMode);
        revalidate();
        repaint();
    }

    /**
     * Tells whether any element of ids, each cast to DummySCSIID, carries the given number; an
     * empty array gives false, and an element of another type fails the cast.
     */
    static boolean has(Object[] ids, int id)
    {
        for (int i = 0; i < ids.length; i++)
        {
            if (((DummySCSIID) ids[i]).scsiid == id)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the settings of the tab shown to the selected channel.
     *
     * @param e the ActionEvent instance.
     */
    void btn_apply_actionPerformed(ActionEvent e)
    {
        // The work is left to HostChannelPanelClosure, which gets this panel and is started
        // through its start method; nothing in the panel is changed here.
        new HostChannelPanelClosure(this).start();
    }

    /**
     * Reads the channels again from the model and shows the selected one.
     */
    public void refresh()
    {
        // The index is read before init replaces channelList so the same row can be shown again;
        // if the channel count has shrunk below it, the first row is taken instead. With row 3
        // selected and two channels left, row 0 is shown; with no channels left,
        // SetSelectedChannelIndex hides the tabs.
        int idx = chlView.getSelectedIndex();
        init();
        if (idx < 0 || idx >= channelList.length)
        {
            idx = 0;
        }
        chlView.list.setSelectedIndex(idx);
        SetSelectedChannelIndex(idx);
    }

    /**
     * get the root Node.
     *
     * @return an instance of DefaultMutableTreeNode.
     */
    public DefaultMutableTreeNode getRootNode()
    {
        return this.rootNode;
    }

    /**
     * get the TreeSelectionListener instance.
     *
     * @return an instance to TreeSelectionListener.
     */
    public TreeSelectionListener getTreeSelectionListener()
    {
        return this.treeListener;
    }

    private void init()
    {
        // Copies the device's channel list model into a fresh array, casting each element to
        // DummyChannel, so the indices here match the rows of the channel list view.
        channelList = new DummyChannel[parent.device.lstmodChannelList.size()];
        for (int i = 0; i < parent.device.lstmodChannelList.size(); i++)
        {
            channelList[i] = (DummyChannel) parent.device.lstmodChannelList.elementAt(i);
        }
    }

    private void jbInit() throws Exception
    {
        // The node text is the key NaviTreeSelectionListener compares against, so it must come
        // from the same property that setText later writes.
        rootNode = new DefaultMutableTreeNode(parent.getProperty("configHostChannelString"));
        panTitle1 = new PanelTitle(parent, parent.getProperty("hostChannelListPanelTitle"));
        panTitle2 = new PanelTitle(parent, parent.getProperty("hostChannelListPanelInfoTitle"));
        treeListener = new NaviTreeSelectionListener();
        // The channel list view gets this panel and cellRenderer, and setting its minimum, maximum
        // and preferred size alike pins it at 500 by 100.
        chlView = new ChannelListViewPane(parent, this);
        chlView.addCellRenderer(cellRenderer);
        chlView.setBorder(BorderFactory.createEtchedBorder());
        chlView.setMaximumSize(new Dimension(500, 100));
        chlView.setMinimumSize(new Dimension(500, 100));
        chlView.setPreferredSize(new Dimension(500, 100));

        this.setLayout(verticalFlowLayout1);
        setBackground(MainFrame.mainBackground);

        // parameter tab
        panParameter.setLayout(verticalFlowLayout2);
        panParameter.setBackground(MainFrame.mainBackground);
        // row gives each setting a label of the same width so the controls line up; the second
        // radio button of termination and of parity is added after its row is built.
        row(panChlMode, l_chlMode, cboxChlMode);
        row(panDefTxClock, l_defTxClock, cbb_defTxClock);
        row(panDefTxWidth, l_defTxWidth, cbb_defTxWidth);
        row(panTermination, l_termination, rb_termEnable);
        panTermination.add(rb_termDisable, null);
        rb_termDisable.setBackground(MainFrame.mainBackground);
        row(panParity, l_parity, rbutParityEnable);
        panParity.add(rbutParityDisable, null);
        rbutParityDisable.setBackground(MainFrame.mainBackground);
        // The four mode texts are added in this order, and SetSelectedChannelIndex selects by the
        // text getChannelModeString returns, so a mode is shown only when that text equals one of
        // these properties.
        cboxChlMode.addItem(parent.getProperty("ChannelModeDrive"));
        cboxChlMode.addItem(parent.getProperty("ChannelModeHost"));
        cboxChlMode.addItem(parent.getProperty("ChannelModeRcc"));
        cboxChlMode.addItem(parent.getProperty("ChannelModeRccDrive"));
        for (int i = 0; i < DummyChannel.WIDTHS.length; i++)
        {
            cbb_defTxWidth.addItem(DummyChannel.WIDTHS[i]);
        }
        // The button groups make each Enabled/Disabled pair exclusive.
        groupTerm.add(rb_termEnable);
        groupTerm.add(rb_termDisable);
        groupParity.add(rbutParityEnable);
        groupParity.add(rbutParityDisable);
        panParameter.add(panChlMode, null);
        panParameter.add(panDefTxClock, null);
        panParameter.add(panDefTxWidth, null);
        panParameter.add(panTermination, null);
        panParameter.add(panParity, null);

        // ID tab
        panId.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        panId.setBackground(MainFrame.mainBackground);
        // The list entries are JCheckBox objects that the renderer only draws, so a box gets no
        // clicks of its own; IdListMouseListener toggles them instead.
        pidList.setCellRenderer(idListRenderer);
        sidList.setCellRenderer(idListRenderer);
        pidList.addMouseListener(new IdListMouseListener(pidList));
        sidList.addMouseListener(new IdListMouseListener(sidList));
        spanPid.getViewport().add(pidList, null);
        spanSid.getViewport().add(sidList, null);
        spanPid.setPreferredSize(new Dimension(200, 160));
        spanSid.setPreferredSize(new Dimension(200, 160));
        cmbPidDrvId.setPreferredSize(new Dimension(200, 22));
        cmbSidDrvId.setPreferredSize(new Dimension(200, 22));
        groupBox1.setLayout(verticalFlowLayout3);
        groupBox2.setLayout(verticalFlowLayout4);
        groupBox1.setBackground(MainFrame.mainBackground);
        groupBox2.setBackground(MainFrame.mainBackground);
        groupBox1.add(spanPid, null);
        groupBox1.add(cmbPidDrvId, null);
        groupBox2.add(spanSid, null);
        groupBox2.add(cmbSidDrvId, null);
        panId.add(groupBox1, null);
        panId.add(groupBox2, null);

        // setText sets the tab titles again by index, so the parameter tab must stay at 0 and the
        // ID tab at 1.
        tabPaneChannelInfo.add(panParameter, parent.getProperty("hostChannelListPanelParameterTab"));
        tabPaneChannelInfo.add(panId, parent.getProperty("hostChannelListPanelIdTab"));
        tabPaneChannelInfo.setPreferredSize(new Dimension(500, 230));

        btn_apply.setBackground(MainFrame.buttonColor);
        btn_apply.addActionListener(new HostChannelPanel_btn_apply_actionAdapter(this));
        jPanel21.setBackground(MainFrame.mainBackground);
        jPanel21.add(btn_apply, null);

        // setText needs every titled widget to exist, rootNode and both PanelTitles included, so
        // it runs only after all of them are created.
        setText();
        add(panTitle1, null);
        add(chlView, null);
        add(panTitle2, null);
        add(tabPaneChannelInfo, null);
        add(jPanel21, null);

        // Starts on the first channel; with no channels, any index SetSelectedChannelIndex gets is
        // outside the empty array, so the tabs are hidden.
        chlView.list.setSelectedIndex(0);
        SetSelectedChannelIndex(chlView.getSelectedIndex());
    }

    /** a settings row: a bold label and its control */
    void row(JPanel pan, JLabel label, JComponent control)
    {
        // Style 1 is Font.BOLD; the label's preferred width of 180 aligns the controls of all rows
        // in the left-aligned flow.
        pan.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        pan.setBackground(MainFrame.mainBackground);
        label.setFont(new java.awt.Font("SansSerif", 1, 13));
        label.setPreferredSize(new Dimension(180, 20));
        control.setBackground(MainFrame.mainBackground);
        pan.add(label, null);
        pan.add(control, null);
    }

    /**
     * Reloads all language dependent texts.
     */
    public void setText()
    {
        // Rewrites every language-dependent text in place, the tree node's user object included,
        // so after a language switch the node still matches the comparison in
        // NaviTreeSelectionListener.
        rootNode.setUserObject(parent.getProperty("configHostChannelString"));
        panTitle1.setTitle(parent.getProperty("hostChannelListPanelTitle"));
        panTitle2.setTitle(parent.getProperty("hostChannelListPanelInfoTitle"));
        tabPaneChannelInfo.setTitleAt(0, parent.getProperty("hostChannelListPanelParameterTab"));
        tabPaneChannelInfo.setTitleAt(1, parent.getProperty("hostChannelListPanelIdTab"));
        l_chlMode.setText(parent.getProperty("ChannelMode"));
        l_defTxClock.setText(parent.getProperty("ChannelSyncClock"));
        l_defTxWidth.setText(parent.getProperty("ChannelXferWide"));
        l_termination.setText(parent.getProperty("ChannelTerminator"));
        l_parity.setText(parent.getProperty("ChannelParity"));
        rb_termEnable.setText(parent.getProperty("Enabled"));
        rb_termDisable.setText(parent.getProperty("Disabled"));
        rbutParityEnable.setText(parent.getProperty("Enabled"));
        rbutParityDisable.setText(parent.getProperty("Disabled"));
        groupBox1.setLabel(parent.getProperty("hostChannelListPanelPrimaryId"));
        groupBox2.setLabel(parent.getProperty("hostChannelListPanelSecondaryId"));
        btn_apply.setText(parent.getProperty("ButApply"));
    }

    /** a click on an ID of a list ticks or unticks it */
    static class IdListMouseListener extends MouseAdapter
    {
        /**
         * The list whose model holds the JCheckBox entries this listener toggles.
         */
        private final JList list;

        IdListMouseListener(JList list)
        {
            this.list = list;
        }

        public void mouseClicked(MouseEvent e)
        {
            // locationToIndex returns the nearest row even for a click below the last one, so the
            // cell bounds check lets only clicks inside a row toggle it; repaint redraws the box
            // in its new state.
            int idx = list.locationToIndex(e.getPoint());
            if (idx >= 0 && list.getCellBounds(idx, idx).contains(e.getPoint()))
            {
                JCheckBox chk = (JCheckBox) list.getModel().getElementAt(idx);
                chk.setSelected(!chk.isSelected());
                list.repaint();
            }
        }
    }

    /**
     * Reacts to a node selection in the navigation tree; getTreeSelectionListener hands it out.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent e)
        {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            if (node == null)
                return;
            // A node is recognised by its text equalling the current configHostChannelString
            // property; on a match the selected channel is shown again and the main window is
            // asked to display this panel.
            if (node.getUserObject().equals(parent.getProperty("configHostChannelString")))
            {
                SetSelectedChannelIndex(chlView.getSelectedIndex());
                parent.showPane(HostChannelPanel.this);
            }
        }
    }

    /**
     * Draws each DummyChannel of the channel list as one line with its physical number, mode,
     * type, IDs and clock, reading texts, icons and list colours through the panel it is given.
     */
    static class MyCellRenderer extends JLabel implements ListCellRenderer
    { // cellRenderer for the channel list

        private final HostChannelPanel panel;

        MyCellRenderer(HostChannelPanel panel)
        {
            this.panel = panel;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus)
        {
            if (value instanceof DummyChannel)
            {
                DummyChannel chl = (DummyChannel) value;
                setText(panel.parent.getProperty("hostChannelListChannelLabel")
                        + " " + chl.getChannelPhysicalNum() + " ("
                        + chl.getChannelModeString() + ", " + chl.getChannelTypeString()
                        + ", " + panel.parent.getProperty("hostChannelListIdLabel") + ": "
                        + chl.getIdString() + ", "
                        + panel.parent.getProperty("hostChannelListSpeedLabel") + ": "
                        + chl.getSyncTransferClockString() + ")");
            }
            setOpaque(true);
            // Selected rows take the list's selection colours, the selected icon and a bold italic
            // font, the others the list's own colours and a plain font; the label is made opaque
            // so these backgrounds show.
            if (isSelected)
            {
                setIcon(panel.parent.getImageIcon("channelListSelectedIcon"));
                setBackground(panel.chlView.list.getSelectionBackground());
                setForeground(panel.chlView.list.getSelectionForeground());
                setFont(getFont().deriveFont(Font.BOLD + Font.ITALIC));
            }
            else
            {
                setIcon(panel.parent.getImageIcon("channelListIcon"));
                setBackground(panel.chlView.list.getBackground());
                setForeground(panel.chlView.list.getForeground());
                setFont(getFont().deriveFont(Font.PLAIN));
            }
            return this;
        }
    } // end class MyCellRenderer

    /**
     * Returns the list's JCheckBox entry itself as the drawn component: ticked boxes in blue and
     * bold italic, the others in black and plain.
     */
    static class MyIdCellRenderer extends JLabel implements ListCellRenderer
    { // cellRenderer for check box list entries

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus)
        {
            JCheckBox chk = (JCheckBox) value;
            if (chk.isSelected())
            {
                chk.setForeground(Color.blue);
                // The font is derived from this label's font rather than the box's, so repeated
                // drawing never stacks styles.
                chk.setFont(this.getFont().deriveFont(Font.BOLD + Font.ITALIC));
            }
            else
            {
                chk.setForeground(Color.black);
                chk.setFont(this.getFont().deriveFont(Font.PLAIN));
            }
            chk.setBackground(MainFrame.secondBackground);
            return chk;
        }
    }

    /**
     * Field initializers run before the constructor body, so both renderers exist when jbInit
     * installs them; passing this here works because MyCellRenderer only stores the reference.
     */
    MyCellRenderer cellRenderer = new MyCellRenderer(this);
    MyIdCellRenderer idListRenderer = new MyIdCellRenderer();
    /**
     * Rebuilt by init; its order matches the rows of chlView, which SetSelectedChannelIndex relies
     * on when it indexes it.
     */
    DummyChannel[] channelList; // the channels of the list
    /**
     * The channel whose values the tabs currently show; only SetSelectedChannelIndex sets it.
     */
    DummyChannel selChl;

    MainFrame parent;
    JOptionPanel msg;
    PanelTitle panTitle1;
    PanelTitle panTitle2;
    ChannelListViewPane chlView;
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    JTabbedPane tabPaneChannelInfo = new JTabbedPane();
    JPanel panParameter = new JPanel();
    JPanel panChlMode = new JPanel();
    JLabel l_chlMode = new JLabel();
    JComboBox cboxChlMode = new JComboBox();
    JPanel panDefTxClock = new JPanel();
    JLabel l_defTxClock = new JLabel();
    JComboBox cbb_defTxClock = new JComboBox();
    JPanel panDefTxWidth = new JPanel();
    JLabel l_defTxWidth = new JLabel();
    JComboBox cbb_defTxWidth = new JComboBox();
    JPanel panTermination = new JPanel();
    JLabel l_termination = new JLabel();
    JRadioButton rb_termEnable = new JRadioButton();
    JRadioButton rb_termDisable = new JRadioButton();
    ButtonGroup groupTerm = new ButtonGroup();
    JPanel panParity = new JPanel();
    JLabel l_parity = new JLabel();
    JRadioButton rbutParityEnable = new JRadioButton();
    JRadioButton rbutParityDisable = new JRadioButton();
    ButtonGroup groupParity = new ButtonGroup();
    JPanel panId = new JPanel();
    GroupBox groupBox1 = new GroupBox();
    GroupBox groupBox2 = new GroupBox();
    /**
     * Both models hold JCheckBox objects, one per ID, which SetSelectedChannelIndex refills.
     */
    DefaultListModel pidListModel = new DefaultListModel();
    DefaultListModel sidListModel = new DefaultListModel();
    JList pidList = new JList(pidListModel);
    JList sidList = new JList(sidListModel);
    JScrollPane spanPid = new JScrollPane();
    JScrollPane spanSid = new JScrollPane();
    /**
     * Single-ID choices for drive-mode channels: first the Auto entry (primary) or the Disable
     * entry (secondary), then the ID numbers as strings.
     */
    JComboBox cmbPidDrvId = new JComboBox();
    JComboBox cmbSidDrvId = new JComboBox();
    JPanel jPanel21 = new JPanel();
    JButton btn_apply = new JButton();
}
