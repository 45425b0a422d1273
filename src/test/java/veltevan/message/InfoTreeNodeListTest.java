/*
 * Exercises the configuration tree panel's export and restore through its right-click menu, in
 * Demo Mode and against a RaidAgent. choose walks the popup, the file chooser and the approval for
 * one menu key, and read waits for an exported file's content. The agent and desktop live in
 * fields so that @After closes them even when a test fails part way.
 */
package veltevan.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jalterix.message.SetPageData;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import standin.RaidAgent;
import veltevan.DesktopFrame;
import veltevan.GuiDriver;
import veltevan.MainFrame;

public class InfoTreeNodeListTest {
  RaidAgent agent;
  DesktopFrame desk;

  @After
  public void close() throws Exception {
    GuiDriver.close(desk, agent);
  }

  /** picks an entry of the tree's popup menu and answers its file chooser with file */
  static void choose(final InfoTreePanel p, final String key, final File file) throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        // The right click goes straight to the panel's jTable1_mouseClicked handler, with the tree
        // as source and the popup-trigger flag set.
        p.jTable1_mouseClicked(new MouseEvent(p.jTree1, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1,
                                              true, MouseEvent.BUTTON3));
      }
    });
    // Every window is searched for a button whose text is the localized text of key, since the
    // popup may sit in a window of its own.
    final AbstractButton item = (AbstractButton) GuiDriver.waitFor(new Callable() {
      public Object call() {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++) {
          AbstractButton b = GuiDriver.button(w[i], p.parent.getProperty(key));
          if (b != null) {
            return b;
          }
        }
        return null;
      }
    });
    // Clicked through invokeLater so the test thread can go on to find the chooser the item opens.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        item.doClick();
      }
    });
    final JFileChooser fc = (JFileChooser) GuiDriver.waitFor(new Callable() {
      public Object call() {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++) {
          if (w[i].isShowing() && GuiDriver.find(w[i], JFileChooser.class) != null) {
            return GuiDriver.find(w[i], JFileChooser.class);
          }
        }
        return null;
      }
    });
    GuiDriver.edt(new Runnable() {
      public void run() {
        fc.setSelectedFile(file);
        fc.approveSelection();
      }
    });
  }

  static String read(final File f) throws Exception {
    // Waits until the export has written something, then passes an empty task through
    // GuiDriver.edt so events queued before it run before the file is read.
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return f.length() > 0 ? "" : null;
      }
    });
    GuiDriver.edt(new Runnable() {
      public void run() {
      }
    });
    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
  }

  /** exports the tree as text and XML, changes the host queue setting, restores it from the XML */
  void exportAndRestore(boolean demo) throws Exception {
    desk = GuiDriver.start();
    final MainFrame f;
    if (demo) {
      f = GuiDriver.demo(desk);
    } else {
      agent = GuiDriver.agent(1);
      GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
      f = GuiDriver.lastMainFrame(desk);
    }
    final InfoTreePanel[] p = new InfoTreePanel[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        p[0] = new InfoTreePanel(f);
        f.showPane(p[0]);
      }
    });
    File dir = Files.createTempDirectory("cfg").toFile();
    File txt = new File(dir, "cfg.txt");
    File xml = new File(dir, "cfg.xml");
    // Label of the host queue setting as the text export writes it, with each line ending in CRLF.
    String queue = f.getProperty("HostSideMaxQueueIo") + ": ";
    // Given the bare name cfg, the text export is expected at cfg.txt.
    choose(p[0], "InfoPaneMnuCfgToFileTxt", new File(dir, "cfg"));
    assertTrue(read(txt).indexOf(queue + "256\r\n") > 0);
    choose(p[0], "InfoPaneMnuCfgToFileXML", xml);
    // The XML entry records page 6, subpage 1, index 2 with data 9, shown as value 256; the
    // restore below writes it back.
    assertTrue(read(xml).indexOf("<MaxQueuedIo data=\"9\" description=\"" + f.getProperty("HostSideMaxQueueIo")
                                 + "\" index=\"2\" mask=\"0\" page=\"6\" subpage=\"1\" value=\"256\"/>") > 0);

    if (!demo) {
      // On the agent, data 5 is written to that same field and the tree is re-read through its
      // ancestor handler; the text must then show 16 in place of 256.
      SetPageData set = new SetPageData(6, 1);
      set.addDataBlock(2, 0, 5);
      f.device.realDevice.setPageData(set);
      GuiDriver.edt(new Runnable() {
        public void run() {
          p[0].this_ancestorAdded(null);
        }
      });
      assertTrue(new String(p[0].cfgInfoList.outputAsByteArray_Text()).indexOf(queue + "16\r\n") > 0);
    }
    choose(p[0], "InfoPaneMnuCfgFromFileXML", xml);
    assertEquals(f.getProperty("InfoPaneMsgRestoreSuccess"), GuiDriver.message());
    GuiDriver.edt(new Runnable() {
      public void run() {
      }
    });
    // After the restore the tree shows 256 again; on the agent, page 61 is re-read and must hold 9
    // once more.
    assertTrue(new String(p[0].cfgInfoList.outputAsByteArray_Text()).indexOf(queue + "256\r\n") > 0);
    if (!demo) {
      f.device.realDevice.getPage61().refreshData();
      assertEquals(9, f.device.realDevice.getPage61().getCurrentHostQueCount());
    }
    txt.delete();
    xml.delete();
    dir.delete();
  }

  /** restores only from an exported configuration, and only the settings the tree exports */
  @Test
  public void otherFilesAndFieldsAreNotRestored() throws Exception {
    agent = GuiDriver.agent(1);
    desk = GuiDriver.start();
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    final MainFrame f = GuiDriver.lastMainFrame(desk);
    final InfoTreePanel[] p = new InfoTreePanel[1];
    GuiDriver.edt(new Runnable() {
      public void run() {
        p[0] = new InfoTreePanel(f);
        f.showPane(p[0]);
      }
    });
    File file = File.createTempFile("cfg", ".xml");
    // Same location as the exported field, but with data 4 and the attributes in another order.
    String field = "<MaxQueuedIo page=\"6\" subpage=\"1\" index=\"2\" mask=\"0\" data=\"4\"/>";
    // Under an Events root the restore reports failure.
    Files.write(file.toPath(), ("<Events>" + field + "</Events>").getBytes());
    choose(p[0], "InfoPaneMnuCfgFromFileXML", file);
    assertTrue(GuiDriver.message().startsWith(f.getProperty("InfoPaneMsgRestoreFail")));
    // Under a Controller_Device root with mask 1, the restore reports success, yet the queue count
    // stays 9, so a field with that mask is not written.
    Files.write(file.toPath(), ("<Controller_Device>" + field.replaceAll("mask=\"0\"", "mask=\"1\"")
                                + "</Controller_Device>").getBytes());
    choose(p[0], "InfoPaneMnuCfgFromFileXML", file);
    assertEquals(f.getProperty("InfoPaneMsgRestoreSuccess"), GuiDriver.message());
    f.device.realDevice.getPage61().refreshData();
    assertEquals(9, f.device.realDevice.getPage61().getCurrentHostQueCount());
    file.delete();
  }

  @Test
  public void demoConfigurationIsExportedAndRestored() throws Exception {
    exportAndRestore(true);
  }

  @Test
  public void standInConfigurationIsExportedAndRestored() throws Exception {
    exportAndRestore(false);
  }
}
