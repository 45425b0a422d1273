/*
 * Opens a connection through the owner's IP field, port field and SSL check box, then either keeps
 * the new frame and closes the login dialog, or discards the frame if the init screen was aborted
 * meanwhile. Each failure ends in at most one information message, guarded by owner.initShow,
 * which this class clears so that later failures stay silent. The message quotes the ip given at
 * construction, while the connection itself reads the IP field.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.vds.VdsMain;

import javax.swing.JOptionPane;

import tool.SwingWorker;

class LoginDialogClosure2 extends SwingWorker {
    private final LoginDialog owner;
    private final String ip;

    LoginDialogClosure2(LoginDialog owner, String ip) {
        this.owner = owner;
        this.ip = ip;
    }

    @Override
    public Object construct() {
        try {
            owner.initscreenpanel.showIt(this);
            owner.vds = new VdsMain(
                    owner.ipTxt.getIp(), Integer.parseInt(owner.portTxt.getText()), owner.SSLCheckBox.isSelected());
            final VdsMainFrame f = owner.frame.addVdsMainFrame(owner);
            if (owner.initscreenpanel.abort) {
                f.dispose();
            } else {
                owner.dispose();
            }
        } catch (AgentException ex) {
            ex.printStackTrace();
            // Only these two status codes get the not-supported text; every other AgentException
            // shows the same message as a generic failure.
            if ((ex.status == 371) || (ex.status == 348)) {
                if (owner.initShow) {
                    owner.initShow = false;
                    JOptionPane.showMessageDialog(
                            owner, owner.frame.getProperty("VdsNotSupportError") + " (" + ip + ")",
                            owner.frame.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
                }
            } else {
                if (owner.initShow) {
                    owner.initShow = false;
                    JOptionPane.showMessageDialog(
                            owner, owner.frame.getProperty("SysConnectFail") + " (" + ip + ")",
                            owner.frame.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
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
