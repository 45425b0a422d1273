/*
 * SwingWorker whose construct step starts the rear view pane's rvThread and returns this worker as
 * its result.
 */
package veltevan.view;

import tool.SwingWorker;

class RearViewPaneClosure extends SwingWorker {
    private final RearViewPane rearViewPane;

    RearViewPaneClosure(RearViewPane rearViewPane) {
        this.rearViewPane = rearViewPane;
    }

    public Object construct() {
        rearViewPane.rvThread.start();
        return this;
    }
}
