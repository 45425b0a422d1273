package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

import standin.RaidAgent;
import veltevan.message.RootAgentLogDialog;
import veltevan.view.AgentListDialog;

public class DesktopFrameTest {
  RaidAgent agent;
  DesktopFrame desk;

  @After
  public void close() throws Exception {
    GuiDriver.close(desk, agent);
  }

  /**
   * Reads only the first line, and returns null for an empty file.
   */
  static String firstLine(String file) throws Exception {
    BufferedReader in = new BufferedReader(new FileReader(file));
    String line = in.readLine();
    in.close();
    return line;
  }

  /** double-clicks the controller label of the agent list dialog that starts with text */
  static void pick(final String text) throws Exception {
    // Polls until some showing agent list dialog holds a label starting with text.
    final JLabel label = (JLabel) GuiDriver.waitFor(new Callable() {
      public Object call() {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++) {
          if (w[i] instanceof AgentListDialog && w[i].isShowing()) {
            JLabel l = label(w[i], text);
            if (l != null) {
              return l;
            }
          }
        }
        return null;
      }
    });
    GuiDriver.edt(new Runnable() {
      public void run() {
        // A MOUSE_CLICKED event with a click count of two is handed straight to the label's first
        // mouse listener, so it skips the event queue and any other listener.
        MouseEvent e = new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false);
        label.getMouseListeners()[0].mouseClicked(e);
      }
    });
  }

  /**
   * Depth-first search for the first JLabel whose text starts with text. Labels with no text are
   * skipped, and unlike GuiDriver.find this search doesn't require the label to be showing.
   */
  static JLabel label(java.awt.Container c, String text) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      java.awt.Component k = c.getComponent(i);
      if (k instanceof JLabel && ((JLabel) k).getText() != null && ((JLabel) k).getText().startsWith(text)) {
        return (JLabel) k;
      }
      if (k instanceof java.awt.Container) {
        JLabel l = label((java.awt.Container) k, text);
        if (l != null) {
          return l;
        }
      }
    }
    return null;
  }

  @Test
  public void startShowsTheMenusAndTheLoginWithItsHistory() throws Exception {
    // .record is written before the desktop opens so the login dialog loads it. The test expects
    // two entries in the address box and the first entry's port, 1234, in the port field.
    FileWriter out = new FileWriter(".record");
    out.write("127.0.0.1:1234\n10.0.0.9:58632\n");
    out.close();
    desk = GuiDriver.open();
    LoginDialog dlg = GuiDriver.loginDialog();
    assertEquals(3, desk.getJMenuBar().getMenuCount());
    assertEquals(2, dlg.ipTxt.getItemCount());
    assertEquals("1234", dlg.portTxt.getText());
    assertTrue(dlg.demoBut.isShowing());
  }

  @Test
  public void theAppletLoginKeepsTheHostOfACodeBaseWithPortAndPath() throws Exception {
    // The code base carries a port and a path, and only its host is expected in the address box.
    desk = new MainApp(true, "http://127.0.0.2:8080/raid/").desk;
    assertEquals("127.0.0.2", GuiDriver.loginDialog().ipTxt.getSelectedItem());
  }

  @Test
  public void loginToOneControllerSavesTheAddressForTheNextStart() throws Exception {
    agent = GuiDriver.agent(1);
    desk = GuiDriver.start();
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    GuiDriver.lastMainFrame(desk);
    // .record appears some time after the login, so it is polled for instead of read at once.
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return new File(".record").exists() ? "" : null;
      }
    });
    assertEquals("127.0.0.1:" + agent.port, firstLine(".record"));
  }

  @Test
  public void loginToTwoControllersOffersBothAndOpensThePickedOne() throws Exception {
    agent = GuiDriver.agent(2);
    desk = GuiDriver.start();
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    pick("ID:1A2B01");
    assertEquals("Stand-in RAID 2", GuiDriver.lastMainFrame(desk).getTitle());
  }

  @Test
  public void loginOverTls() throws Exception {
    agent = GuiDriver.agent(1);
    desk = GuiDriver.start();
    GuiDriver.login(agent.port, true, GuiDriver.LEVEL_CONFIGURATION, "");
    assertTrue(GuiDriver.lastMainFrame(desk).agent.useSSL);
  }

  @Test
  public void noAgentTellsSoAndTheDialogStaysUntilCancelled() throws Exception {
    desk = GuiDriver.start();
    // Opening and then closing a server socket on port 0 gives a port that was just free, so the
    // login is expected to find no agent there.
    java.net.ServerSocket free = new java.net.ServerSocket(0);
    int port = free.getLocalPort();
    free.close();
    GuiDriver.login(port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    assertTrue(GuiDriver.message().startsWith(desk.getProperty("SysConnectFail")));
    final LoginDialog dlg = GuiDriver.loginDialog();
    GuiDriver.edt(new Runnable() {
      public void run() {
        dlg.cancelBut.doClick();
      }
    });
    assertFalse(dlg.isShowing());
    // The address that failed must not be saved as the first .record entry.
    assertFalse(new File(".record").exists() && firstLine(".record").endsWith(":" + port));
  }

  @Test
  public void rootAgentsAreAddedListedAndTheirLogShown() throws Exception {
    agent = GuiDriver.agent(1);
    agent.listen(GetPrimaryAgentList.PROXY_PORT);
    desk = GuiDriver.start();
    final LoginDialog dlg = GuiDriver.loginDialog();
    // invokeLater is used instead of edt because the click may not return while the dialog it
    // opens is up, and edt would wait for it.
    javax.swing.SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        dlg.seeProxyBut.doClick();
      }
    });
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return dlg.agentList.proxyDialog.isShowing() ? "" : null;
      }
    });
    // The bad host is expected to bring up a message box, which GuiDriver.message reads and closes
    // with OK.
    javax.swing.SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        dlg.agentList.ipTxt.setText("no such host!");
        dlg.agentList.addBut.doClick();
      }
    });
    assertEquals("Input Format Error!", GuiDriver.message());
    GuiDriver.edt(new Runnable() {
      public void run() {
        dlg.agentList.ipTxt.setText("127.0.0.1");
        dlg.agentList.addBut.doClick();
        // The dialog is hidden and its first window listener's windowDeactivated is called
        // directly. After that, proxy.txt is expected to hold the added host.
        dlg.agentList.proxyDialog.setVisible(false);
        dlg.agentList.proxyDialog.getWindowListeners()[0].windowDeactivated(null);
      }
    });
    assertEquals("127.0.0.1", firstLine("proxy.txt"));
    GuiDriver.edt(new Runnable() {
      public void run() {
        // Setting selProxy directly stands for picking the root agent in the list.
        dlg.agentList.selProxy = new jalterix.IPEntry("127.0.0.1");
        dlg.agentList.showLogMenuItem.doClick();
      }
    });
    // The log dialog is expected as the first frame in allFrames.
    RootAgentLogDialog log = (RootAgentLogDialog) GuiDriver.waitFor(new Callable() {
      public Object call() {
        return desk.allFrames.isEmpty() ? null : desk.allFrames.get(0);
      }
    });
    assertEquals(1, ((javax.swing.JTabbedPane) GuiDriver.find(log, javax.swing.JTabbedPane.class)).getTabCount());
  }

  @Test
  public void retrieveIpListsTheRootAgentsControllers() throws Exception {
    agent = GuiDriver.agent(2);
    agent.listen(GetPrimaryAgentList.PROXY_PORT);
    // proxy.txt is written before the desktop opens, and open is used rather than start because
    // start deletes the file.
    FileWriter out = new FileWriter("proxy.txt");
    out.write("127.0.0.1\n");
    out.close();
    desk = GuiDriver.open();
    final LoginDialog dlg = GuiDriver.loginDialog();
    GuiDriver.edt(new Runnable() {
      public void run() {
        dlg.refreshBut.doClick();
      }
    });
    pick("ID:1A2B00");
    assertEquals("Stand-in RAID 1", GuiDriver.lastMainFrame(desk).getTitle());
  }

  @Test
  public void windowMenuArrangesTheFramesAndAboutShowsTheProduct() throws Exception {
    desk = GuiDriver.start();
    final MainFrame first = GuiDriver.demo(desk);
    // Open Host brings the login dialog back, and demo uses it again for a second window.
    javax.swing.SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        desk.openHostMenuItem.doClick();
      }
    });
    GuiDriver.demo(desk);
    GuiDriver.edt(new Runnable() {
      public void run() {
        desk.tileWinMenuItem.doClick();
      }
    });
    // With two frames, tiling gives the first one half the desktop width.
    assertEquals(desk.getContentPane().getWidth() / 2, first.getWidth());
    GuiDriver.edt(new Runnable() {
      public void run() {
        desk.hideWinMenuItem.doClick();
      }
    });
    assertTrue(first.isIcon());
    GuiDriver.edt(new Runnable() {
      public void run() {
        desk.aboutMenuItem.doClick();
      }
    });
    AboutFrame about = (AboutFrame) GuiDriver.find(desk, AboutFrame.class);
    assertEquals(desk.getSets("productName"), about.label1.getText());
    GuiDriver.edt(new Runnable() {
      public void run() {
        // Closing all windows must empty both allFrames and the desktop pane.
        desk.closeWinMenuItem1.doClick();
      }
    });
    assertEquals(0, desk.allFrames.size());
    assertEquals(0, ((javax.swing.JDesktopPane) desk.getContentPane()).getAllFrames().length);
  }

  @Test
  public void initVdsOpensTheVdsWindowOrTellsTheAgentHasNoVds() throws Exception {
    agent = GuiDriver.agent(1);
    desk = GuiDriver.start();
    final VdsMainFrame vds = GuiDriver.vdsLogin(desk, agent.port);
    assertEquals(2, vds.rootNode.getChildCount());
    GuiDriver.edt(new Runnable() {
      public void run() {
        vds.refresh.doClick();
      }
    });
    // Waits until the init screen panel no longer shows, that is, until the refresh has finished.
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return vds.initscreenpanel.isShowing() ? null : "";
      }
    });
    GuiDriver.edt(new Runnable() {
      public void run() {
        vds.logoutMenuItem.doClick();
      }
    });
    assertFalse(desk.allFrames.contains(vds));
    agent.vds = null;
    javax.swing.SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        desk.initVdsMenuItem.doClick();
      }
    });
    final LoginDialog dlg = GuiDriver.vdsDialog();
    GuiDriver.edt(new Runnable() {
      public void run() {
        dlg.ipTxt.getEditor().setItem("127.0.0.1");
        dlg.portTxt.setText(String.valueOf(agent.port));
        dlg.okBut.doClick();
      }
    });
    String text = GuiDriver.message();
    // The text is passed as the failure message so that a wrong message shows in the report.
    assertTrue(text, text.startsWith(desk.getProperty("VdsNotSupportError")));
  }
}
