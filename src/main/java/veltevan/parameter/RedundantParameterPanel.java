/*
 * Lets the user set this controller's redundancy mode and the RCC channel type, and writes both to
 * page 5/2. initValue reads the current values from the parameter object and builds the mode list
 * from the modes the parameters allow, while setLabels only sets the static texts. Both combos
 * store an int value for each item, so Apply reads numbers back rather than indexes. It sends them
 * as two data blocks unless in Demo Mode, then reloads.
 */
package veltevan.parameter;

import jalterix.data.Channel;
import jalterix.data.MyComboBox;
import jalterix.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import veltevan.DummyParameter;
import veltevan.MainFrame;
import veltevan.SetTextCall;

/**
 * The Redundant Controller tab, shown while a pair is only partly configured: the role of
 * this controller among the modes it may take, and the type of the channel the two
 * controllers talk over (page 5/2).
 */
public class RedundantParameterPanel extends JPanel implements SetTextCall {
  // the modes of page 5/2 by number: 0 disabled, 1 primary, 2 secondary, 3 autoconfigure
  static final String[] MODES = {"RedundantModeDisabled", "RedundantModePrimary", "RedundantModeSecondary",
      "RedundantModeAuto"};
  /**
   * Paired by position with the texts "SCSI" and "Fibre" in initValue, so the two arrays must keep
   * the same length and order.
   */
  static final int[] RCC_TYPES = {0, Channel.FIBER};

  MainFrame parent;
  /**
   * The values read by the last initValue, used to choose the selected items.
   */
  int curMode, curRccType;

  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel panRedundant = new JPanel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  TitledBorder titledBorder1;
  JLabel l_mode = new JLabel();
  ChoiceComboBox cb_mode = new ChoiceComboBox();
  JLabel l_rccType = new JLabel();
  ChoiceComboBox cb_rccType = new ChoiceComboBox();
  JPanel panButton = new JPanel();
  JButton bt_apply = new JButton();

  public RedundantParameterPanel(MainFrame parent) {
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
   * Uses the same fixed column sizes as the other tabs, slightly taller to fit the combos.
   */
  JPanel row(JLabel label, java.awt.Component value) {
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
    p.setBackground(MainFrame.secondBackground);
    label.setPreferredSize(new Dimension(200, 20));
    value.setPreferredSize(new Dimension(150, 24));
    p.add(label, null);
    p.add(value, null);
    return p;
  }

  void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(), "");
    this.setLayout(verticalFlowLayout1);
    this.setBackground(MainFrame.secondBackground);
    panRedundant.setLayout(verticalFlowLayout2);
    panRedundant.setBorder(titledBorder1);
    panRedundant.setBackground(MainFrame.secondBackground);
    verticalFlowLayout2.setVgap(0);
    panRedundant.add(row(l_mode, cb_mode), null);
    panRedundant.add(row(l_rccType, cb_rccType), null);
    bt_apply.setBackground(MainFrame.buttonColor);
    bt_apply.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bt_apply_actionPerformed(e);
      }
    });
    panButton.setBackground(MainFrame.secondBackground);
    panButton.add(bt_apply, null);
    this.add(panRedundant, null);
    this.add(panButton, null);
    setLabels();
  }

  void setLabels() {
    titledBorder1.setTitle(parent.getProperty("cfgParaPaneRedundant"));
    l_mode.setText(parent.getProperty("RedundantMode") + ":");
    l_rccType.setText(parent.getProperty("RedundantRccType") + ":");
    bt_apply.setText(parent.getProperty("ButApply"));
  }

  /** the modes this controller may take and the RCC channel types, with the current ones */
  void initValue() {
    // Values come from the shared parameter object even in Demo Mode; there is no separate demo
    // branch.
    DummyParameter param = parent.device.ctlrParameter;
    curMode = param.getRedundantParameterModeFlags();
    curRccType = param.getRedundantParameterRccType();
    int n = 0;
    int[] modes = new int[MODES.length];
    String[] texts = new String[MODES.length];
    for (int i = 0; i < MODES.length; i++) {
      // The current mode is kept even when it is not configurable, so the combo can always show
      // it. For example, with modes 0 and 3 configurable and current mode 1, the list is 0, 1, 3
      // and n is 3.
      if (param.getRedundantCfgConfigurable(i) || i == curMode) {
        modes[n] = i;
        texts[n++] = parent.getProperty(MODES[i]);
      }
    }
    // Only the first n slots of modes and texts were filled, so n must be passed along with them.
    cb_mode.setValues(modes, texts, n);
    cb_mode.setSelectedByValue(curMode);
    cb_rccType.setValues(RCC_TYPES, new String[] {"SCSI", "Fibre"}, RCC_TYPES.length);
    cb_rccType.setSelectedByValue(curRccType);
  }

  void bt_apply_actionPerformed(ActionEvent e) {
    int mode = cb_mode.getSelectedValue();
    int rccType = cb_rccType.getSelectedValue();
    try {
      if (!parent.dummyMode) {
        SetPageData page = parent.device.ctlrParameter.setPageData;
        page.clearPageData();
        page.setPageNumber(5, 2);
        // Block 1 carries the mode and block 3 carries the RCC type, each as the plain number from
        // its combo.
        page.addDataBlock(1, 0, mode);
        page.addDataBlock(3, 0, rccType);
        parent.device.realDevice.setPageData(page);
      }
      parent.msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_1"));
    }
    catch (Exception ex) {
      ex.printStackTrace();
      parent.msg.showMessageDialog(parent.getProperty("cfgParaPaneApplyFail"));
    }
    // Reloads so that the list of allowed modes and the selections follow what the parameter
    // object now holds.
    initValue();
  }

  /**
   * Called on a language change. The mode texts are properties, so the combo is refilled as well
   * as the labels.
   */
  public void setText() {
    setLabels();
    initValue();
  }

  /** a combo of the first n values, showing their texts */
  static class ChoiceComboBox extends MyComboBox {
    /**
     * Copies the first n pairs into the inherited valueList and itemStrings, in the same order as
     * the added items, so item i maps to valueList[i]. Both values and texts must hold at least n
     * entries.
     */
    void setValues(int[] values, String[] texts, int n) {
      // Existing items are removed first so a refill does not leave old entries behind.
      removeAllItems();
      valueList = new int[n];
      itemStrings = new String[n];
      for (int i = 0; i < n; i++) {
        valueList[i] = values[i];
        itemStrings[i] = texts[i];
        addItem(texts[i]);
      }
    }
  }
}
