/*
 * Clicks Help Topics on a fresh desktop and checks that the JavaHelp broker shows its window at
 * the "top" topic. It then hides that window, and the @After method closes the desktop without an
 * agent.
 */
package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.help.HelpBroker;

import org.junit.After;
import org.junit.Test;

public class HelpTest {
  DesktopFrame desk;

  @After
  public void close() throws Exception {
    GuiDriver.close(desk, null);
  }

  @Test
  public void helpTopicsOpensTheHelpWindowWithItsContents() throws Exception {
    desk = GuiDriver.start();
    GuiDriver.edt(new Runnable() {
      public void run() {
        desk.topicMenuItem.doClick();
      }
    });
    HelpBroker broker = desk.getHelp().getHelpBroker();
    assertTrue(broker.isDisplayed());
    assertEquals("top", broker.getCurrentID().getIDString());
    broker.setDisplayed(false);
  }
}
