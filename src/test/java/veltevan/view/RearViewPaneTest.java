package veltevan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.JPanel;

import org.junit.Test;

import standin.RaidAgent;
import veltevan.DesktopFrame;
import veltevan.GuiDriver;
import veltevan.MainFrame;
import veltevan.view.model.Led;

public class RearViewPaneTest {

  /** the enclosure view (front and rear) of the window, showing */
  static FrontViewPane show(final MainFrame f) throws Exception {
    final FrontViewPane[] v = new FrontViewPane[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        v[0] = new FrontViewPane(f, true);
        f.showPane(v[0]);
      }
    });
    return v[0];
  }

  /** waits until the LED has the colour and the rear view's tooltip contains the text */
  static void waitFor(final RearViewPane rear, final Led led, final int color, final String tip) throws Exception {
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        String t = rear.getToolTipText();
        return led.color == color && led.status == 1 && t != null && t.indexOf(tip) >= 0 ? t : null;
      }
    });
  }

  @Test
  public void standInFanLedIsGreenAndTheFailedPowerSupplyRedWithTheFaultInTheTooltip() throws Exception {
    RaidAgent agent = GuiDriver.agent(1);
    DesktopFrame desk = GuiDriver.start();
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    MainFrame f = GuiDriver.lastMainFrame(desk);
    RearViewPane rear = show(f).rearView;
    Led fan = (Led) f.device.modelDef[0].getLed(2).get(0);
    Led psu = (Led) f.device.modelDef[0].getLed(1).get(1);
    waitFor(rear, fan, 1, "Cooling Fan 1 functioning normally");
    waitFor(rear, psu, 3, "Power Supply 2 malfunctioning");
    f.dispose();
    agent.stop();
  }

  @Test
  public void viewFromADefinitionFileShowsTheCoverInTheEmptySlotOfASingleController() throws Exception {
    RaidAgent agent = GuiDriver.agent(1);
    DesktopFrame desk = GuiDriver.start();
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    final MainFrame f = GuiDriver.lastMainFrame(desk);
    final RearViewPane[] rear = new RearViewPane[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        rear[0] = new RearViewPane(f, new JPanel(), 0, "ER2510_rear.def");
      }
    });
    assertFalse(rear[0].isRedundant);
    assertEquals(220, rear[0].conImage[1 - rear[0].ctlrSlot].getIconWidth()); // ER2510_cover.png
    f.dispose();
    agent.stop();
  }

  @Test
  public void demoRearViewLightsTheControllerLedsAndTurnsWithTheFrontView() throws Exception {
    MainFrame f = GuiDriver.demo(GuiDriver.start());
    final FrontViewPane v = show(f);
    final Led ready = f.device.modelDef[0].getCtlrLed("READY");
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        String t = v.rearView.getToolTipText();
        return ready.status == 1 && t != null && t.indexOf("Redundant Controller") >= 0 ? t : null;
      }
    });
    assertEquals(new Dimension(460, 100), v.rearView.getPreferredSize());
    GuiDriver.edt(new Runnable() {
      public void run() {
        v.labRotate.dispatchEvent(new MouseEvent(v.labRotate, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false,
                                                 MouseEvent.BUTTON1));
      }
    });
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return v.rearView.getPreferredSize().width == 100 ? v : null;
      }
    });
    assertEquals(460, v.rearView.getPreferredSize().height);
    f.dispose();
  }
}
