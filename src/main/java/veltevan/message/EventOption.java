/*
 * A modal dialog with three check boxes, one per event severity, each starting from the EvtPane's
 * showSeverity flags. The constructor builds, packs and shows the dialog. Apply copies the boxes
 * back into showSeverity and has the pane's model filter again. OK does the same and then closes.
 * Cancel closes without copying. Default only ticks every box; that takes effect on a later Apply
 * or OK.
 */
package veltevan.message;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * The event log's view options: which severities the log shows.
 */
public class EventOption extends JDialog {
  EvtPane pane;
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  GridLayout gridLayout1 = new GridLayout(3, 1);
  /**
   * Box i is labelled from evtSeverity<i> and mirrors pane.showSeverity[i], so that array needs at
   * least three entries.
   */
  JCheckBox[] severity = {new JCheckBox(), new JCheckBox(), new JCheckBox()};
  JButton okBut = new JButton();
  JButton applyBut = new JButton();
  JButton cancelBut = new JButton();
  JButton defBut = new JButton();

  public EventOption(EvtPane pane) {
    super(pane.parent.desk, pane.parent.getProperty("evtOptionTitle"), true);
    this.pane = pane;
    try {
      jbInit();
      pack();
      setLocationRelativeTo(pane.parent.desk);
      // setVisible on a modal dialog returns only once the dialog closes, so the constructor
      // blocks until then.
      setVisible(true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    jPanel1.setLayout(gridLayout1);
    jPanel1.setBorder(BorderFactory.createTitledBorder(pane.parent.getProperty("evtColSeverity")));
    for (int i = 0; i < severity.length; i++) {
      severity[i].setText(pane.parent.getProperty("evtSeverity" + i));
      severity[i].setSelected(pane.showSeverity[i]);
      jPanel1.add(severity[i]);
    }
    jPanel2.setLayout(new FlowLayout());
    okBut.setText(pane.parent.getProperty("ButtonOk"));
    okBut.addActionListener(new ViewDialog_okBut_actionAdapter(this));
    applyBut.setText(pane.parent.getProperty("ButApply"));
    applyBut.addActionListener(new ViewDialog_applyBut_actionAdapter(this));
    cancelBut.setText(pane.parent.getProperty("userLoginDialogCancelButton"));
    cancelBut.addActionListener(new ViewDialog_cancelBut_actionAdapter(this));
    defBut.setText(pane.parent.getProperty("evtDefaultButton"));
    defBut.addActionListener(new ViewDialog_defBut_actionAdapter(this));
    jPanel2.add(okBut);
    jPanel2.add(applyBut);
    jPanel2.add(cancelBut);
    jPanel2.add(defBut);
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
    // Escape fires the root pane's ESCAPE action whenever the dialog window has focus.
    this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ESCAPE");
    this.getRootPane().getActionMap().put("ESCAPE", new EventOptionClosure3(this));
  }

  void okBut_actionPerformed(ActionEvent e) {
    applyBut_actionPerformed(e);
    dispose();
  }

  /**
   * The flags are copied before filter runs, so the model filters with the new choice.
   */
  void applyBut_actionPerformed(ActionEvent e) {
    for (int i = 0; i < severity.length; i++) {
      pane.showSeverity[i] = severity[i].isSelected();
    }
    pane.model.filter();
  }

  void cancelBut_actionPerformed(ActionEvent e) {
    dispose();
  }

  /**
   * Only the boxes change here; showSeverity keeps its old values until Apply or OK.
   */
  void defBut_actionPerformed(ActionEvent e) {
    for (int i = 0; i < severity.length; i++) {
      severity[i].setSelected(true);
    }
  }
}
