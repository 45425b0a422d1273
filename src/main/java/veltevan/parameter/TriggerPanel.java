/*
 * Builds a Swing panel where the user picks which controller events act as triggers and, for the
 * temperature trigger, a delay chosen from a combo box. The constructor first builds the widgets
 * in jbInit and then loads the device's current settings in initValue. initValue reads page 51 of
 * the real device and hides check boxes that do not apply to the hardware. The Apply button packs
 * the check boxes into a bit mask and writes it, with the temperature choice, through the shared
 * page data object. When the parent is in dummy mode, nothing is read from or written to the
 * device.
 */
package veltevan.parameter;

import jalterix.SAFTE.SAFTECode;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.data.ValidValueList;
import jalterix.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;

/**
 * Implements SetTextCall so that setText can relabel every widget and then reload the device
 * values.
 */
public class TriggerPanel
    extends JPanel implements SetTextCall {
  JCheckBox cbxController = new JCheckBox();
  JCheckBox cbxBbu = new JCheckBox();
  JCheckBox cbxUps = new JCheckBox();
  JCheckBox cbxPower = new JCheckBox();
  JCheckBox cbxFan = new JCheckBox();
  JCheckBox cbxTemperature = new JCheckBox();

  JPanel panMain = new JPanel();
  VerticalFlowLayout vlayMain = new VerticalFlowLayout();
  BorderLayout blayThis = new BorderLayout();
  JPanel panButton = new JPanel();
  JButton butApply = new JButton();
  MainFrame parent;
  JPanel panTemperature = new JPanel();
  FlowLayout flayTemperature = new FlowLayout();
  JComboBox cmbTemperature = new JComboBox();
  /**
   * Holds the same object as the controller parameters' setPageData, assigned in jbInit, so that
   * object's contents are replaced on each apply.
   */
  SetPageData pageData;
  ValidValueList temperatureValueList;
  /**
   * Raw entries from the temperature value list; jbInit and setText treat them as seconds when
   * they build the combo labels.
   */
  int[] tList;

  public TriggerPanel(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
      initValue();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing in dummy mode; otherwise builds and sends one page write and reports the outcome
   * in an internal dialog.
   */
  void butApply_actionPerformed(ActionEvent e) {
    if (!parent.dummyMode) {
      // Clearing first keeps blocks from an earlier apply out of this write, since pageData is a
      // shared, reused object.
      pageData.clearPageData();
      pageData.setPageNumber(5, 1);
      int dataValue = 0;
      // Bits 0 to 5 follow the order initValue reads with getEventTrigger(0..5); for example,
      // checking only Controller and Fan gives 0x0001 | 0x0010 = 0x0011.
      dataValue |= cbxController.isSelected() ? 0x0001 : 0;
      dataValue |= cbxBbu.isSelected() ? 0x0002 : 0;
      dataValue |= cbxUps.isSelected() ? 0x0004 : 0;
      dataValue |= cbxPower.isSelected() ? 0x0008 : 0;
      dataValue |= cbxFan.isSelected() ? 0x0010 : 0;
      dataValue |= cbxTemperature.isSelected() ? 0x0020 : 0;
      pageData.addDataBlock(8, 255, dataValue);
      try {
        // The combo index goes out as is, so index 0 is the "Enable" entry and each later index is
        // the position of its added item.
        if (cbxTemperature.isSelected())
          pageData.addDataBlock(12, 15, cmbTemperature.getSelectedIndex());
        // The success dialog shows only if the write returns normally; any exception from the
        // write leads to the failure dialog.
        parent.device.realDevice.setPageData(pageData);
        JOptionPane.showInternalMessageDialog(parent,
            parent.getProperty("triggerApplySuccess"),
            parent.getProperty("MessageTitleNotify"),
            JOptionPane.INFORMATION_MESSAGE);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        JOptionPane.showInternalMessageDialog(parent,
            parent.getProperty("triggerApplyFail"),
            parent.getProperty("MessageTitleNotify"),
            JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Keeps the delay combo visible only while the temperature trigger is checked, matching what
   * initValue sets on load.
   */
  void cbxTemperature_actionPerformed(ActionEvent e) {
    if (cbxTemperature.isSelected())
      cmbTemperature.setVisible(true);
    else
      cmbTemperature.setVisible(false);
  }

  public void initValue() {
    if (!parent.dummyMode) {
      // Removed check boxes still get their state here, and the apply mask still includes them,
      // because they are hidden but their state is kept.
      cbxController.setSelected(parent.device.realDevice.getPage51().
                                getEventTrigger(0));
      cbxBbu.setSelected(parent.device.realDevice.getPage51().getEventTrigger(1));
      cbxUps.setSelected(parent.device.realDevice.getPage51().getEventTrigger(2));
      cbxPower.setSelected(parent.device.realDevice.getPage51().
                           getEventTrigger(3));
      cbxFan.setSelected(parent.device.realDevice.getPage51().getEventTrigger(4));
      cbxTemperature.setSelected(parent.device.realDevice.getPage51().
                                 getEventTrigger(5));
      if (cbxTemperature.isSelected()) {
        cmbTemperature.setVisible(true);
        // The low four bits select the combo entry. setSelectedIndex throws if the value is not
        // below the item count, and that exception leaves initValue.
        cmbTemperature.setSelectedIndex(parent.device.realDevice.getPage51().
                                        getIntValue(
            "ForceControllerShutdownConditions") &
                                        0x000F);
      }
      else
        cmbTemperature.setVisible(false);
      // The controller box is hidden when the low three bits of the redundant configuration are
      // all clear or all set; for example, 0x05 keeps it and 0x0F (0x0F & 7 = 7) removes it.
      if ( (parent.device.getRedundantCfg() & 0x0007) == 0 ||
          (parent.device.getRedundantCfg() & 0x0007) == 0x0007) {
        panMain.remove(cbxController);
      }
      // The BBU box stays only if a BB_BATTERY device hangs under a controller peripheral unit or
      // under an I2C peripheral unit with index 0.
      boolean bbuEnable = false;
      Iterator units = parent.device.realDevice.SAFTEDevices.keySet().iterator();
      while (units.hasNext()) {
        SAFTEUnit unit = (SAFTEUnit) units.next();
        if (unit.typeCode == SAFTECode.CONTROLLER_PERIPHERAL_DEVICE ||
            (unit.typeCode == SAFTECode.CUSTOMABLE_I2C_PERIPHERAL_DEVICE && unit.I2CIndex == 0)) {
          for (Iterator devs = ( (ArrayList) parent.device.realDevice.SAFTEDevices.
                                get(unit)).iterator(); devs.hasNext(); ) {
            SAFTEDevice dev = (SAFTEDevice) devs.next();
            if (dev.typeCode == SAFTECode.BB_BATTERY)
              bbuEnable = true;
          }
        }
      }
      if (!bbuEnable) {
        panMain.remove(cbxBbu);
      }
      // The UPS box is hidden when exactly one RS-232 parameter entry exists.
      if (parent.device.ctlrParameter.getRs232Parameter().size() == 1) {
        panMain.remove(cbxUps);
      }
    }
    // Revalidating and repainting are needed after removing components so the layout closes the
    // gaps. No code adds a removed box back, so it stays gone after later calls.
    this.revalidate();
    this.repaint();
  }

  /**
   * Runs before initValue because initValue reads the combo entries and the check boxes that this
   * method builds.
   */
  private void jbInit() throws Exception {
    cbxController.setBackground(MainFrame.mainBackground);
    cbxController.setText(parent.getProperty("triggerController"));
    this.setLayout(blayThis);
    cbxBbu.setBackground(MainFrame.mainBackground);
    cbxBbu.setText(parent.getProperty("triggerBBU"));
    cbxUps.setBackground(MainFrame.mainBackground);
    cbxUps.setText(parent.getProperty("triggerUPS"));
    cbxPower.setBackground(MainFrame.mainBackground);
    cbxPower.setText(parent.getProperty("triggerPower"));
    cbxFan.setBackground(MainFrame.mainBackground);
    cbxFan.setText(parent.getProperty("triggerFan"));
    cbxTemperature.setBackground(MainFrame.mainBackground);
    cbxTemperature.setText(parent.getProperty("triggerTemperature"));
    cbxTemperature.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cbxTemperature_actionPerformed(e);
      }
    });
    panMain.setLayout(vlayMain);
    butApply.setBackground(MainFrame.buttonColor);
    butApply.setText(parent.getProperty("ButApply"));
    butApply.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butApply_actionPerformed(e);
      }
    });
    this.setBackground(MainFrame.mainBackground);
    panMain.setBackground(MainFrame.mainBackground);
    panButton.setBackground(MainFrame.mainBackground);
    panTemperature.setLayout(flayTemperature);
    flayTemperature.setAlignment(FlowLayout.LEFT);
    flayTemperature.setHgap(0);
    flayTemperature.setVgap(0);
    panTemperature.setBackground(MainFrame.mainBackground);
    // The combo shares a left-aligned row with its check box, with zero gaps, so the two read as
    // one setting.
    panTemperature.add(cbxTemperature, null);
    panTemperature.add(cmbTemperature, null);
    this.add(panMain, BorderLayout.CENTER);
    panMain.add(cbxController, null);
    panMain.add(cbxBbu, null);
    panMain.add(cbxUps, null);
    panMain.add(cbxPower, null);
    panMain.add(cbxFan, null);
    panMain.add(panTemperature, null);
    panMain.add(panButton, null);
    panButton.add(butApply, null);
    // Must be set before Apply can work; in dummy mode it is still read from the device
    // parameters.
    pageData = parent.device.ctlrParameter.setPageData;
    // "Enable" always takes index 0, which moves every delay entry one index later.
    cmbTemperature.addItem(parent.getProperty("Enable"));
    if (parent.dummyMode) {
      cmbTemperature.addItem("2 " + parent.getProperty("Mins"));
      cmbTemperature.addItem("5 " + parent.getProperty("Mins"));
      cmbTemperature.addItem("10 " + parent.getProperty("Mins"));
      cmbTemperature.addItem("20 " + parent.getProperty("Mins"));
      cmbTemperature.addItem("30 " + parent.getProperty("Mins"));
      cmbTemperature.addItem("45 " + parent.getProperty("Mins"));
      cmbTemperature.addItem("1 " + parent.getProperty("Hour"));
    }
    else {
      try {
        // The options come from the same page (5, 1) and offset 12 that the Apply button writes
        // the selection to.
        temperatureValueList = parent.device.realDevice.getPageDataValueList(5, 1, 12);
        tList = temperatureValueList.getValueList();
        // The loop is bounded by getNumberfValue rather than by the array length.
        for (int i = 0; i < temperatureValueList.getNumberfValue(); i++) {
          // Whole hours are checked before whole minutes: 3600 gives "1 Hour", 7200 gives "2
          // Hours", 300 gives "5 Mins", and 90 adds no item at all.
          if (tList[i] % 3600 == 0) {
            if (tList[i] == 3600) {
              cmbTemperature.addItem("1 " + parent.getProperty("Hour"));
            }
            else {
              cmbTemperature.addItem(tList[i] / 3600 + " " + parent.getProperty("Hours"));
            }
          }
          else if (tList[i] % 60 == 0) {
            if (tList[i] == 60) {
              cmbTemperature.addItem("1 " + parent.getProperty("Min"));
            }
            else {
              cmbTemperature.addItem(tList[i] / 60 + " " + parent.getProperty("Mins"));
            }
          }
        }
      }
      catch (Exception ex) {
        // When this fails, the combo keeps only "Enable" and whatever items were added before the
        // exception.
        ex.printStackTrace();
      }
    }
  }

  /**
   * Rebuilds the combo because its item texts include localized words, then calls initValue, since
   * removeAllItems drops the selection that was loaded before.
   */
  public void setText() {
    cbxController.setText(parent.getProperty("triggerController"));
    cbxBbu.setText(parent.getProperty("triggerBBU"));
    cbxUps.setText(parent.getProperty("triggerUPS"));
    cbxPower.setText(parent.getProperty("triggerPower"));
    cbxFan.setText(parent.getProperty("triggerFan"));
    cbxTemperature.setText(parent.getProperty("triggerTemperature"));
    butApply.setText(parent.getProperty("ButApply"));
    cmbTemperature.removeAllItems();
    cmbTemperature.addItem(parent.getProperty("Enable"));
    if (parent.dummyMode) {
      cmbTemperature.addItem("2 " + parent.getProperty("Mins"));
      cmbTemperature.addItem("5 " + parent.getProperty("Mins"));
      cmbTemperature.addItem("10 " + parent.getProperty("Mins"));
      cmbTemperature.addItem("20 " + parent.getProperty("Mins"));
      cmbTemperature.addItem("30 " + parent.getProperty("Mins"));
      cmbTemperature.addItem("45 " + parent.getProperty("Mins"));
      cmbTemperature.addItem("1 " + parent.getProperty("Hour"));
    }
    else {
      try {
        temperatureValueList = parent.device.realDevice.getPageDataValueList(5, 1, 12);
        tList = temperatureValueList.getValueList();
        for (int i = 0; i < temperatureValueList.getNumberfValue(); i++) {
          if (tList[i] % 3600 == 0) {
            if (tList[i] == 3600) {
              cmbTemperature.addItem("1 " + parent.getProperty("Hour"));
            }
            else {
              cmbTemperature.addItem(tList[i] / 3600 + " " + parent.getProperty("Hours"));
            }
          }
          else if (tList[i] % 60 == 0) {
            if (tList[i] == 60) {
              cmbTemperature.addItem("1 " + parent.getProperty("Min"));
            }
            else {
              cmbTemperature.addItem(tList[i] / 60 + " " + parent.getProperty("Mins"));
            }
          }
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // Reloads the device values into the rebuilt widgets, including the combo selection, and runs
    // the check box removals again.
    initValue();
  }
}
