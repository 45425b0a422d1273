/*
 * Shows a lower and an upper limit for each sensor as text fields and writes changed limits to
 * page 5/3. The page stores raw integers: voltage fields are shown and typed in volts and
 * converted by a factor of ten, while temperatures are shown as they are. initValue loads the
 * limits into current and into the fields. Apply parses and range-checks every field first, sends
 * only the limits that differ from current, and then reloads.
 */
package veltevan.parameter;

import jalterix.data.EIObject;
import jalterix.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import veltevan.MainFrame;
import veltevan.SetTextCall;

/**
 * The Threshold tab: the lower and upper limits of the controller's sensors, the voltages
 * of its power rails and the temperatures of its CPU and board (page 5/3; voltages in
 * 0.1 V, temperatures in degrees C).
 */
public class ThresholdPanel extends JPanel implements SetTextCall {
  static final String[] SENSORS = {"ThresholdVoltage3V3", "ThresholdVoltage5V", "ThresholdVoltage12V",
      "ThresholdCpuTemperature", "ThresholdBoardTemperature"};
  // the page 5/3 fields, lower and upper of each sensor, and their Demo Mode values
  static final String[] FIELDS = {"Voltage3V3Lower", "Voltage3V3Upper", "Voltage5VLower", "Voltage5VUpper",
      "Voltage12VLower", "Voltage12VUpper", "CPUTemperatureLower", "CPUTemperatureUpper", "BoardTemperatureLower",
      "BoardTemperatureUpper"};
  /**
   * Position i matches FIELDS[i] and uses the same raw units; for example, 30 is shown as 3.0.
   */
  static final int[] DEMO = {30, 36, 45, 55, 108, 132, 0, 90, 0, 80};
  /**
   * The first VOLTAGES sensors, and so the first VOLTAGES * 2 fields, are voltages; the rest are
   * temperatures.
   */
  static final int VOLTAGES = 3;

  MainFrame parent;
  /**
   * The raw values last loaded, compared in Apply so that unchanged limits are not sent.
   */
  int[] current = new int[FIELDS.length];

  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel panThreshold = new JPanel();
  /**
   * One header row plus one row per sensor, in four columns: name, lower, upper and unit.
   */
  GridLayout gridLayout1 = new GridLayout(SENSORS.length + 1, 4, 5, 2);
  TitledBorder titledBorder1;
  JLabel l_lower = new JLabel();
  JLabel l_upper = new JLabel();
  JLabel[] l_sensor = new JLabel[SENSORS.length];
  JLabel[] l_unit = new JLabel[SENSORS.length];
  JTextField[] tf_limit = new JTextField[FIELDS.length];
  JPanel panButton = new JPanel();
  JButton bt_apply = new JButton();

  public ThresholdPanel(MainFrame parent) {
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
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(), "");
    this.setLayout(verticalFlowLayout1);
    this.setBackground(MainFrame.secondBackground);
    panThreshold.setLayout(gridLayout1);
    panThreshold.setBorder(titledBorder1);
    panThreshold.setBackground(MainFrame.secondBackground);
    // The header row has blanks over the name and unit columns, so the titles sit over the two
    // limit columns.
    panThreshold.add(new JLabel(), null);
    panThreshold.add(l_lower, null);
    panThreshold.add(l_upper, null);
    panThreshold.add(new JLabel(), null);
    for (int i = 0; i < SENSORS.length; i++) {
      l_sensor[i] = new JLabel();
      l_sensor[i].setPreferredSize(new Dimension(200, 20));
      l_unit[i] = new JLabel(i < VOLTAGES ? "V" : "\u00b0C");
      // Sensor i's lower limit is field i*2 and its upper limit is field i*2+1, matching the order
      // of FIELDS.
      tf_limit[i * 2] = new JTextField();
      tf_limit[i * 2 + 1] = new JTextField();
      panThreshold.add(l_sensor[i], null);
      panThreshold.add(tf_limit[i * 2], null);
      panThreshold.add(tf_limit[i * 2 + 1], null);
      panThreshold.add(l_unit[i], null);
    }
    bt_apply.setBackground(MainFrame.buttonColor);
    bt_apply.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bt_apply_actionPerformed(e);
      }
    });
    panButton.setLayout(new FlowLayout());
    panButton.setBackground(MainFrame.secondBackground);
    panButton.add(bt_apply, null);
    this.add(panThreshold, null);
    this.add(panButton, null);
    setLabels();
  }

  void setLabels() {
    titledBorder1.setTitle(parent.getProperty("cfgParaPaneThreshold"));
    l_lower.setText(parent.getProperty("ThresholdLower"));
    l_upper.setText(parent.getProperty("ThresholdUpper"));
    for (int i = 0; i < SENSORS.length; i++) {
      l_sensor[i].setText(parent.getProperty(SENSORS[i]) + ":");
    }
    bt_apply.setText(parent.getProperty("ButApply"));
  }

  /** the limits: page 5/3 in real mode, the demo values in Demo Mode */
  void initValue() {
    // A null page, whether from Demo Mode or from getPage53, makes every field fall back to DEMO.
    EIObject page = parent.dummyMode ? null : parent.device.realDevice.getPage53();
    for (int i = 0; i < FIELDS.length; i++) {
      current[i] = page != null ? page.getIntValue(FIELDS[i]) : DEMO[i];
      // Voltage fields show the value divided by ten, so 33 becomes "3.3"; temperatures are shown
      // as stored.
      tf_limit[i].setText(i < VOLTAGES * 2 ? String.valueOf(current[i] / 10.0) : String.valueOf(current[i]));
    }
  }

  void bt_apply_actionPerformed(ActionEvent e) {
    int[] limits = new int[FIELDS.length];
    try {
      for (int i = 0; i < FIELDS.length; i++) {
        String text = tf_limit[i].getText().trim();
        // Voltages are scaled back and rounded, so "3.3" gives 33. Temperatures must be whole
        // numbers, so "45.5" is rejected.
        limits[i] = i < VOLTAGES * 2 ? (int) Math.round(Double.parseDouble(text) * 10) : Integer.parseInt(text);
        // Values outside 0 to 0xffff are thrown as a format error, so they share the invalid-input
        // message.
        if (limits[i] < 0 || limits[i] > 0xffff) {
          throw new NumberFormatException(text);
        }
      }
    }
    catch (NumberFormatException ex) {
      parent.msg.showMessageDialog(parent.getProperty("ThresholdInvalid"));
      return;
    }
    try {
      SetPageData page = parent.device.ctlrParameter.setPageData;
      page.clearPageData();
      page.setPageNumber(5, 3);
      boolean changed = false;
      for (int i = 0; i < FIELDS.length; i++) {
        if (limits[i] != current[i]) {
          changed = true;
          // Data block numbers start at 1, so field i goes out as block i + 1, and only when its
          // limit changed.
          page.addDataBlock(i + 1, 0, limits[i]);
        }
      }
      // Nothing is sent when no limit changed or in Demo Mode, but the success message is still
      // shown.
      if (changed && !parent.dummyMode) {
        parent.device.realDevice.setPageData(page);
      }
      parent.msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_1"));
    }
    catch (Exception ex) {
      ex.printStackTrace();
      parent.msg.showMessageDialog(parent.getProperty("cfgParaPaneApplyFail"));
    }
    // Reloads, so in Demo Mode the fields go back to DEMO.
    initValue();
  }

  public void setText() {
    setLabels();
    initValue();
  }
}
