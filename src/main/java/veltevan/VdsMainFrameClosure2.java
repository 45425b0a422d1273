/*
 * Action listener that shows frame.initscreenpanel with showIt2 and then refreshes data on a
 * SwingWorker thread. It calls refreshData(sys, true) for each VdsSystem in frame.vds.vdss, one
 * after another in list order, and stops the panel after the loop.
 */
package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jalterix.vds.VdsSystem;

import tool.SwingWorker;

class VdsMainFrameClosure2 implements ActionListener {
    final VdsMainFrame frame;

    VdsMainFrameClosure2(VdsMainFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.initscreenpanel.showIt2();
        // The refresh loop runs on the worker's own thread rather than the event thread that
        // delivered actionPerformed.
        new SwingWorker() {
            public Object construct() {
                for (int i = 0; i < frame.vds.vdss.size(); i++) {
                    VdsSystem sys = (VdsSystem) frame.vds.vdss.get(i);
                    frame.refreshData(sys, true);
                }
                frame.initscreenpanel.stop();
                return this;
            }
        }.start();
    }
}
