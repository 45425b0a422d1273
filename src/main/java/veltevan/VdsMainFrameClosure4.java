/*
 * Thread that refreshes one chosen VdsSystem through frame.refreshVdsSystem once start() is
 * called. On any exception it prints the stack trace, stops frame.initscreenpanel, and shows the
 * exception message in an error dialog titled by the notificationDialogTitle_Error property.
 */
package veltevan;

import javax.swing.JOptionPane;

import jalterix.vds.VdsSystem;

class VdsMainFrameClosure4 extends Thread {
    private final VdsMainFrame frame;
    private final VdsSystem selVds;

    VdsMainFrameClosure4(VdsMainFrame frame, VdsSystem selVds) {
        this.frame = frame;
        this.selVds = selVds;
    }

    public void run() {
        try {
            frame.refreshVdsSystem(selVds);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            frame.initscreenpanel.stop();
            frame.msg.showMessageDialog(ex.getMessage(),
                                        frame.getProperty(
                                                "notificationDialogTitle_Error"),
                                        JOptionPane.ERROR_MESSAGE);
        }
    }
}
