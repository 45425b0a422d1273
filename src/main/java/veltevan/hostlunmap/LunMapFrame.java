/*
 * Builds a modal dialog whose rows depend on type: the LUN layout lists the IDs of mode-1
 * channels, the LUN numbers, the logical drives outside any volume together with the volumes, and
 * the partitions of the chosen one. The filter layout adds rows for host ID, mask, filter type,
 * access mode and name, plus a picker of named host IDs. The host ID name layout shows just two
 * text fields. Each Add handler checks the input with checkLun and checkHex, hands it to the
 * chosen channel ID object or to the device, and hides the dialog on success; the LUN and filter
 * paths call initLun on the device first.
 */
package veltevan.hostlunmap;

import com.borland.jbcl.layout.VerticalFlowLayout;

import jalterix.data.LunPackage;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import veltevan.DummyChannel;
import veltevan.DummyFilter;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummyPartitioned;
import veltevan.DummySCSIID;
import veltevan.DummyWWName;
import veltevan.InternalDialog;
import veltevan.MainFrame;

/**
 * The dialog that adds a LUN mapping (host channel ID, LUN, logical drive or volume and its
 * partition), a host ID (WWN) name, or a host filter (a mapping that only some hosts reach).
 */
public class LunMapFrame extends InternalDialog {
  /**
   * The main window: the source of every label text through getProperty and of the device model
   * whose lists fill the combo boxes.
   */
  MainFrame parent;
  /**
   * One of LunPackage.TYPE_LUN, TYPE_WWN or TYPE_FILTER, fixed at construction; it picks the rows
   * jbInit builds and decides whether checkLun accepts a LUN that is already mapped.
   */
  int type;
  JPanel panMain = new JPanel();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel panButtons = new JPanel();
  // the mapping: channel and ID, LUN, logical drive or volume, partition
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  /**
   * Items wrap DummySCSIID objects and are read back through getSelectedId.
   */
  JComboBox jComboBox1 = new JComboBox();
  /**
   * Holds LUN numbers as strings from lowlun to maxlun; the handlers read its selected index, not
   * its text.
   */
  JComboBox jComboBox2 = new JComboBox();
  /**
   * Items wrap DummyLD or DummyLV objects; a new selection refills jComboBox3 through
   * jComboBox8_itemStateChanged.
   */
  JComboBox jComboBox8 = new JComboBox();
  /**
   * Filled by jComboBox8_itemStateChanged; its selected index is passed on as the partition
   * number.
   */
  JComboBox jComboBox3 = new JComboBox();
  // the filter: a named host ID, host ID, ID mask, filter type, access mode, name
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JLabel jLabel10 = new JLabel();
  /**
   * Entries follow the order of wwNames, so jButton7_actionPerformed uses the selected index
   * directly in that list.
   */
  JComboBox jComboBox4 = new JComboBox();
  JTextField jTextField1 = new JTextField();
  /**
   * Preset to 16 hex F digits, the longest mask checkHex accepts.
   */
  JTextField jTextField2 = new JTextField("FFFFFFFFFFFFFFFF");
  /**
   * Index 0 is include and 1 is exclude; addFilter_actionPerformed reads only the index.
   */
  JComboBox jComboBox5 = new JComboBox();
  /**
   * Index 0 is read-write and 1 is read-only; addFilter_actionPerformed reads only the index.
   */
  JComboBox jComboBox6 = new JComboBox();
  JTextField jTextField3 = new JTextField();
  // the host ID name: host ID, name
  JLabel jLabel11 = new JLabel();
  JLabel jLabel12 = new JLabel();
  JTextField jTextField4 = new JTextField();
  JTextField jTextField5 = new JTextField();
  /**
   * Buttons 2, 3 and 5 are the Add buttons of the host ID name, filter and LUN layouts, and 1, 4
   * and 6 are their Cancel buttons; jbInit puts only the current type's pair on the panel.
   */
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JButton jButton3 = new JButton();
  JButton jButton4 = new JButton();
  JButton jButton5 = new JButton();
  JButton jButton6 = new JButton();
  JButton jButton7 = new JButton();

  /** type: LunPackage.TYPE_LUN, TYPE_WWN or TYPE_FILTER */
  public LunMapFrame(MainFrame parent, int type) {
    super(parent, parent.getProperty(type == LunPackage.TYPE_WWN ? "hostLunPanelMenuAddWwn"
        : (type == LunPackage.TYPE_FILTER ? "hostLunPanelMenuAddFilter" : "hostLunPanelMenuAddLun")), true, false);
    this.parent = parent;
    this.type = type;
    // A failure while building is only printed, and the constructor still returns.
    try {
      jbInit();
      // pack sizes the dialog to the rows jbInit added, so it has to run after jbInit.
      pack();
      setLocationRelativeTo(parent);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    panMain.setLayout(verticalFlowLayout1);
    panMain.setBackground(MainFrame.mainBackground);
    panButtons.setBackground(MainFrame.mainBackground);
    this.getContentPane().add(panMain);
    jLabel1.setText(parent.getProperty("lunMapFrameChannelId"));
    jLabel2.setText(parent.getProperty("LUN"));
    jLabel3.setText(parent.getProperty("hostLunPanelColLdLv"));
    jLabel4.setText(parent.getProperty("hostLunPanelColPartition"));
    jLabel5.setText(parent.getProperty("lunMapFrameWwnName"));
    jLabel6.setText(parent.getProperty("hostLunPanelColHostId"));
    jLabel7.setText(parent.getProperty("hostLunPanelColIdMask"));
    jLabel8.setText(parent.getProperty("hostLunPanelColFilterType"));
    jLabel9.setText(parent.getProperty("hostLunPanelColAccessMode"));
    jLabel10.setText(parent.getProperty("hostLunPanelColName"));
    jLabel11.setText(parent.getProperty("hostLunPanelColHostId"));
    jLabel12.setText(parent.getProperty("hostLunPanelColName"));
    jButton1.setText(parent.getProperty("ButtonCancel"));
    jButton2.setText(parent.getProperty("Add_Button"));
    jButton3.setText(parent.getProperty("Add_Button"));
    jButton4.setText(parent.getProperty("ButtonCancel"));
    jButton5.setText(parent.getProperty("Add_Button"));
    jButton6.setText(parent.getProperty("ButtonCancel"));
    jButton7.setText(parent.getProperty("lunMapFrameUseWwn"));
    // Every button gets its listener in every type, even though only one pair is placed on the
    // panel.
    jButton1.addActionListener(new LunMapFrame_jButton1_actionAdapter(this));
    jButton2.addActionListener(new LunMapFrame_jButton2_actionAdapter(this));
    jButton3.addActionListener(new LunMapFrame_jButton3_actionAdapter(this));
    jButton4.addActionListener(new LunMapFrame_jButton4_actionAdapter(this));
    jButton5.addActionListener(new LunMapFrame_jButton5_actionAdapter(this));
    jButton6.addActionListener(new LunMapFrame_jButton6_actionAdapter(this));
    jButton7.addActionListener(new LunMapFrame_jButton7_actionAdapter(this));
    // Registered before jComboBox8 is filled; Swing selects the first item added to an empty
    // combo, and that already fires a SELECTED event.
    jComboBox8.addItemListener(new LunMapFrame_jComboBox8_itemAdapter(this));

    // Both the LUN and the filter layouts need the mapping rows; only the host ID name layout
    // skips them.
    if (type != LunPackage.TYPE_WWN) {
      for (int i = 0; i < parent.device.lstmodChannelList.size(); i++) {
        DummyChannel chl = (DummyChannel) parent.device.lstmodChannelList.elementAt(i);
        // Only channels whose mode is 1 offer their IDs.
        if (chl.getChannelMode() != 1) {
          continue;
        }
        // Copies pscsiid and then appends sscsiid, so the IDs of both lists are offered in that
        // order without changing the channel's own lists.
        ArrayList ids = new ArrayList(chl.pscsiid);
        ids.addAll(chl.sscsiid);
        for (int j = 0; j < ids.size(); j++) {
          DummySCSIID id = (DummySCSIID) ids.get(j);
          jComboBox1.addItem(new Item(id, parent.getProperty("hostChannelListChannelLabel") + " "
              + chl.getChannelPhysicalNum() + ", " + parent.getProperty("IdLabel") + " " + id.scsiid));
        }
      }
      // Inclusive on both ends: lowlun 0 and maxlun 31 would give 32 entries, with index 0 holding
      // "0".
      for (int i = DummySCSIID.lowlun; i <= DummySCSIID.maxlun; i++) {
        jComboBox2.addItem(Integer.toString(i));
      }
      for (int i = 0; i < parent.device.lstmodLdLvAll.size(); i++) {
        Object o = parent.device.lstmodLdLvAll.elementAt(i);
        // A logical drive that belongs to a volume (nonzero logicalVolumeId) is left out, while
        // every volume is listed.
        if (o instanceof DummyLD && ((DummyLD) o).logicalVolumeId == 0) {
          jComboBox8.addItem(new Item(o, parent.getProperty("LogicalDrive") + " " + ((DummyLD) o).getIdString()));
        }
        else if (o instanceof DummyLV) {
          jComboBox8.addItem(new Item(o, parent.getProperty("LogicalVolume") + " " + ((DummyLV) o).getIdString()));
        }
      }
      // Called with null so that the partition list matches whatever jComboBox8 ended up
      // selecting, and is cleared when no drive or volume was found.
      jComboBox8_itemStateChanged(null);
      row(jLabel1, jComboBox1);
      row(jLabel2, jComboBox2);
      row(jLabel3, jComboBox8);
      row(jLabel4, jComboBox3);
    }
    if (type == LunPackage.TYPE_FILTER) {
      for (int i = 0; i < parent.device.wwNames.size(); i++) {
        DummyWWName name = (DummyWWName) parent.device.wwNames.get(i);
        jComboBox4.addItem(name.wwname + " (" + name.hostid + ")");
      }
      jComboBox5.addItem(parent.getProperty("hostLunPanelFilterInclude"));
      jComboBox5.addItem(parent.getProperty("hostLunPanelFilterExclude"));
      jComboBox6.addItem(parent.getProperty("hostLunPanelAccessReadWrite"));
      jComboBox6.addItem(parent.getProperty("hostLunPanelAccessReadOnly"));
      // The named-host-ID row also carries jButton7, which copies the chosen entry into the host
      // ID and name fields.
      JPanel pan = row(jLabel5, jComboBox4);
      pan.add(jButton7, null);
      row(jLabel6, jTextField1);
      row(jLabel7, jTextField2);
      row(jLabel8, jComboBox5);
      row(jLabel9, jComboBox6);
      row(jLabel10, jTextField3);
      panButtons.add(jButton3, null);
      panButtons.add(jButton4, null);
    }
    else if (type == LunPackage.TYPE_WWN) {
      row(jLabel11, jTextField4);
      row(jLabel12, jTextField5);
      panButtons.add(jButton2, null);
      panButtons.add(jButton1, null);
    }
    else {
      panButtons.add(jButton5, null);
      panButtons.add(jButton6, null);
    }
    // Added last, so the buttons sit below every row.
    panMain.add(panButtons, null);
    // While the dialog's window has focus, Escape runs the LunMapFrameClosure action registered
    // below.
    this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ESCAPE");
    this.getRootPane().getActionMap().put("ESCAPE", new LunMapFrameClosure(this));
  }

  /** a row of the dialog: a label and its field */
  JPanel row(JLabel label, JComponent field) {
    // Each call appends a new row panel to panMain, so rows appear in call order. The fixed
    // preferred sizes (labels 160 wide, fields 220 wide) line the fields up in one column, and the
    // returned row lets a caller add more to it.
    JPanel pan = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
    pan.setBackground(MainFrame.mainBackground);
    label.setPreferredSize(new Dimension(160, 20));
    field.setPreferredSize(new Dimension(220, 22));
    pan.add(label, null);
    pan.add(field, null);
    panMain.add(pan, null);
    return pan;
  }

  /** a combo box entry: an object and its text */
  static class Item {
    /**
     * The model object behind the entry; toString supplies the text the combo box shows.
     */
    Object value;
    String text;

    Item(Object value, String text) {
      this.value = value;
      this.text = text;
    }

    public String toString() {
      return text;
    }
  }

  DummySCSIID getSelectedId() {
    // Null when the list is empty; otherwise it unwraps the Item, and the cast holds because
    // jbInit adds only Items of DummySCSIID here.
    return jComboBox1.getSelectedItem() == null ? null : (DummySCSIID) ((Item) jComboBox1.getSelectedItem()).value;
  }

  DummyPartitioned getSelectedLdLv() {
    // Null when no drive or volume is listed; the cast needs both DummyLD and DummyLV items to be
    // DummyPartitioned.
    return jComboBox8.getSelectedItem() == null ? null : (DummyPartitioned) ((Item) jComboBox8.getSelectedItem()).value;
  }

  /** the partitions of the logical drive or volume chosen */
  void jComboBox8_itemStateChanged(ItemEvent e) {
    // A null event comes from jbInit; a real event acts only when it is SELECTED, so the
    // DESELECTED half of a change does not rebuild the list twice.
    if (e != null && e.getStateChange() != ItemEvent.SELECTED) {
      return;
    }
    jComboBox3.removeAllItems();
    DummyPartitioned ldlv = getSelectedLdLv();
    // Each entry is the partition index followed by the value in the partition list, e.g. "1 (2048
    // MB)" for a second partition of 2048; with no drive or volume the list stays empty.
    for (int i = 0; ldlv != null && i < ldlv.getPartition().size(); i++) {
      jComboBox3.addItem(i + " (" + ldlv.getPartition().get(i) + " MB)");
    }
  }

  /** whether the LUN chosen is free, or (for a filter) mapped to the partition chosen; tells the user if not */
  boolean checkLun(DummySCSIID id, int lunno, DummyPartitioned ldlv, int part, String title) {
    // A free LUN always passes. For a LUN mapping any mapped LUN is refused; for a filter a mapped
    // LUN passes only when getIsMap reports this channel, ID, LUN and partition as mapped for the
    // chosen drive or volume.
    if (id.getLun(lunno).mapped && (type == LunPackage.TYPE_LUN || !ldlv.getIsMap(id.channelId, id.scsiid, lunno, part))) {
      JOptionPane.showMessageDialog(this, parent.getProperty("lunMapFrameMsgLunInUse"), parent.getProperty(title),
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /** whether a host ID or mask is up to 16 hex digits; tells the user if not */
  boolean checkHex(String text, String title) {
    // Trims first: " 0a1B " passes, while an empty field, 17 digits or any non-hex character
    // fails.
    if (!text.trim().matches("[0-9a-fA-F]{1,16}")) {
      JOptionPane.showMessageDialog(this, parent.getProperty("lunMapFrameMsgBadHostId"), parent.getProperty(title),
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  void fail(String title) {
    // The message is the action's title text, then the "Fail" text and an exclamation mark; the
    // same title key names the message window.
    JOptionPane.showMessageDialog(this, parent.getProperty(title) + " " + parent.getProperty("Fail") + "!",
                                  parent.getProperty(title), JOptionPane.ERROR_MESSAGE);
  }

  /** maps the partition chosen to the channel ID and LUN chosen */
  void addLun_actionPerformed(ActionEvent e) {
    DummySCSIID id = getSelectedId();
    DummyPartitioned ldlv = getSelectedLdLv();
    // These are the indexes of the LUN entry and the partition entry; part is -1 when jComboBox3
    // is empty, and the check below stops that case.
    int lunno = jComboBox2.getSelectedIndex();
    int part = jComboBox3.getSelectedIndex();
    if (id == null || ldlv == null || part < 0 || !checkLun(id, lunno, ldlv, part, "MSG_AddLun")) {
      return;
    }
    boolean done;
    // addlun has separate overloads for a drive and a volume, so the runtime type picks the cast.
    if (ldlv instanceof DummyLD) {
      done = id.addlun(lunno, (DummyLD) ldlv, id.channelId, part, false);
    }
    else {
      done = id.addlun(lunno, (DummyLV) ldlv, id.channelId, part, false);
    }
    if (!done) {
      fail("MSG_AddLun");
      return;
    }
    // The device's LUN data is rebuilt only after a successful add; on failure the dialog stays
    // open for another try.
    parent.device.initLun();
    setVisible(false);
  }

  /** maps the partition chosen for the hosts the filter lets through */
  void addFilter_actionPerformed(ActionEvent e) {
    DummySCSIID id = getSelectedId();
    DummyPartitioned ldlv = getSelectedLdLv();
    int lunno = jComboBox2.getSelectedIndex();
    int part = jComboBox3.getSelectedIndex();
    // The checks run left to right and stop at the first failure, so at most one message shows:
    // selection, then LUN use, then host ID, then mask.
    if (id == null || ldlv == null || part < 0 || !checkLun(id, lunno, ldlv, part, "MSG_AddFilter")
        || !checkHex(jTextField1.getText(), "MSG_AddFilter") || !checkHex(jTextField2.getText(), "MSG_AddFilter")) {
      return;
    }
    // The mode packs include as 2 and read-only as 4, e.g. include with read-only gives 6 and
    // exclude with read-write gives 0; host ID and mask are trimmed before use.
    LunPackage pkg = new LunPackage(ldlv.getId(), part, (jComboBox5.getSelectedIndex() == 0 ? 2 : 0)
        | (jComboBox6.getSelectedIndex() == 1 ? 4 : 0), jTextField1.getText().trim(), jTextField2.getText().trim(),
        new StringBuffer(jTextField3.getText()));
    // The filter's type is 1 when the package reports include mode and 2 otherwise; its access
    // value is 1 when the package reports protect mode and 0 otherwise.
    DummyFilter filter = new DummyFilter(pkg.getIncludeMode() != 0 ? 1 : 2, pkg.getProtectMode() != 0 ? 1 : 0,
                                         pkg.getIdMask(), pkg.getHostId(), pkg.getName());
    boolean done;
    if (ldlv instanceof DummyLD) {
      done = id.addFilter(lunno, (DummyLD) ldlv, id.channelId, part, filter);
    }
    else {
      done = id.addFilter(lunno, (DummyLV) ldlv, id.channelId, part, filter);
    }
    if (!done) {
      fail("MSG_AddFilter");
      return;
    }
    parent.device.initLun();
    setVisible(false);
  }

  /** names a host ID */
  void addWwn_actionPerformed(ActionEvent e) {
    // Only the host ID is checked; an empty name passes.
    if (!checkHex(jTextField4.getText(), "MSG_AddWwn")) {
      return;
    }
    LunPackage pkg = new LunPackage(jTextField4.getText().trim(), new StringBuffer(jTextField5.getText()));
    try {
      // Any exception from the device is printed and reported as a failure, and the dialog stays
      // open.
      parent.device.addWWName(new DummyWWName(pkg.getName(), pkg.getHostId()));
    }
    catch (Exception ex) {
      ex.printStackTrace();
      fail("MSG_AddWwn");
      return;
    }
    setVisible(false);
  }

  /** the named host ID chosen fills the filter's host ID and name */
  void jButton7_actionPerformed(ActionEvent e) {
    // The index works in wwNames only while that list is unchanged since jbInit filled jComboBox4;
    // -1 (nothing chosen) does nothing.
    int i = jComboBox4.getSelectedIndex();
    if (i >= 0) {
      DummyWWName name = (DummyWWName) parent.device.wwNames.get(i);
      jTextField1.setText(name.hostid);
      jTextField3.setText(name.wwname);
    }
  }

  /**
   * The Cancel handlers only hide the dialog and add nothing.
   */
  void cancelWwn_actionPerformed(ActionEvent e) {
    setVisible(false);
  }

  void jButton4_actionPerformed(ActionEvent e) {
    setVisible(false);
  }

  void jButton6_actionPerformed(ActionEvent e) {
    setVisible(false);
  }
}
