package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import standin.RaidAgent;

public class MainFrameTest {
  RaidAgent agent;
  DesktopFrame desk;

  @After
  public void close() throws Exception {
    // Tests that only use Demo Mode never set agent, so it reaches close as null there.
    GuiDriver.close(desk, agent);
  }

  MainFrame login(String password) throws Exception {
    // The agent is started before the desktop because the login needs its port; the window opened
    // by that login is then the last main frame of the desk.
    agent = GuiDriver.agent(1);
    desk = GuiDriver.start();
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, password);
    return GuiDriver.lastMainFrame(desk);
  }

  @Test
  public void demoModeOpensTheRaidWindowOnTheDemoData() throws Exception {
    desk = GuiDriver.start();
    MainFrame f = GuiDriver.demo(desk);
    assertTrue(f.dummyMode);
    assertEquals("Demo RAID", f.getTitle());
    assertEquals(3, f.device.LDs.size());
    assertEquals(1, f.device.LVs.size());
  }

  @Test
  public void loginOpensTheRaidWindowListedInTheWindowMenu() throws Exception {
    MainFrame f = login("");
    assertEquals("Stand-in RAID 1", f.getTitle());
    // The new window's title must be the last entry of the Window menu.
    assertEquals(f.getTitle(), desk.winMenu.getItem(desk.winMenu.getItemCount() - 1).getText());
    JTable info = (JTable) f.infoPanel.getViewport().getView();
    assertEquals("ER2510", info.getValueAt(3, 1));
    assertEquals(3, f.device.LDs.size());
  }

  @Test
  public void aWrongPasswordIsRefused() throws Exception {
    agent = GuiDriver.agent(1);
    desk = GuiDriver.start();
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "secret");
    assertEquals(desk.getProperty("userLoginDialogPasswordIncorrect"), GuiDriver.message());
    assertEquals(0, desk.allFrames.size());
  }

  @Test
  public void stoppingTheAgentTellsTheLinkIsDownAndClosesTheWindow() throws Exception {
    MainFrame f = login("");
    agent.stop();
    assertEquals(f.getProperty("MessageCtlrDown"), GuiDriver.message());
    // The Callable returns null while any frame is still open and an empty string once none is.
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return desk.allFrames.size() == 0 ? "" : null;
      }
    });
    assertFalse(f.isVisible());
  }

  @Test
  public void logoutClosesTheWindowAndTakesItOffTheWindowMenu() throws Exception {
    final MainFrame f = login("");
    // The menu count is taken before logout, so the assertion below proves that exactly one entry
    // was removed.
    int items = desk.winMenu.getItemCount();
    GuiDriver.edt(new Runnable() {
      public void run() {
        f.logoutMenuItem.doClick();
      }
    });
    assertEquals(0, desk.allFrames.size());
    assertEquals(items - 1, desk.winMenu.getItemCount());
  }

  @Test
  public void logicalDriveRules() throws Exception {
    desk = GuiDriver.start();
    MainFrame f = GuiDriver.demo(desk);
    DummyLD raid5 = f.device.getLd(0x2A3B4C5D);
    // Worked numbers: partition 0 holds 100000 here, so splitting it at 40000 leaves 40000 and
    // 60000 in three partitions in all, and merging partition 1 back gives 100000 again.
    raid5.splitPartition(0, 40000);
    assertEquals(3, raid5.getPartition().size());
    assertEquals(new Long(60000), raid5.getPartition().get(1));
    raid5.mergePartition(1);
    assertEquals(new Long(100000), raid5.getPartition().get(0));
    assertEquals(1, f.device.lstmodLdFreeForLv.size());
    // A non-empty answer from delMe leaves the drive in place; only the empty answer deletes it,
    // which is why the table drops from 3 rows to 2.
    assertTrue(raid5.delMe(true).length() > 0);
    assertTrue(f.device.getLd(0x0C1D2E3F).delMe(true).length() > 0);
    assertEquals("", f.device.getLd(0x1B2C3D4E).delMe(true));
    assertEquals(2, f.device.tabmodLds.getRowCount());
  }
}
