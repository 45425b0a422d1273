package veltevan.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jalterix.data.Channel;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;

import org.junit.Test;

import standin.RaidAgent;
import veltevan.DesktopFrame;
import veltevan.GuiDriver;
import veltevan.MainFrame;

public class HostChannelPanelTest {

  /** sets channel 0's sync clock to 40 MHz, then adds ID 2 to its primary IDs; each Apply reports success */
  static HostChannelPanel applyClockAndId(final MainFrame f) throws Exception {
    final HostChannelPanel[] p = new HostChannelPanel[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        p[0] = new HostChannelPanel(f);
        f.showPane(p[0]);
        p[0].chlView.list.setSelectedIndex(0);
        p[0].cbb_defTxClock.setSelectedItem("40 MHz");
        p[0].btn_apply.doClick();
      }
    });
    // The message is read between the two Applies, so each one is confirmed on its own before the
    // ID tab is touched.
    assertTrue(GuiDriver.message().endsWith(f.getProperty("Success") + "!"));
    GuiDriver.edt(new Runnable() {
      public void run() {
        p[0].tabPaneChannelInfo.setSelectedIndex(1);
        // The click lands 5 pixels inside the bounds of cell 2, so the list takes it as a click on
        // that ID's checkbox.
        Rectangle r = p[0].pidList.getCellBounds(2, 2);
        p[0].pidList.dispatchEvent(new MouseEvent(p[0].pidList, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1,
                                                  false, MouseEvent.BUTTON1));
        p[0].btn_apply.doClick();
      }
    });
    assertTrue(GuiDriver.message().endsWith(f.getProperty("Success") + "!"));
    GuiDriver.edt(new Runnable() {
      public void run() {
        // Selecting another channel and coming back makes the panel fill its controls from the
        // stored data, so the checks below read what was applied rather than what was typed.
        p[0].chlView.list.setSelectedIndex(1);
        p[0].chlView.list.setSelectedIndex(0);
      }
    });
    assertEquals("40 MHz", p[0].cbb_defTxClock.getSelectedItem());
    assertTrue(((JCheckBox) p[0].pidListModel.getElementAt(0)).isSelected());
    assertTrue(((JCheckBox) p[0].pidListModel.getElementAt(2)).isSelected());
    assertTrue(((JCheckBox) p[0].sidListModel.getElementAt(1)).isSelected());
    return p[0];
  }

  @Test
  public void demoChannelTakesTheNewClockAndIdAndKeepsItsLunMaps() throws Exception {
    DesktopFrame desk = GuiDriver.start();
    MainFrame f = GuiDriver.demo(desk);
    applyClockAndId(f);
    assertEquals("0,2,1", f.device.getChannel(0).getIdString());
    assertTrue(f.device.getChannel(0).getScsiId(0).getLun(0).mapped);
    f.dispose();
  }

  @Test
  public void standInChannelTakesTheNewClockAndId() throws Exception {
    RaidAgent agent = GuiDriver.agent(1);
    DesktopFrame desk = GuiDriver.start();
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    MainFrame f = GuiDriver.lastMainFrame(desk);
    applyClockAndId(f);
    ArrayList chls = f.device.realDevice.getChannels();
    Channel c = (Channel) chls.get(0);
    assertEquals(4, c.getIntValue("DefSyncClock"));
    assertEquals(0x05, c.getByteValue(c.getKeyValue("PrimaryIDs", 0), 1)[0]);
    f.dispose();
    agent.stop();
  }
}
