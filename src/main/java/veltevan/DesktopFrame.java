/*
 * Runs the program's main window. It loads its strings, settings and image names from property
 * files on the class path, then builds a desktop pane run by DesktopMgr and three menus. Opening
 * the window shows the login dialog. Closing it goes through the same path as Exit: close all
 * frames, dispose, exit the JVM. addFrame places each internal frame on the desktop, records it in
 * allFrames and adds a Window menu item that brings it forward. removeWinMenu takes that item out
 * again. Online help is loaded on first use.
 */
package veltevan;

import help.DefaultRaidHelp;
import help.IftHelp;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * The desktop: the strings, settings and images of the program, the menus, and the
 * internal frames (RAID windows, VDS windows, root agent logs) it holds.
 */
public class DesktopFrame extends JFrame {
  /**
   * Folder holding the property files; image files sit under its images/ subfolder.
   */
  static final String RES = "/veltevan/res/";

  Properties strings = new Properties();
  Properties sets = new Properties();
  Properties images = new Properties();
  /**
   * Every frame passed to addFrame; removeWinMenu drops only the menu item, not the entry here.
   */
  public ArrayList allFrames = new ArrayList();
  /**
   * The Window menu's frame items, each linked to its frame through the "frame" client property.
   */
  ArrayList winMenuItems = new ArrayList();
  boolean isApplet = false;
  String codeBase = "";
  DesktopMgr desktopMgr;
  IftHelp help;

  JDesktopPane desktopPane = new JDesktopPane();
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu sysMenu = new JMenu();
  JMenuItem openHostMenuItem = new JMenuItem();
  JMenuItem initVdsMenuItem = new JMenuItem();
  JMenuItem extMenuItem = new JMenuItem();
  JMenu winMenu = new JMenu();
  JMenuItem casWinMenuItem = new JMenuItem();
  JMenuItem tileWinMenuItem = new JMenuItem();
  JMenuItem hideWinMenuItem = new JMenuItem();
  JMenuItem nextWinMenuItem = new JMenuItem();
  JMenuItem closeWinMenuItem1 = new JMenuItem();
  JMenu helpMenu = new JMenu();
  JMenuItem topicMenuItem = new JMenuItem();
  JMenuItem aboutMenuItem = new JMenuItem();

  public DesktopFrame() {
    this(false, "");
  }

  /**
   * A failure while loading resources or building the menus is only printed, leaving the frame
   * partly built.
   */
  public DesktopFrame(boolean isApplet, String codeBase) {
    this.isApplet = isApplet;
    this.codeBase = codeBase;
    try {
      load(strings, "ui.properties");
      load(sets, "sets.properties");
      load(images, "images.properties");
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void load(Properties p, String name) throws Exception {
    // A missing resource gives a null stream, and Properties.load then throws, which ends the
    // constructor's setup.
    InputStream in = DesktopFrame.class.getResourceAsStream(RES + name);
    p.load(in);
    in.close();
  }

  private void jbInit() throws Exception {
    // Internal frames live in the desktop pane, and DesktopMgr is the manager the Window menu
    // actions call.
    this.setContentPane(desktopPane);
    desktopMgr = new DesktopMgr(this);
    desktopPane.setDesktopManager(desktopMgr);
    desktopPane.setBackground(MainFrame.secondBackground);
    this.setTitle(getSets("productName"));
    // The close button does nothing by itself; windowClosing routes it to the Exit handler so
    // frames are closed before the JVM ends.
    this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // 90% of the screen, with 5% margins so it sits centered. On a 1920x1080 screen that gives
    // 1728x972 at (96, 54).
    this.setSize(screenSize.width * 9 / 10, screenSize.height * 9 / 10);
    this.setLocation(screenSize.width / 20, screenSize.height / 20);
    this.addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        // The login dialog appears as soon as the window is first shown.
        openHostMenuItem_actionPerformed(null);
      }

      public void windowClosing(WindowEvent e) {
        extMenuItem_actionPerformed(null);
      }
    });

    sysMenu.setText(getProperty("SystemMenu"));
    openHostMenuItem.setText(getProperty("openHostMenuItem"));
    openHostMenuItem.addActionListener(new DesktopFrame_openHostMenuItem_actionAdapter(this));
    initVdsMenuItem.setText(getProperty("initVdsMenuItem"));
    initVdsMenuItem.addActionListener(new DesktopFrame_initVdsMenuItem_actionAdapter(this));
    extMenuItem.setText(getProperty("extMenuItem"));
    extMenuItem.addActionListener(new DesktopFrame_extMenuItem_actionAdapter(this));
    winMenu.setText(getProperty("WindowMenu"));
    casWinMenuItem.setText(getProperty("casWinMenuItem"));
    casWinMenuItem.addActionListener(new DesktopFrame_casWinMenuItem_actionAdapter(this));
    tileWinMenuItem.setText(getProperty("tileWinMenuItem"));
    tileWinMenuItem.addActionListener(new DesktopFrame_tileWinMenuItem_actionAdapter(this));
    hideWinMenuItem.setText(getProperty("hideWinMenuItem"));
    hideWinMenuItem.addActionListener(new DesktopFrame_hideWinMenuItem_actionAdapter(this));
    nextWinMenuItem.setText(getProperty("nextWinMenuItem"));
    nextWinMenuItem.addActionListener(new DesktopFrame_nextWinMenuItem_actionAdapter(this));
    closeWinMenuItem1.setText(getProperty("closeWinMenuItem"));
    closeWinMenuItem1.addActionListener(new DesktopFrame_closeWinMenuItem_actionAdapter(this));
    helpMenu.setText(getProperty("HelpMenu"));
    topicMenuItem.setText(getProperty("topicMenuItem"));
    topicMenuItem.addActionListener(new DesktopFrame_topicMenuItem_actionAdapter(this));
    aboutMenuItem.setText(getProperty("aboutMenuItem"));
    aboutMenuItem.addActionListener(new DesktopFrame_aboutMenuItem_actionAdapter(this));

    jMenuBar1.add(sysMenu);
    jMenuBar1.add(winMenu);
    jMenuBar1.add(helpMenu);
    sysMenu.add(openHostMenuItem);
    sysMenu.add(initVdsMenuItem);
    sysMenu.addSeparator();
    sysMenu.add(extMenuItem);
    winMenu.add(casWinMenuItem);
    winMenu.add(tileWinMenuItem);
    winMenu.add(hideWinMenuItem);
    winMenu.add(nextWinMenuItem);
    winMenu.add(closeWinMenuItem1);
    winMenu.addSeparator();
    helpMenu.add(topicMenuItem);
    helpMenu.add(aboutMenuItem);
    this.setJMenuBar(jMenuBar1);
  }

  public String getProperty(String key) {
    // An unknown key returns the key itself, so a missing string shows its key rather than null.
    return strings.getProperty(key, key);
  }

  public String getSets(String key) {
    // Unlike getProperty, this returns null for an unknown key.
    return sets.getProperty(key);
  }

  public ImageIcon getImageIcon(String key) {
    // images.properties maps a key to a file name in the image folder.
    return getImageIcon(null, images.getProperty(key));
  }

  /** an image file; dir null means the program's image folder */
  public ImageIcon getImageIcon(String dir, String file) {
    URL url = DesktopFrame.class.getResource((dir == null ? RES + "images/" : dir) + file);
    // A file that cannot be found gives an empty ImageIcon, not null.
    return url == null ? new ImageIcon() : new ImageIcon(url);
  }

  /** puts an internal frame on the desktop, in allFrames and in the Window menu */
  public void addFrame(final JInternalFrame f) {
    desktopPane.add(f);
    allFrames.add(f);
    // The item keeps the title the frame had when added; a later title change does not update it.
    JMenuItem item = new JMenuItem(f.getTitle());
    item.putClientProperty("frame", f);
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          // An iconified frame is restored before selection; a vetoed change is printed.
          if (f.isIcon()) {
            f.setIcon(false);
          }
          f.setSelected(true);
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
    winMenuItems.add(item);
    winMenu.add(item);
    f.setVisible(true);
    // The first selection may be vetoed; that is ignored and the frame stays shown.
    try {
      f.setSelected(true);
    }
    catch (Exception ex) {
    }
  }

  public void removeWinMenu(JInternalFrame f) {
    for (int i = 0; i < winMenuItems.size(); i++) {
      JMenuItem item = (JMenuItem) winMenuItems.get(i);
      // Matches by identity and removes only the first item for that frame.
      if (item.getClientProperty("frame") == f) {
        winMenu.remove(item);
        winMenuItems.remove(i);
        return;
      }
    }
  }

  public MainFrame addMainFrame(LoginDialog dialog) throws Exception {
    MainFrame f = new MainFrame(this, dialog);
    addFrame(f);
    return f;
  }

  public VdsMainFrame addVdsMainFrame(LoginDialog dialog) throws Exception {
    VdsMainFrame f = new VdsMainFrame(this, dialog);
    addFrame(f);
    return f;
  }

  void openHostMenuItem_actionPerformed(ActionEvent e) {
    if (isApplet) {
      // As an applet, the dialog also gets the code base.
      new LoginDialog(this, getProperty("userLoginDialogTitle"), true, codeBase);
    }
    else {
      new LoginDialog(this, getProperty("userLoginDialogTitle"), true);
    }
  }

  void initVdsMenuItem_actionPerformed(ActionEvent e) {
    // The VDS entry opens the login dialog through an overload with an extra true argument.
    new LoginDialog(this, getProperty("userLoginDialogTitle"), true, true);
  }

  void extMenuItem_actionPerformed(ActionEvent e) {
    // Also reached from windowClosing. Frames are closed before dispose and System.exit end the
    // program.
    desktopMgr.closeAllFrame();
    dispose();
    System.exit(0);
  }

  void casWinMenuItem_actionPerformed(ActionEvent e) {
    desktopMgr.cascadeFrame();
  }

  void tileWinMenuItem_actionPerformed(ActionEvent e) {
    desktopMgr.tileFrame();
  }

  void hideWinMenuItem_actionPerformed(ActionEvent e) {
    desktopMgr.hideFrame();
  }

  void nextWinMenuItem_actionPerformed(ActionEvent e) {
    desktopMgr.showNextFrame();
  }

  void closeWinMenuItem1_actionPerformed(ActionEvent e) {
    // Closes every internal frame but leaves the desktop open.
    desktopMgr.closeAllFrame();
  }

  /** the online help on the class path, where DefaultRaidHelp names it; null if it cannot be read */
  public IftHelp getHelp() {
    if (help == null) {
      // The help set name comes from DefaultRaidHelp's helpHS entry plus ".hs", looked up at the
      // class path root.
      URL url = DesktopFrame.class.getResource("/" + DefaultRaidHelp.helpInfo.getProperty("helpHS") + ".hs");
      IftHelp h = new IftHelp();
      // A result of 0 from initialize counts as success. Otherwise help stays null, and the next
      // call tries again.
      if (url != null && h.initialize(url.toExternalForm()) == 0) {
        help = h;
      }
    }
    return help;
  }

  void topicMenuItem_actionPerformed(ActionEvent e) {
    if (getHelp() == null) {
      JOptionPane.showMessageDialog(this, getProperty("helpNotFound"), getProperty("notificationDialogTitle_Error"),
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Uses the field, which the getHelp call just above has set.
    help.getHelpBroker().setDisplayed(true);
  }

  void aboutMenuItem_actionPerformed(ActionEvent e) {
    new AboutFrame(this);
  }
}
