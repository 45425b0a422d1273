/*
 * Forwards each action event unchanged to refreshBut_actionPerformed on the LoginDialog passed to
 * the constructor, keeping no other state.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginDialog_refreshBut_actionAdapter implements ActionListener {
    LoginDialog adaptee;

    LoginDialog_refreshBut_actionAdapter(LoginDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.refreshBut_actionPerformed(e);
    }
}
