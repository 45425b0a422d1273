/*
 * Forwards action events to LoginDialog.okBut_actionPerformed on the dialog passed to its
 * constructor, with no logic of its own.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddHostDialog_okBut_actionAdapter implements ActionListener {
    LoginDialog adaptee;

    AddHostDialog_okBut_actionAdapter(LoginDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.okBut_actionPerformed(e);
    }
}
