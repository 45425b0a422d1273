/*
 * Edits scheduled media-scan tasks through a form whose combos map index for index onto the
 * constant tables below. show loads a task, or defaults for a new one, into the widgets.
 * fillTargets and selectTarget keep the targets list parallel to cbxTarget's items. save turns the
 * widgets back into numbers and hands them to a demo descriptor or to the controller, then selects
 * the list row with the resulting id. setText must run before show, since show selects indexes in
 * combos that only setText fills.
 */
package veltevan.schedule;

import jalterix.EICode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;

import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.DummyScheduleDescriptor;
import veltevan.DummyScheduleMediaScan;
import veltevan.MainFrame;
import veltevan.SetTextCall;

/**
 * The form under the task list: it shows the selected scheduled media scan, changes it
 * (Apply) or adds a new one from the form (Add). In real mode the task goes to the
 * controller and the list is read again; in Demo Mode it goes into the demo tasks.
 */
public class TaskScheduleView
        extends JPanel
        implements SetTextCall {

    // the scan target types of a media scan, as the combo lists them, and their names
    static final int[] SCAN_TYPES = {17, 0, 1, 18, 25, 26};
    /**
     * Entry i names SCAN_TYPES[i]; the combo index is mapped back through SCAN_TYPES in
     * fillTargets, show and save, so both arrays must keep the same order and length.
     */
    static final String[] SCAN_TYPE_KEYS = {"MediaScan_ldId", "MediaScan_drive",
            "MediaScan_slotNumber", "MediaScan_spareDrives", "MediaScan_assignDrives",
            "MediaScan_eligibleDrives"};
    // the period units in seconds (0: execute once) and their names
    static final int[] PERIOD_UNITS = {0, 1, 60, 3600, 86400, 604800};
    /**
     * Entry i names PERIOD_UNITS[i]; index 0 disables the count spinner, both in the combo
     * listener and in setPeriod.
     */
    static final String[] PERIOD_UNIT_KEYS = {"ExeOnce", "Secs", "Mins", "Hours", "Days",
            "Weeks"};
    /**
     * The combo index itself is the priority value: show selects scan.getPriority() directly and
     * save sends the selected index, so the order of these keys fixes the numbers.
     */
    static final String[] PRIORITY_KEYS = {"PriorityLow", "PriorityNormal",
            "PriorityImproved", "PriorityHigh"};

    MainFrame parent;
    TaskScheduleListPanel listPanel;
    /**
     * Id of the task shown, or -1 when the form holds a new task; Apply is disabled then, and only
     * Apply calls save(taskId).
     */
    int taskId = -1;
    /**
     * Element i belongs to cbxTarget item i; every change goes through addTarget or fillTargets so
     * the two stay aligned.
     */
    ArrayList targets = new ArrayList(); // int[] values of the cbxTarget items

    BorderLayout blayThis = new BorderLayout();
    JPanel panForm = new JPanel();
    GridBagLayout gblayForm = new GridBagLayout();
    JLabel labStart = new JLabel();
    JSpinner spnStart = new JSpinner(new SpinnerDateModel());
    JLabel labPeriod = new JLabel();
    JPanel panPeriod = new JPanel();
    FlowLayout flayPeriod = new FlowLayout();
    /**
     * Count of period units from 1 to 999; save multiplies it by the unit's seconds, so 999 weeks
     * is 999 × 604800 = 604,195,200 seconds, still within int range.
     */
    JSpinner spnPeriod = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
    JComboBox cbxPeriodUnit = new JComboBox();
    JLabel labPriority = new JLabel();
    JComboBox cbxPriority = new JComboBox();
    JLabel labScanTarget = new JLabel();
    JPanel panTarget = new JPanel();
    FlowLayout flayTarget = new FlowLayout();
    JComboBox cbxScanType = new JComboBox();
    JComboBox cbxTarget = new JComboBox();
    JCheckBox chkConcurrent = new JCheckBox();
    JCheckBox chkExeOnInit = new JCheckBox();
    JPanel panButton = new JPanel();
    FlowLayout flayButton = new FlowLayout();
    JButton butAdd = new JButton();
    JButton butApply = new JButton();

    public TaskScheduleView(MainFrame parent, TaskScheduleListPanel listPanel) {
        this.parent = parent;
        this.listPanel = listPanel;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setLayout(blayThis);
        setBorder(BorderFactory.createEtchedBorder());
        setBackground(MainFrame.mainBackground);
        panForm.setLayout(gblayForm);
        panForm.setBackground(MainFrame.mainBackground);
        // The editor shows the time to the minute; save still reads the model's full Date.
        spnStart.setEditor(new JSpinner.DateEditor(spnStart, "yyyy-MM-dd HH:mm"));
        panPeriod.setLayout(flayPeriod);
        panPeriod.setBackground(MainFrame.mainBackground);
        flayPeriod.setAlignment(FlowLayout.LEFT);
        flayPeriod.setHgap(0);
        flayPeriod.setVgap(0);
        panPeriod.add(spnPeriod, null);
        panPeriod.add(cbxPeriodUnit, null);
        // Execute once (index 0) has no repeat count, so the spinner is enabled only for a real
        // unit.
        cbxPeriodUnit.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                spnPeriod.setEnabled(cbxPeriodUnit.getSelectedIndex() > 0);
            }
        });
        panTarget.setLayout(flayTarget);
        panTarget.setBackground(MainFrame.mainBackground);
        flayTarget.setAlignment(FlowLayout.LEFT);
        flayTarget.setHgap(0);
        flayTarget.setVgap(0);
        panTarget.add(cbxScanType, null);
        panTarget.add(cbxTarget, null);
        // Rebuilds the target list whenever another scan type is selected.
        cbxScanType.addItemListener(new TaskScheduleView_cbxScanType_itemAdapter(this));
        chkConcurrent.setBackground(MainFrame.mainBackground);
        chkExeOnInit.setBackground(MainFrame.mainBackground);
        butAdd.addActionListener(new TaskScheduleView_butAdd_actionAdapter(this));
        butApply.addActionListener(new TaskScheduleView_butApply_actionAdapter(this));
        panButton.setLayout(flayButton);
        panButton.setBackground(MainFrame.mainBackground);
        flayButton.setAlignment(FlowLayout.RIGHT);
        panButton.add(butAdd, null);
        panButton.add(butApply, null);

        addRow(0, labStart, spnStart);
        addRow(1, labPeriod, panPeriod);
        addRow(2, labPriority, cbxPriority);
        addRow(3, labScanTarget, panTarget);
        // The two checkboxes span both columns on rows 4 and 5, below the four addRow rows.
        panForm.add(chkConcurrent, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 4), 0, 0));
        panForm.add(chkExeOnInit, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 4), 0, 0));
        add(panForm, BorderLayout.CENTER);
        add(panButton, BorderLayout.SOUTH);
        // setText fills the period, priority and scan type combos; show(-1) then selects indexes
        // in them, which would fail on empty combos.
        setText();
        show( -1);
    }

    /**
     * Labels go in column 0 and fields in column 1; weightx 1 gives column 1 the spare width,
     * while NONE keeps each field at its preferred size.
     */
    void addRow(int row, JLabel label, java.awt.Component field) {
        panForm.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 8, 2, 8), 0, 0));
        panForm.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 4), 0, 0));
    }

    /** shows a task; -1 (or an id no task has) gives an empty form for a new one */
    public void show(int taskId) {
        // An id with no descriptor, including -1, yields null here and takes the new-task branch.
        DummyScheduleDescriptor task = parent.device.getScheduledTask(taskId);
        if (task == null) {
            this.taskId = -1;
            // The default start is the next full hour: at 14:25 one hour is added, giving 15:25,
            // then minutes, seconds and milliseconds are zeroed, giving 15:00.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.HOUR_OF_DAY, 1);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            spnStart.setValue(cal.getTime());
            // Default period of one week; setPeriod picks Weeks with count 1.
            setPeriod(604800);
            chkExeOnInit.setSelected(false);
            cbxPriority.setSelectedIndex(1);
            chkConcurrent.setSelected(false);
            cbxScanType.setSelectedIndex(0);
            fillTargets();
            // With no task to change, only Add is usable.
            butApply.setEnabled(false);
            return;
        }
        this.taskId = taskId;
        // The start time is held in seconds and is multiplied by 1000 for the Date.
        spnStart.setValue(new Date(task.getStartingTime() * 1000));
        setPeriod(task.getPeriod());
        chkExeOnInit.setSelected(task.getIsExeOnCtlrInit());
        // For a task whose parameter is not a media scan, only start, period and the init checkbox
        // are loaded; priority, concurrency and target keep what the form showed before, and Apply
        // stays off.
        if (!(task.getParameter() instanceof DummyScheduleMediaScan)) {
            butApply.setEnabled(false);
            return;
        }
        DummyScheduleMediaScan scan = (DummyScheduleMediaScan) task.getParameter();
        cbxPriority.setSelectedIndex(scan.getPriority());
        chkConcurrent.setSelected(scan.getIsExeConcurrently());
        int type = scan.getIdentifierType();
        // An identifier type missing from SCAN_TYPES leaves the scan type combo as it was.
        for (int i = 0; i < SCAN_TYPES.length; i++) {
            if (SCAN_TYPES[i] == type) {
                cbxScanType.setSelectedIndex(i);
            }
        }
        // The list is rebuilt for the type just selected before the task's own target is picked
        // from it; types other than 17, 0 and 1 have no target to select.
        fillTargets();
        if (type == 17) {
            selectTarget(type, new int[] {scan.getLdId()});
        } else if (type == 0) {
            selectTarget(type, new int[] {scan.getLogicalChannelNumber(),
                         scan.getDriveId(), 0});
        } else if (type == 1) {
            selectTarget(type, new int[] {scan.getSlotNum()});
        }
        butApply.setEnabled(true);
    }

    /**
     * Picks the largest unit that divides the period evenly, scanning from weeks down to seconds.
     * Seconds divide every positive period, so only a zero or negative period keeps unit 0
     * (execute once) with the spinner at 1. Example: 7200 is not a multiple of 604800 or 86400 but
     * is one of 3600, giving Hours with count 2.
     */
    void setPeriod(int period) {
        int unit = 0;
        for (int i = PERIOD_UNITS.length - 1; i > 0 && period > 0; i--) {
            if (period % PERIOD_UNITS[i] == 0) {
                unit = i;
                break;
            }
        }
        cbxPeriodUnit.setSelectedIndex(unit);
        spnPeriod.setValue(new Integer(unit == 0 ? 1 : period / PERIOD_UNITS[unit]));
        spnPeriod.setEnabled(unit > 0);
    }

    /**
     * values is a target array as built in fillTargets. For type 17, id 0 is shown as all logical
     * drives, and other ids in upper-case hex, so 26 becomes 1A. Type 0 shows channel and drive id
     * from the first two values; any other type shows the first value as a slot.
     */
    String targetString(int type, int[] values) {
        if (type == 17) {
            return values[0] == 0 ? parent.getProperty("MediaScan_allLd")
                    : parent.getProperty("MediaScan_ldId") + " "
                    + Integer.toHexString(values[0]).toUpperCase();
        }
        if (type == 0) {
            return parent.getProperty("MediaScan_logicalChannelNumber") + " " + values[0]
                    + ", " + parent.getProperty("MediaScan_driveId") + " " + values[1];
        }
        return parent.getProperty("MediaScan_slotNumber") + " " + values[0];
    }

    /**
     * Adds to both lists in one step, so index i of targets always matches item i of cbxTarget.
     */
    void addTarget(int type, int[] values) {
        targets.add(values);
        cbxTarget.addItem(targetString(type, values));
    }

    /** the targets of the scan type: the logical drives (0 for all), the drives or the slots */
    void fillTargets() {
        // Needs a filled scan type combo, because index -1 would fail on the SCAN_TYPES lookup.
        int type = SCAN_TYPES[cbxScanType.getSelectedIndex()];
        targets.clear();
        cbxTarget.removeAllItems();
        if (type == 17) {
            // The leading {0} entry is the all-logical-drives target, so the list for type 17 is
            // never empty.
            addTarget(type, new int[] {0});
            // Copying into a TreeMap lists the logical drives in key order.
            for (Iterator i = new TreeMap(parent.device.LDs).values().iterator(); i.hasNext(); ) {
                addTarget(type, new int[] {((DummyLD) i.next()).getId()});
            }
        } else if (type == 0 || type == 1) {
            for (int i = 0; i < parent.device.drives.size(); i++) {
                DummyDrive drive = (DummyDrive) parent.device.drives.get(i);
                if (type == 0) {
                    // Drive targets keep channel, SCSI id and LUN, while selectTarget compares
                    // only the first two.
                    addTarget(type, new int[] {drive.logicalChlNum, drive.scsiID, drive.lun});
                } else {
                    addTarget(type, new int[] {drive.slot});
                }
            }
        }
        // Scan types 18, 25 and 26 add nothing here, so the combo is disabled for them and save
        // then sends an empty array.
        cbxTarget.setEnabled(targets.size() > 0);
    }

    /** selects a task's target; one the lists no longer have is added */
    void selectTarget(int type, int[] values) {
        // Takes the first match; type 0 needs both channel and drive id to match, and other types
        // compare only the first value.
        for (int i = 0; i < targets.size(); i++) {
            int[] t = (int[]) targets.get(i);
            if (t[0] == values[0] && (type != 0 || t[1] == values[1])) {
                cbxTarget.setSelectedIndex(i);
                return;
            }
        }
        // A target no longer offered, such as a drive that is gone, is appended so the task still
        // shows it.
        addTarget(type, values);
        cbxTarget.setSelectedIndex(targets.size() - 1);
    }

    public void refresh() {
        // Rebuilds the targets from the current device lists; the previous target selection is not
        // kept.
        fillTargets();
    }

    public void setText() {
        labStart.setText(parent.getProperty("ScheduleList_start") + ":");
        labPeriod.setText(parent.getProperty("ScheduleList_period") + ":");
        labPriority.setText(parent.getProperty("ScheduleView_priority") + ":");
        labScanTarget.setText(parent.getProperty("ScheduleView_scanTarget") + ":");
        chkConcurrent.setText(parent.getProperty("ScheduleView_concurrent"));
        chkExeOnInit.setText(parent.getProperty("ScheduleView_exeOnInit"));
        butAdd.setText(parent.getProperty("addButton"));
        butApply.setText(parent.getProperty("ButApply"));
        setItems(cbxPeriodUnit, PERIOD_UNIT_KEYS);
        setItems(cbxPriority, PRIORITY_KEYS);
        // Remembered before the scan type combo is refilled, since every target text is rebuilt
        // below.
        int target = cbxTarget.getSelectedIndex();
        setItems(cbxScanType, SCAN_TYPE_KEYS);
        // Each target text is replaced in place in the new language, using the scan type still
        // selected; targets itself is untouched.
        for (int i = 0; i < targets.size(); i++) {
            cbxTarget.removeItemAt(i);
            cbxTarget.insertItemAt(targetString(SCAN_TYPES[cbxScanType.getSelectedIndex()],
                    (int[]) targets.get(i)), i);
        }
        // This is -1 when there are no targets, which leaves the combo without a selection.
        cbxTarget.setSelectedIndex(target);
    }

    /** the names of a combo's items again, keeping its selection */
    void setItems(JComboBox cbx, String[] keys) {
        // Math.max turns the -1 of an empty combo into 0, so the first fill selects the first
        // item; keys must then be non-empty.
        int sel = Math.max(0, cbx.getSelectedIndex());
        // Listeners are detached while the items are replaced, so the refill fires neither
        // fillTargets nor the spinner toggle; they are reattached in their old order.
        ItemListener[] listeners = cbx.getItemListeners();
        for (int i = 0; i < listeners.length; i++) {
            cbx.removeItemListener(listeners[i]);
        }
        cbx.removeAllItems();
        for (int i = 0; i < keys.length; i++) {
            cbx.addItem(parent.getProperty(keys[i]));
        }
        cbx.setSelectedIndex(sel);
        for (int i = 0; i < listeners.length; i++) {
            cbx.addItemListener(listeners[i]);
        }
    }

    void butAdd_actionPerformed(ActionEvent e) {
        // Id 0 asks for a new task, whatever task the form was loaded from.
        save(0);
    }

    void butApply_actionPerformed(ActionEvent e) {
        // Only reachable for a loaded media scan task, since show disables Apply otherwise.
        save(taskId);
    }

    /** the task of the form, as task id (0 for a new one); then the list shows it */
    void save(int id) {
        // Seconds since the epoch, the same unit show reads from getStartingTime.
        long start = ((Date) spnStart.getValue()).getTime() / 1000;
        // Unit seconds times count: Hours with count 2 gives 3600 × 2 = 7200, and execute once
        // gives 0 whatever the count.
        int period = PERIOD_UNITS[cbxPeriodUnit.getSelectedIndex()]
                * ((Integer) spnPeriod.getValue()).intValue();
        int mode = chkExeOnInit.isSelected() ? 1 : 0;
        // A checked Concurrent box is sent as 0 and an unchecked one as 1.
        int scanMode = chkConcurrent.isSelected() ? 0 : 1;
        int priority = cbxPriority.getSelectedIndex();
        int type = SCAN_TYPES[cbxScanType.getSelectedIndex()];
        // Stays an empty array when no target is selected.
        int[] values = new int[0];
        if (cbxTarget.getSelectedIndex() >= 0) {
            values = (int[]) targets.get(cbxTarget.getSelectedIndex());
        }
        try {
            if (parent.dummyMode) {
                DummyScheduleDescriptor task = new DummyScheduleDescriptor(parent,
                        parent.device, id, mode, start, period,
                        EICode.Scheduled_Task_Identifier_Media_Scan,
                        new DummyScheduleMediaScan(parent, scanMode, priority, type, values));
                // In Demo Mode the new descriptor supplies the id that picks the row below.
                id = task.getIdentifier();
            } else {
                // The controller returns the task id. Only the controller time offset is divided
                // by 1000 (milliseconds to seconds) before it is subtracted from start.
                id = parent.device.realDevice.setScheduledMediaScanTask(
                        parent.device.taskSeqNum, id, mode,
                        start - parent.device.ctlrParameter.controllerParam.
                        getCtlrTimeOffset() / 1000,
                        period, scanMode, priority, type, values);
                // Reloads the tasks so tmodTaskList holds the saved task before its row is
                // searched.
                parent.device.initTasks();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            parent.msg.showMessageDialog(parent.getProperty("ScheduleView_msgFail") + " "
                                         + ex.toString(),
                                         parent.getProperty("notificationDialogTitle_Error"),
                                         JOptionPane.ERROR_MESSAGE);
            // The task list is reloaded even after a failure, and a failure of the reload itself
            // is ignored; the method then returns without selecting a row.
            try {
                parent.device.initTasks();
            } catch (Exception ex1) {
            }
            listPanel.refresh();
            return;
        }
        // Column 0 holds task ids; if several rows carry the id, the last one stays selected.
        for (int i = 0; i < parent.device.tmodTaskList.getRowCount(); i++) {
            if (((Integer) parent.device.tmodTaskList.getValueAt(i, 0)).intValue() == id) {
                listPanel.setListSelectRow(i);
            }
        }
    }

    void cbxScanType_itemStateChanged(ItemEvent e) {
        // A selection change also fires DESELECTED for the old item; acting only on SELECTED
        // rebuilds the targets once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            fillTargets();
        }
    }
}
