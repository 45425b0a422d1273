/*
 * Displays one logical drive as two tables (its settings and status, and its member drives) above
 * a partition panel. When the owning LdPane is in maintenance use, it also shows the operation
 * choices and a Start button. show fills everything from the device model and decides which
 * operations the drive may run. butStart_actionPerformed asks for any extra input, starts the job
 * on the drive, and registers polled keys in the device's job pool with this pane as creator. A
 * 500 ms timer, running only while the pane sits in a displayed hierarchy, shows the mean progress
 * of those jobs; jobFinish hands the result to the drive once no job of that type remains, then
 * redisplays.
 */
package veltevan.logicalDrive;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.job.JobKeyObject;
import veltevan.partition.PartitionPanel;
import veltevan.view.layout.PanelTitle;

/**
 * One logical drive: its settings and status, its member drives and its partitions. In the
 * maintenance pane it offers the operations LdOpSetting permits for the drive (initialize,
 * rebuild, regenerate parity, expand, add drives, media scan), starts them on the controller
 * and shows their progress until the window's job poll ends them.
 */
public class LdViewPane extends JPanel implements JobKeyObject.Creater {
    // the operations, in the order of their action types (JobKeyObject) from 16 on
    static final String[] OPS = {"initialize", "rebuild", "regenerateparity", "expand", "adddisks", "mediascan"};
    /**
     * Property keys of the operation names, index for index with OPS; they also label the status
     * row and the progress text.
     */
    static final String[] OP_KEYS = {"maintainLdPanel_LdViewPanel_LdOption_Initialize",
        "maintainLdPanel_LdViewPanel_LdOption_Rebuild", "maintainLdPanel_LdViewPanel_LdOption_RegenerateParity",
        "maintainLdPanel_LdViewPanel_LdOption_Expand", "maintainLdPanel_LdViewPanel_LdOption_AddDisks",
        "maintainLdPanel_LdViewPanel_LdOption_MediaScan"};
    // the state bit of each operation
    static final int[] OP_BITS = {4, 1, 5, 2, 6, 3};

    /**
     * The source of texts, of the device model with its job pool, and of the message helpers.
     */
    MainFrame parent;
    /**
     * The owner; only its usage type is read here.
     */
    LdPane ldPane;
    /**
     * The drive last looked up by show: null until a lookup succeeds, and set back to null when
     * show gets an unknown ID.
     */
    DummyLD ld;
    /**
     * True when the owner is in maintenance use; only then are the option title and the option row
     * added.
     */
    boolean maintain;

    VerticalFlowLayout vlayMain = new VerticalFlowLayout();
    PanelTitle panTitle;
    JPanel panTables = new JPanel();
    GridLayout glayTables = new GridLayout(1, 2, 10, 0);
    DefaultTableModel tmodInfo = new DefaultTableModel();
    DefaultTableModel tmodMembers = new DefaultTableModel();
    LdViewPaneClosure tabInfo;
    LdViewPaneClosure tabMembers;
    JScrollPane spanInfo = new JScrollPane();
    JScrollPane spanMembers = new JScrollPane();
    PartitionPanel panPartition;
    PanelTitle panOptionTitle;
    JPanel panOption = new JPanel();
    FlowLayout flayOption = new FlowLayout(FlowLayout.LEFT);
    ButtonGroup grpOption = new ButtonGroup();
    /**
     * One radio button per operation, index for index with OPS; grpOption keeps at most one
     * selected.
     */
    JRadioButton[] rbOption = new JRadioButton[OPS.length];
    JLabel labNoOption = new JLabel();
    JButton butStart = new JButton();
    /**
     * Hidden until showProgress finds a running job on the drive.
     */
    ProgressPane panProgress = new ProgressPane();
    JLabel labProgress = new JLabel();
    Timer timer;

    public LdViewPane(MainFrame parent, LdPane ldPane) {
        this.parent = parent;
        this.ldPane = ldPane;
        // Read once, so a later change of the LdPane's usage type does not change this layout.
        maintain = ldPane.getUsingType() == LdPane.TYPE_MAINTAIN;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(vlayMain);
        this.setBackground(MainFrame.mainBackground);
        panTitle = new PanelTitle(parent, "");
        panOptionTitle = new PanelTitle(parent, parent.getProperty("maintainLdPanel_LdViewPanel_OptionTitle"));
        panOptionTitle.setFontSize(12);

        tabInfo = new LdViewPaneClosure(this);
        tabInfo.setModel(tmodInfo);
        tabMembers = new LdViewPaneClosure(this);
        tabMembers.setModel(tmodMembers);
        tabInfo.setBackground(MainFrame.tableRowBackground);
        tabMembers.setBackground(MainFrame.tableRowBackground);
        tabInfo.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
        tabMembers.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
        tabInfo.getTableHeader().setReorderingAllowed(false);
        tabMembers.getTableHeader().setReorderingAllowed(false);
        spanInfo.getViewport().add(tabInfo, null);
        spanMembers.getViewport().add(tabMembers, null);
        spanInfo.getViewport().setBackground(MainFrame.mainBackground);
        spanMembers.getViewport().setBackground(MainFrame.mainBackground);
        spanInfo.setPreferredSize(new Dimension(420, 170));
        spanMembers.setPreferredSize(new Dimension(420, 170));
        panTables.setLayout(glayTables);
        panTables.setBackground(MainFrame.mainBackground);
        panTables.add(spanInfo, null);
        panTables.add(spanMembers, null);

        panPartition = new PartitionPanel(parent);

        panOption.setLayout(flayOption);
        panOption.setBackground(MainFrame.mainBackground);
        for (int i = 0; i < OPS.length; i++) {
            rbOption[i] = new JRadioButton(parent.getProperty(OP_KEYS[i]));
            rbOption[i].setBackground(MainFrame.mainBackground);
            grpOption.add(rbOption[i]);
            panOption.add(rbOption[i], null);
        }
        labNoOption.setText(parent.getProperty("maintainLdPanel_LdViewPanel_NoOption"));
        panOption.add(labNoOption, null);
        butStart.setBackground(MainFrame.buttonColor);
        butStart.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Start"));
        butStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butStart_actionPerformed(e);
            }
        });
        panOption.add(butStart, null);

        panProgress.setBackground(MainFrame.mainBackground);
        panProgress.jPanel1.setBackground(MainFrame.mainBackground);
        panProgress.jPanel2.setBackground(MainFrame.mainBackground);
        panProgress.jPanel2.setPreferredSize(new Dimension(390, 24));
        panProgress.jPanel2.add(labProgress, null);
        // Starts hidden; showProgress decides its visibility from then on.
        panProgress.setVisible(false);

        this.add(panTitle, null);
        this.add(panTables, null);
        if (maintain) {
            this.add(panOptionTitle, null);
            this.add(panOption, null);
        }
        this.add(panProgress, null);
        this.add(panPartition, null);
        // Column titles are set before any rows are added; setText calls this again to renew them.
        setColumns();

        // the progress of the drive's jobs, while the pane shows
        timer = new Timer(500, new ActionListener() {
            // Created here but started only in addNotify, so it never fires before the pane is
            // part of a window.
            public void actionPerformed(ActionEvent e) {
                showProgress();
            }
        });
    }

    void setColumns() {
        tmodInfo.setColumnIdentifiers(new Object[] {parent.getProperty("InfoPaneColumnPara"),
            parent.getProperty("InfoPaneColumnValue")});
        tmodMembers.setColumnIdentifiers(new Object[] {parent.getProperty("maintainLdPanel_LdViewPanel_ColChannel"),
            parent.getProperty("IdLabel"), parent.getProperty("maintainLdPanel_LdViewPanel_ColSlot"),
            parent.getProperty("SizeWithUnitLabel_MB"), parent.getProperty("StatusLabel")});
    }

    /**
     * The timer runs only between addNotify and removeNotify, so a pane taken out of the window
     * stops polling the job pool.
     */
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }

    /** shows the logical drive with this ID (hex) */
    public void show(String ldIdHex) {
        // An unknown ID sets ld to null and returns, leaving the tables with their previous rows
        // and halting refresh and progress updates until a known ID is shown.
        ld = parent.device.getLd(ldIdHex);
        if (ld == null) {
            return;
        }
        panTitle.setTitle(parent.getProperty("maintainLdPanel_LdViewPanel_Title").replaceAll("#ID#", ldIdHex));
        String status = ld.getStatusString();
        // Appends the name of each operation whose state bit is set, in OPS order, e.g. bits 1 and
        // 3 both set add the rebuild and then the media scan name.
        for (int i = 0; i < OPS.length; i++) {
            if ((ld.state & (1 << OP_BITS[i])) != 0) {
                status += ", " + parent.getProperty(OP_KEYS[i]);
            }
        }
        tmodInfo.setRowCount(0);
        tmodInfo.addRow(new Object[] {parent.getProperty("IdLabel"), ld.getIdString()});
        tmodInfo.addRow(new Object[] {parent.getProperty("RaidLevelLabel"), ld.getRaidLvString()});
        tmodInfo.addRow(new Object[] {parent.getProperty("SizeWithUnitLabel_MB"), Long.toString(ld.getSize())});
        tmodInfo.addRow(new Object[] {parent.getProperty("StatusLabel"), status});
        tmodInfo.addRow(new Object[] {parent.getProperty("ControllerAssignment_Label"),
            parent.getCtlrAssignItem(ld.getAssign())});
        // 2 shows write-through, 3 write-back, and any other value the default text.
        int policy = ld.getWritePolicy();
        tmodInfo.addRow(new Object[] {parent.getProperty("WritePolicy_Label"), parent.getProperty(policy == 2
            ? "WritePolicy_WriteThrough" : (policy == 3 ? "WritePolicy_WriteBack" : "WritePolicy_Default"))});
        tmodInfo.addRow(new Object[] {parent.getProperty("maintainLdPanel_LdViewPanel_SpareCount"),
            Integer.toString(ld.spareCount)});
        // 0 means no volume; otherwise the volume ID shows in upper-case hex, e.g. 26 shows "1A".
        tmodInfo.addRow(new Object[] {parent.getProperty("LV"),
            ld.logicalVolumeId == 0 ? parent.getProperty("N/A") : Integer.toHexString(ld.logicalVolumeId).toUpperCase()});

        tmodMembers.setRowCount(0);
        for (int i = 0; i < ld.drives.size(); i++) {
            DummyDrive d = (DummyDrive) ld.drives.get(i);
            tmodMembers.addRow(new Object[] {Integer.toString(d.logicalChlNum), Integer.toString(d.scsiID),
                Integer.toString(d.slot), Long.toString(d.size), d.getStatusString()});
        }
        panPartition.setPartition(ld);

        // Only the operations canDoOp allows are shown, and every call selects the first of them
        // again, so a refresh resets the choice; with none visible the no-option text shows and
        // Start is disabled.
        boolean any = false;
        for (int i = 0; i < OPS.length; i++) {
            rbOption[i].setVisible(ld.canDoOp(OPS[i]));
            if (rbOption[i].isVisible() && !any) {
                rbOption[i].setSelected(true);
                any = true;
            }
        }
        labNoOption.setVisible(!any);
        butStart.setEnabled(any);
        // Updated at once instead of waiting up to 500 ms for the timer.
        showProgress();
        this.revalidate();
        this.repaint();
    }

    /** the jobs of the pool on this logical drive */
    Vector getJobs(DummyLD aLd) {
        Vector rc = new Vector();
        // Holds the pool's lock while walking its key set, so another holder of the same lock
        // cannot change it mid-iteration.
        synchronized (parent.device.JobPool) {
            for (Iterator i = parent.device.JobPool.getJobList().keySet().iterator(); i.hasNext(); ) {
                Object key = i.next();
                // Keeps keys with this drive's ID and action types 16 to 21 (initialize through
                // media scan), which leaves out clone keys; per-drive media scan keys also match
                // because they carry the logical drive ID.
                if (key instanceof JobKeyObject && ((JobKeyObject) key).getLogicalDriveID() == aLd.getId()
                    && ((JobKeyObject) key).actionType >= JobKeyObject.ACTION_INITIALIZE
                    && ((JobKeyObject) key).actionType <= JobKeyObject.ACTION_MEDIA_SCAN) {
                    rc.add(key);
                }
            }
        }
        return rc;
    }

    /** the mean progress of the drive's jobs; the progress bar is hidden when none runs */
    void showProgress() {
        // Skips the work when nothing is shown or the pane is off screen; the timer itself keeps
        // firing.
        if (ld == null || !isShowing()) {
            return;
        }
        Vector jobs = getJobs(ld);
        panProgress.setVisible(jobs.size() > 0);
        if (jobs.size() == 0) {
            return;
        }
        int sum = 0;
        String names = "";
        for (int i = 0; i < jobs.size(); i++) {
            JobKeyObject key = (JobKeyObject) jobs.get(i);
            // A negative progress counts as 0, so two jobs at 40 and -1 show 20.
            sum += Math.max(0, parent.device.JobPool.getProgressValue(key));
            // actionType minus 16 indexes OP_KEYS; getJobs returns only types 16 to 21, so the
            // index stays within 0 to 5.
            String name = parent.getProperty(OP_KEYS[key.actionType - JobKeyObject.ACTION_INITIALIZE]);
            // Several per-drive media scan keys share one name, which is listed only once.
            if (names.indexOf(name) < 0) {
                names += (names.length() > 0 ? ", " : "") + name;
            }
        }
        labProgress.setText(names);
        panProgress.prg.setValue(sum / jobs.size());
    }

    void butStart_actionPerformed(ActionEvent e) {
        int op = -1;
        // The group allows only one selected button, and a hidden one is ignored, so op stays -1
        // when the selection is on an operation no longer offered.
        for (int i = 0; i < OPS.length; i++) {
            if (rbOption[i].isVisible() && rbOption[i].isSelected()) {
                op = i;
            }
        }
        if (ld == null || op < 0) {
            return;
        }
        String name = parent.getProperty(OP_KEYS[op]);
        int sizeMB = 0;
        Vector drives = new Vector();
        // Expand asks for a size in MB: Cancel returns null and stops, and text that is not a
        // positive whole number leaves sizeMB at 0 or below and shows a warning.
        if (op == 3) {
            String size = parent.msg.showInputDialog(parent.getProperty("maintainLdPanel_LdViewPanel_ExpandSize"), "");
            if (size == null) {
                return;
            }
            try {
                sizeMB = Integer.parseInt(size.trim());
            } catch (Exception ex) {
            }
            if (sizeMB <= 0) {
                parent.msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_ExpandSizeError"),
                                             parent.getProperty("notificationDialogTitle_Warning"),
                                             JOptionPane.WARNING_MESSAGE);
                return;
            }
        } else if (op == 4) {
            // free holds the list texts and drives the matching drive objects, index for index, so
            // the list's selected indices pick the drives; a drive qualifies with no logical drive
            // (ID 0) and status 1, 4 or 5.
            Vector free = new Vector();
            for (int i = 0; i < parent.device.drives.size(); i++) {
                DummyDrive d = (DummyDrive) parent.device.drives.get(i);
                if (d.logicalDriveID == 0 && (d.status == 1 || d.status == 4 || d.status == 5)) {
                    free.add(d.logicalChlNum + "/" + d.scsiID + " (" + d.size + " MB)");
                    drives.add(d);
                }
            }
            JList list = new JList(free);
            list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            if (JOptionPane.showInternalConfirmDialog(parent, new Object[] {
                parent.getProperty("maintainLdPanel_LdViewPanel_AddDisksSelect"), new JScrollPane(list)}, name,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
                return;
            }
            int[] sel = list.getSelectedIndices();
            Vector chosen = new Vector();
            for (int i = 0; i < sel.length; i++) {
                chosen.add(drives.get(sel[i]));
            }
            // Choosing no drive cancels without a message.
            if (chosen.size() == 0) {
                return;
            }
            drives = chosen;
        } else if (parent.msg.showConfirmDialog(parent.getProperty(op == 0 ? "maintainLdPanel_LdViewPanel_AskInitialize"
            : "maintainLdPanel_LdViewPanel_AskStart").replaceAll("#OP#", name).replaceAll("#ID#", ld.getIdString()),
            parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
            // Any answer but Yes to the confirmation stops here; initialize has its own question,
            // and the other operations share one with #OP# and #ID# filled in.
            return;
        }
        // Media scan runs on the members whose status is 0; they go into the drives vector, which
        // is still empty for this operation.
        if (op == 5) {
            for (int i = 0; i < ld.drives.size(); i++) {
                if (((DummyDrive) ld.drives.get(i)).status == 0) {
                    drives.add(ld.drives.get(i));
                }
            }
        }
        // Read before startJob and used afterwards for the job keys and to redisplay the drive.
        String idString = ld.getIdString();
        int id = ld.getId();
        try {
            // The action type is 16 plus op, following the OPS order; if this throws, the message
            // is shown and no job is registered.
            ld.startJob(JobKeyObject.ACTION_INITIALIZE + op, sizeMB, drives, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            parent.msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_StartFail") + "\n"
                                         + ex.getMessage(), parent.getProperty("notificationDialogTitle_Error"),
                                         JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Media scan gets one polled key per scanned drive, keyed by channel, ID and LUN but
        // carrying the logical drive ID so that getJobs finds them all; every other operation gets
        // a single key for the drive. Each key names this pane as its creator, so its end comes
        // back to jobFinish.
        if (op == 5) {
            for (int i = 0; i < drives.size(); i++) {
                DummyDrive d = (DummyDrive) drives.get(i);
                parent.device.JobPool.addPolledJob(new JobKeyObject(JobKeyObject.ACTION_INITIALIZE + op, id, d.logicalChlNum, d.scsiID, d.lun,
                    this), name + " " + idString);
            }
        } else {
            parent.device.JobPool.addPolledJob(new JobKeyObject(JobKeyObject.ACTION_INITIALIZE + op, id, this), name + " " + idString);
        }
        // Redisplaying by ID reloads ld from the device and shows the new job's progress right
        // away.
        show(idString);
    }

    /** a job has ended (the poll thread tells): when it was the drive's last of its kind, its
     *  result goes to the model, and the pane shows it */
    public void jobFinish(final JobKeyObject key) {
        // Moves to the Swing thread before touching the model or the tables.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Looks the drive up again by the key's ID, since the pane may now show another
                // drive or none.
                DummyLD done = parent.device.getLd(key.getLogicalDriveID());
                if (done != null) {
                    Vector jobs = getJobs(done);
                    boolean last = true;
                    // last stays true only if no job of the same action type is still listed for
                    // the drive, e.g. with two media scan keys of the drive still listed it is
                    // false, and the drive's own jobFinish waits for a later call.
                    for (int i = 0; i < jobs.size(); i++) {
                        last &= ((JobKeyObject) jobs.get(i)).actionType != key.actionType;
                    }
                    // A failure in the drive's own jobFinish is printed, and refresh still runs.
                    try {
                        if (last) {
                            done.jobFinish(key.actionType);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Redisplays whatever drive the pane now shows, which may differ from the finished
                // one.
                refresh();
            }
        });
    }

    public void refresh() {
        // There is nothing to redisplay before the first successful show.
        if (ld != null) {
            show(ld.getIdString());
        }
    }

    /**
     * Re-reads every text from the properties and then redisplays, so column titles, status names
     * and progress names follow as well.
     */
    public void setText() {
        panOptionTitle.setTitle(parent.getProperty("maintainLdPanel_LdViewPanel_OptionTitle"));
        for (int i = 0; i < OPS.length; i++) {
            rbOption[i].setText(parent.getProperty(OP_KEYS[i]));
        }
        labNoOption.setText(parent.getProperty("maintainLdPanel_LdViewPanel_NoOption"));
        butStart.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Start"));
        setColumns();
        refresh();
    }
}
