/*
 * Tests the configuration parameter pane tab by tab against a RaidAgent, and in Demo Mode where
 * the starting values are known. open logs a new desktop in and reuses one agent per test. reopen
 * builds a fresh pane and selects it, so the pane shows the values read at that moment. refreshed
 * waits until the device's ctlrParameter object is replaced, which marks a new read. Clicks that
 * open modal dialogs go through invokeLater, after which GuiDriver reads or answers the message;
 * system and waitDialog wrap the System tab's Apply, file chooser, confirmation and wait dialog.
 */
package veltevan.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import standin.RaidAgent;
import jalterix.Agent;
import jalterix.Code;
import jalterix.Device;
import jalterix.message.SetPageData;

import veltevan.DesktopFrame;
import veltevan.DummyParameter;
import veltevan.GuiDriver;
import veltevan.MainFrame;
import veltevan.job.FreezedDialog;

public class CfgParameterPaneTest {
  RaidAgent agent;
  ArrayList desks = new ArrayList();
  MainFrame frame;
  CfgParameterPane pane;
  TimeZone local = TimeZone.getDefault();

  @After
  public void close() throws Exception {
    for (int i = 0; i < desks.size(); i++) {
      GuiDriver.close((DesktopFrame) desks.get(i), i == 0 ? agent : null);
    }
    TimeZone.setDefault(local);
  }

  /** the RAID window on a fresh stand-in, or in Demo Mode */
  MainFrame open(boolean demo) throws Exception {
    DesktopFrame desk = GuiDriver.start();
    desks.add(desk);
    if (demo) {
      // Demo Mode needs no agent.
      return frame = GuiDriver.demo(desk);
    }
    // Created once per test, so a second open logs into the same agent, which the password test
    // depends on.
    if (agent == null) {
      agent = GuiDriver.agent(1);
    }
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    return frame = GuiDriver.lastMainFrame(desk);
  }

  /** a new configuration pane, shown as the navigation tree shows it */
  CfgParameterPane reopen() throws Exception {
    GuiDriver.edt(new Runnable() {
      public void run() {
        pane = new CfgParameterPane(frame);
      }
    });
    GuiDriver.select(pane.getRootNode(), pane.getTreeSelectionListener());
    return pane;
  }

  /** System > Refresh, or (refresh null) another client's change: waits until the window has read
   *  the controller again */
  void refreshed(final AbstractButton refresh) throws Exception {
    // A re-read is recognized by identity: the check compares the object reference with !=, not
    // its values.
    final DummyParameter before = frame.device.ctlrParameter;
    if (refresh != null) {
      edt(new Runnable() {
        public void run() {
          refresh.doClick();
        }
      });
    }
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return frame.device.ctlrParameter != before ? "" : null;
      }
    });
  }

  /** clicks a button that opens a modal dialog */
  static void click(final AbstractButton b) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        b.doClick();
      }
    });
  }

  static void edt(Runnable r) throws Exception {
    GuiDriver.edt(r);
  }

  /** Apply on the System tab with a function chosen: the file asked for, then yes to the question */
  void system(final AbstractButton function, final File file, boolean confirm) throws Exception {
    edt(new Runnable() {
      public void run() {
        function.doClick();
      }
    });
    // Apply goes through invokeLater because it may open a file chooser or a confirmation, and
    // both are handled here before returning.
    click(pane.systemFuncPanel.btn_apply);
    if (file != null) {
      // Only showing windows are searched, so a chooser in a hidden window is not picked up.
      final JFileChooser chooser = (JFileChooser) GuiDriver.waitFor(new Callable() {
        public Object call() {
          Window[] w = Window.getWindows();
          for (int i = 0; i < w.length; i++) {
            Component c = w[i].isShowing() ? GuiDriver.find(w[i], JFileChooser.class) : null;
            if (c != null) {
              return c;
            }
          }
          return null;
        }
      });
      edt(new Runnable() {
        public void run() {
          chooser.setSelectedFile(file);
          chooser.approveSelection();
        }
      });
    }
    // Pass confirm as false for a function that asks no question, such as the NVRAM upload.
    if (confirm) {
      GuiDriver.answer(GuiDriver.option(), JOptionPane.YES_OPTION);
    }
  }

  /** the wait dialog's last message; Close closes it */
  String waitDialog() throws Exception {
    // Close becomes enabled when the function is done; the first label found carries the last
    // message and is read before Close is clicked.
    final FreezedDialog dlg = (FreezedDialog) GuiDriver.window(FreezedDialog.class);
    final AbstractButton close = GuiDriver.button(dlg, frame.getProperty("FreezedDialogClose"));
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return close.isEnabled() ? "" : null;
      }
    });
    String text = ((JLabel) GuiDriver.find(dlg, JLabel.class)).getText();
    edt(new Runnable() {
      public void run() {
        close.doClick();
      }
    });
    return text;
  }

  @Test
  public void eachTabShowsTheCurrentValues() throws Exception {
    // Round 0 runs against the agent and round 1 in Demo Mode; each round opens its own desktop,
    // and @After closes them all.
    for (int i = 0; i < 2; i++) {
      boolean demo = i == 1;
      open(demo);
      reopen();
      // Demo Mode shows 8 tabs to the agent's 7; the values checked are the ones each source
      // starts with.
      assertEquals(demo ? 8 : 7, pane.jTabbedPane1.getTabCount());
      assertEquals("115200", pane.commParamPanel.cb_baudrate.getSelectedItem());
      assertEquals(demo ? "192.168.199.249" : "192.168.0.10", pane.commParamPanel.tf_ip.getText());
      assertEquals(demo ? "ExampleCtrl" : "Stand-in RAID 1", pane.ctlrParamPanel.tf_name.getText());
      assertEquals(1, pane.ctlrParamPanel.cb_writePolicy.getSelectedIndex());
      assertEquals("3.0", pane.thresholdPanel.tf_limit[0].getText());
      assertEquals(!demo, pane.triggerPanel.cbxPower.isSelected());
      assertFalse(pane.triggerPanel.cbxUps.isSelected());
      assertEquals(9, pane.hostSidePanel.cb_hostMaxQueue.getSelectedValue());
      assertEquals(demo ? 5 : 30, pane.drvSidePanel.combos[2].getSelectedValue());
      assertEquals(1, pane.dskArrayPanel.cb_rebuildPriority.getSelectedIndex());
      assertEquals(3, pane.passwordPanel.cb_level.getItemCount());
    }
  }

  @Test
  public void communicationWritesTheBaudRateAndTheLanAddress() throws Exception {
    open(false);
    final CommunicationParamPanel c = reopen().commParamPanel;
    edt(new Runnable() {
      public void run() {
        c.rb_rs232_2.doClick();
        // Index 3 of the baud list is 9600, which the reopened pane must show once the same port
        // is chosen.
        c.cb_baudrate.setSelectedIndex(3);
        c.rb_lan[0].doClick();
        c.rb_static.doClick();
        // 300 lies outside the 0 to 255 range of an address part, so Apply must refuse it with
        // CommIpInvalid.
        c.tf_ip.setText("10.1.2.300");
      }
    });
    click(c.bt_apply);
    assertEquals(frame.getProperty("CommIpInvalid"), GuiDriver.message());
    edt(new Runnable() {
      public void run() {
        c.tf_ip.setText("10.1.2.3");
      }
    });
    click(c.bt_apply);
    assertEquals(frame.getProperty("cfgParaPaneMsg_1"), GuiDriver.message());
    final CommunicationParamPanel again = reopen().commParamPanel;
    edt(new Runnable() {
      public void run() {
        // The baud rate shown depends on the chosen port, so rs232_2 is picked again before
        // reading it.
        again.rb_rs232_2.doClick();
      }
    });
    assertEquals("9600", again.cb_baudrate.getSelectedItem());
    assertEquals("10.1.2.3", again.tf_ip.getText());
  }

  /** in a local zone whose offset has changed since 1970, the time set shows again as set */
  @Test
  public void controllerWritesTheNameAndTheDateAndTime() throws Exception {
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
    open(false);
    final ControllerParamPanel c = reopen().ctlrParamPanel;
    edt(new Runnable() {
      public void run() {
        c.tf_name.setText("Renamed RAID controller 1");
        // Without seconds the date is refused with CtlrParaPaneDateInvalid; the next attempt adds
        // :05.
        c.tf_dateTime.setText("2030/01/02 03:04");
      }
    });
    click(c.bt_apply);
    assertEquals(frame.getProperty("CtlrParaPaneDateInvalid"), GuiDriver.message());
    edt(new Runnable() {
      public void run() {
        c.tf_dateTime.setText("2030/01/02 03:04:05");
      }
    });
    click(c.bt_apply);
    assertEquals(frame.getProperty("cfgParaPaneMsg_1"), GuiDriver.message());
    ControllerParamPanel again = reopen().ctlrParamPanel;
    assertEquals("Renamed RAID controller 1", again.tf_name.getText());
    // Only the prefix up to the tens digit of the minutes is checked, which leaves room for time
    // passing on the controller.
    assertTrue(again.tf_dateTime.getText(), again.tf_dateTime.getText().startsWith("2030/01/02 03:0"));
  }

  /** a timeout the controller's list lacks hides its choice, and another change leaves it be */
  @Test
  public void aTimeoutTheListLacksIsNotWrittenWithAnotherChange() throws Exception {
    open(false);
    // Another client writes 9 to page 4, subpage 1, index 4 before the pane is built; that is a
    // timeout the pane's list lacks.
    setByAnotherClient(4, 1, 4, 9);
    final CfgParameterPane p = reopen();
    // Its panel stays hidden.
    assertFalse(p.dskArrayPanel.panMaxResponseTimeout.isVisible());
    edt(new Runnable() {
      public void run() {
        p.dskArrayPanel.cb_rebuildPriority.setSelectedIndex(3);
      }
    });
    click(p.bt_apply);
    // The pane's Apply asks for confirmation before it writes.
    GuiDriver.answer(GuiDriver.option(), JOptionPane.YES_OPTION);
    assertEquals(frame.getProperty("cfgParaPaneMsg_1"), GuiDriver.message());
    // Changing only the rebuild priority leaves the timeout at 9 on the agent.
    assertEquals(9, frame.device.realDevice.getPage41().getMaximumDriveResponseTimeout());
  }

  /** with the controller gone, the host-side values are not taken as applied */
  @Test
  public void aHostSideWriteThatFailsIsNotTakenAsApplied() throws Exception {
    open(false);
    final HostSideParamPanel h = reopen().hostSidePanel;
    // Stopping the agent before ApplySetting makes the write fail.
    agent.stop();
    final boolean[] applied = new boolean[1];
    edt(new Runnable() {
      public void run() {
        h.cb_hostMaxQueue.setSelectedByValue(6);
        // ApplySetting is called directly so its boolean result can be read.
        applied[0] = h.ApplySetting();
      }
    });
    assertFalse(applied[0]);
    // curMaxQueue keeps the 9 read at open instead of the chosen 6; the error message is then
    // dismissed with Cancel.
    assertEquals(9, h.curMaxQueue);
    GuiDriver.answer(GuiDriver.option(), JOptionPane.CANCEL_OPTION);
  }

  @Test
  public void otherAndTriggerTabsWriteTheirValues() throws Exception {
    open(false);
    final CfgParameterPane p = reopen();
    edt(new Runnable() {
      public void run() {
        p.hostSidePanel.cb_hostMaxQueue.setSelectedByValue(6);
        p.drvSidePanel.combos[0].setSelectedByValue(10);
        p.dskArrayPanel.cb_rebuildPriority.setSelectedIndex(3);
        p.triggerPanel.cbxUps.setSelected(true);
        p.triggerPanel.cmbTemperature.setSelectedIndex(2);
      }
    });
    click(p.bt_apply);
    GuiDriver.answer(GuiDriver.option(), JOptionPane.YES_OPTION);
    assertEquals(frame.getProperty("cfgParaPaneMsg_1"), GuiDriver.message());
    // The Trigger tab has its own Apply and its own success message.
    click(p.triggerPanel.butApply);
    assertEquals(frame.getProperty("triggerApplySuccess"), GuiDriver.message());
    // Item 0 of the frame's first menu is System > Refresh; the new pane must then show every
    // value written.
    refreshed(frame.getJMenuBar().getMenu(0).getItem(0));
    CfgParameterPane again = reopen();
    assertEquals(6, again.hostSidePanel.cb_hostMaxQueue.getSelectedValue());
    assertEquals(10, again.drvSidePanel.combos[0].getSelectedValue());
    assertEquals(3, again.dskArrayPanel.cb_rebuildPriority.getSelectedIndex());
    assertTrue(again.triggerPanel.cbxUps.isSelected());
    assertEquals(2, again.triggerPanel.cmbTemperature.getSelectedIndex());
  }

  /** another client sets a value of a page, and the window hears of the change */
  void setByAnotherClient(int page, int subPage, int index, int value) throws Exception {
    // A second jalterix client logs in, writes one data block with mask 0 and closes; the wait is
    // then for this window to read the controller again.
    Agent other = new Agent("127.0.0.1", agent.port, Code.GUI, false);
    other.login();
    other.getAllComm();
    SetPageData set = new SetPageData(page, subPage);
    set.addDataBlock(index, 0, value);
    ((Device) other.devices.get(0)).setPageData(set);
    other.close();
    refreshed(null);
  }

  @Test
  public void anotherClientsChangeShowsOnceTheWindowReadsTheControllerAgain() throws Exception {
    open(false);
    // tf_limit[5] first shows 13.2; writing 140 to page 5, subpage 3, index 6 makes it 14.0.
    assertEquals("13.2", reopen().thresholdPanel.tf_limit[5].getText());
    setByAnotherClient(5, 3, 6, 140);
    assertEquals("14.0", reopen().thresholdPanel.tf_limit[5].getText());
  }

  @Test
  public void aRedundantPairHasItsTabAndTriggerAndFailsOverAndBack() throws Exception {
    agent = GuiDriver.agent(1);
    // redundant() must come before open so the window sees a redundant pair, which brings an
    // eighth tab and the controller trigger checkbox.
    agent.redundant();
    open(false);
    final CfgParameterPane p = reopen();
    assertEquals(8, p.jTabbedPane1.getTabCount());
    assertTrue(p.triggerPanel.cbxController.getParent() != null);
    edt(new Runnable() {
      public void run() {
        p.redundantParamPanel.cb_mode.setSelectedByValue(2);
      }
    });
    click(p.redundantParamPanel.bt_apply);
    assertEquals(frame.getProperty("cfgParaPaneMsg_1"), GuiDriver.message());
    refreshed(frame.getJMenuBar().getMenu(0).getItem(0));
    assertEquals(2, reopen().redundantParamPanel.cb_mode.getSelectedValue());

    final SystemFunctionPanel s = pane.systemFuncPanel;
    // Failing over the primary needs no file; the status must reach 63 once jPanel11 shows, and
    // deasserting brings it to 18.
    system(s.rb_failPrimary, null, true);
    assertEquals(frame.getProperty("SysFunMsgFailOverPrimary"), GuiDriver.message());
    GuiDriver.waitFor(new Callable() {
      public Object call() {
        return s.jPanel11.isVisible() ? "" : null;
      }
    });
    assertEquals(63, frame.device.getRedundantStatus());
    system(s.rb_deassert, null, true);
    assertEquals(frame.getProperty("SysFunMsgFailOverDeassert"), GuiDriver.message());
    assertEquals(18, frame.device.getRedundantStatus());
  }

  @Test
  public void systemFunctionsRunInTheWaitDialog() throws Exception {
    // 3000 zero bytes serve as firmware; on the agent the same file is also offered as NVRAM, and
    // that download is refused.
    File fw = File.createTempFile("firmware", ".bin");
    File nvram = File.createTempFile("nvram", ".cfg");
    fw.deleteOnExit();
    nvram.deleteOnExit();
    FileOutputStream out = new FileOutputStream(fw);
    out.write(new byte[3000]);
    out.close();
    for (int i = 0; i < 2; i++) {
      boolean demo = i == 1;
      open(demo);
      SystemFunctionPanel s = reopen().systemFuncPanel;
      if (!demo) {
        // On the agent, a restore before any save fails.
        system(s.rb_restoreNvram, null, true);
        assertEquals(frame.getProperty("SysFunNvramRestoreFail"), GuiDriver.message());
        system(s.rb_downloadNvram, fw, true);
        assertEquals(frame.getProperty("SysFunNvramDownloadFail"), GuiDriver.message());
      }
      system(s.rb_downloadFw, fw, true);
      // The firmware download ends in the wait dialog, with a reset message on the agent and a
      // programming message in Demo Mode.
      assertEquals(frame.getProperty(demo ? "SysFunFlashProgramming" : "SysFunResetCtlr"), waitDialog());
      system(s.rb_saveNvram, null, true);
      // Demo Mode reports NVRAM results in the wait dialog, while the agent shows them in a
      // message box.
      assertEquals(frame.getProperty("SysFunNvramSaveSuccess"), demo ? waitDialog() : GuiDriver.message());
      system(s.rb_restoreNvram, null, true);
      assertEquals(frame.getProperty("SysFunNvramRestoreSuccess"), demo ? waitDialog() : GuiDriver.message());
      system(s.rb_uploadNvram, nvram, false);
      assertEquals(frame.getProperty("SysFunNvramUploadSuccess"), demo ? waitDialog() : GuiDriver.message());
      // Only the agent writes content into the uploaded file.
      assertTrue(demo || nvram.length() > 0);
      system(s.rb_downloadNvram, nvram, true);
      assertEquals(frame.getProperty("SysFunNvramDownloadSuccess"), waitDialog());
      // Each round waits until no job remains, so the next round starts with an empty job pool.
      GuiDriver.waitFor(new Callable() {
        public Object call() {
          return frame.device.JobPool.getJobCount() == 0 ? "" : null;
        }
      });
    }
  }

  @Test
  public void resetClosesTheWindowAfterTheResetMessage() throws Exception {
    for (int i = 0; i < 2; i++) {
      boolean demo = i == 1;
      open(demo);
      system(reopen().systemFuncPanel.rb_reset, null, true);
      Object shown = resetMessage();
      // Messages are answered until resetMessage returns "", meaning the frame is no longer
      // visible; the text may come from the frame's or the desktop's properties.
      do {
        JOptionPane pane = (JOptionPane) shown;
        String text = String.valueOf(pane.getMessage());
        assertTrue(text, text.equals(frame.getProperty(demo ? "SysFunMsgAfterReset" : "MessageCtlrReset"))
            || text.equals(frame.desk.getProperty("SysFunMsgAfterReset")));
        GuiDriver.answer(pane, JOptionPane.OK_OPTION);
        shown = resetMessage();
      } while (shown instanceof JOptionPane);
    }
  }

  /** a message over this window's desktop, or "" once the window has closed: the agent's reset
   *  notice and the panel's own timer may each show one, and the window may close while one still shows */
  Object resetMessage() throws Exception {
    // A message over the desktop is looked for first, so one still showing is answered even after
    // the frame has hidden.
    return GuiDriver.waitFor(new Callable() {
      public Object call() {
        Component pane = GuiDriver.find(frame.desk, JOptionPane.class);
        return pane != null ? pane : frame.isVisible() ? null : "";
      }
    });
  }

  /** Apply on the Password tab with the old password empty */
  static void password(final PasswordSettingPanel p, final String password, final String confirm) throws Exception {
    edt(new Runnable() {
      public void run() {
        p.pf_newPassword.setText(password);
        p.pf_confirmPassword.setText(confirm);
      }
    });
    click(p.bt_apply);
  }

  @Test
  public void aChangedPasswordRefusesTheOldOne() throws Exception {
    open(false);
    PasswordSettingPanel p = reopen().passwordPanel;
    // The mismatched confirmation is refused first; then the new password is set while the old one
    // is left empty.
    password(p, "secret", "secrets");
    assertEquals(frame.getProperty("PasswordSettingMismatch"), GuiDriver.message());
    password(p, "secret", "secret");
    assertEquals(frame.getProperty("PasswordSettingSuccess"), GuiDriver.message());
    desks.add(GuiDriver.start());
    // A second desktop logs in with the empty password, which is now refused, and its login dialog
    // is cancelled; the desktop is in desks, so @After closes it.
    GuiDriver.login(agent.port, false, GuiDriver.LEVEL_CONFIGURATION, "");
    assertEquals(frame.getProperty("userLoginDialogPasswordIncorrect"), GuiDriver.message());
    final AbstractButton cancel = GuiDriver.button(GuiDriver.loginDialog(),
        frame.getProperty("userLoginDialogCancelButton"));
    edt(new Runnable() {
      public void run() {
        cancel.doClick();
      }
    });
  }
}
