package veltevan.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jalterix.data.Channel;

import javax.swing.JList;

import org.junit.Test;

import standin.RaidAgent;
import veltevan.DesktopFrame;
import veltevan.DummyChannel;
import veltevan.GuiDriver;
import veltevan.MainFrame;

public class FibreChannelStatusPanelTest {

  static FibreChannelStatusPanel show(final MainFrame f) throws Exception {
    final FibreChannelStatusPanel[] p = new FibreChannelStatusPanel[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        p[0] = new FibreChannelStatusPanel(f);
        f.showPane(p[0]);
      }
    });
    // The list shows exactly one channel before any channel is added.
    assertEquals(1, p[0].chlView.list.getModel().getSize());
    assertTrue(p[0].l_topologyValue.getText().contains(f.getProperty("fibreChannelStatusPanelLoopType")));
    assertTrue(p[0].l_speedValue.getText().contains("2 GHz"));
    assertTrue(p[0].l_loopIDValue.getText().contains("112"));
    assertTrue(p[0].l_linkStatusValue.getText().contains(f.getProperty("fibreChannelStatusPanelLinkUp")));
    return p[0];
  }

  static void refresh(final FibreChannelStatusPanel p) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        p.butRefresh.doClick();
      }
    });
  }

  @Test
  public void demoFibreChannelShowsItsStatus() throws Exception {
    DesktopFrame desk = GuiDriver.start();
    MainFrame f = GuiDriver.demo(desk);
    FibreChannelStatusPanel p = show(f);
    assertTrue(p.l_nodeNameValue.getText().contains("200000D023048001"));
    assertTrue(p.l_portNameValue.getText().contains("210000D023048001"));
    refresh(p);
    assertTrue(p.l_linkStatusValue.getText().contains(f.getProperty("fibreChannelStatusPanelLinkUp")));
    f.dispose();
  }

  /** a fibre channel in drive mode renders hidden; the host channel rendered next shows again */
  @Test
  public void aChannelRenderedAfterAHiddenOneShows() throws Exception {
    final MainFrame f = GuiDriver.demo(GuiDriver.start());
    // addElement appends the new channel after the demo's one channel, so the panel lists it as
    // element 1.
    f.device.lstmodfibreChannelList.addElement(new DummyChannel(f.device, 4, Channel.FIBER, 0, 2, new int[] {7}, null));
    final boolean[] shown = new boolean[2];
    GuiDriver.edt(new Runnable() {
      public void run() {
        FibreChannelStatusPanel p = new FibreChannelStatusPanel(f);
        f.showPane(p);
        JList list = p.chlView.list;
        // The hidden channel is rendered first and the shown one second, so the second check only
        // passes if rendering resets visibility rather than carrying it over from the call before.
        shown[0] = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(1), 1,
            false, false).isVisible();
        shown[1] = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(0), 0,
            true, false).isVisible();
      }
    });
    assertFalse(shown[0]);
    assertTrue(shown[1]);
    f.dispose();
  }

  @Test
  public void refreshRereadsTheStandInFibreChannel() throws Exception {
    RaidAgent agent = GuiDriver.agent(1);
    DesktopFrame desk = GuiDriver.start();
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    MainFrame f = GuiDriver.lastMainFrame(desk);
    FibreChannelStatusPanel p = show(f);
    assertTrue(p.l_nodeNameValue.getText().contains("2100D00023048000"));
    assertTrue(p.l_portNameValue.getText().contains("2200D00023048000"));
    f.device.realDevice.setChannelData(1, 6, 0); // the link goes down: the sync clock is Auto
    refresh(p);
    assertTrue(p.l_speedValue.getText().contains("Auto"));
    assertTrue(p.l_linkStatusValue.getText().contains(f.getProperty("fibreChannelStatusPanelLinkDown")));
    f.dispose();
    agent.stop();
  }
}
