/*
 * Forwards action events from the About frame's OK button to AboutFrame.button1_actionPerformed on
 * the frame it was built with.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutFrame_button1_actionAdapter implements ActionListener {
    AboutFrame adaptee;

    AboutFrame_button1_actionAdapter(AboutFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.button1_actionPerformed(e);
    }
}
