package veltevan.view;

import static org.junit.Assert.assertTrue;

import javax.swing.DefaultListModel;

import org.junit.Test;

import veltevan.DesktopFrame;
import veltevan.GuiDriver;
import veltevan.MainFrame;

public class LdListViewPaneTest {

  @Test
  public void unselectClearsTheSelectedLogicalDrive() throws Exception {
    final DesktopFrame desk = GuiDriver.start();
    final MainFrame f = GuiDriver.demo(desk);
    final boolean[] empty = new boolean[2];
    GuiDriver.edt(new Runnable() {
      public void run() {
        DefaultListModel model = new DefaultListModel();
        model.addElement("LD 0");
        model.addElement("LD 1");
        LdListViewPane pane = new LdListViewPane(f, model);
        pane.setSelectedLdLv("LD 1");
        empty[0] = pane.listLd.isSelectionEmpty();
        pane.unSelectLdLv();
        empty[1] = pane.listLd.isSelectionEmpty();
      }
    });
    assertTrue(!empty[0] && empty[1]);
    GuiDriver.close(desk, null);
  }
}
