/*
 * Builds the System tab's radio buttons in three groups with one Apply button. On Apply, reset,
 * fail-over and de-assert each ask for confirmation and start their closure directly. The transfer
 * and NVRAM functions first pick files and confirm, then register a job in the device's JobPool.
 * They build a progress bar and a FreezedDialog, and start the SwingWorker closure chosen by
 * function and mode. The dialog is then shown, and the job is removed when setVisible returns. The
 * dialog's action runs the same reset path as the reset function.
 */
package veltevan.parameter;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import tool.SwingWorker;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;

/**
 * The System tab: firmware and boot record download, NVRAM download from and upload to a
 * file, NVRAM save to and restore from the disks, controller reset, fail-over and de-assert.
 * Apply starts the chosen function through its SystemFunctionPanelClosure: in real mode a
 * SystemFunctionThread on the controller, in Demo Mode a JobThread on a demo job; the
 * FreezedDialog holds the window meanwhile.
 */
public class SystemFunctionPanel extends JPanel implements SetTextCall {
  MainFrame parent;
  /**
   * A shortcut to parent.msg, taken in the constructor.
   */
  JOptionPanel msg1;

  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel jPanel9 = new JPanel();   // downloads, uploads and the NVRAM
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  TitledBorder titledBorder9;
  JPanel jPanel10 = new JPanel();  // reset and fail-over
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  TitledBorder titledBorder10;
  JPanel jPanel11 = new JPanel();  // de-assert, after a fail-over
  VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
  TitledBorder titledBorder11;
  JPanel jPanel12 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();

  /**
   * All ten buttons share this group and the first is selected at start, so exactly one function
   * is always chosen.
   */
  ButtonGroup bgrpFunction = new ButtonGroup();
  JRadioButton rb_downloadFw = new JRadioButton();
  JRadioButton rb_downloadFwBr = new JRadioButton();
  JRadioButton rb_downloadNvram = new JRadioButton();
  JRadioButton rb_uploadNvram = new JRadioButton();
  JRadioButton rb_saveNvram = new JRadioButton();
  JRadioButton rb_restoreNvram = new JRadioButton();
  JRadioButton rb_reset = new JRadioButton();
  JRadioButton rb_failPrimary = new JRadioButton();
  JRadioButton rb_failSecondary = new JRadioButton();
  JRadioButton rb_deassert = new JRadioButton();
  JButton btn_apply = new JButton();
  /**
   * One chooser is reused, so each dialog opens in the folder used last.
   */
  JFileChooser fileChooser = new JFileChooser();

  /**
   * This panel has no values to load, so only jbInit runs.
   */
  public SystemFunctionPanel(MainFrame parent) {
    this.parent = parent;
    msg1 = parent.msg;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    titledBorder9 = new TitledBorder(BorderFactory.createEtchedBorder(), parent.getProperty("SysFunGroupTransfer"));
    titledBorder10 = new TitledBorder(BorderFactory.createEtchedBorder(), parent.getProperty("SysFunGroupController"));
    titledBorder11 = new TitledBorder(BorderFactory.createEtchedBorder(), parent.getProperty("SysFunGroupController"));
    this.setLayout(verticalFlowLayout1);
    this.setBackground(MainFrame.secondBackground);
    jPanel9.setLayout(verticalFlowLayout2);
    jPanel9.setBorder(titledBorder9);
    jPanel9.setBackground(MainFrame.secondBackground);
    jPanel10.setLayout(verticalFlowLayout3);
    jPanel10.setBorder(titledBorder10);
    jPanel10.setBackground(MainFrame.secondBackground);
    jPanel11.setLayout(verticalFlowLayout4);
    jPanel11.setBorder(titledBorder11);
    jPanel11.setBackground(MainFrame.secondBackground);
    jPanel12.setLayout(flowLayout1);
    jPanel12.setBackground(MainFrame.secondBackground);
    JRadioButton[] all = {rb_downloadFw, rb_downloadFwBr, rb_downloadNvram, rb_uploadNvram, rb_saveNvram,
        rb_restoreNvram, rb_reset, rb_failPrimary, rb_failSecondary, rb_deassert};
    // The fail-over buttons join the group even when they are never added to the panel.
    for (int i = 0; i < all.length; i++) {
      all[i].setBackground(MainFrame.secondBackground);
      bgrpFunction.add(all[i]);
    }
    rb_downloadFw.setSelected(true);
    btn_apply.setBackground(MainFrame.buttonColor);
    btn_apply.addActionListener(new SystemFunctionPanel_btn_apply_actionAdapter(this));
    setLabels();

    this.add(jPanel9, null);
    jPanel9.add(rb_downloadFw, null);
    jPanel9.add(rb_downloadFwBr, null);
    jPanel9.add(rb_downloadNvram, null);
    jPanel9.add(rb_uploadNvram, null);
    jPanel9.add(rb_saveNvram, null);
    jPanel9.add(rb_restoreNvram, null);
    this.add(jPanel10, null);
    jPanel10.add(rb_reset, null);
    // a redundant pair can fail one controller over to the other
    if (!parent.dummyMode && (parent.device.getRedundantCfg() & 0x07) != 0) {
      jPanel10.add(rb_failPrimary, null);
      jPanel10.add(rb_failSecondary, null);
    }
    this.add(jPanel11, null);
    jPanel11.add(rb_deassert, null);
    jPanel11.setVisible(false);
    this.add(jPanel12, null);
    jPanel12.add(btn_apply, null);
  }

  void setLabels() {
    titledBorder9.setTitle(parent.getProperty("SysFunGroupTransfer"));
    titledBorder10.setTitle(parent.getProperty("SysFunGroupController"));
    titledBorder11.setTitle(parent.getProperty("SysFunGroupController"));
    rb_downloadFw.setText(parent.getProperty("SysFunDownloadFw"));
    rb_downloadFwBr.setText(parent.getProperty("SysFunDownloadFwBr"));
    rb_downloadNvram.setText(parent.getProperty("SysFunDownloadNvram"));
    rb_uploadNvram.setText(parent.getProperty("SysFunUploadNvram"));
    rb_saveNvram.setText(parent.getProperty("SysFunSaveNvram"));
    rb_restoreNvram.setText(parent.getProperty("SysFunRestoreNvram"));
    rb_reset.setText(parent.getProperty("SysFunResetController"));
    rb_failPrimary.setText(parent.getProperty("SysFunFailPrimary"));
    rb_failSecondary.setText(parent.getProperty("SysFunFailSecondary"));
    rb_deassert.setText(parent.getProperty("SysFunDeassert"));
    btn_apply.setText(parent.getProperty("ButApply"));
  }

  /**
   * True only for Yes. Closing the dialog counts as No.
   */
  boolean confirm(String key) {
    return msg1.showConfirmDialog(parent.getProperty(key), parent.getProperty("MessageTitleQuestion"),
        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
  }

  /** the file of a download (to open) or an upload (to save); null when cancelled */
  File chooseFile(String titleKey, boolean save) {
    fileChooser.setDialogTitle(parent.getProperty(titleKey));
    int rc = save ? fileChooser.showSaveDialog(parent) : fileChooser.showOpenDialog(parent);
    return rc == JFileChooser.APPROVE_OPTION ? fileChooser.getSelectedFile() : null;
  }

  /** resets the controller; the window closes after the reset message */
  void resetController() {
    // Outside Demo Mode Closure2 is started before Closure4. In Demo Mode only Closure4 is
    // started.
    if (!parent.dummyMode) {
      new SystemFunctionPanelClosure2(this).start();
    }
    new SystemFunctionPanelClosure4(this).start();
  }

  void btn_apply_actionPerformed(ActionEvent e) {
    // Reset, fail-over and de-assert take no file and no job, and return here.
    if (rb_reset.isSelected()) {
      if (confirm("SysFunAskReset")) {
        resetController();
      }
      return;
    }
    if (rb_failPrimary.isSelected() || rb_failSecondary.isSelected()) {
      if (confirm("SysFunAskFailOver")) {
        // The single argument is true for the primary and false for the secondary.
        new SystemFunctionPanelClosure5(this, new Object[] {new Boolean(rb_failPrimary.isSelected())}).start();
      }
      return;
    }
    if (rb_deassert.isSelected()) {
      if (confirm("SysFunAskDeassert")) {
        new SystemFunctionPanelClosure7(this).start();
      }
      return;
    }

    File fw = null, br = null, nvram = null;
    // Both firmware downloads need the firmware file, and the combined one then needs the boot
    // record too. Cancelling either returns before anything starts.
    if (rb_downloadFw.isSelected() || rb_downloadFwBr.isSelected()) {
      fw = chooseFile("SysFunSelectFw", false);
      if (fw == null) {
        return;
      }
    }
    if (rb_downloadFwBr.isSelected()) {
      br = chooseFile("SysFunSelectBr", false);
      if (br == null) {
        return;
      }
    }
    if (rb_downloadNvram.isSelected() || rb_uploadNvram.isSelected()) {
      // Upload uses a save dialog and download uses an open dialog.
      nvram = chooseFile("SysFunSelectNvram", rb_uploadNvram.isSelected());
      if (nvram == null) {
        return;
      }
    }
    // Upload asks for no confirmation. Every other function here must be confirmed.
    if (!rb_uploadNvram.isSelected() && !confirm("SysFunAskStart")) {
      return;
    }

    // The chosen button's text names the job and fills the dialog's message.
    String desc = selectedFunction().getText();
    JobKeyObject jobKey = new JobKeyObject(desc, 0);
    JProgressBar bar = new JProgressBar(0, 100);
    bar.setToolTipText(jobKey.toString());
    // Only the transfer closures get the progress bar. Save and restore get no target.
    Object[] target = {bar};
    // Added before the worker starts and removed after the dialog returns.
    parent.device.JobPool.addJob(jobKey, desc, true);
    FreezedDialog dlg = new FreezedDialog(parent, desc + ": " + parent.getProperty("SysFunPleaseWait"), bar,
        jobKey, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resetController();
      }
    });
    SwingWorker worker;
    // In each pair the Demo Mode closure gets no file. The final else covers only the NVRAM
    // restore, because every other choice returned or matched earlier.
    if (rb_downloadFw.isSelected()) {
      worker = parent.dummyMode ? (SwingWorker) new SystemFunctionPanelClosure11(this, jobKey, target, dlg)
          : new SystemFunctionPanelClosure9(this, jobKey, target, fw, dlg);
    }
    else if (rb_downloadFwBr.isSelected()) {
      worker = parent.dummyMode ? (SwingWorker) new SystemFunctionPanelClosure15(this, jobKey, target, dlg)
          : new SystemFunctionPanelClosure13(this, jobKey, target, fw, br, dlg);
    }
    else if (rb_downloadNvram.isSelected()) {
      worker = parent.dummyMode ? (SwingWorker) new SystemFunctionPanelClosure19(this, jobKey, target, dlg)
          : new SystemFunctionPanelClosure17(this, jobKey, target, nvram, dlg);
    }
    else if (rb_uploadNvram.isSelected()) {
      worker = parent.dummyMode ? (SwingWorker) new SystemFunctionPanelClosure23(this, jobKey, target, dlg)
          : new SystemFunctionPanelClosure21(this, jobKey, target, nvram, dlg);
    }
    else if (rb_saveNvram.isSelected()) {
      worker = parent.dummyMode ? (SwingWorker) new SystemFunctionPanelClosure27(this, jobKey, dlg)
          : new SystemFunctionPanelClosure25(this, jobKey, dlg);
    }
    else {
      worker = parent.dummyMode ? (SwingWorker) new SystemFunctionPanelClosure31(this, jobKey, dlg)
          : new SystemFunctionPanelClosure29(this, jobKey, dlg);
    }
    // The worker starts before the dialog is shown.
    worker.start();
    dlg.setVisible(true);
    parent.device.JobPool.removeJob(jobKey);
  }

  /**
   * Only the six transfer buttons are checked, since the other functions returned before this is
   * called. The NVRAM restore is the fallback.
   */
  JRadioButton selectedFunction() {
    JRadioButton[] all = {rb_downloadFw, rb_downloadFwBr, rb_downloadNvram, rb_uploadNvram, rb_saveNvram,
        rb_restoreNvram};
    for (int i = 0; i < all.length; i++) {
      if (all[i].isSelected()) {
        return all[i];
      }
    }
    return rb_restoreNvram;
  }

  /**
   * The choice of which fail-over buttons to add is made once, in jbInit, and is not revisited
   * here.
   */
  public void setText() {
    setLabels();
    repaint();
  }
}
