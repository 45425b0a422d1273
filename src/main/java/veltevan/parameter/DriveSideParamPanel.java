/*
 * Shows six drive-side settings as combo boxes of preset values, fills them from page 6/2 (or from
 * demo values) and writes only the changed settings. LABELS, INDEX, DEMO, VALUES, current, labels
 * and combos are parallel arrays indexed by setting. Setting 4, the tags, is special: its choices
 * are bounded by the page's minimum and maximum, it has no unit, and its zero is not shown as
 * Disabled. ApplySetting reloads after writing, so current always holds the values last read.
 */
package veltevan.parameter;

import jalterix.data.MyComboBox;
import jalterix.data.PAGE62;
import jalterix.message.SetPageData;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;

/**
 * The drive-side parameters of the Other tab (page 6/2): the SCSI I/O timeout, the periodic
 * drive and SAF-TE/SES checks, the failed-drive swap check, the tags per drive and the delay
 * before the first disk access. CfgParameterPane's Apply calls ApplySetting.
 */
public class DriveSideParamPanel extends JPanel implements SetTextCall {
  // per setting: its label, its page 6/2 field index, its Demo Mode value, its choices
  static final String[] LABELS = {"DriveSideIoTimeout", "DriveSideCheckPeriod", "DriveSideSafTePolling",
      "DriveSideSwapCheck", "DriveSideMaxTags", "DriveSideDelay"};
  /**
   * Adding a setting needs an entry in all four arrays and a read in initValue's real-mode branch.
   */
  static final int[] INDEX = {2, 3, 4, 5, 6, 7};
  static final int[] DEMO = {7, 0, 5, 0, 32, 0};
  static final int[][] VALUES = {{1, 2, 4, 6, 7, 8, 10, 15, 20, 30}, {0, 1, 2, 5, 10, 30}, {0, 1, 2, 5, 10, 30, 60},
      {0, 5, 10, 15, 30, 60}, {0, 1, 2, 4, 8, 16, 32, 64, 128}, {0, 5, 10, 15, 20, 30, 45, 60, 75}};

  MainFrame parent;
  /**
   * The values as last read. ApplySetting sends only the fields whose chosen value differs from
   * these.
   */
  int[] current = new int[INDEX.length];

  BorderLayout borderLayout1 = new BorderLayout();
  GroupBox driveSideBox = new GroupBox();
  /**
   * Three rows by two columns hold the six settings.
   */
  GridLayout gridLayout1 = new GridLayout(3, 2);
  JLabel[] labels = new JLabel[INDEX.length];
  ValueComboBox[] combos = new ValueComboBox[INDEX.length];

  public DriveSideParamPanel(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
      initValue();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.setBackground(MainFrame.secondBackground);
    driveSideBox.setLayout(gridLayout1);
    driveSideBox.setBackground(MainFrame.secondBackground);
    for (int i = 0; i < INDEX.length; i++) {
      JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
      p.setBackground(MainFrame.secondBackground);
      labels[i] = new JLabel();
      labels[i].setPreferredSize(new Dimension(200, 20));
      combos[i] = new ValueComboBox();
      combos[i].setPreferredSize(new Dimension(100, 24));
      p.add(labels[i], null);
      p.add(combos[i], null);
      driveSideBox.add(p, null);
    }
    this.add(driveSideBox, BorderLayout.CENTER);
    setLabels();
  }

  void setLabels() {
    driveSideBox.setLabel(parent.getProperty("DriveSidePara"));
    for (int i = 0; i < INDEX.length; i++) {
      labels[i].setText(parent.getProperty(LABELS[i]) + ":");
    }
  }

  /** the current values: page 6/2 in real mode, the demo values in Demo Mode */
  void initValue() {
    // The full range is used in Demo Mode. Only the tags setting applies these bounds.
    int min = 0, max = 0xffff;
    if (!parent.dummyMode) {
      PAGE62 page = parent.device.realDevice.getPage62();
      current[0] = page.getCurrentSCSIIOTimeout();
      current[1] = page.getCurrentSCSICheckPeriod();
      current[2] = page.getCurrentSAFTEPollingPeriod();
      current[3] = page.getCurrentAutoDetectFailedDrivePeriod();
      current[4] = page.getCurrentGlobalSCSITags();
      current[5] = page.getCurrentTimeDelayToAccess();
      min = page.getMinGlobalSCSITags();
      max = page.getMaxGlobalSCSITags();
    }
    else {
      for (int i = 0; i < INDEX.length; i++) {
        current[i] = DEMO[i];
      }
    }
    for (int i = 0; i < INDEX.length; i++) {
      // Every setting except the I/O timeout shows zero as Disabled. Every setting except the tags
      // gets the seconds unit.
      combos[i].setValues(VALUES[i], current[i], i == 4 ? min : 0, i == 4 ? max : 0xffff, i != 0,
          i == 4 ? "" : " " + parent.getProperty("Secs"));
    }
  }

  /** writes the changed settings; true if any changed, unless the controller refused them */
  public boolean ApplySetting() {
    boolean changed = false;
    SetPageData page = parent.device.ctlrParameter.setPageData;
    // The same SetPageData is shared with the Controller tab's writes, so it must be cleared
    // before this page is built.
    page.clearPageData();
    page.setPageNumber(6, 2);
    for (int i = 0; i < INDEX.length; i++) {
      int value = combos[i].getSelectedValue();
      if (value != current[i]) {
        changed = true;
        page.addDataBlock(INDEX[i], 0, value);
      }
    }
    // In Demo Mode the change is reported but nothing is sent.
    if (changed && !parent.dummyMode) {
      try {
        parent.device.realDevice.setPageData(page);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        // A refused write returns false even though settings were changed.
        changed = false;
      }
    }
    // In real mode this reads page 6/2 again. In Demo Mode it resets every combo to DEMO, so demo
    // edits do not persist.
    initValue();
    return changed;
  }

  public void setText() {
    setLabels();
    initValue();
  }

  /** the choices of a setting; the current value is one of them even if the list lacks it */
  class ValueComboBox extends MyComboBox {
    /**
     * Merges cur into the sorted choices and drops choices outside min..max. For example, with
     * choices 0,1,2,4,8,16,32, a cur of 3, a min of 1 and a max of 16, 0 is dropped, 3 is inserted
     * before 4 and 32 is dropped, which gives 1,2,3,4,8,16.
     */
    void setValues(int[] values, int cur, int min, int max, boolean zeroDisables, String unit) {
      removeAllItems();
      // There is room for one extra entry, because cur is added at most once.
      int[] list = new int[values.length + 1];
      int n = 0;
      boolean found = false;
      for (int i = 0; i < values.length; i++) {
        if (!found && cur < values[i]) {
          list[n++] = cur;
          found = true;
        }
        if (values[i] == cur) {
          found = true;
        }
        // A choice equal to cur is kept even when it is out of range, so the current value can
        // always be selected.
        if ((values[i] >= min && values[i] <= max) || values[i] == cur) {
          list[n++] = values[i];
        }
      }
      // A cur above every choice is appended at the end.
      if (!found) {
        list[n++] = cur;
      }
      valueList = new int[n];
      itemStrings = new String[n];
      for (int i = 0; i < n; i++) {
        valueList[i] = list[i];
        itemStrings[i] = (list[i] == 0 && zeroDisables) ? parent.getProperty("Disabled") : list[i] + unit;
        addItem(itemStrings[i]);
      }
      setSelectedByValue(cur);
    }
  }
}
