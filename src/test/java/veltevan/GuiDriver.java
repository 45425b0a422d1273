package veltevan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import standin.RaidAgent;

/**
 * Drives the program in tests the way a user does: it starts MainApp, fills and clicks the
 * login dialog, and answers the option panes that come up.
 */
public class GuiDriver {
  /**
   * The first entry of the user name box.
   */
  public static final int LEVEL_CONFIGURATION = 0;

  /** a stand-in agent on a free loopback port with this many controllers */
  public static RaidAgent agent(int controllers) throws Exception {
    RaidAgent agent = new RaidAgent(0, controllers);
    agent.listen(0);
    return agent;
  }

  /** starts the program as its main method does, with no login history (.record) and no root agents */
  public static DesktopFrame start() throws Exception {
    // Deleting these files here gives start an empty history and root agent list; open leaves them
    // as they are.
    new java.io.File(".record").delete();
    new java.io.File("proxy.txt").delete();
    return open();
  }

  /** starts the program as its main method does; the login dialog comes up over the desktop */
  public static DesktopFrame open() throws Exception {
    DesktopFrame desk = new MainApp(false, "").desk;
    // The MainApp constructor can return before the dialog shows, so this waits for it.
    loginDialog();
    return desk;
  }

  /** logs out of every window, stops the stand-in (may be null) and closes the desktop */
  public static void close(final DesktopFrame desk, RaidAgent agent) throws Exception {
    edt(new Runnable() {
      public void run() {
        // Going from the last index down keeps the loop right even if dispose takes a frame out of
        // allFrames.
        for (int i = desk.allFrames.size() - 1; i >= 0; i--) {
          ((JInternalFrame) desk.allFrames.get(i)).dispose();
        }
      }
    });
    // The agent is stopped after the frames are gone and before the desktop closes.
    if (agent != null) {
      agent.stop();
    }
    edt(new Runnable() {
      public void run() {
        desk.dispose();
      }
    });
  }

  public static LoginDialog loginDialog() throws Exception {
    return (LoginDialog) waitFor(new Callable() {
      public Object call() {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++) {
          if (w[i] instanceof LoginDialog && w[i].isShowing()) {
            return w[i];
          }
        }
        return null;
      }
    });
  }

  /** Demo Mode in the login dialog; returns the RAID window it opens */
  public static MainFrame demo(DesktopFrame desk) throws Exception {
    final LoginDialog dlg = loginDialog();
    edt(new Runnable() {
      public void run() {
        // Demo mode runs at the selected user level.
        dlg.userLoginPanel.cbxUserName.setSelectedIndex(LEVEL_CONFIGURATION);
        dlg.demoBut.doClick();
      }
    });
    return lastMainFrame(desk);
  }

  /** fills the login dialog and presses OK; the caller waits for what it expects */
  public static void login(final int port, final boolean ssl, final int level, final String password) throws Exception {
    final LoginDialog dlg = loginDialog();
    edt(new Runnable() {
      public void run() {
        dlg.ipTxt.getEditor().setItem("127.0.0.1");
        dlg.portTxt.setText(String.valueOf(port));
        dlg.SSLCheckBox.setSelected(ssl);
        dlg.userLoginPanel.cbxUserName.setSelectedIndex(level);
        dlg.userLoginPanel.txt_password.setText(password);
        // Returns without waiting; what follows OK (a window or a message) is left to the caller.
        dlg.okBut.doClick();
      }
    });
  }

  public static MainFrame lastMainFrame(final DesktopFrame desk) throws Exception {
    return (MainFrame) lastFrame(desk, MainFrame.class, false);
  }

  /** the last window of a type a login opened, once it shows and its login dialog (of VDS or
   *  not) has closed: until then, its messages go over that dialog */
  static Object lastFrame(final DesktopFrame desk, final Class type, final boolean vds) throws Exception {
    return waitFor(new Callable() {
      public Object call() {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++) {
          // While a login dialog of the same kind still shows, the login is not over, so polling
          // goes on.
          if (w[i] instanceof LoginDialog && w[i].isShowing() && ((LoginDialog) w[i]).usevds == vds) {
            return null;
          }
        }
        // Only the newest frame of the type counts; if it is not showing yet, this waits for it
        // rather than returning an older one.
        for (int i = desk.allFrames.size() - 1; i >= 0; i--) {
          if (type.isInstance(desk.allFrames.get(i))) {
            return ((Component) desk.allFrames.get(i)).isShowing() ? desk.allFrames.get(i) : null;
          }
        }
        return null;
      }
    });
  }

  /** the login dialog of System > Init VDS */
  public static LoginDialog vdsDialog() throws Exception {
    return (LoginDialog) waitFor(new Callable() {
      public Object call() {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++) {
          if (w[i] instanceof LoginDialog && w[i].isShowing() && ((LoginDialog) w[i]).usevds) {
            return w[i];
          }
        }
        return null;
      }
    });
  }

  /** System > Init VDS, then the VDS login dialog filled and OK; returns the VDS window it opens */
  public static VdsMainFrame vdsLogin(final DesktopFrame desk, final int port) throws Exception {
    // invokeLater, so that the VDS login dialog the menu item brings up can be filled while it
    // shows.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        desk.initVdsMenuItem.doClick();
      }
    });
    final LoginDialog dlg = vdsDialog();
    edt(new Runnable() {
      public void run() {
        dlg.ipTxt.getEditor().setItem("127.0.0.1");
        dlg.portTxt.setText(String.valueOf(port));
        dlg.okBut.doClick();
      }
    });
    return (VdsMainFrame) lastFrame(desk, VdsMainFrame.class, true);
  }

  /** the showing window of a type, e.g. a dialog a test opened with invokeLater */
  public static Window window(final Class type) throws Exception {
    return (Window) waitFor(new Callable() {
      public Object call() {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++) {
          if (type.isInstance(w[i]) && w[i].isShowing()) {
            return w[i];
          }
        }
        return null;
      }
    });
  }

  /** the option pane showing now, in a dialog or an internal frame */
  public static JOptionPane option() throws Exception {
    return (JOptionPane) waitFor(new Callable() {
      public Object call() {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++) {
          if (w[i].isShowing()) {
            Component c = find(w[i], JOptionPane.class);
            if (c != null) {
              return c;
            }
          }
        }
        return null;
      }
    });
  }

  /** answers an option pane (e.g. JOptionPane.OK_OPTION), which closes it */
  public static void answer(final JOptionPane pane, final int value) throws Exception {
    edt(new Runnable() {
      public void run() {
        // Setting the pane's value is what closes it.
        pane.setValue(new Integer(value));
      }
    });
  }

  /** the message of the option pane showing now, which is closed with OK */
  public static String message() throws Exception {
    JOptionPane pane = option();
    // Read before answering, because answering closes the pane; valueOf also turns a message that
    // is not a String into text.
    String text = String.valueOf(pane.getMessage());
    answer(pane, JOptionPane.OK_OPTION);
    return text;
  }

  /** the first showing component of a type under c, depth first */
  public static Component find(Component c, Class type) {
    // A component of the type that is not showing is passed over, but its children are still
    // searched.
    if (type.isInstance(c) && c.isShowing()) {
      return c;
    }
    if (c instanceof Container) {
      Component[] kids = ((Container) c).getComponents();
      for (int i = 0; i < kids.length; i++) {
        Component f = find(kids[i], type);
        if (f != null) {
          return f;
        }
      }
    }
    return null;
  }

  /** the showing button with this text under c */
  public static AbstractButton button(Container c, String text) {
    Component[] kids = c.getComponents();
    for (int i = 0; i < kids.length; i++) {
      if (kids[i] instanceof AbstractButton && text.equals(((AbstractButton) kids[i]).getText())
          && kids[i].isShowing()) {
        return (AbstractButton) kids[i];
      }
      if (kids[i] instanceof Container) {
        AbstractButton b = button((Container) kids[i], text);
        if (b != null) {
          return b;
        }
      }
    }
    return null;
  }

  /** selects a pane's node as the window's navigation tree does: in a tree with the pane's listener */
  public static void select(final DefaultMutableTreeNode node, final TreeSelectionListener listener) throws Exception {
    edt(new Runnable() {
      public void run() {
        // A fresh tree that is never shown; selecting row 0 selects node, and that fires the
        // listener.
        JTree tree = new JTree(node);
        tree.addTreeSelectionListener(listener);
        tree.setSelectionRow(0);
      }
    });
  }

  /** runs on the event thread and waits */
  public static void edt(Runnable r) throws Exception {
    // invokeAndWait cannot be called from the event thread, so the runnable runs directly there.
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    }
    else {
      SwingUtilities.invokeAndWait(r);
    }
  }

  /** polls until the callable returns something, for 20 seconds at most */
  public static Object waitFor(Callable c) throws Exception {
    // At most 400 polls 50 ms apart, about 20 seconds; the callable runs on the calling thread,
    // not the event thread.
    for (int i = 0; i < 400; i++) {
      Object o = c.call();
      if (o != null) {
        return o;
      }
      Thread.sleep(50);
    }
    // An AssertionError makes JUnit report a failure rather than an error.
    throw new AssertionError("timed out");
  }
}
