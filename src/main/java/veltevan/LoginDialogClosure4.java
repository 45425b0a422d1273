/*
 * Opens the main frame for the login dialog, tolerating a missing init screen panel, and disposes
 * whichever of the two windows is no longer wanted.
 */
package veltevan;

import javax.swing.JOptionPane;

import tool.SwingWorker;

class LoginDialogClosure4 extends SwingWorker {
    private final LoginDialog owner;
    private final String ip;

    LoginDialogClosure4(LoginDialog owner, String ip) {
        this.owner = owner;
        this.ip = ip;
    }

    @Override
    public Object construct() {
        try {
            if (owner.initscreenpanel != null) {
                owner.initscreenpanel.showIt(this);
            }
            MainFrame f = owner.frame.addMainFrame(owner);
            // A null panel counts as not aborted, so the login dialog is disposed and the new
            // frame kept.
            if (owner.initscreenpanel != null && owner.initscreenpanel.abort) {
                f.dispose();
            } else {
                owner.dispose();
            }
        } catch (Exception ee) {
            // The dialog is shown again so the user can correct the entries and retry.
            owner.setVisible(true);
            ee.printStackTrace();
            if (owner.initShow) {
                owner.initShow = false;
                JOptionPane.showMessageDialog(
                        owner, owner.frame.getProperty("SysConnectFail") + " (" + ip + ")",
                        owner.frame.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        return this;
    }
}
