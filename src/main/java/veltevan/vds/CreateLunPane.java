/*
 * Collects the settings of a new LUN (subsystem, drives, size, type, unmask list and hints) and
 * starts its creation on a CreateLunPaneClosure thread behind a progress dialog. The navigation
 * tree's listener puts this pane into the content view when its root node is chosen. Each reload
 * of the subsystem re-inits the drive selection and clears the size. setText relocalises labels,
 * LUN types and the root node's user object, which the tree listener compares with the property
 * text, so they must be refreshed together.
 */
package veltevan.vds;

import jalterix.data.VdsLun;
import jalterix.vds.VdsSystem;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.VdsMainFrame;
import veltevan.message.JOptionPanel;
import veltevan.view.ProgressDialog;
import veltevan.view.layout.PanelTitle;

/**
 * Creates a LUN on a subsystem from the chosen drives, with a size, a type, an
 * unmask list and hints.
 */
public class CreateLunPane extends JPanel implements SetTextCall {
  /** the LUN types offered, as property keys */
  static final String[] LUN_TYPES = {
      "VDS_LT_SIMPLE", "VDS_LT_SPAN", "VDS_LT_STRIPE", "VDS_LT_MIRROR",
      "VDS_LT_PARITY", "VDS_LT_DEFAULT", "VDS_LT_FAULT_TOLERANT",
      "VDS_LT_NON_FAULT_TOLERANT"};

  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  PanelTitle title;
  PanelTitle driveTitle;
  JPanel sysPane = new JPanel();
  JLabel systemLab = new JLabel();
  JComboBox systemCbx = new JComboBox();
  DriveSelectionPane driveSelPane;
  JPanel lunPane = new JPanel();
  JLabel sizeLab = new JLabel();
  JTextField sizeTxt = new JTextField();
  JLabel typeLab = new JLabel();
  JComboBox typeCbx = new JComboBox();
  JButton unmaskBut = new JButton();
  UnmaskListDialog maskListPane;
  LunHintPane hintPane;
  JPanel butPane = new JPanel();
  JButton okBut = new JButton();
  JButton cancelBut = new JButton();
  /**
   * Node the navigation tree shows for this pane; its user object is the localised text that
   * NaviTreeSelectionListener compares against.
   */
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
  VdsMainFrame parent;
  /**
   * Null until a subsystem has been chosen; set only in systemCbx_actionPerformed.
   */
  VdsSystem selVds;
  JOptionPanel msg;

  public CreateLunPane(VdsMainFrame parent) {
    this.parent = parent;
    msg = parent.msg;
    // The sub-panes are built before jbInit, which adds them and whose setText call relabels them.
    driveSelPane = new DriveSelectionPane(parent);
    maskListPane = new UnmaskListDialog(parent);
    hintPane = new LunHintPane(parent);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void cancelBut_actionPerformed(ActionEvent e) {
    maskListPane.reset();
    // Hints go back to the default rebuild priority and the type to its first entry.
    hintPane.reset(LunHintPane.DEFAULT_REBUILD_PRIORITY);
    typeCbx.setSelectedIndex(0);
    // Passing null re-runs the subsystem handler, which re-inits the drive selection and clears
    // the size.
    systemCbx_actionPerformed(null);
  }

  /**
   * The hint block of the new LUN.
   * @return the hints.
   */
  byte[] getHintByte() {
    return hintPane.getHintByte();
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  /**
   * Transfer a LUN type string to its VDS constant.
   * @param s the type as shown.
   * @return the constant.
   */
  int getSelLunTypeValue(String s) {
    // Compares the shown text with the current language's property texts; text that matches none
    // leaves VDS_LT_UNKNOWN.
    int rc = VdsLun.VDS_LT_UNKNOWN;
    if (s.equals(parent.getProperty("VDS_LT_SIMPLE"))) {
      rc = VdsLun.VDS_LT_SIMPLE;
    }
    else if (s.equals(parent.getProperty("VDS_LT_SPAN"))) {
      rc = VdsLun.VDS_LT_SPAN;
    }
    else if (s.equals(parent.getProperty("VDS_LT_STRIPE"))) {
      rc = VdsLun.VDS_LT_STRIPE;
    }
    else if (s.equals(parent.getProperty("VDS_LT_MIRROR"))) {
      rc = VdsLun.VDS_LT_MIRROR;
    }
    else if (s.equals(parent.getProperty("VDS_LT_PARITY"))) {
      rc = VdsLun.VDS_LT_PARITY;
    }
    else if (s.equals(parent.getProperty("VDS_LT_DEFAULT"))) {
      rc = VdsLun.VDS_LT_DEFAULT;
    }
    else if (s.equals(parent.getProperty("VDS_LT_FAULT_TOLERANT"))) {
      rc = VdsLun.VDS_LT_FAULT_TOLERANT;
    }
    else if (s.equals(parent.getProperty("VDS_LT_NON_FAULT_TOLERANT"))) {
      rc = VdsLun.VDS_LT_NON_FAULT_TOLERANT;
    }
    return rc;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  void jbInit() throws Exception {
    // Created first because setText, called at the end, sets its user object.
    rootNode = new DefaultMutableTreeNode(parent.getProperty("CreateLunPane_RootNode"));
    title = new PanelTitle(parent.getProperty("CreateLunPane_Title"));
    driveTitle = new PanelTitle(parent.getProperty("CreateLunPane_DriveTitle"));
    driveTitle.setFontSize(14);
    this.setLayout(verticalFlowLayout1);
    this.setBackground(MainFrame.mainBackground);
    sysPane.setLayout(new FlowLayout(FlowLayout.LEFT));
    sysPane.setBackground(MainFrame.mainBackground);
    lunPane.setLayout(gridBagLayout1);
    lunPane.setBackground(MainFrame.mainBackground);
    butPane.setBackground(MainFrame.mainBackground);
    // The items are the VdsSystem objects themselves, so the handler can cast the selection back;
    // the list is read only once, here.
    for (int i = 0; i < parent.vds.vdss.size(); i++) {
      systemCbx.addItem(parent.vds.vdss.get(i));
    }
    // Registered after the items are added, so filling the combo does not yet init the drive pane;
    // that happens when the tree shows this pane.
    systemCbx.addActionListener(new CreateLunPane_systemCbx_actionAdapter(this));
    sizeTxt.setColumns(15);
    unmaskBut.addActionListener(new CreateLunPane_unmaskBut_actionAdapter(this));
    okBut.addActionListener(new CreateLunPane_okBut_actionAdapter(this));
    cancelBut.addActionListener(new CreateLunPane_cancelBut_actionAdapter(this));

    sysPane.add(systemLab, null);
    sysPane.add(systemCbx, null);
    lunPane.add(sizeLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
    lunPane.add(sizeTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    lunPane.add(typeLab, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
    lunPane.add(typeCbx, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    // The unmask button sits in column 1 under the type box, with no label beside it.
    lunPane.add(unmaskBut, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    butPane.add(okBut, null);
    butPane.add(cancelBut, null);
    this.add(title, null);
    this.add(sysPane, null);
    this.add(driveTitle, null);
    this.add(driveSelPane, null);
    this.add(lunPane, null);
    this.add(hintPane, null);
    this.add(butPane, null);
    setText();
  }

  void okBut_actionPerformed(ActionEvent e) {
    //display progress dialog
    ProgressDialog dlgProgress = new ProgressDialog(parent,
        parent.getProperty("CreateLunPane_Title"),
        parent.getProperty("CreateLunPane_action"), null);
    // Creation runs on its own thread, so the event thread stays free to show and update the
    // progress dialog.
    new CreateLunPaneClosure(this, dlgProgress).start();
  }

  public void setText() {
    rootNode.setUserObject(parent.getProperty("CreateLunPane_RootNode"));
    title.setTitle(parent.getProperty("CreateLunPane_Title"));
    driveTitle.setTitle(parent.getProperty("CreateLunPane_DriveTitle"));
    systemLab.setText(parent.getProperty("VdsPane_System"));
    sizeLab.setText(parent.getProperty("CreateLunPane_Size"));
    typeLab.setText(parent.getProperty("CreateLunPane_Type"));
    unmaskBut.setText(parent.getProperty("CreateLunPane_Unmask"));
    okBut.setText(parent.getProperty("ButtonOk"));
    cancelBut.setText(parent.getProperty("userLoginDialogCancelButton"));
    // Kept across the refill; the first call sees -1 on the empty combo, so the first type is
    // selected.
    int type = typeCbx.getSelectedIndex();
    typeCbx.removeAllItems();
    for (int i = 0; i < LUN_TYPES.length; i++) {
      typeCbx.addItem(parent.getProperty(LUN_TYPES[i]));
    }
    typeCbx.setSelectedIndex(type == -1 ? 0 : type);
    driveSelPane.setText();
    hintPane.setText();
  }

  /**
   * Shows the drives of the chosen subsystem; also the reload after a LUN is made.
   */
  void systemCbx_actionPerformed(ActionEvent e) {
    // Null when no subsystem exists, and then nothing is loaded.
    selVds = (VdsSystem) systemCbx.getSelectedItem();
    if (selVds == null) {
      return;
    }
    driveSelPane.init(selVds);
    sizeTxt.setText("");
  }

  void unmaskBut_actionPerformed(ActionEvent e) {
    // Centred on the main frame at each opening; the same dialog object keeps its entries until
    // cancel resets it.
    maskListPane.setLocationRelativeTo(parent);
    maskListPane.setVisible(true);
  }

  //Navigation Tree Selection Listener
  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)
          naviTree.getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
      // Only this pane's root node switches the view; the comparison uses the current property,
      // which setText also writes into rootNode.
      if (node.getUserObject().equals(parent.getProperty("CreateLunPane_RootNode"))) {
        // The viewport is emptied so this pane alone is shown; the drives are reloaded, then
        // revalidate and repaint lay out the swapped view.
        parent.contentViewSP.getViewport().removeAll();
        parent.contentViewSP.getViewport().add(CreateLunPane.this);
        systemCbx_actionPerformed(null);
        parent.contentViewSP.revalidate();
        parent.contentViewSP.repaint();
      }
    }
  }
}
