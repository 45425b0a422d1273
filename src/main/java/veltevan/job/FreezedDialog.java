package veltevan.job;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import veltevan.MainFrame;

/**
 * The modal dialog that holds the window while a firmware or NVRAM job runs: its message,
 * the job's progress bar (kept up with the job pool), and the Close and Reset Controller
 * buttons, which the job enables when it ends. The job's thread drives it.
 */
public class FreezedDialog extends JDialog {
  MainFrame parent;
  Object jobKey;
  ActionListener resetAction;
  boolean closed = false;

  JPanel panMain = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel labMsg = new JLabel();
  JProgressBar progressBar;
  JPanel panButton = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton butClose = new JButton();
  JButton butReset = new JButton();
  Timer timer;

  /**
   * @param progressBar the bar the job's thread was given
   * @param resetAction what the Reset Controller button does after closing the dialog
   */
  public FreezedDialog(MainFrame parent, String msg, JProgressBar progressBar, Object jobKey,
                       ActionListener resetAction) {
    super(parent.desk, parent.getTitle(), true);
    this.parent = parent;
    this.progressBar = progressBar;
    this.jobKey = jobKey;
    this.resetAction = resetAction;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    labMsg.setText(msg);
    timer = new Timer(300, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int percentage = FreezedDialog.this.parent.device.JobPool.getProgressValue(FreezedDialog.this.jobKey);
        if (percentage >= 0) {
          FreezedDialog.this.progressBar.setValue(percentage);
        }
      }
    });
    timer.start();
  }

  void jbInit() throws Exception {
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    panMain.setLayout(borderLayout1);
    panMain.setBackground(MainFrame.mainBackground);
    panMain.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    borderLayout1.setVgap(10);
    labMsg.setPreferredSize(new Dimension(380, 40));
    progressBar.setStringPainted(true);
    panButton.setLayout(flowLayout1);
    panButton.setBackground(MainFrame.mainBackground);
    butClose.setBackground(MainFrame.buttonColor);
    butClose.setText(parent.getProperty("FreezedDialogClose"));
    butClose.setEnabled(false);
    butClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butClose_actionPerformed(e);
      }
    });
    butReset.setBackground(MainFrame.buttonColor);
    butReset.setText(parent.getProperty("FreezedDialogReset"));
    butReset.setEnabled(false);
    butReset.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butReset_actionPerformed(e);
      }
    });
    this.getContentPane().add(panMain, BorderLayout.CENTER);
    panMain.add(labMsg, BorderLayout.NORTH);
    panMain.add(progressBar, BorderLayout.CENTER);
    panMain.add(panButton, BorderLayout.SOUTH);
    panButton.add(butClose, null);
    panButton.add(butReset, null);
    this.pack();
    this.setLocationRelativeTo(parent);
  }

  void butClose_actionPerformed(ActionEvent e) {
    dispose();
  }

  void butReset_actionPerformed(ActionEvent e) {
    dispose();
    resetAction.actionPerformed(e);
  }

  /** the job's closing message; any thread */
  public void setMsg(final String msg) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        timer.stop();
        labMsg.setText(msg);
        progressBar.setValue(progressBar.getMaximum());
      }
    });
  }

  public void setCloseButtonState(final boolean enabled) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        butClose.setEnabled(enabled);
      }
    });
  }

  public void setResetButtonState(final boolean enabled) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        butReset.setEnabled(enabled);
      }
    });
  }

  /** a job that ends before the dialog is shown leaves it closed */
  public void setVisible(boolean b) {
    if (b && closed) {
      return;
    }
    super.setVisible(b);
  }

  /** closes the dialog; any thread */
  public void dispose() {
    closed = true;
    timer.stop();
    if (SwingUtilities.isEventDispatchThread()) {
      super.dispose();
    }
    else {
      // closed before the job's thread goes on to its result message
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            FreezedDialog.super.dispose();
          }
        });
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
