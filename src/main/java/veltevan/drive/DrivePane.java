/*
 * Lets the user pick a physical drive in the enclosure's front view and run drive commands on it
 * from six tabs. A click reaches showDrive through MouseListenerOnDrives and sets selDrive, which
 * the tab buttons act on. The three wizards keep their step and picked drives in fields between
 * clicks, and showSteps turns these into texts and enabled buttons. Each command calls the
 * controller only when not in demo mode, then changes the DummyDevice model and calls refresh,
 * which looks drives up again by channel, ID and LUN. Long commands register a JobKeyObject with
 * the job pool; a Swing timer polls their progress until jobFinish clears the keys.
 */
package veltevan.drive;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import com.borland.jbcl.layout.VerticalFlowLayout;

import jalterix.EIException;
import jalterix.data.PhysicalDrive;

import veltevan.DummyChannel;
import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * Physical drive maintenance: the enclosure's front view, where a drive is picked and its
 * details shown, and the tabs media scan, scan for a new drive, low-level format, and the
 * clone, copy-and-replace and spare wizards (each wizard: pick the first drive, Next, pick
 * the second or the kind, Next, Finish). A right click on a clone or a spare offers its
 * commands (DrivePaneClosure2 to 4). In real mode each action goes to the controller first,
 * then to the model; media scan, clone and copy run on as jobs of the window's job pool.
 */
public class DrivePane extends JPanel implements SetTextCall, JobKeyObject.Creater {
    // the tabs
    static final int TAB_SCAN = 0;
    /**
     * Indexes of the tabs, in the order they are added to jTabbedPane1 and titled in setText.
     */
    static final int TAB_SCAN_NEW = 1;
    static final int TAB_FORMAT = 2;
    static final int TAB_CLONE = 3;
    static final int TAB_COPY = 4;
    static final int TAB_SPARE = 5;

    MainFrame parent;
    public DummyDevice device;
    JOptionPanel msg;
    public FrontViewPane frontView;
    /**
     * The drive shown in the details table and the one every tab button acts on; refresh replaces
     * it with the model's drive at the same address, or with null if none is there.
     */
    DummyDrive selDrive;
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    MouseListenerOnDrives drivesListener;

    VerticalFlowLayout vlayMain = new VerticalFlowLayout();
    PanelTitle panTitle;
    JPanel panFront = new JPanel();
    FlowLayout flayFront = new FlowLayout(FlowLayout.LEFT);
    JLabel labHelp = new JLabel();
    PanelTitle panInfoTitle;
    JScrollPane spanInfo = new JScrollPane();
    /**
     * Overriding isCellEditable makes every cell read-only; showDrive fills the rows.
     */
    DefaultTableModel tmodInfo = new DefaultTableModel() {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    JTable tabInfo = new JTable(tmodInfo);
    JTabbedPane jTabbedPane1 = new JTabbedPane();

    // media scan
    JPanel panScan = new JPanel();
    JLabel labScanPriority = new JLabel();
    JComboBox cbxScanPriority = new JComboBox();
    JButton scanBut = new JButton();
    JProgressBar pbarScan = new JProgressBar();
    /**
     * Non-null while a media scan runs; showProgress and jobFinish match the pool's jobs against
     * it.
     */
    JobKeyObject scanKey;

    // scan for a new drive
    JPanel panScanNew = new JPanel();
    JLabel labScanNewChl = new JLabel();
    JComboBox cbxScanNewChl = new JComboBox();
    JLabel labScanNewId = new JLabel();
    JTextField txtScanNewId = new JTextField(4);
    JButton butScanNew = new JButton();

    // low-level format
    JPanel panFormat = new JPanel();
    JLabel labFormat = new JLabel();
    JButton butFormat = new JButton();

    // the clone wizard
    JPanel panClone = new JPanel();
    JLabel labCloneStep = new JLabel();
    JProgressBar pbarClone = new JProgressBar();
    JButton clonePrevBut = new JButton();
    JButton cloneNextBut = new JButton();
    JButton cloneFinBut = new JButton();
    JButton cloneAbortBut = new JButton();
    /**
     * Wizard step 0, 1 or 2; showSteps disables Prev at 0 and Next at 2, which keeps the value in
     * that range.
     */
    int cloneStep = 0;
    DummyDrive cloneSrc, cloneDest;
    /**
     * Non-null while a clone runs; it keeps Finish disabled and, through isRunning, hides the
     * clone commands for the target.
     */
    JobKeyObject cloneKey;

    // the copy-and-replace wizard
    JPanel panCopy = new JPanel();
    JLabel labCopyStep = new JLabel();
    JProgressBar pbarCopy = new JProgressBar();
    JButton copyPrevBut = new JButton();
    JButton copyNextBut = new JButton();
    JButton copyFinBut = new JButton();
    JButton copyAbortBut = new JButton();
    int copyStep = 0;
    DummyDrive copySrc, copyDest;
    DummyDrive copyJobSrc; // the drive the running copy replaces (the wizard may pick the next one)
    JobKeyObject copyKey;

    // the spare wizard
    JPanel panSpare = new JPanel();
    JLabel labSpareStep = new JLabel();
    JRadioButton rbSpareGlobal = new JRadioButton();
    JRadioButton rbSpareLocal = new JRadioButton();
    ButtonGroup bgSpare = new ButtonGroup();
    JComboBox cbxSpareLd = new JComboBox();
    JButton sparePrevBut = new JButton();
    JButton spareNextBut = new JButton();
    JButton spareFinBut = new JButton();
    int spareStep = 0;
    /**
     * The free drive picked at step 0 of the spare wizard.
     */
    DummyDrive spareDrive;

    /**
     * Fires every 500 ms to copy job progress into the bars; startJob starts it and showProgress
     * stops it once no job key is left.
     */
    Timer timer;

    public DrivePane(MainFrame parent) {
        this.parent = parent;
        this.device = parent.device;
        this.msg = parent.msg;
        // An exception while building is only printed, which can leave the pane partly built.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    void jbInit() throws Exception {
        // The node text is the key NaviTreeSelectionListener compares against, so it must come
        // from the same property setText uses.
        rootNode = new DefaultMutableTreeNode(parent.getProperty("maintainPhyDriveString"));
        treeListener = new NaviTreeSelectionListener();
        frontView = new FrontViewPane(parent, true);
        drivesListener = new MouseListenerOnDrives(this);
        // The front view reports clicks on its drive cells to drivesListener, which calls back
        // into this pane.
        frontView.addMouseListenerOnDrives(drivesListener);

        this.setLayout(vlayMain);
        vlayMain.setHorizontalFill(true);
        this.setBackground(MainFrame.mainBackground);
        panTitle = new PanelTitle(parent, parent.getProperty("drivePaneTitle"));
        panInfoTitle = new PanelTitle(parent, parent.getProperty("drivePaneInfoTitle"));
        panFront.setLayout(flayFront);
        panFront.setBackground(MainFrame.mainBackground);
        panFront.add(frontView, null);
        labHelp.setText(parent.getProperty("drivePaneHelp"));
        tabInfo.setSelectionBackground(MainFrame.selectedBackground);
        tabInfo.setSelectionForeground(MainFrame.selectedForeground);
        tabInfo.setBackground(MainFrame.tableRowBackground);
        tabInfo.setForeground(MainFrame.tableRowForeground);
        spanInfo.getViewport().setBackground(MainFrame.mainBackground);
        spanInfo.setPreferredSize(new Dimension(400, 140));
        spanInfo.getViewport().add(tabInfo, null);

        // The priority passed to mediaScan is the combo's selected index, so this order sets the
        // values 0 to 3; index 1 is the default.
        String[] prio = {"PriorityLow", "PriorityNormal", "PriorityImproved", "PriorityHigh"};
        for (int i = 0; i < prio.length; i++) {
            cbxScanPriority.addItem(parent.getProperty(prio[i]));
        }
        cbxScanPriority.setSelectedIndex(1);
        scanBut.addActionListener(new DrivePane_scanBut_actionAdapter(this));
        pbarScan.setStringPainted(true);
        addRow(panScan, new java.awt.Component[] {labScanPriority, cbxScanPriority, scanBut, pbarScan});

        butScanNew.addActionListener(new DrivePane_butScanNew_actionAdapter(this));
        addRow(panScanNew, new java.awt.Component[] {labScanNewChl, cbxScanNewChl, labScanNewId, txtScanNewId,
                butScanNew});

        butFormat.addActionListener(new DrivePane_butFormat_actionAdapter(this));
        addRow(panFormat, new java.awt.Component[] {labFormat, butFormat});

        clonePrevBut.addActionListener(new DrivePane_clonePrevBut_actionAdapter(this));
        cloneNextBut.addActionListener(new DrivePane_cloneNextBut_actionAdapter(this));
        cloneFinBut.addActionListener(new DrivePane_cloneFinBut_actionAdapter(this));
        cloneAbortBut.addActionListener(new DrivePane_cloneAbortBut_actionAdapter(this));
        pbarClone.setStringPainted(true);
        addWizard(panClone, labCloneStep, new java.awt.Component[] {pbarClone},
                new JButton[] {clonePrevBut, cloneNextBut, cloneFinBut, cloneAbortBut});

        copyPrevBut.addActionListener(new DrivePane_copyPrevBut_actionAdapter(this));
        copyNextBut.addActionListener(new DrivePane_copyNextBut_actionAdapter(this));
        copyFinBut.addActionListener(new DrivePane_copyFinBut_actionAdapter(this));
        copyAbortBut.addActionListener(new DrivePane_copyAbortBut_actionAdapter(this));
        pbarCopy.setStringPainted(true);
        addWizard(panCopy, labCopyStep, new java.awt.Component[] {pbarCopy},
                new JButton[] {copyPrevBut, copyNextBut, copyFinBut, copyAbortBut});

        sparePrevBut.addActionListener(new DrivePane_sparePrevBut_actionAdapter(this));
        spareNextBut.addActionListener(new DrivePane_spareNextBut_actionAdapter(this));
        spareFinBut.addActionListener(new DrivePane_spareFinBut_actionAdapter(this));
        bgSpare.add(rbSpareGlobal);
        bgSpare.add(rbSpareLocal);
        rbSpareGlobal.setSelected(true);
        rbSpareGlobal.setBackground(MainFrame.mainBackground);
        rbSpareLocal.setBackground(MainFrame.mainBackground);
        addWizard(panSpare, labSpareStep, new java.awt.Component[] {rbSpareGlobal, rbSpareLocal, cbxSpareLd},
                new JButton[] {sparePrevBut, spareNextBut, spareFinBut});

        // Tabs are added untitled; setText titles them by index, so this order must match its tabs
        // array and the TAB_ constants.
        jTabbedPane1.add(panScan, "");
        jTabbedPane1.add(panScanNew, "");
        jTabbedPane1.add(panFormat, "");
        jTabbedPane1.add(panClone, "");
        jTabbedPane1.add(panCopy, "");
        jTabbedPane1.add(panSpare, "");
        jTabbedPane1.addChangeListener(new DrivePane_jTabbedPane1_changeAdapter(this));

        this.add(panTitle, null);
        this.add(panFront, null);
        this.add(labHelp, null);
        this.add(panInfoTitle, null);
        this.add(spanInfo, null);
        this.add(jTabbedPane1, null);

        // Created stopped; startJob starts it when a job is registered.
        timer = new Timer(500, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showProgress();
            }
        });
        // setText ends with refresh, which fills the channel combo, the details and the wizard
        // texts for the first time.
        setText();
    }

    /** a tab of one row of widgets */
    void addRow(JPanel pan, java.awt.Component[] widgets) {
        pan.setLayout(new FlowLayout(FlowLayout.LEFT));
        pan.setBackground(MainFrame.mainBackground);
        for (int i = 0; i < widgets.length; i++) {
            pan.add(widgets[i], null);
        }
    }

    /** a wizard tab: the step's text, its widgets, then the buttons */
    void addWizard(JPanel pan, JLabel step, java.awt.Component[] widgets, JButton[] buttons) {
        // The step text runs across the top, the widgets sit in the middle and the buttons along
        // the bottom, each row built by addRow.
        pan.setLayout(new BorderLayout());
        pan.setBackground(MainFrame.mainBackground);
        step.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        JPanel panWidgets = new JPanel();
        JPanel panButtons = new JPanel();
        addRow(panWidgets, widgets);
        addRow(panButtons, buttons);
        pan.add(step, BorderLayout.NORTH);
        pan.add(panWidgets, BorderLayout.CENTER);
        pan.add(panButtons, BorderLayout.SOUTH);
    }

    public void refresh() {
        // The order matters: the front view is rebuilt, selDrive is looked up again in the model
        // so showDrive works on the current object, and showSteps runs last to pick up the new
        // state.
        frontView.reInit();
        selDrive = getDrive(selDrive);
        initChannels();
        showDrive(selDrive);
        showSteps();
    }

    /** the model's drive at the address of d (in real mode the window reads the drives again after
     *  each change the controller reports) */
    DummyDrive getDrive(DummyDrive d) {
        // A null drive stays null; any other drive is found again by channel, ID and LUN, because
        // the model may hold a different object for the same address.
        return d == null ? null : getDrive(d.logicalChlNum, d.scsiID, d.lun);
    }

    DummyDrive getDrive(int chl, int id, int lun) {
        // A linear search of a snapshot of device.drives; the first drive at the address wins, and
        // null means none.
        Object[] drives = device.drives.toArray();
        for (int i = 0; i < drives.length; i++) {
            DummyDrive n = (DummyDrive) drives[i];
            if (n.logicalChlNum == chl && n.scsiID == id && n.lun == lun) {
                return n;
            }
        }
        return null;
    }

    /** the drive channels, where a new drive is looked for */
    void initChannels() {
        // The previous choice is restored after the rebuild; the items are Integer values, so an
        // equal number selects again, and a channel no longer listed leaves the first item
        // selected.
        Object sel = cbxScanNewChl.getSelectedItem();
        cbxScanNewChl.removeAllItems();
        for (int i = 0; i < device.lstmodChannelList.size(); i++) {
            DummyChannel chl = (DummyChannel) device.lstmodChannelList.get(i);
            // Only channels whose mode has bit 0 clear are offered, the same test HostChannelPanel
            // uses for drive mode.
            if ((chl.getChannelMode() & 1) == 0) {
                cbxScanNewChl.addItem(new Integer(chl.getChannelLogicalNum()));
            }
        }
        if (sel != null) {
            cbxScanNewChl.setSelectedItem(sel);
        }
    }

    static String name(DummyDrive d) {
        // Short channel/ID label used in messages and job texts: channel 2, ID 5 gives "2/5"; the
        // LUN is left out.
        return d.logicalChlNum + "/" + d.scsiID;
    }

    /** the details of a drive, or none */
    void showDrive(DummyDrive d) {
        selDrive = d;
        // The rows are cleared first, so a null drive leaves the table empty.
        tmodInfo.setRowCount(0);
        if (d == null) {
            return;
        }
        tmodInfo.addRow(new Object[] {parent.getProperty("hostChannelListChannelLabel"),
            new Integer(d.logicalChlNum)});
        tmodInfo.addRow(new Object[] {parent.getProperty("IdLabel"), new Integer(d.scsiID)});
        tmodInfo.addRow(new Object[] {parent.getProperty("LUN"), new Integer(d.lun)});
        tmodInfo.addRow(new Object[] {parent.getProperty("drivePaneInfoSlot"), new Integer(d.slot)});
        tmodInfo.addRow(new Object[] {parent.getProperty("SizeWithUnitLabel_MB"), new Long(d.size)});
        tmodInfo.addRow(new Object[] {parent.getProperty("StatusLabel"), d.getStatusString()});
        // A logical drive ID of 0 shows N/A; any other ID shows in upper-case hex, so 6699 gives
        // "1A2B".
        tmodInfo.addRow(new Object[] {parent.getProperty("LogicalDrive"),
            d.logicalDriveID == 0 ? parent.getProperty("N/A") : Integer.toHexString(d.logicalDriveID).toUpperCase()});
        // The clone source row appears only when CloneSrcChNo is 0 or more.
        if (d.CloneSrcChNo >= 0) {
            tmodInfo.addRow(new Object[] {parent.getProperty("drivePaneInfoCloneOf"),
                d.CloneSrcChNo + "/" + d.CloneSrcScsiId});
        }
        tmodInfo.addRow(new Object[] {parent.getProperty("drivePaneInfoProduct"), d.product});
    }

    /** a member of a logical drive, the source of a clone or a copy */
    boolean isMember(DummyDrive d) {
        // Accepts only drives of status 0 that belong to a logical drive; null gives false.
        return d != null && d.status == 0 && d.logicalDriveID != 0;
    }

    /** a drive of no logical drive that is not a spare */
    boolean isFree(DummyDrive d) {
        // Accepts only drives of status 1, 4 or 5 with no logical drive; null gives false.
        return d != null && d.logicalDriveID == 0 && (d.status == 1 || d.status == 4 || d.status == 5);
    }

    void error(String key) {
        msg.showMessageDialog(parent.getProperty(key), parent.getProperty("notificationDialogTitle_Error"),
                              JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Prints the stack trace, then shows the failure text followed by the exception's message.
     */
    void failed(Exception ex) {
        ex.printStackTrace();
        msg.showMessageDialog(parent.getProperty("drivePaneMsgFail") + "\n" + ex.getMessage(),
                              parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
    }

    void inform(String text) {
        msg.showMessageDialog(text, parent.getProperty("notificationDialogTitle_Notify"),
                              JOptionPane.INFORMATION_MESSAGE);
    }

    /** a job the controller runs (in Demo Mode the pool advances it) */
    JobKeyObject startJob(int actionType, DummyDrive d, String description) {
        // The key carries the drive's logical drive, channel, ID and LUN and this pane as creator,
        // so the pool can hand it back to jobFinish. cloneFinBut and copyFinBut call becomeClone
        // first, so their keys carry the source's logical drive ID.
        JobKeyObject key = new JobKeyObject(actionType, d.logicalDriveID, d.logicalChlNum, d.scsiID, d.lun, this);
        device.JobPool.addPolledJob(key, description);
        timer.start();
        return key;
    }

    void showProgress() {
        // The arrays pair each job key with its bar; a negative progress value leaves the bar as
        // it is.
        JobKeyObject[] keys = {scanKey, cloneKey, copyKey};
        JProgressBar[] bars = {pbarScan, pbarClone, pbarCopy};
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] != null && device.JobPool.getProgressValue(keys[i]) >= 0) {
                bars[i].setValue(device.JobPool.getProgressValue(keys[i]));
            }
        }
        // The timer stops only when all three keys are null, which happens only through jobFinish.
        if (scanKey == null && cloneKey == null && copyKey == null) {
            timer.stop();
        }
    }

    /** the poll thread tells that a job has ended */
    public void jobFinish(final JobKeyObject key) {
        // The call comes from the poll thread, so the work is queued onto the Swing event thread
        // with invokeLater.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                String drive = key.getScsiChannelNumber() + "/" + key.getScsiID();
                // The key is compared with equals against the three running jobs; a key that
                // matches none only leads to the final refresh.
                if (key.equals(scanKey)) {
                    scanKey = null;
                    pbarScan.setValue(100);
                    scanBut.setEnabled(true);
                    inform(parent.getProperty("drivePaneMsgScanDone").replaceAll("#DRIVE#", drive));
                } else if (key.equals(cloneKey)) {
                    cloneKey = null;
                    pbarClone.setValue(100);
                    inform(parent.getProperty("drivePaneMsgCloneDone").replaceAll("#DRIVE#", drive));
                } else if (key.equals(copyKey)) {
                    copyKey = null;
                    pbarCopy.setValue(100);
                    // the copy replaces its source (in real mode the controller has done it already)
                    DummyDrive d = getDrive(key.getScsiChannelNumber(), key.getScsiID(), key.getScsiLun());
                    DummyLD ld = device.getLd(key.getLogicalDriveID());
                    if (d != null && ld != null) {
                        ld.setReplaceClone(copyJobSrc.logicalChlNum, copyJobSrc.scsiID, copyJobSrc.lun, d.logicalChlNum,
                                           d.scsiID, d.lun);
                    }
                    inform(parent.getProperty("drivePaneMsgCopyDone").replaceAll("#DRIVE#", drive)
                           .replaceAll("#SRC#", name(copyJobSrc)));
                }
                // Redraws the front view, the details and the wizard buttons; Finish is enabled
                // again now that the key is null.
                refresh();
            }
        });
    }

    void scanBut_actionPerformed(ActionEvent e) {
        DummyDrive d = selDrive;
        // No drive, or a drive with status 7 or above, is refused.
        if (d == null || d.status >= 7) {
            error("drivePaneMsgPickScan");
            return;
        }
        try {
            // The controller is asked first; if it fails, the button stays enabled and no job is
            // started. In demo mode only the job is started.
            if (!parent.dummyMode) {
                device.realDevice.mediaScan(d.logicalChlNum, d.scsiID, d.lun, cbxScanPriority.getSelectedIndex());
            }
        } catch (Exception ex) {
            failed(ex);
            return;
        }
        pbarScan.setValue(0);
        scanBut.setEnabled(false);
        // The job description is the tab's title followed by the drive's channel/ID label.
        scanKey = startJob(JobKeyObject.ACTION_MEDIA_SCAN, d, parent.getProperty("drivePaneTabMediaScan") + " "
                           + name(d));
    }

    void butScanNew_actionPerformed(ActionEvent e) {
        // The selected channel and the typed ID give the address searched; an ID that is not a
        // whole number is refused before anything is asked.
        int chl = ((Integer) cbxScanNewChl.getSelectedItem()).intValue();
        int id;
        try {
            id = Integer.parseInt(txtScanNewId.getText().trim());
        } catch (NumberFormatException ex) {
            error("drivePaneMsgBadId");
            return;
        }
        DummyDrive found = null;
        // found ends as the last model drive at that channel and ID, whatever its LUN.
        for (int i = 0; i < device.drives.size(); i++) {
            DummyDrive d = (DummyDrive) device.drives.get(i);
            if (d.logicalChlNum == chl && d.scsiID == id) {
                found = d;
            }
        }
        String where = parent.getProperty("drivePaneMsgWhere").replaceAll("#CHL#", Integer.toString(chl))
            .replaceAll("#ID#", Integer.toString(id));
        try {
            if (!parent.dummyMode) {
                // Real mode scans LUN 0 at the address, then, for each drive the controller
                // reports there, replaces the model's entry with a new DummyDrive built from it;
                // found stays the old drive when none is reported.
                device.realDevice.scanSCSIDevice(chl, id, 0);
                for (Iterator i = device.realDevice.getDrives().iterator(); i.hasNext(); ) {
                    PhysicalDrive pd = (PhysicalDrive) i.next();
                    if (pd.getIntValue("Channel") == chl && pd.getIntValue("ScsiID") == id) {
                        device.drives.remove(found);
                        found = new DummyDrive(device, pd);
                        device.drives.add(found);
                    }
                }
            } else if (found == null) {
                // Demo mode adds a drive only when the address is empty; an occupied address
                // counts as no new drive.
                found = new DummyDrive(device, chl, id, 255, 70000, 4);
                device.drives.add(found);
            } else {
                found = null;
            }
        } catch (EIException ex) {
            // An EIException is taken as nothing found; any other exception is reported as a
            // failure.
            found = null;
        } catch (Exception ex) {
            failed(ex);
            return;
        }
        if (found == null) {
            msg.showMessageDialog(parent.getProperty("drivePaneMsgNoNewDrive") + " " + where,
                                  parent.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // refresh runs before showDrive, because refresh shows the old selection again and
        // showDrive then replaces it with the new drive.
        refresh();
        showDrive(found);
        inform(parent.getProperty("drivePaneMsgNewDrive") + " " + where);
    }

    void butFormat_actionPerformed(ActionEvent e) {
        DummyDrive d = selDrive;
        // Only a free drive can be formatted, and only after the user answers Yes to a question
        // naming it.
        if (!isFree(d)) {
            error("drivePaneMsgPickFree");
            return;
        }
        if (msg.showConfirmDialog(parent.getProperty("drivePaneMsgAskFormat").replaceAll("#DRIVE#", name(d)),
                                  parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION,
                                  JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            if (!parent.dummyMode) {
                // In demo mode nothing is formatted; only the done message is shown.
                d.realDrive.format();
            }
        } catch (Exception ex) {
            failed(ex);
            return;
        }
        inform(parent.getProperty("drivePaneMsgFormatDone").replaceAll("#DRIVE#", name(d)));
    }

    // the clone wizard: 0 pick the member drive, 1 pick a spare of its logical drive, 2 finish
    void clonePrevBut_actionPerformed(ActionEvent e) {
        cloneStep--;
        showSteps();
    }

    void cloneNextBut_actionPerformed(ActionEvent e) {
        // Step 0 takes a member drive as source; step 1 takes as target a drive of status 2, or of
        // status 3 in the source's logical drive. A refused pick leaves the step unchanged.
        if (cloneStep == 0) {
            if (!isMember(selDrive)) {
                error("drivePaneMsgPickMember");
                return;
            }
            cloneSrc = selDrive;
        } else {
            DummyDrive d = selDrive;
            if (d == null || !(d.status == 2 || (d.status == 3 && d.logicalDriveID == cloneSrc.logicalDriveID))) {
                error("drivePaneMsgPickSpare");
                return;
            }
            cloneDest = d;
        }
        cloneStep++;
        // Clearing the front view's selection makes the user click the next drive anew.
        frontView.unSelectedAllDrives();
        showSteps();
    }

    void cloneFinBut_actionPerformed(ActionEvent e) {
        // Both picks are looked up again by address, because a refresh since picking may have
        // replaced the objects.
        DummyDrive src = getDrive(cloneSrc);
        DummyDrive dest = getDrive(cloneDest);
        try {
            if (!parent.dummyMode) {
                dest.realDrive.cloneFrom(src.realDrive);
            }
        } catch (Exception ex) {
            failed(ex);
            return;
        }
        // A status 3 target already counts among the logical drive's spares, so that count drops;
        // any other target is added to the logical drive's drives.
        DummyLD ld = device.getLd(src.logicalDriveID);
        if (dest.status == 3) {
            ld.spareCount--;
        } else {
            ld.drives.add(dest);
        }
        // becomeClone runs before startJob so that the job key carries the source's logical drive
        // ID.
        becomeClone(dest, src);
        pbarClone.setValue(0);
        cloneKey = startJob(JobKeyObject.ACTION_CLONE, dest, parent.getProperty("drivePaneTabClone") + " "
                            + name(src));
        cloneStep = 0;
        refresh();
    }

    /** dest, now in src's logical drive, is being made a copy of src */
    void becomeClone(DummyDrive dest, DummyDrive src) {
        // Status 6 is the value the front view's right-click menu checks before offering the clone
        // commands.
        dest.status = dest.diskStatus = 6;
        dest.logicalDriveID = src.logicalDriveID;
        dest.CloneSrcChNo = src.logicalChlNum;
        dest.CloneSrcScsiId = src.scsiID;
        dest.CloneSrcScsiLun = src.lun;
    }

    void cloneAbortBut_actionPerformed(ActionEvent e) {
        // Resets the step only; the picked drives stay and still fill the step texts.
        cloneStep = 0;
        showSteps();
    }

    // the copy-and-replace wizard: 0 pick the member drive, 1 pick a free drive as large, 2 finish
    void copyPrevBut_actionPerformed(ActionEvent e) {
        copyStep--;
        showSteps();
    }

    void copyNextBut_actionPerformed(ActionEvent e) {
        if (copyStep == 0) {
            if (!isMember(selDrive)) {
                error("drivePaneMsgPickMember");
                return;
            }
            copySrc = selDrive;
        } else {
            // The target must be free and at least as large as the source: a source of size 70000
            // refuses a target of 60000 and takes one of 70000.
            if (!isFree(selDrive) || selDrive.size < copySrc.size) {
                error("drivePaneMsgPickFree");
                return;
            }
            copyDest = selDrive;
        }
        copyStep++;
        frontView.unSelectedAllDrives();
        showSteps();
    }

    void copyFinBut_actionPerformed(ActionEvent e) {
        DummyDrive src = getDrive(copySrc);
        DummyDrive dest = getDrive(copyDest);
        try {
            if (!parent.dummyMode) {
                dest.realDrive.copyAndReplace(src.realDrive);
            }
        } catch (Exception ex) {
            failed(ex);
            return;
        }
        // The target joins the source's logical drive before becomeClone; the job is registered as
        // ACTION_CLONE, as for a clone.
        device.getLd(src.logicalDriveID).drives.add(dest);
        becomeClone(dest, src);
        pbarCopy.setValue(0);
        copyKey = startJob(JobKeyObject.ACTION_CLONE, dest, parent.getProperty("drivePaneTabCopy") + " "
                           + name(src));
        // Set right after startJob; jobFinish runs later on the event thread, after this handler
        // has returned, so the value is there when the copy ends.
        copyJobSrc = src;
        copyStep = 0;
        refresh();
    }

    void copyAbortBut_actionPerformed(ActionEvent e) {
        copyStep = 0;
        showSteps();
    }

    // the spare wizard: 0 pick a free drive, 1 global or local (of a logical drive), 2 finish
    void sparePrevBut_actionPerformed(ActionEvent e) {
        spareStep--;
        showSteps();
    }

    void spareNextBut_actionPerformed(ActionEvent e) {
        // Step 0 takes a free drive and fills the logical drive combo with every logical drive
        // whose canDoOp("spare") is true; the local choice is enabled only if there is at least
        // one.
        if (spareStep == 0) {
            if (!isFree(selDrive)) {
                error("drivePaneMsgPickFree");
                return;
            }
            spareDrive = selDrive;
            cbxSpareLd.removeAllItems();
            for (Iterator i = device.LDs.values().iterator(); i.hasNext(); ) {
                DummyLD ld = (DummyLD) i.next();
                if (ld.canDoOp("spare")) {
                    cbxSpareLd.addItem(ld);
                }
            }
            rbSpareLocal.setEnabled(cbxSpareLd.getItemCount() > 0);
        } else if (rbSpareLocal.isSelected() && cbxSpareLd.getSelectedItem() == null) {
            // At step 1, a local spare without a chosen logical drive keeps the wizard at step 1
            // without a message.
            return;
        }
        spareStep++;
        showSteps();
    }

    void spareFinBut_actionPerformed(ActionEvent e) {
        DummyDrive d = getDrive(spareDrive);
        // Global is passed as 0 and local as the chosen logical drive's ID; setSpare is called in
        // both modes.
        DummyLD ld = rbSpareLocal.isSelected() ? (DummyLD) cbxSpareLd.getSelectedItem() : null;
        try {
            d.setSpare(ld == null ? 0 : ld.getId());
        } catch (Exception ex) {
            failed(ex);
            return;
        }
        // A local spare is added to its logical drive's drives and spare count; a global one
        // changes no logical drive.
        if (ld != null) {
            ld.drives.add(d);
            ld.spareCount++;
        }
        spareStep = 0;
        refresh();
        inform(parent.getProperty("drivePaneMsgSpareDone").replaceAll("#DRIVE#", name(d)));
    }

    /** the wizards' texts and buttons for their steps */
    void showSteps() {
        // The text key gets the step number appended, so cloneStep 1 reads drivePaneCloneStep1;
        // #SRC# and #DRIVE# become the picked drives, or an empty string while none is picked.
        labCloneStep.setText(parent.getProperty("drivePaneCloneStep" + cloneStep)
                             .replaceAll("#SRC#", cloneSrc == null ? "" : name(cloneSrc))
                             .replaceAll("#DRIVE#", cloneDest == null ? "" : name(cloneDest)));
        clonePrevBut.setEnabled(cloneStep > 0);
        cloneNextBut.setEnabled(cloneStep < 2);
        // Finish needs step 2 and no clone job running.
        cloneFinBut.setEnabled(cloneStep == 2 && cloneKey == null);
        cloneAbortBut.setEnabled(cloneStep > 0);

        labCopyStep.setText(parent.getProperty("drivePaneCopyStep" + copyStep)
                            .replaceAll("#SRC#", copySrc == null ? "" : name(copySrc))
                            .replaceAll("#DRIVE#", copyDest == null ? "" : name(copyDest)));
        copyPrevBut.setEnabled(copyStep > 0);
        copyNextBut.setEnabled(copyStep < 2);
        copyFinBut.setEnabled(copyStep == 2 && copyKey == null);
        copyAbortBut.setEnabled(copyStep > 0);

        labSpareStep.setText(parent.getProperty("drivePaneSpareStep" + spareStep)
                             .replaceAll("#DRIVE#", spareDrive == null ? "" : name(spareDrive)));
        // The spare kind widgets show only at step 1.
        rbSpareGlobal.setVisible(spareStep == 1);
        rbSpareLocal.setVisible(spareStep == 1);
        cbxSpareLd.setVisible(spareStep == 1);
        sparePrevBut.setEnabled(spareStep > 0);
        spareNextBut.setEnabled(spareStep < 2);
        spareFinBut.setEnabled(spareStep == 2);
    }

    void jTabbedPane1_stateChanged(ChangeEvent e) {
        // Switching tabs clears the front view's selection and refreshes the wizard states.
        frontView.unSelectedAllDrives();
        showSteps();
    }

    public void setText() {
        rootNode.setUserObject(parent.getProperty("maintainPhyDriveString"));
        panTitle.setTitle(parent.getProperty("drivePaneTitle"));
        panInfoTitle.setTitle(parent.getProperty("drivePaneInfoTitle"));
        labHelp.setText(parent.getProperty("drivePaneHelp"));
        tmodInfo.setColumnIdentifiers(new Object[] {parent.getProperty("InfoPaneColumnPara"),
            parent.getProperty("InfoPaneColumnValue")});
        String[] tabs = {"drivePaneTabMediaScan", "drivePaneTabScanNew", "drivePaneTabFormat", "drivePaneTabClone",
            "drivePaneTabCopy", "drivePaneTabSpare"};
        for (int i = 0; i < tabs.length; i++) {
            // The titles are set by index in the order the tabs were added.
            jTabbedPane1.setTitleAt(i, parent.getProperty(tabs[i]));
        }
        labScanPriority.setText(parent.getProperty("drivePanePriority"));
        scanBut.setText(parent.getProperty("drivePaneButScan"));
        labScanNewChl.setText(parent.getProperty("hostChannelListChannelLabel"));
        labScanNewId.setText(parent.getProperty("IdLabel"));
        butScanNew.setText(parent.getProperty("drivePaneButScanNew"));
        labFormat.setText(parent.getProperty("drivePaneFormatHelp"));
        butFormat.setText(parent.getProperty("drivePaneButFormat"));
        JButton[] prev = {clonePrevBut, copyPrevBut, sparePrevBut};
        JButton[] next = {cloneNextBut, copyNextBut, spareNextBut};
        JButton[] fin = {cloneFinBut, copyFinBut, spareFinBut};
        for (int i = 0; i < prev.length; i++) {
            prev[i].setText(parent.getProperty("drivePaneButPrev"));
            next[i].setText(parent.getProperty("drivePaneButNext"));
            fin[i].setText(parent.getProperty("drivePaneButFinish"));
        }
        cloneAbortBut.setText(parent.getProperty("drivePaneButAbort"));
        copyAbortBut.setText(parent.getProperty("drivePaneButAbort"));
        rbSpareGlobal.setText(parent.getProperty("drivePaneSpareGlobal"));
        rbSpareLocal.setText(parent.getProperty("drivePaneSpareLocal"));
        // Ends with refresh so that the details and the step texts are rebuilt in the new
        // language.
        refresh();
    }

    /** a click on a drive of the front view shows it; a right click on a clone or a spare opens its commands */
    static class MouseListenerOnDrives extends MouseInputAdapter {
        DrivePane drivePane;

        MouseListenerOnDrives(DrivePane drivePane) {
            this.drivePane = drivePane;
        }

        public void mouseClicked(MouseEvent e) {
            // The source is the front view's JTable, whose cells hold DummyDrive objects; a click
            // outside any cell or on an empty cell does nothing.
            JTable table = (JTable) e.getSource();
            int r = table.rowAtPoint(e.getPoint());
            int c = table.columnAtPoint(e.getPoint());
            DummyDrive drive = r < 0 || c < 0 ? null : (DummyDrive) table.getValueAt(r, c);
            if (drive == null) {
                return;
            }
            drivePane.showDrive(drive);
            // Every click shows the drive; only a right click goes on to the menu.
            if (!SwingUtilities.isRightMouseButton(e)) {
                return;
            }
            MainFrame parent = drivePane.parent;
            JPopupMenu popup = new JPopupMenu();
            JMenuItem item;
            // The clone commands appear for status 6 drives that are not the target of a running
            // clone or copy, the spare removal for status 2 or 3.
            if (drive.status == 6 && !drivePane.isRunning(drive)) {
                item = new JMenuItem(parent.getProperty("drivePaneMnuDeleteClone"));
                item.addActionListener(new DrivePaneClosure2(this, drive));
                popup.add(item);
                item = new JMenuItem(parent.getProperty("drivePaneMnuReplaceClone"));
                item.addActionListener(new DrivePaneClosure3(this, drive));
                popup.add(item);
            }
            if (drive.status == 2 || drive.status == 3) {
                item = new JMenuItem(parent.getProperty("drivePaneMnuRemoveSpare"));
                item.addActionListener(new DrivePaneClosure4(this, drive));
                popup.add(item);
            }
            // Each item also gets a listener that queues refresh with invokeLater, so the refresh
            // runs after all listeners of the click, the command's own included, have finished.
            for (int i = 0; i < popup.getComponentCount(); i++) {
                ((JMenuItem) popup.getComponent(i)).addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                drivePane.refresh();
                            }
                        });
                    }
                });
            }
            // An empty menu is not shown.
            if (popup.getComponentCount() > 0) {
                popup.show(table, e.getX(), e.getY());
            }
        }
    }

    /** the drive is the target of a clone or a copy that has not ended */
    boolean isRunning(DummyDrive d) {
        // Compares the drive's channel, ID and LUN with the targets of the clone and copy jobs;
        // the scan key is not checked.
        JobKeyObject[] keys = {cloneKey, copyKey};
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] != null && keys[i].getScsiChannelNumber() == d.logicalChlNum
                && keys[i].getScsiID() == d.scsiID && keys[i].getScsiLun() == d.lun) {
                return true;
            }
        }
        return false;
    }

    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            if (node == null) {
                return;
            }
            // The node is matched by its text against the current maintainPhyDriveString property;
            // on a match the pane is shown, then refreshed.
            if (node.getUserObject().equals(parent.getProperty("maintainPhyDriveString"))) {
                parent.showPane(DrivePane.this);
                refresh();
            }
        }
    }
}
