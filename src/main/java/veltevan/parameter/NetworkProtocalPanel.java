/*
 * Shows one checkbox per network protocol and writes their on/off state to the controller as a bit
 * mask. Construction builds the components, sets the localized texts and loads the flags. Apply
 * packs the boxes into a mask, sends it unless in Demo Mode, and reloads. The PROTOCOLS index of
 * each box is its bit number, so the array order must match the layout of ModeFlags.
 */
package veltevan.parameter;

import jalterix.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import veltevan.MainFrame;
import veltevan.SetTextCall;

/**
 * The network services of the controller, each on or off: Telnet, HTTP, FTP, SNMP and the
 * agent protocol (page 2/4 ModeFlags, bit 0 on).
 */
public class NetworkProtocalPanel extends JPanel implements SetTextCall {
  /**
   * Position i is both the property key for box i's text and bit i of the flags. With five
   * entries, only bits 0 to 4 are read or written.
   */
  static final String[] PROTOCOLS = {"NetProtocolTelnet", "NetProtocolHttp", "NetProtocolFtp", "NetProtocolSnmp",
      "NetProtocolAgent"};
  static final int DEMO = 0x1b;

  MainFrame parent;
  /**
   * The mask last loaded by initValue, either from the controller or from DEMO.
   */
  int curFlags;

  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel panProtocol = new JPanel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  TitledBorder titledBorder1;
  JCheckBox[] cbx_protocol = new JCheckBox[PROTOCOLS.length];
  JPanel panButton = new JPanel();
  JButton bt_apply = new JButton();

  public NetworkProtocalPanel(MainFrame parent) {
    this.parent = parent;
    // jbInit must run first, because initValue sets boxes that jbInit creates. A failure is only
    // printed, which leaves the panel partly built.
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
    panProtocol.setLayout(verticalFlowLayout2);
    panProtocol.setBorder(titledBorder1);
    panProtocol.setBackground(MainFrame.secondBackground);
    for (int i = 0; i < PROTOCOLS.length; i++) {
      cbx_protocol[i] = new JCheckBox();
      cbx_protocol[i].setBackground(MainFrame.secondBackground);
      panProtocol.add(cbx_protocol[i], null);
    }
    bt_apply.setBackground(MainFrame.buttonColor);
    bt_apply.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bt_apply_actionPerformed(e);
      }
    });
    panButton.setBackground(MainFrame.secondBackground);
    panButton.add(bt_apply, null);
    this.add(panProtocol, null);
    this.add(panButton, null);
    setLabels();
  }

  void setLabels() {
    titledBorder1.setTitle(parent.getProperty("NetProtocolTitle"));
    for (int i = 0; i < PROTOCOLS.length; i++) {
      cbx_protocol[i].setText(parent.getProperty(PROTOCOLS[i]));
    }
    bt_apply.setText(parent.getProperty("ButApply"));
  }

  void initValue() {
    // In Demo Mode nothing is read from the device, so the boxes always start from DEMO.
    curFlags = parent.dummyMode ? DEMO : parent.device.realDevice.getPage24().getIntValue("ModeFlags");
    for (int i = 0; i < PROTOCOLS.length; i++) {
      // Box i is ticked when bit i is set. For example, flags 0x05 ticks only Telnet and FTP.
      cbx_protocol[i].setSelected((curFlags & (1 << i)) != 0);
    }
  }

  void bt_apply_actionPerformed(ActionEvent e) {
    int flags = 0;
    for (int i = 0; i < PROTOCOLS.length; i++) {
      // Rebuilds the mask from scratch, so it holds only bits 0 to 4 taken from the boxes. For
      // example, Telnet and FTP ticked give 1 | 4 = 5.
      flags |= cbx_protocol[i].isSelected() ? 1 << i : 0;
    }
    try {
      if (!parent.dummyMode) {
        SetPageData page = parent.device.ctlrParameter.setPageData;
        // The shared SetPageData is cleared first so that blocks left over from an earlier write
        // are not sent again.
        page.clearPageData();
        page.setPageNumber(2, 4);
        page.addDataBlock(1, 0x1f, flags);
        parent.device.realDevice.setPageData(page);
      }
      parent.msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_1"));
    }
    catch (Exception ex) {
      ex.printStackTrace();
      parent.msg.showMessageDialog(parent.getProperty("cfgParaPaneApplyFail"));
    }
    // Reloads from the source, so in Demo Mode the boxes go back to DEMO after the message.
    initValue();
  }

  /**
   * Called on a language change; it relabels and then reloads the current values.
   */
  public void setText() {
    setLabels();
    initValue();
  }
}
