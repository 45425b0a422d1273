/*
 * Starts the desktop in demo mode, shows a configuration parameter pane with its controller tab
 * selected, clicks the first item of the menu bar's last menu, and checks that the help broker now
 * points at the page for that tab. The GUI steps run through GuiDriver.edt, and the @After method
 * closes the desktop even when an assertion fails.
 */
package veltevan.parameter;

import static org.junit.Assert.assertEquals;

import javax.help.HelpBroker;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Test;

import veltevan.DesktopFrame;
import veltevan.GuiDriver;
import veltevan.MainFrame;

public class ContextHelpTest {
  DesktopFrame desk;

  @After
  public void close() throws Exception {
    GuiDriver.close(desk, null);
  }

  @Test
  public void contextHelpOfAConfigurationTabOpensItsPage() throws Exception {
    desk = GuiDriver.start();
    final MainFrame f = GuiDriver.demo(desk);
    final CfgParameterPane[] pane = new CfgParameterPane[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane[0] = new CfgParameterPane(f);
        f.showPane(pane[0]);
        pane[0].jTabbedPane1.setSelectedComponent(pane[0].tabControllerPanel);
      }
    });
    GuiDriver.edt(new Runnable() {
      public void run() {
        // The test relies on the help menu being the last menu in the bar and the context-help
        // command being its first item; reordering either makes the click land elsewhere.
        JMenu help = f.getJMenuBar().getMenu(f.getJMenuBar().getMenuCount() - 1);
        ((JMenuItem) help.getMenuComponent(0)).doClick();
      }
    });
    HelpBroker broker = desk.getHelp().getHelpBroker();
    assertEquals("configParameter.controllerPanel", broker.getCurrentID().getIDString());
    // Hides the help window so that it does not stay open after the test.
    broker.setDisplayed(false);
  }
}
