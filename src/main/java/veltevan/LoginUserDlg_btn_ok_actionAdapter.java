/*
 * Despite the LoginUserDlg name, forwards each action event to btn_ok_actionPerformed on a
 * LoginDialog, not the panel.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginUserDlg_btn_ok_actionAdapter implements ActionListener {
    LoginDialog adaptee;

    LoginUserDlg_btn_ok_actionAdapter(LoginDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btn_ok_actionPerformed(e);
    }
}
