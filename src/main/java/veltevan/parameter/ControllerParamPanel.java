/*
 * Builds the Controller tab, fills it from the device's DummyParameter and writes back only the
 * settings that changed. initValue copies the controller's values into the labels, the text fields
 * and the combo boxes. bt_apply_actionPerformed reads the fields and compares each against the
 * same controller values. In real mode it sends a page write for each group of changes and sets
 * the clock, then calls param.update. It always ends with initValue, so the fields show the stored
 * values again. The constructor must call jbInit before initValue, because initValue selects items
 * that jbInit and setLabels add.
 */
package veltevan.parameter;

import jalterix.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import veltevan.DummyParameter;
import veltevan.MainFrame;
import veltevan.SetTextCall;

/**
 * The Controller tab: the controller's name, its date and time with the time zone, the
 * cache's write policy and optimization and the SDRAM ECC, over the controller's fixed
 * details. Apply writes pages 1/8, 3/1 and 0/0 and sets the clock (Set_DateTime).
 */
public class ControllerParamPanel extends JPanel implements SetTextCall {
  /**
   * One pattern serves both to show the clock and to parse it on Apply, so the text that initValue
   * shows can be parsed back unchanged.
   */
  static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
  // the time zones offered, in quarter hours from GMT
  static final int TZ_FIRST = -48, TZ_LAST = 56;

  MainFrame parent;
  /**
   * The exact text last put into tf_dateTime. Apply compares the field with it to tell whether the
   * user edited the clock.
   */
  String shownDateTime = "";

  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel panInfo = new JPanel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  TitledBorder titledBorder1;
  /**
   * Six rows, one for each of the six property keys in setLabels and the six values in initValue.
   * Both loops assume this length.
   */
  JLabel[] l_info = new JLabel[6];
  JLabel[] l_infoValue = new JLabel[6];
  JPanel panSetting = new JPanel();
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  TitledBorder titledBorder2;
  JLabel l_name = new JLabel();
  JTextField tf_name = new JTextField();
  JLabel l_dateTime = new JLabel();
  JTextField tf_dateTime = new JTextField();
  JLabel l_timeZone = new JLabel();
  JComboBox cb_timeZone = new JComboBox();
  JLabel l_writePolicy = new JLabel();
  JComboBox cb_writePolicy = new JComboBox();
  JLabel l_optimization = new JLabel();
  JComboBox cb_optimization = new JComboBox();
  JLabel l_ecc = new JLabel();
  JComboBox cb_ecc = new JComboBox();
  JPanel panButton = new JPanel();
  JButton bt_apply = new JButton();

  /**
   * An exception during building is only printed, so the panel can be shown half built or without
   * values.
   */
  public ControllerParamPanel(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
      initValue();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** a row of the tab: the label and its value or field */
  JPanel row(JLabel label, java.awt.Component value) {
    // The fixed preferred sizes line up the labels and values of all rows in two columns.
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
    p.setBackground(MainFrame.secondBackground);
    label.setPreferredSize(new Dimension(260, 20));
    value.setPreferredSize(new Dimension(200, 22));
    p.add(label, null);
    p.add(value, null);
    return p;
  }

  void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(), "");
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(), "");
    this.setLayout(verticalFlowLayout1);
    this.setBackground(MainFrame.secondBackground);
    panInfo.setLayout(verticalFlowLayout2);
    panInfo.setBorder(titledBorder1);
    panInfo.setBackground(MainFrame.secondBackground);
    panSetting.setLayout(verticalFlowLayout3);
    panSetting.setBorder(titledBorder2);
    panSetting.setBackground(MainFrame.secondBackground);
    verticalFlowLayout2.setVgap(0);
    verticalFlowLayout3.setVgap(0);
    for (int i = 0; i < l_info.length; i++) {
      l_info[i] = new JLabel();
      l_infoValue[i] = new JLabel();
      panInfo.add(row(l_info[i], l_infoValue[i]), null);
    }
    panSetting.add(row(l_name, tf_name), null);
    panSetting.add(row(l_dateTime, tf_dateTime), null);
    panSetting.add(row(l_timeZone, cb_timeZone), null);
    panSetting.add(row(l_writePolicy, cb_writePolicy), null);
    panSetting.add(row(l_optimization, cb_optimization), null);
    panSetting.add(row(l_ecc, cb_ecc), null);
    // Item i stands for the zone TZ_FIRST + i quarter hours, which gives 105 items. Item 0 is -48
    // (GMT minus 12 hours) and item 48 is GMT itself. This loop runs during building, so
    // parent.device.ctlrParameter must already exist.
    for (int tz = TZ_FIRST; tz <= TZ_LAST; tz++) {
      cb_timeZone.addItem("GMT " + parent.device.ctlrParameter.controllerParam.getTimeZoneString(tz));
    }
    bt_apply.setBackground(MainFrame.buttonColor);
    bt_apply.addActionListener(new ControllerParamPanel_bt_apply_actionAdapter(this));
    panButton.setBackground(MainFrame.secondBackground);
    panButton.add(bt_apply, null);
    this.add(panInfo, null);
    this.add(panSetting, null);
    this.add(panButton, null);
    // setLabels also fills the three setting combos, so their items exist before initValue selects
    // from them.
    setLabels();
  }

  void setLabels() {
    titledBorder1.setTitle(parent.getProperty("CtlrParaPaneInfo"));
    titledBorder2.setTitle(parent.getProperty("CtlrParaPaneSetting"));
    String[] keys = {"CtlrParaPaneUniqueId", "CtlrParaPaneCpu", "CtlrParaPaneCacheSize", "CtlrParaPaneFwVersion",
        "CtlrParaPaneBrVersion", "CtlrParaPaneSerialNo"};
    for (int i = 0; i < keys.length; i++) {
      l_info[i].setText(parent.getProperty(keys[i]) + ":");
    }
    l_name.setText(parent.getProperty("CtlrParaPaneCtlrName") + ":");
    l_dateTime.setText(parent.getProperty("CtlrParaPaneDateTime") + ":");
    l_timeZone.setText(parent.getProperty("CtlrParaPaneTimeZone") + ":");
    l_writePolicy.setText(parent.getProperty("WritePolicy_Label") + ":");
    l_optimization.setText(parent.getProperty("CtlrParaPaneOptimization") + ":");
    l_ecc.setText(parent.getProperty("CtlrParaPaneEcc") + ":");
    bt_apply.setText(parent.getProperty("ButApply"));
    // Clearing first stops a relabel from adding the items a second time. It also drops the
    // selection, which is why setText calls initValue afterwards.
    cb_writePolicy.removeAllItems();
    cb_writePolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
    cb_writePolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
    cb_optimization.removeAllItems();
    cb_optimization.addItem(parent.getProperty("CtlrParaPaneOptRandom"));
    cb_optimization.addItem(parent.getProperty("CtlrParaPaneOptSequential"));
    cb_ecc.removeAllItems();
    cb_ecc.addItem(parent.getProperty("Disabled"));
    cb_ecc.addItem(parent.getProperty("Enabled"));
  }

  /** the controller's values from DummyParameter; the clock is read again in real mode */
  void initValue() {
    DummyParameter param = parent.device.ctlrParameter;
    if (!parent.dummyMode) {
      // In Demo Mode the stored clock is used as it is. In real mode it is read again first, so
      // the tab shows the current time.
      param.updateTime();
    }
    DummyParameter.ControllerParameter cp = param.controllerParam;
    String[] info = {cp.getUniqueID(), cp.getCputype(), cp.getCacheSize(), cp.getFwVersion(), cp.getBrVersion(),
        cp.getSerialNumber()};
    for (int i = 0; i < info.length; i++) {
      l_infoValue[i].setText(info[i]);
    }
    tf_name.setText(cp.getControllerName());
    // the controller's clock in its own time zone, the zone Apply reads the field in
    SimpleDateFormat shown = new SimpleDateFormat(DATE_FORMAT);
    // The clock is shown in the controller's own zone, which is also the zone Apply parses in.
    // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
    shown.setTimeZone(TimeZone.getTimeZone("GMT" + cp.getTimeZoneString(cp.getTimeZone())));
    shownDateTime = shown.format(new Date(cp.getDateTime() - cp.getCtlrTimeOffset()));
    tf_dateTime.setText(shownDateTime);
    // Clamps the zone into the list. A zone of 4 selects index 52, a zone of 60 is capped at 56
    // and selects index 104, and a zone of -50 gives -2, which is raised to 0.
    cb_timeZone.setSelectedIndex(Math.max(0, Math.min(TZ_LAST, cp.getTimeZone()) - TZ_FIRST));
    // These three selections use the controller's value directly as the item index. 0 is the first
    // item added in setLabels and 1 is the second, so each value must be 0 or 1.
    cb_writePolicy.setSelectedIndex(cp.getWriteBackStatus());
    cb_optimization.setSelectedIndex(cp.getCacheOptimization());
    cb_ecc.setSelectedIndex(cp.getSdramEcc());
  }

  void bt_apply_actionPerformed(ActionEvent e) {
    DummyParameter param = parent.device.ctlrParameter;
    DummyParameter.ControllerParameter cp = param.controllerParam;
    String name = tf_name.getText().trim();
    // The reverse of the index mapping: index 52 gives 4 quarter hours.
    int tz = TZ_FIRST + cb_timeZone.getSelectedIndex();
    long dateTime;
    try {
      SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
      // With strict parsing, text such as month 13 or hour 25 throws instead of rolling over into
      // the next month or day.
      format.setLenient(false);
      // The text is read in the zone now selected, so the same clock text under a new zone gives a
      // different instant.
      format.setTimeZone(TimeZone.getTimeZone("GMT" + cp.getTimeZoneString(tz)));
      dateTime = format.parse(tf_dateTime.getText().trim()).getTime();
    }
    catch (Exception ex) {
      // On a parse error nothing is written and initValue is skipped, so the user's edits stay in
      // the fields.
      parent.msg.showMessageDialog(parent.getProperty("CtlrParaPaneDateInvalid"));
      return;
    }
    // The check compares the text, not the instant, so retyping the shown time changes nothing. A
    // change of zone alone still resets the clock.
    boolean timeChanged = !tf_dateTime.getText().trim().equals(shownDateTime) || tz != cp.getTimeZone();
    int writeBack = cb_writePolicy.getSelectedIndex();
    int optimization = cb_optimization.getSelectedIndex();
    int ecc = cb_ecc.getSelectedIndex();
    try {
      if (!parent.dummyMode) {
        // One shared SetPageData is reused for every write here. Each write clears it first so
        // that blocks of the previous write are not sent again.
        SetPageData page = param.setPageData;
        if (!name.equals(cp.getControllerName())) {
          page.clearPageData();
          page.setPageNumber(1, 8);
          page.addDataBlock(11, 0, name);
          parent.device.realDevice.setPageData(page);
        }
        // Write policy and optimization share page 3/1 and are sent together when either one
        // changes, each as its own block.
        if (writeBack != cp.getWriteBackStatus() || optimization != cp.getCacheOptimization()) {
          page.clearPageData();
          page.setPageNumber(3, 1);
          page.addDataBlock(1, 0x1, writeBack);
          page.addDataBlock(1, 0x100, optimization);
          parent.device.realDevice.setPageData(page);
        }
        if (ecc != cp.getSdramEcc()) {
          page.clearPageData();
          page.setPageNumber(0, 0);
          page.addDataBlock(1, 0x1000, ecc);
          parent.device.realDevice.setPageData(page);
        }
        if (timeChanged) {
          // The clock is set in whole seconds, so the parsed milliseconds are divided by 1000.
          parent.device.realDevice.setTime(dateTime / 1000, tz);
        }
        // Runs only if every write above succeeded. The later initValue then reads its results.
        param.update();
      }
      // Shown in Demo Mode as well, although nothing is written there.
      parent.msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_1"));
    }
    catch (Exception ex) {
      ex.printStackTrace();
      parent.msg.showMessageDialog(parent.getProperty("cfgParaPaneApplyFail"));
    }
    // Reloading drops any unsaved edits and sets shownDateTime again.
    initValue();
  }

  /**
   * Relabels and then reloads, because setLabels empties the combos.
   */
  public void setText() {
    setLabels();
    initValue();
  }
}
