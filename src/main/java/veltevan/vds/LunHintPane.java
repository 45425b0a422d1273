package veltevan.vds;

import jalterix.data.VdsHint;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import tool.Tool;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.VdsMainFrame;

/**
 * The hints of a LUN (vdsHint.def): what it is meant for and its rebuild
 * priority. A ticked box sets its field and its bit of the hint mask.
 */
public class LunHintPane extends JPanel implements SetTextCall {
  /** the one-byte fields of the hints, in the order of their bits in HintMask */
  static final String[] HINTS = {
      "FastCrashRecoveryRequired", "MostlyReads", "OptimizeForSequentialReads",
      "OptimizeForSequentialWrites", "ReadBackVerifyEnabled", "RemapEnabled",
      "WriteThroughCachingEnabled", "HardwareChecksumEnabled", "IsYankable"};
  static final int DEFAULT_REBUILD_PRIORITY = 8;

  VdsMainFrame parent;
  GridLayout gridLayout1 = new GridLayout(0, 2);
  JCheckBox[] hintChk = new JCheckBox[HINTS.length];
  JPanel rebuildPane = new JPanel();
  JLabel rebuildLab = new JLabel();
  JComboBox rebuildCbx = new JComboBox();

  public LunHintPane(VdsMainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The hint block a LUN is created or changed with.
   * @return the 48 bytes of vdsHint.def.
   */
  public byte[] getHintByte() {
    VdsHint hint = new VdsHint(new byte[48], null);
    int mask = 0;
    for (int i = 0; i < HINTS.length; i++) {
      if (hintChk[i].isSelected()) {
        mask |= 1 << i;
        Tool.setValue(hint.source, 1, hint.getKeyValue(HINTS[i], 0), 1);
      }
    }
    Tool.setValue(hint.source, mask, hint.getKeyValue("HintMask", 0),
                  hint.getKeyValue("HintMask", 1));
    Tool.setValue(hint.source, rebuildCbx.getSelectedIndex(),
                  hint.getKeyValue("RebuildPriority", 0),
                  hint.getKeyValue("RebuildPriority", 1));
    return hint.source;
  }

  void jbInit() throws Exception {
    this.setLayout(gridLayout1);
    this.setBackground(MainFrame.mainBackground);
    for (int i = 0; i < HINTS.length; i++) {
      hintChk[i] = new JCheckBox();
      hintChk[i].setBackground(MainFrame.mainBackground);
      this.add(hintChk[i]);
    }
    for (int i = 0; i < 16; i++) {
      rebuildCbx.addItem(String.valueOf(i));
    }
    rebuildPane.setLayout(new FlowLayout(FlowLayout.LEFT));
    rebuildPane.setBackground(MainFrame.mainBackground);
    rebuildPane.add(rebuildLab);
    rebuildPane.add(rebuildCbx);
    this.add(rebuildPane);
    reset(DEFAULT_REBUILD_PRIORITY);
    setText();
  }

  /**
   * Clears the boxes.
   * @param rebuildPriority the rebuild priority to show.
   */
  public void reset(int rebuildPriority) {
    for (int i = 0; i < HINTS.length; i++) {
      hintChk[i].setSelected(false);
    }
    rebuildCbx.setSelectedIndex(rebuildPriority);
  }

  public void setText() {
    this.setBorder(BorderFactory.createTitledBorder(parent.getProperty("Hint_Title")));
    for (int i = 0; i < HINTS.length; i++) {
      hintChk[i].setText(parent.getProperty("Hint_" + HINTS[i]));
    }
    rebuildLab.setText(parent.getProperty("Hint_RebuildPriority"));
  }
}
