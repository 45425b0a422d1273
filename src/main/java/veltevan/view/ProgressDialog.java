/*
 * Non-modal dialog that shows an icon beside a message, centred on the screen and hidden when
 * created. The window's close button does nothing, and dispose switches the close action back to
 * disposing before releasing the window.
 */
package veltevan.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

import veltevan.VdsMainFrame;

public class ProgressDialog extends JDialog {
    BorderLayout blayThis = new BorderLayout();
    JLabel labIcon = new JLabel();
    JLabel labMsg = new JLabel();
    ImageIcon myIcon;
    String myMsg;
    VdsMainFrame parent;

    /**
     * A null icon is replaced by the main frame's default progress icon in jbInit.
     */
    public ProgressDialog(VdsMainFrame parent, String title, String msg,
            ImageIcon icon) {
        super(parent.desk, title, false);
        this.parent = parent;
        myMsg = msg;
        myIcon = icon;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setVisible(false);
    }

    /**
     * Resets the close action to dispose before calling super.dispose.
     */
    public void dispose() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        super.dispose();
    }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(blayThis);
        if (myIcon != null) {
            labIcon.setIcon(myIcon);
        } else {
            labIcon.setIcon(parent.getImageIcon("defaultProgressIcon"));
        }
        labMsg.setText(myMsg);
        this.getContentPane().add(labIcon, BorderLayout.CENTER);
        this.getContentPane().add(labMsg, BorderLayout.EAST);
        pack();
        // The dialog size is clamped to the screen before centring. For example, a 1024x768 screen
        // and a 200x100 dialog place it at (412, 334).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        // The user cannot close the dialog with the window button; only code can hide or dispose
        // it.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    }
}
