/*
 * Passes key-pressed events to panel1_keyPressed on the held LoginDialog; typed and released keys
 * are ignored.
 */
package veltevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LoginDialog_panel1_keyAdapter extends KeyAdapter {
    LoginDialog adaptee;

    LoginDialog_panel1_keyAdapter(LoginDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        adaptee.panel1_keyPressed(e);
    }
}
