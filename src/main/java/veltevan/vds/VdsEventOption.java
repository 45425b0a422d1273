/*
 * Shows one check box per entry of VdsEvtPane.TYPES, each ticked from the pane's showType flags.
 * Apply copies the ticks back into showType and has the pane's model refilter. OK does the same
 * and then closes, while Cancel and Escape close without copying. Default only ticks every box in
 * the dialog and takes effect once it is applied.
 */
package veltevan.vds;

import jalterix.vds.event.VdsEvent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import veltevan.InternalDialog;

/**
 * The VDS event log's view options: the object types whose events the log shows.
 */
public class VdsEventOption extends InternalDialog {
  VdsEvtPane pane;
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  GridLayout gridLayout1 = new GridLayout(0, 2);
  /**
   * Box i stands for VdsEvtPane.TYPES[i] and pane.showType[i].
   */
  JCheckBox[] type = new JCheckBox[VdsEvtPane.TYPES.length];
  JButton okBut = new JButton();
  JButton applyBut = new JButton();
  JButton cancelBut = new JButton();
  JButton defBut = new JButton();

  public VdsEventOption(VdsEvtPane pane) {
    super(pane.parent, pane.parent.getProperty("evtOptionTitle"), true, false);
    this.pane = pane;
    try {
      jbInit();
      pack();
      // pack runs first, so the dialog's final size is used when it is centred over the desk.
      setLocationRelativeTo(pane.parent.desk);
      setVisible(true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    jPanel1.setLayout(gridLayout1);
    jPanel1.setBorder(BorderFactory.createTitledBorder(pane.parent.getProperty("vdsEvtColType")));
    for (int i = 0; i < type.length; i++) {
      type[i] = new JCheckBox(pane.parent.getProperty(VdsEvent.getTypeString(VdsEvtPane.TYPES[i])));
      type[i].setSelected(pane.showType[i]);
      jPanel1.add(type[i]);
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
    // WHEN_IN_FOCUSED_WINDOW lets Escape reach the action wherever the focus is inside the dialog.
    this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ESCAPE");
    this.getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        cancelBut_actionPerformed(null);
      }
    });
  }

  void okBut_actionPerformed(ActionEvent e) {
    applyBut_actionPerformed(e);
    dispose();
  }

  void applyBut_actionPerformed(ActionEvent e) {
    for (int i = 0; i < type.length; i++) {
      pane.showType[i] = type[i].isSelected();
    }
    // filter rebuilds the shown rows at once, so Apply shows its effect while the dialog stays
    // open.
    pane.model.filter();
  }

  void cancelBut_actionPerformed(ActionEvent e) {
    dispose();
  }

  void defBut_actionPerformed(ActionEvent e) {
    // Only the boxes change here; showType stays as it was until Apply or OK.
    for (int i = 0; i < type.length; i++) {
      type[i].setSelected(true);
    }
  }
}
