/*
 * Shows a login dialog that collects a host address, an SSL choice and the credentials from an
 * embedded user panel, then hands the connection work to background SwingWorker closures. Each
 * constructor builds the widgets in jbInit, sizes and centers the dialog, fills the port field and
 * shows it. Two of them also load earlier hosts from the ".record" file into the editable
 * AgentModelBox; the code-base constructor instead pins the combo to one host. The nested box
 * keeps the chosen address in its sel field and pushes the port, SSL flag, uid and deviceId into
 * this dialog when an entry changes. When the window closes after a non-cancelled run, the chosen
 * host and port are written back to ".record" with the current one first.
 */
package veltevan;

import jalterix.DeviceEntry;
import jalterix.vds.VdsMain;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import tool.SwingWorker;

public class LoginDialog extends JDialog {
  JPanel panel1 = new JPanel();
  public LoginUserDlg userLoginPanel;
  public InitScreenPanel initscreenpanel;
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel picLab;
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JButton cancelBut = new JButton();
  JButton okBut = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JTextField portTxt = new JTextField();
  JLabel jLabel3 = new JLabel();
  /**
   * Editable host combo; it holds this dialog so its action handler can write portTxt,
   * SSLCheckBox, uid, deviceId and newIP here.
   */
  AgentModelBox ipTxt = new AgentModelBox(this);
  JLabel jLabel2 = new JLabel();
  JCheckBox SSLCheckBox = new JCheckBox();
  JLabel SSLLab = new JLabel();

  BorderLayout borderLayout2 = new BorderLayout();
  JButton demoBut = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel4 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JButton refreshBut = new JButton();
  JButton seeProxyBut = new JButton();
  Dimension frameSize;

  /**
   * newIP is set by AgentModelBox when the editor text lacks "IP". dummyMode starts true and only
   * okBut clears it, for a non-empty address. processContinue is cleared by cancel so
   * this_windowClosed skips saving.
   */
  boolean newIP = false;
  boolean dummyMode = true;
  boolean processContinue = true;
  DesktopFrame frame;
  GetPrimaryAgentList agentList;
  /**
   * Copied from the selected DeviceEntry when the editor text contains "IP"; otherwise they keep
   * their last values.
   */
  int uid = 0, deviceId = 0;
  /**
   * The usevds flag picks the branch okBut_actionPerformed takes. The refresh, proxy and demo
   * buttons are hidden after jbInit has added them.
   */
  public LoginDialog(DesktopFrame frame, String title, boolean modal,
                     boolean vds) {
    super(frame, title, modal);
    this.frame = frame;
    this.title = title;
    this.usevds = vds;

    System.out.println(title);
    userLoginPanel = new LoginUserDlg(frame);
    agentList = new GetPrimaryAgentList(frame, this);
    try {
      jbInit();
      pack();
      // The port is filled after pack; portTxt has fixed sizes, so the layout does not depend on
      // its text.
      portTxt.setText("58632");
      initRecord();
      refreshBut.setVisible(false);
      seeProxyBut.setVisible(false);
      demoBut.setVisible(false); //Demo button for Vds
      //Center the window
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      frameSize = this.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      this.setLocation( (screenSize.width - frameSize.width) / 2,
                       (screenSize.height - frameSize.height) / 2);
      // The dialog is modal when the modal argument is true, and then this call blocks the
      // constructor until the dialog is disposed.
      this.setVisible(true);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public LoginDialog(DesktopFrame frame, String title, boolean modal) {
    super(frame, title, modal);
    this.frame = frame;
    this.title = title;

    userLoginPanel = new LoginUserDlg(frame);
    agentList = new GetPrimaryAgentList(frame, this);
    // An empty appletIp lets jbInit add the demo button when supportDemo is "true", and lets
    // this_windowClosed save the record.
    appletIp = "";
    try {
      jbInit();
      pack();
      portTxt.setText("58632");
      initRecord();
      //Center the window
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      frameSize = this.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      this.setLocation( (screenSize.width - frameSize.width) / 2,
                       (screenSize.height - frameSize.height) / 2);
      this.setVisible(true);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The host comes from the code-base URL, and initRecord is not called, so the combo holds only
   * that host. A malformed URL throws to the outer catch before jbInit, so nothing is built or
   * shown.
   */
  public LoginDialog(DesktopFrame frame, String title, boolean modal,
                     String codeBase) {
    super(frame, title, modal);
    this.frame = frame;
    this.title = title;
    userLoginPanel = new LoginUserDlg(frame);
    try {
      String ip = new URL(codeBase).getHost().toLowerCase();
      try {
        InetAddress.getByName(ip);
      }
      catch (Exception ex) {
        ip = "127.0.0.1";
      }
      // getHost gives "" for URLs without a host. InetAddress.getByName("") returns the loopback
      // address without throwing, so the empty case needs its own check.
      if (ip.equals("")) {
        ip = "127.0.0.1";
      }
      // A non-empty appletIp keeps the demo button out in jbInit and makes this_windowClosed skip
      // writing ".record".
      appletIp = ip;
      ipTxt.addItem(ip);
      portTxt.setText("58632");
      // These controls are disabled before jbInit runs, and jbInit never re-enables them.
      ipTxt.setEnabled(false);
      seeProxyBut.setEnabled(false);
      refreshBut.setEnabled(false);
      jbInit();
      pack();
      //Center the window
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      frameSize = this.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      this.setLocation( (screenSize.width - frameSize.width) / 2,
                       (screenSize.height - frameSize.height) / 2);
      this.setVisible(true);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Ends the whole JVM, not just this dialog.
   */
  void btn_cancel_actionPerformed(ActionEvent e) {
    System.exit(0);
  }

  /**
   * Copies the chosen user name and the password characters into the user panel's public fields.
   * It does not connect anywhere.
   */
  void btn_ok_actionPerformed(ActionEvent e) {
    userLoginPanel.username = userLoginPanel.cbxUserName.
      getSelectedItem().toString();
	userLoginPanel.password = new String(userLoginPanel.txt_password.getPassword());
  }

  /**
   * The Escape key binding and the window-closing handler also route here. Clearing
   * processContinue stops the host from being saved on close.
   */
  void cancelBut_actionPerformed(ActionEvent e) {
    processContinue = false;
    dispose();
  }

  /**
   * okBut_actionPerformed calls this when the editor text contains "device" in any case. The
   * worker gets this dialog and the address.
   */
  public void connect(final String ip) {

    SwingWorker worker = new LoginDialogClosure4(this, ip);
    worker.start();
  }

  /**
   * Copies the credentials, then hands this dialog to the frame. The dialog is disposed even if
   * addMainFrame throws.
   */
  void demoBut_actionPerformed(ActionEvent e) {
    btn_ok_actionPerformed(e);
    try {
      frame.addMainFrame(this);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    dispose();
  }

  /**
   * The path is relative to the working directory. Each line is "host:port", and one entry per
   * host becomes a DeviceEntry in records.
   */
  final String recordFile = ".record";
  ArrayList records = new ArrayList();
  private void initRecord() {
    if (!new File(recordFile).exists()) {
      return;
    }
    BufferedReader in = null;
    try {
      in = new BufferedReader(new FileReader(recordFile));
      String line = null;
      String ip;
      int port;
      Hashtable rec = new Hashtable();
      while ( (line = in.readLine()) != null) {
        if (line.length() == 0) {
          continue;
        }
        ip = line.substring(0, line.indexOf(":"));
        port = Integer.parseInt(line.substring(line.indexOf(":") + 1,
                                               line.length()));
        if (!rec.containsKey(ip)) {
          records.add(new DeviceEntry(ip, port, 0, 0, false));
          rec.put(ip, ip);
        }
      }
      // Type 1 makes the combo show each entry's toString2 text.
      ipTxt.setData(records, 1);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      // Errors on close are ignored; the entries are already loaded by then.
      try {
        if (in != null) {
          in.close();
        }
      }
      catch (IOException e) {
      }
    }
  }

  /**
   * Attached to both the host combo and the port field. Escape exits the application outright,
   * while Enter acts like pressing OK.
   */
  void ipTxt_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      dispose();
      System.exit(0);
    }
    else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      // A synthetic event with the combo as its source; the OK path only passes it on to
      // btn_ok_actionPerformed, which ignores it.
      okBut_actionPerformed(new ActionEvent(ipTxt, 0, ""));
    }
  }

  void jPanel2_componentShown(ComponentEvent e) {
    ipTxt.requestFocus();
  }

  /**
   * Enabling WINDOW_EVENT_MASK makes sure processWindowEvent receives the closing event. Button
   * texts come from frame properties. OK and Cancel are added only when the frame's "supportReal"
   * setting is "true". Demo is added only when "supportDemo" is "true" and there is no code-base
   * host.
   */
  private void jbInit() throws Exception {
    this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // picLab sits in jPanel1, which is hidden a few lines below.
    picLab = new JLabel(frame.getImageIcon("userLoginDialogHostIcon"));
    panel1.setBackground(MainFrame.mainBackground);
    panel1.setDebugGraphicsOptions(0);

    panel1.setLayout(borderLayout1);
    this.getContentPane().setLayout(borderLayout2);
    demoBut.setText("Demo Mode");
    demoBut.setVisible(true);
    demoBut.addActionListener(new LoginDialog_demoBut_actionAdapter(this));
    demoBut.setBackground(MainFrame.buttonColor);
    borderLayout2.setHgap(5);
    borderLayout2.setVgap(5);
    borderLayout1.setHgap(5);
    borderLayout1.setVgap(5);
    cancelBut.setText(frame.getProperty("userLoginDialogCancelButton"));
    cancelBut.addActionListener(new AddHostDialog_cancelBut_actionAdapter(this));
    cancelBut.setBackground(MainFrame.buttonColor);
    okBut.setText("  " + frame.getProperty("ButtonOk") + "  ");
    okBut.addActionListener(new AddHostDialog_okBut_actionAdapter(this));
    okBut.setBackground(MainFrame.buttonColor);
    jPanel2.setLayout(gridBagLayout1);
    jLabel3.setFont(new java.awt.Font("SansSerif", Font.BOLD, 16));
    jLabel3.setMaximumSize(new Dimension(120, 24));
    jLabel3.setMinimumSize(new Dimension(120, 24));
    jLabel3.setPreferredSize(new Dimension(120, 24));
    jLabel3.setText(frame.getProperty("userLoginDialogIpAddress") + ":");
    jLabel3.setVerticalAlignment(SwingConstants.CENTER);
    portTxt.setMaximumSize(new Dimension(86, 23));
    portTxt.setMinimumSize(new Dimension(86, 23));
    portTxt.setPreferredSize(new Dimension(86, 23));
    portTxt.setColumns(10);
    ipTxt.addKeyListener(new AddHostDialog_ipTxt_keyAdapter(this));
    portTxt.addKeyListener(new AddHostDialog_ipTxt_keyAdapter(this));
    jLabel2.setFont(new java.awt.Font("SansSerif", Font.BOLD, 16));
    jLabel2.setMaximumSize(new Dimension(120, 24));
    jLabel2.setMinimumSize(new Dimension(120, 24));
    jLabel2.setPreferredSize(new Dimension(120, 24));
    jLabel2.setRequestFocusEnabled(true);
    jLabel2.setText(frame.getProperty("userLoginDialogPortNumber") + ":");
    SSLLab.setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
    SSLLab.setMaximumSize(new Dimension(120, 24));
    SSLLab.setMinimumSize(new Dimension(120, 24));
    SSLLab.setPreferredSize(new Dimension(120, 24));
    SSLLab.setRequestFocusEnabled(true);
    SSLLab.setText(frame.getProperty("userLoginDialogEnableSSL") + ":");
    SSLCheckBox.setBackground(MainFrame.mainBackground);
    SSLCheckBox.setText("");
    jPanel2.addComponentListener(new LoginDialog_jPanel2_componentAdapter(this));
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    jPanel4.setLayout(flowLayout1);
    jLabel1.setMaximumSize(new Dimension(8, 15));
    jLabel1.setMinimumSize(new Dimension(8, 15));
    jLabel1.setPreferredSize(new Dimension(8, 15));
    jLabel1.setText("  ");
    refreshBut.setText(frame.getProperty("userLoginDialogRetrieveIP"));
    refreshBut.addActionListener(new LoginDialog_refreshBut_actionAdapter(this));
    refreshBut.setBackground(MainFrame.buttonColor);
    seeProxyBut.setBackground(MainFrame.buttonColor);
    seeProxyBut.setText(frame.getProperty("userLoginDialogShowRootAgent"));
    seeProxyBut.addActionListener(new LoginDialog_seeProxyBut_actionAdapter(this));
    this.getContentPane().setBackground(MainFrame.mainBackground);
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.addWindowListener(new LoginDialog_this_windowAdapter(this));
    jPanel4.setBackground(MainFrame.mainBackground);
    jPanel2.setBackground(MainFrame.mainBackground);
    jPanel3.setBackground(MainFrame.mainBackground);
    jPanel3.setForeground(Color.black);

    panel1.add(jPanel1, BorderLayout.WEST);
    jPanel1.add(picLab, null);
    jPanel1.setVisible(false);
    // Rows of jPanel2: row 0 holds the address label and the combo, which spans two columns. Row 2
    // holds the SSL label and checkbox. Rows 4 and 5 hold the refresh and proxy buttons in column
    // 2.
    jPanel2.add(jLabel3, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                GridBagConstraints.SOUTHEAST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 0, 0, 10), 0, 0));
    jPanel2.add(ipTxt, new GridBagConstraints(1, 0, 2, 1, 1.0, 1.0,
                                              GridBagConstraints.SOUTHWEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 0, 0, 0), 0, 0));
    panel1.add(userLoginPanel, BorderLayout.CENTER);
    panel1.add(jPanel3, BorderLayout.SOUTH);
    if (frame.getSets("supportReal").equals("true")) {
      jPanel3.add(okBut, null);
      jPanel3.add(cancelBut, null);
    }
    // This depends on appletIp being set before jbInit, which the code-base constructor does.
    if (frame.getSets("supportDemo").equals("true") && this.appletIp.equals("")) {
      jPanel3.add(demoBut, null);
    }

    panel1.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(SSLLab, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                               GridBagConstraints.NORTHEAST,
                                               GridBagConstraints.NONE,
                                               new Insets(20, 15, 0, 10), 0, 0));
    jPanel2.add(SSLCheckBox, new GridBagConstraints(1, 2, 1, 2, 0.0, 0.0,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(20, 0, 0, 0),
                                                    0, 0));
    if (frame.getSets("supportReal").equals("true")) {
      jPanel2.add(refreshBut, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL,
        new Insets(10, 0, 0, 0), 0, 0));
    }
    jPanel2.add(seeProxyBut, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL,
        new Insets(10, 0, 10, 0), 0, 0));
    this.getContentPane().add(jPanel4, BorderLayout.NORTH);
    jPanel4.add(jLabel1, null);
    this.userLoginPanel.txt_password.addKeyListener(new LoginUserDlg_txt_password_keyAdapter(this));
	this.userLoginPanel.btn_cancel.addActionListener(new LoginUserDlg_btn_cancel_actionAdapter(this));
	this.userLoginPanel.btn_ok.addActionListener(new LoginUserDlg_btn_ok_actionAdapter(this));
	this.userLoginPanel.addKeyListener(new LoginUserDlg_this_keyAdapter(this));
    this.getContentPane().add(panel1, BorderLayout.CENTER);
    // Enter anywhere in the dialog presses OK, unless a focused component consumes it first.
    this.getRootPane().setDefaultButton(okBut);
    // Escape is bound at the focused-window level, so it cancels from any child that does not
    // handle Escape itself.
    KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
    Action escapeAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        cancelBut_actionPerformed(null);
      }
    };
    this.getRootPane().getInputMap(JComponent.
                                   WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
    this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

  }

  /**
   * volatile makes writes from the worker threads and the event thread visible to each other; OK
   * sets it to true before each worker starts.
   */
  public volatile boolean initShow = true;
  String title, appletIp = "";
  public boolean usevds = false;
  public VdsMain vds;

  void okBut_actionPerformed(ActionEvent e) {
    String ip = this.ipTxt.getIp();
    if (usevds) {
      if ( (ipTxt.getSelectedValue() == null) ||
          (ipTxt.getSelectedValue().length() == 0)) {
        JOptionPane.showMessageDialog(this,
                                      "Please Input IP Address",
                                      "Information", JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      btn_ok_actionPerformed(e);
      initShow = true;
      initscreenpanel = new InitScreenPanel(this);
      System.out.println("sel ip:" + ip);
      SwingWorker worker = new LoginDialogClosure2(this, ip);
      worker.start();
    }
    else {
      if ( (ipTxt.getSelectedValue() != null) &&
          (ipTxt.getSelectedValue().length() != 0)) {
        dummyMode = false;
      } else {
        JOptionPane.showMessageDialog(this, "Empty IP Address will into Dummy Mode",
                                    "Information", JOptionPane.INFORMATION_MESSAGE);
      }
      btn_ok_actionPerformed(e);
      initShow = true;
      initscreenpanel = new InitScreenPanel(this);
      // The progress text is set before any worker starts, so it is there from the first frame the
      // panel shows.
      initscreenpanel.setProgress(frame.getProperty("OpenDeviceSearch"));

      System.out.println("sel ip: " + ip);

      if ( (ipTxt.getEditor().getItem().toString().toLowerCase().indexOf("device"))
          == -1) {
        SwingWorker worker = new LoginDialogClosure3(this, ip);
        worker.start();
      }
      else {
        connect(ip); //Connect to selected device
      }
    }
  }

  void panel1_keyPressed(KeyEvent e) {
    ipTxt.requestFocus();
 }

  //Overridden so closing the window cancels the dialog
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancelBut_actionPerformed(null);
    }
  }

  /**
   * Reloads the root-agent list. If it is empty, OK or closing the prompt (CLOSED_OPTION is not
   * CANCEL_OPTION) opens the agent input dialog; only Cancel returns. If the list is not empty, a
   * background worker starts.
   */
  void refreshBut_actionPerformed(ActionEvent e) {
    agentList.readProxyFile();
    if (agentList.allProxys.size() == 0) {
      int rsp = JOptionPane.showConfirmDialog(this,
                                              "Please Add at least one Root Agent",
                                              "No Root Agent List!",
                                              JOptionPane.OK_CANCEL_OPTION);
      if (rsp == JOptionPane.CANCEL_OPTION) {
        return;
      }
      else {
        agentList.showInputDialog();
      }
    }
    else {
      SwingWorker worker = new LoginDialogClosure5(this);
      worker.start();
    }
  }

  /**
   * The table is told its data changed after the reload, so the dialog shows the current file
   * contents.
   */
  void seeProxyBut_actionPerformed(ActionEvent e) {
    agentList.readProxyFile();
    agentList.proxyModel.fireTableDataChanged();
    agentList.showInputDialog();
  }

  /**
   * Only the listed controls change. The dialog itself stays enabled, and the refresh and proxy
   * buttons are left as they are.
   */
  public void setEnabled(boolean enabled) {
    jLabel3.setEnabled(enabled);
    jLabel2.setEnabled(enabled);
    SSLLab.setEnabled(enabled);
    SSLCheckBox.setEnabled(enabled);
    portTxt.setEnabled(enabled);
    ipTxt.setEnabled(enabled);
    okBut.setEnabled(enabled);
    cancelBut.setEnabled(enabled);
    demoBut.setEnabled(enabled);
  }

  /**
   * Enter in the user panel only stores the credentials; it does not start a connection.
   */
  void this_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      btn_ok_actionPerformed(null);
    }
  }

  /**
   * Skipped after cancel, for a code-base host, for an empty address, or when the editor text
   * contains "IP". The current host is written first and then every other recorded host. For
   * example, records a:1, b:2 with b chosen at port 9 gives the file "b:9" then "a:1", because
   * every b entry is skipped in the loop, including the one just appended. Non-numeric port text
   * throws NumberFormatException, which the IOException catch does not handle.
   */
  void this_windowClosed(WindowEvent e) {
    if (!processContinue || !appletIp.equals("")) {
      return;
    }
    String ip = this.ipTxt.getIp();
    if (ip.length() == 0 || ipTxt.getEditor().getItem().toString().indexOf("IP")!= -1) {
      return;
    }
    int port = Integer.parseInt(this.portTxt.getText());
    try {
      PrintWriter out = new PrintWriter(new FileOutputStream(recordFile));
      DeviceEntry entry = null;
      out.println(ip + ":" + port);
      records.add(new DeviceEntry(ip, port, 0, 0, false));

      Iterator i = records.iterator();
      while (i.hasNext()) {
        entry = (DeviceEntry) i.next();
        if (!entry.ip.equals(ip)) {
          out.println(entry.ip + ":" + entry.port);
        }
      }
      out.close();
    }
    catch (IOException ee) {
      ee.printStackTrace();
    }
  }

  /**
   * Enter in the password field stores the credentials, the same as the panel's own Enter handler.
   */
  void txt_password_keyPressed(KeyEvent e) {
  	if(e.getKeyCode()==KeyEvent.VK_ENTER)
  	{
	   btn_ok_actionPerformed(null);
	}
  }

  /**
   * Enter in the user name field moves focus to the password field.
   */
  void txt_username_keyPressed(KeyEvent e) {
  	if(e.getKeyCode()==KeyEvent.VK_ENTER)
  	{
	   userLoginPanel.txt_password.requestFocus();
	}
  }

  /**
   * Editor text containing "IP" is treated as a stored entry looked up in deviceList by the
   * selected index; any other text is a typed address.
   */
  static class AgentModelBox
      extends JComboBox
      implements ActionListener {
    public DeviceEntry[] deviceList;
    public String[] itemStrings;
    String sel;
    String targetString;
    private final LoginDialog dialog;

    public AgentModelBox(LoginDialog dialog) {
      this.dialog = dialog;
      setEditable(true);
      this.addActionListener(this);
    }

    /**
     * Runs on combo events and on demand from getIp with a null event. An empty editor returns at
     * once and leaves sel unchanged. A typed address takes its port from deviceList only when an
     * index is selected. A stored entry also copies its uid, deviceID and SSL flag. The port field
     * and checkbox stay editable only for typed addresses.
     */
    public void actionPerformed(ActionEvent e) {
      if (getEditor().getItem().toString().length() == 0) {
        return;
      }
      int selIdx = this.getSelectedIndex();
      if (getEditor().getItem().toString().indexOf("IP") == -1) {
        sel = getEditor().getItem().toString();
        // A newly typed address has no list index
        if (deviceList != null && deviceList.length > 0 && selIdx >= 0) {
          dialog.portTxt.setText(String.valueOf(deviceList[selIdx].port));
        }
        dialog.newIP = true;
      }
      else {
        sel = deviceList[selIdx].ip;
        dialog.uid = deviceList[selIdx].uid;
        dialog.deviceId = deviceList[selIdx].deviceID;
        dialog.portTxt.setText(String.valueOf(deviceList[selIdx].port));
        dialog.SSLCheckBox.setSelected(deviceList[selIdx].useSSL);
      }
      if (getEditor().getItem().toString().indexOf("IP") != -1) {
        dialog.portTxt.setEnabled(false);
        dialog.SSLCheckBox.setEnabled(false);
      }
      else {
        dialog.portTxt.setEnabled(true);
        dialog.SSLCheckBox.setEnabled(true);
      }
    }

    /**
     * Refreshes sel from the editor before returning it, so the result follows the current text
     * rather than the last combo event.
     */
    public String getIp() {
      actionPerformed(null);
      return sel;
    }

    /**
     * Returns the raw editor text, which the OK path uses for its emptiness checks.
     */
    public String getSelectedValue() {
      return getEditor().getItem().toString();
    }

    /**
     * deviceList is filled before the items are added. Adding the first item selects it, which can
     * fire this box's action handler, and that handler must then index the new array. A type other
     * than 0 or 1 leaves every itemStrings entry null.
     */
    public void setData(Collection list, int type) {
      deviceList = new DeviceEntry[list.size()];
      itemStrings = new String[list.size()];
      list.toArray(deviceList);
      removeAllItems();
      for (int i = 0; i < deviceList.length; i++) {
        if (type == 0) {
          itemStrings[i] = deviceList[i].toString();
        }
        else if (type == 1) {
          itemStrings[i] = deviceList[i].toString2();
        }
        addItem(itemStrings[i]);
      }
    }
  }
}
