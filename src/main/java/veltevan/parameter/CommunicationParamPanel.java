package veltevan.parameter;

import jalterix.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import tool.Tool;
import veltevan.DummyParameter;
import veltevan.MainFrame;
import veltevan.SetTextCall;

/**
 * The Communications tab: the baud rate and terminal emulation of each RS-232 port, and how
 * each LAN port gets its IP address (static, DHCP, BOOTP, RARP or none). The ports' settings
 * come from DummyParameter; Apply writes page 2/1 and the network channels' IP fields.
 */
public class CommunicationParamPanel extends JPanel implements SetTextCall {
  // the ip types of DummyParameter's LAN settings; none is kept as a static 0.0.0.0
  static final int IP_STATIC = 0, IP_DHCP = 1, IP_BOOTP = 2, IP_RARP = 3, IP_NONE = 4;
  /**
   * The baud rates listed in dummy mode, and in real mode when reading the controller's list
   * fails. A port stores an index into the listed rates, not a rate.
   */
  static final int[] DEMO_BAUD_RATES = {1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200};

  MainFrame parent;
  int[][] rs232;      // {emulation, baud rate index} of each port, as the tab shows them
  String[][] lans;    // {ip type, ip, mask, gateway, mac, physical channel} of each LAN port
  /**
   * curRs232 and curLan index the port shown. They become -1 when there is no port of that kind,
   * and the show methods then do nothing.
   */
  int curRs232 = 0;
  int curLan = 0;
  /**
   * True while the code itself fills or selects combo items, so the combo handlers don't write
   * those changes into rs232.
   */
  boolean loading = false;

  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel panRs232 = new JPanel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  TitledBorder titledBorder1;
  JPanel jPanel1 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  ButtonGroup bgrpRs232 = new ButtonGroup();
  JRadioButton rb_rs232_1 = new JRadioButton();
  JRadioButton rb_rs232_2 = new JRadioButton();
  JPanel jPanel2 = new JPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  JLabel l_baudrate = new JLabel();
  JComboBox cb_baudrate = new JComboBox();
  JPanel jPanel3 = new JPanel();
  FlowLayout flowLayout3 = new FlowLayout();
  JLabel l_rs232Emulation = new JLabel();
  JComboBox cb_rs232Emulation = new JComboBox();

  JPanel panLan = new JPanel();
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  TitledBorder titledBorder2;
  JPanel panLanPorts = new JPanel();
  FlowLayout flowLayout4 = new FlowLayout();
  ButtonGroup bgrpLan = new ButtonGroup();
  /**
   * Filled by initValue with one button per LAN port; empty until then.
   */
  JRadioButton[] rb_lan = new JRadioButton[0];
  JPanel jPanel4 = new JPanel();
  FlowLayout flowLayout5 = new FlowLayout();
  ButtonGroup bgrpIpType = new ButtonGroup();
  JRadioButton rb_static = new JRadioButton();
  JRadioButton rb_dhcp = new JRadioButton();
  JRadioButton rb_bootp = new JRadioButton();
  JRadioButton rb_rarp = new JRadioButton();
  JRadioButton rb_none = new JRadioButton();
  JPanel jPanel5 = new JPanel();
  FlowLayout flowLayout6 = new FlowLayout();
  JLabel l_ip = new JLabel();
  JTextField tf_ip = new JTextField();
  JPanel jPanel6 = new JPanel();
  FlowLayout flowLayout7 = new FlowLayout();
  JLabel l_mask = new JLabel();
  JTextField tf_mask = new JTextField();
  JPanel jPanel7 = new JPanel();
  FlowLayout flowLayout8 = new FlowLayout();
  JLabel l_gateway = new JLabel();
  JTextField tf_gateway = new JTextField();
  JPanel jPanel8 = new JPanel();
  FlowLayout flowLayout9 = new FlowLayout();
  JLabel l_mac = new JLabel();
  JLabel l_macValue = new JLabel();
  JPanel panButton = new JPanel();
  JButton bt_apply = new JButton();

  public CommunicationParamPanel(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
      // jbInit must run first: initValue selects combo items and buttons that jbInit and setLabels
      // create.
      initValue();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(), "");
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(), "");
    this.setLayout(verticalFlowLayout1);
    this.setBackground(MainFrame.secondBackground);
    panRs232.setLayout(verticalFlowLayout2);
    panRs232.setBorder(titledBorder1);
    panLan.setLayout(verticalFlowLayout3);
    panLan.setBorder(titledBorder2);
    verticalFlowLayout2.setVgap(0);
    verticalFlowLayout3.setVgap(0);
    JPanel[] rows = {panRs232, jPanel1, jPanel2, jPanel3, panLan, panLanPorts, jPanel4, jPanel5, jPanel6, jPanel7,
        jPanel8, panButton};
    for (int i = 0; i < rows.length; i++) {
      rows[i].setBackground(MainFrame.secondBackground);
    }
    FlowLayout[] flows = {flowLayout1, flowLayout2, flowLayout3, flowLayout4, flowLayout5, flowLayout6, flowLayout7,
        flowLayout8, flowLayout9};
    for (int i = 0; i < flows.length; i++) {
      flows[i].setAlignment(FlowLayout.LEFT);
    }
    jPanel1.setLayout(flowLayout1);
    jPanel2.setLayout(flowLayout2);
    jPanel3.setLayout(flowLayout3);
    panLanPorts.setLayout(flowLayout4);
    jPanel4.setLayout(flowLayout5);
    jPanel5.setLayout(flowLayout6);
    jPanel6.setLayout(flowLayout7);
    jPanel7.setLayout(flowLayout8);
    jPanel8.setLayout(flowLayout9);
    JRadioButton[] radios = {rb_rs232_1, rb_rs232_2, rb_static, rb_dhcp, rb_bootp, rb_rarp, rb_none};
    for (int i = 0; i < radios.length; i++) {
      radios[i].setBackground(MainFrame.secondBackground);
    }
    JLabel[] labels = {l_baudrate, l_rs232Emulation, l_ip, l_mask, l_gateway, l_mac};
    for (int i = 0; i < labels.length; i++) {
      labels[i].setPreferredSize(new Dimension(150, 20));
    }
    cb_baudrate.setPreferredSize(new Dimension(100, 24));
    cb_rs232Emulation.setPreferredSize(new Dimension(100, 24));
    tf_ip.setPreferredSize(new Dimension(130, 22));
    tf_mask.setPreferredSize(new Dimension(130, 22));
    tf_gateway.setPreferredSize(new Dimension(130, 22));
    bgrpRs232.add(rb_rs232_1);
    bgrpRs232.add(rb_rs232_2);
    bgrpIpType.add(rb_static);
    bgrpIpType.add(rb_dhcp);
    bgrpIpType.add(rb_bootp);
    bgrpIpType.add(rb_rarp);
    bgrpIpType.add(rb_none);
    bt_apply.setBackground(MainFrame.buttonColor);

    rb_rs232_1.addActionListener(new CommunicationParamPanel_rb_rs232_1_actionAdapter(this));
    rb_rs232_2.addActionListener(new CommunicationParamPanel_rb_rs232_2_actionAdapter(this));
    cb_baudrate.addActionListener(new CommunicationParamPanel_cb_baudrate_actionAdapter(this));
    cb_rs232Emulation.addActionListener(new CommunicationParamPanel_cb_rs232Emulation_actionAdapter(this));
    rb_static.addActionListener(new CommunicationParamPanel_rb_static_actionAdapter(this));
    rb_dhcp.addActionListener(new CommunicationParamPanel_rb_dhcp_actionAdapter(this));
    rb_bootp.addActionListener(new CommunicationParamPanel_rb_bootp_actionAdapter(this));
    rb_rarp.addActionListener(new CommunicationParamPanel_rb_rarp_actionAdapter(this));
    rb_none.addActionListener(new CommunicationParamPanel_rb_none_actionAdapter(this));
    bt_apply.addActionListener(new CommunicationParamPanel_bt_apply_actionAdapter(this));

    this.add(panRs232, null);
    panRs232.add(jPanel1, null);
    jPanel1.add(rb_rs232_1, null);
    jPanel1.add(rb_rs232_2, null);
    panRs232.add(jPanel2, null);
    jPanel2.add(l_baudrate, null);
    jPanel2.add(cb_baudrate, null);
    panRs232.add(jPanel3, null);
    jPanel3.add(l_rs232Emulation, null);
    jPanel3.add(cb_rs232Emulation, null);
    this.add(panLan, null);
    panLan.add(panLanPorts, null);
    panLan.add(jPanel4, null);
    jPanel4.add(rb_static, null);
    jPanel4.add(rb_dhcp, null);
    jPanel4.add(rb_bootp, null);
    jPanel4.add(rb_rarp, null);
    jPanel4.add(rb_none, null);
    panLan.add(jPanel5, null);
    jPanel5.add(l_ip, null);
    jPanel5.add(tf_ip, null);
    panLan.add(jPanel6, null);
    jPanel6.add(l_mask, null);
    jPanel6.add(tf_mask, null);
    panLan.add(jPanel7, null);
    jPanel7.add(l_gateway, null);
    jPanel7.add(tf_gateway, null);
    panLan.add(jPanel8, null);
    jPanel8.add(l_mac, null);
    jPanel8.add(l_macValue, null);
    this.add(panButton, null);
    panButton.add(bt_apply, null);
    setLabels();
  }

  void setLabels() {
    titledBorder1.setTitle(parent.getProperty("CommRs232"));
    titledBorder2.setTitle(parent.getProperty("CommLan"));
    rb_rs232_1.setText(parent.getProperty("CommCom1"));
    rb_rs232_2.setText(parent.getProperty("CommCom2"));
    l_baudrate.setText(parent.getProperty("CommBaudRate") + ":");
    l_rs232Emulation.setText(parent.getProperty("CommTermEmulation") + ":");
    rb_static.setText(parent.getProperty("CommStatic"));
    rb_dhcp.setText(parent.getProperty("CommDhcp"));
    rb_bootp.setText(parent.getProperty("CommBootp"));
    rb_rarp.setText(parent.getProperty("CommRarp"));
    rb_none.setText(parent.getProperty("CommNone"));
    l_ip.setText(parent.getProperty("CommIpAddress") + ":");
    l_mask.setText(parent.getProperty("CommSubnetMask") + ":");
    l_gateway.setText(parent.getProperty("CommGateway") + ":");
    l_mac.setText(parent.getProperty("CommMacAddress") + ":");
    bt_apply.setText(parent.getProperty("ButApply"));
    // The LAN buttons exist only after the first initValue, so the call from jbInit renames none
    // of them.
    for (int i = 0; i < rb_lan.length; i++) {
      rb_lan[i].setText(parent.getProperty("CommLanPort") + " " + i);
    }
    // removeAllItems and addItem fire the combos' action listeners; loading stops those events
    // from overwriting the edited values.
    loading = true;
    cb_rs232Emulation.removeAllItems();
    cb_rs232Emulation.addItem(parent.getProperty("Disabled"));
    cb_rs232Emulation.addItem(parent.getProperty("Enabled"));
    cb_baudrate.removeAllItems();
    int[] rates = DEMO_BAUD_RATES;
    if (!parent.dummyMode) {
      try {
        // If the controller's list can't be read, the demo rates stay.
        rates = parent.device.realDevice.getPageDataValueList(2, 1, 2).getValueList();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    for (int i = 0; i < rates.length; i++) {
      cb_baudrate.addItem(String.valueOf(rates[i]));
    }
    loading = false;
  }

  /** the ports' settings from DummyParameter */
  void initValue() {
    DummyParameter param = parent.device.ctlrParameter;
    Vector v = param.getRs232Parameter();
    rs232 = new int[v.size()][];
    for (int i = 0; i < rs232.length; i++) {
      // Each port's array is cloned, so edits change DummyParameter's arrays only through Apply.
      rs232[i] = (int[]) ((int[]) v.get(i)).clone();
    }
    v = param.getNetworkParameter();
    lans = new String[v.size()][];
    for (int i = 0; i < lans.length; i++) {
      lans[i] = (String[]) ((String[]) v.get(i)).clone();
      if (Integer.parseInt(lans[i][0]) == IP_STATIC && lans[i][1].equals("0.0.0.0")) {
        lans[i][0] = Integer.toString(IP_NONE);
      }
    }
    // The buttons are rebuilt only when the port count changes. Each listener carries its port
    // index i.
    if (rb_lan.length != lans.length) {
      panLanPorts.removeAll();
      rb_lan = new JRadioButton[lans.length];
      for (int i = 0; i < lans.length; i++) {
        rb_lan[i] = new JRadioButton(parent.getProperty("CommLanPort") + " " + i);
        rb_lan[i].setBackground(MainFrame.secondBackground);
        rb_lan[i].addActionListener(new CommunicationParamPanel_rb_lan_actionAdapter(this, i));
        bgrpLan.add(rb_lan[i]);
        panLanPorts.add(rb_lan[i], null);
      }
    }
    panRs232.setVisible(rs232.length > 0);
    rb_rs232_2.setVisible(rs232.length > 1);
    panLan.setVisible(lans.length > 0);
    // Keeps the shown port in range when ports go away. For example, curLan 2 with one port left
    // becomes 0, and with no ports it becomes -1.
    curRs232 = Math.min(curRs232, rs232.length - 1);
    curLan = Math.min(curLan, lans.length - 1);
    showRs232();
    showLan();
  }

  void showRs232() {
    if (curRs232 < 0) {
      return;
    }
    loading = true;
    (curRs232 == 0 ? rb_rs232_1 : rb_rs232_2).setSelected(true);
    // Both selections are made under loading, so neither combo handler writes them back.
    cb_baudrate.setSelectedIndex(rs232[curRs232][1]);
    cb_rs232Emulation.setSelectedIndex(rs232[curRs232][0]);
    loading = false;
  }

  void showLan() {
    if (curLan < 0) {
      return;
    }
    rb_lan[curLan].setSelected(true);
    int type = Integer.parseInt(lans[curLan][0]);
    JRadioButton[] types = {rb_static, rb_dhcp, rb_bootp, rb_rarp, rb_none};
    // The type string indexes this array, so it must be 0 to 4 in IP_ order.
    types[type].setSelected(true);
    tf_ip.setText(lans[curLan][1]);
    tf_mask.setText(lans[curLan][2]);
    tf_gateway.setText(lans[curLan][3]);
    l_macValue.setText(lans[curLan][4]);
    // The address fields can be edited only for a static port. Other types show their stored
    // values disabled.
    tf_ip.setEnabled(type == IP_STATIC);
    tf_mask.setEnabled(type == IP_STATIC);
    tf_gateway.setEnabled(type == IP_STATIC);
  }

  /** keeps the addresses typed for a static LAN port */
  void saveLanFields() {
    // Only a static port's fields are read, since the other types' fields are disabled and only
    // show stored values.
    if (curLan >= 0 && Integer.parseInt(lans[curLan][0]) == IP_STATIC) {
      lans[curLan][1] = tf_ip.getText().trim();
      lans[curLan][2] = tf_mask.getText().trim();
      lans[curLan][3] = tf_gateway.getText().trim();
    }
  }

  void setIpType(int type) {
    // The typed fields are saved before the type changes, so switching away from static keeps what
    // was typed.
    saveLanFields();
    lans[curLan][0] = Integer.toString(type);
    showLan();
  }

  /** a LAN port's setting as DummyParameter keeps it: none is a static 0.0.0.0 */
  String[] modelForm(String[] lan) {
    String[] rc = (String[]) lan.clone();
    if (Integer.parseInt(rc[0]) == IP_NONE) {
      rc[0] = Integer.toString(IP_STATIC);
      rc[1] = "0.0.0.0";
      rc[2] = "0.0.0.0";
      rc[3] = "0.0.0.0";
    }
    return rc;
  }

  /** an address as the channel record keeps it; an invalid one throws */
  int ipValue(String ip) {
    // The limit -1 keeps trailing empty parts, so 1.2.3.4. splits into five parts and is rejected
    // rather than passing as four.
    String[] parts = ip.split("\\.", -1);
    if (parts.length != 4) {
      throw new NumberFormatException(ip);
    }
    for (int i = 0; i < 4; i++) {
      int v = Integer.parseInt(parts[i]);
      if (v < 0 || v > 255) {
        throw new NumberFormatException(ip);
      }
    }
    return Tool.getInt(Tool.getIpByte(ip), 0, 4);
  }

  void rb_rs232_1_actionPerformed(ActionEvent e) {
    curRs232 = 0;
    showRs232();
  }

  void rb_rs232_2_actionPerformed(ActionEvent e) {
    curRs232 = 1;
    showRs232();
  }

  void cb_baudrate_actionPerformed(ActionEvent e) {
    if (!loading && curRs232 >= 0) {
      // Stores the index into the listed rates, the form rs232 keeps.
      rs232[curRs232][1] = cb_baudrate.getSelectedIndex();
    }
  }

  void cb_rs232Emulation_actionPerformed(ActionEvent e) {
    if (!loading && curRs232 >= 0) {
      rs232[curRs232][0] = cb_rs232Emulation.getSelectedIndex();
    }
  }

  void rb_lan_actionPerformed(ActionEvent e, int idxLan) {
    // The port being left keeps its typed addresses before the view moves to the new port.
    saveLanFields();
    curLan = idxLan;
    showLan();
  }

  void rb_static_actionPerformed(ActionEvent e) {
    setIpType(IP_STATIC);
  }

  void rb_dhcp_actionPerformed(ActionEvent e) {
    setIpType(IP_DHCP);
  }

  void rb_bootp_actionPerformed(ActionEvent e) {
    setIpType(IP_BOOTP);
  }

  void rb_rarp_actionPerformed(ActionEvent e) {
    setIpType(IP_RARP);
  }

  void rb_none_actionPerformed(ActionEvent e) {
    setIpType(IP_NONE);
  }

  void bt_apply_actionPerformed(ActionEvent e) {
    // The shown port's fields are saved first, so Apply covers the last edit.
    saveLanFields();
    DummyParameter param = parent.device.ctlrParameter;
    String[][] newLans = new String[lans.length][];
    try {
      // Every port is checked, changed or not. One bad address stops Apply before anything is
      // written, and the edits are kept.
      for (int i = 0; i < lans.length; i++) {
        newLans[i] = modelForm(lans[i]);
        for (int j = 1; j <= 3; j++) {
          // Called only to validate; the result is not used here.
          ipValue(newLans[i][j]);
        }
      }
    }
    catch (Exception ex) {
      parent.msg.showMessageDialog(parent.getProperty("CommIpInvalid"));
      return;
    }
    try {
      Vector oldRs232 = param.getRs232Parameter();
      Vector oldLans = param.getNetworkParameter();
      // In dummy mode nothing is written. The success message is still shown, and initValue then
      // reloads DummyParameter's unchanged values.
      if (!parent.dummyMode) {
        SetPageData page = param.setPageData;
        page.clearPageData();
        page.setPageNumber(2, 1);
        boolean changed = false;
        // Ports are matched to the parameter's list by index and compared as whole arrays.
        for (int i = 0; i < rs232.length; i++) {
          if (!Arrays.equals(rs232[i], (int[]) oldRs232.get(i))) {
            // Port 0 goes to blocks 2 and 3, port 1 to blocks 4 and 5. The baud value sent is the
            // list index.
            page.addDataBlock(2 + i * 2, 0, rs232[i][1]);
            page.addDataBlock(3 + i * 2, 1, rs232[i][0]);
            changed = true;
          }
        }
        // The page is sent once, and only when at least one serial port changed.
        if (changed) {
          parent.device.realDevice.setPageData(page);
        }
        for (int i = 0; i < newLans.length; i++) {
          if (!Arrays.equals(newLans[i], (String[]) oldLans.get(i))) {
            // Element 5 is the physical channel the LAN port is on.
            int chl = Integer.parseInt(newLans[i][5]);
            int type = Integer.parseInt(newLans[i][0]);
            // Field 4 gets 0 for static and one bit for each other type: DHCP 1, BOOTP 2, RARP 4.
            // None never reaches this point, because modelForm made it static.
            parent.device.realDevice.setChannelData(chl, 4, type == IP_STATIC ? 0 : 1 << (type - 1));
            if (type == IP_STATIC) {
              parent.device.realDevice.setChannelData(chl, 14, ipValue(newLans[i][1]));
              parent.device.realDevice.setChannelData(chl, 15, ipValue(newLans[i][2]));
              parent.device.realDevice.setChannelData(chl, 16, ipValue(newLans[i][3]));
            }
          }
        }
        param.update();
      }
      parent.msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_1"));
    }
    catch (Exception ex) {
      ex.printStackTrace();
      parent.msg.showMessageDialog(parent.getProperty("cfgParaPaneApplyFail"));
    }
    // Runs after both success and failure, replacing the copies with the parameter's values. It
    // does not run after an invalid address, which returns earlier.
    initValue();
  }

  /**
   * Relabels and refills the combos first, then reshows the values so the selections match the new
   * items.
   */
  public void setText() {
    setLabels();
    initValue();
  }
}
