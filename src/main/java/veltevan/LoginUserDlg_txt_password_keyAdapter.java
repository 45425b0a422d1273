/*
 * Sends key-pressed events to txt_password_keyPressed on a LoginDialog despite the LoginUserDlg
 * name; other key events are ignored.
 */
package veltevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LoginUserDlg_txt_password_keyAdapter extends KeyAdapter {
    LoginDialog adaptee;

    LoginUserDlg_txt_password_keyAdapter(LoginDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        adaptee.txt_password_keyPressed(e);
    }
}
