/*
 * Lets the user change the password of one login level after typing its old password and the new
 * one twice. The panel is built once, and setText fills the labels and the level list from
 * localized properties while keeping the selected level across refreshes. Apply checks that the
 * two new entries match and asks the device to change the password unless in Demo Mode. It then
 * shows a message chosen by the outcome and empties the three fields.
 */
package veltevan.parameter;

import jalterix.EIException;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

import veltevan.MainFrame;
import veltevan.SetTextCall;

/**
 * The Password tab: the password of a user level (Configuration, Maintenance, Information),
 * the level index the login locks the controller with. The level's old password must be
 * given; the controller (or, in Demo Mode, the demo passwords) refuses a wrong one.
 */
public class PasswordSettingPanel extends JPanel implements SetTextCall {
  /**
   * Combo index i is the level number passed to setPassword, so this order decides which level
   * each entry changes.
   */
  static final String[] LEVELS = {"LoginUserLevel_Configuration", "LoginUserLevel_Maintenance",
      "LoginUserLevel_Information"};

  MainFrame parent;

  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel panPassword = new JPanel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  TitledBorder titledBorder1;
  JLabel l_level = new JLabel();
  JComboBox cb_level = new JComboBox();
  JLabel l_oldPassword = new JLabel();
  JPasswordField pf_oldPassword = new JPasswordField();
  JLabel l_newPassword = new JLabel();
  JPasswordField pf_newPassword = new JPasswordField();
  JLabel l_confirmPassword = new JLabel();
  JPasswordField pf_confirmPassword = new JPasswordField();
  JPanel panButton = new JPanel();
  JButton bt_apply = new JButton();

  /**
   * Unlike the other parameter panels there is no initValue here. Nothing is read from the device,
   * and jbInit's call to setText fills the combo.
   */
  public PasswordSettingPanel(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Each row is its own left-aligned FlowLayout. Fixed preferred sizes keep all labels in one
   * column and give all inputs the same width.
   */
  JPanel row(JLabel label, java.awt.Component value) {
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
    p.setBackground(MainFrame.secondBackground);
    label.setPreferredSize(new Dimension(200, 20));
    value.setPreferredSize(new Dimension(150, 22));
    p.add(label, null);
    p.add(value, null);
    return p;
  }

  void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(), "");
    this.setLayout(verticalFlowLayout1);
    this.setBackground(MainFrame.secondBackground);
    panPassword.setLayout(verticalFlowLayout2);
    panPassword.setBorder(titledBorder1);
    panPassword.setBackground(MainFrame.secondBackground);
    verticalFlowLayout2.setVgap(0);
    panPassword.add(row(l_level, cb_level), null);
    panPassword.add(row(l_oldPassword, pf_oldPassword), null);
    panPassword.add(row(l_newPassword, pf_newPassword), null);
    panPassword.add(row(l_confirmPassword, pf_confirmPassword), null);
    bt_apply.setBackground(MainFrame.buttonColor);
    bt_apply.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bt_apply_actionPerformed(e);
      }
    });
    panButton.setBackground(MainFrame.secondBackground);
    panButton.add(bt_apply, null);
    this.add(panPassword, null);
    this.add(panButton, null);
    setText();
  }

  void bt_apply_actionPerformed(ActionEvent e) {
    int level = cb_level.getSelectedIndex();
    String oldPassword = new String(pf_oldPassword.getPassword());
    String newPassword = new String(pf_newPassword.getPassword());
    // A mismatch returns before any device call and leaves the fields as typed, so the user can
    // correct them.
    if (!newPassword.equals(new String(pf_confirmPassword.getPassword()))) {
      parent.msg.showMessageDialog(parent.getProperty("PasswordSettingMismatch"));
      return;
    }
    // Holds a property key rather than text; the catches below replace it with the key for the
    // failure message.
    String result = "PasswordSettingSuccess";
    // In Demo Mode no call is made, so success is reported whatever was typed.
    if (!parent.dummyMode) {
      try {
        parent.device.realDevice.setPassword(level, oldPassword, newPassword);
      }
      catch (EIException ex) {
        result = "userLoginDialogPasswordIncorrect";
      }
      catch (Exception ex) {
        ex.printStackTrace();
        result = "PasswordSettingFail";
      }
    }
    parent.msg.showMessageDialog(parent.getProperty(result));
    // The fields are cleared after every attempt that got past the confirm check, whether it
    // succeeded or not.
    pf_oldPassword.setText("");
    pf_newPassword.setText("");
    pf_confirmPassword.setText("");
  }

  public void setText() {
    titledBorder1.setTitle(parent.getProperty("PasswordSettingTitle"));
    l_level.setText(parent.getProperty("PasswordSettingLevel") + ":");
    l_oldPassword.setText(parent.getProperty("PasswordSettingOld") + ":");
    l_newPassword.setText(parent.getProperty("PasswordSettingNew") + ":");
    l_confirmPassword.setText(parent.getProperty("PasswordSettingConfirm") + ":");
    bt_apply.setText(parent.getProperty("ButApply"));
    // On the first call from jbInit the combo is empty and returns -1, so this keeps 0. Later, for
    // example on a language change with Information selected, index 2 survives the reload.
    int level = Math.max(0, cb_level.getSelectedIndex());
    // The items are rebuilt because their texts are localized.
    cb_level.removeAllItems();
    for (int i = 0; i < LEVELS.length; i++) {
      cb_level.addItem(parent.getProperty(LEVELS[i]));
    }
    cb_level.setSelectedIndex(level);
  }
}
