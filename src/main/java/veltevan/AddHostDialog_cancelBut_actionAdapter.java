/*
 * Forwards action events to LoginDialog.cancelBut_actionPerformed on the dialog passed to its
 * constructor, adding no logic of its own.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddHostDialog_cancelBut_actionAdapter implements ActionListener {
    LoginDialog adaptee;

    AddHostDialog_cancelBut_actionAdapter(LoginDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelBut_actionPerformed(e);
    }
}
