/*
 * Reloads the device data behind the main frame, then refreshes each of its panels that exists,
 * and last updates the frame text. Any exception stops the remaining refreshes and is only
 * printed. The exception is a schedule-list failure, which is swallowed on its own so the later
 * panels still refresh.
 */
package veltevan;

import tool.SwingWorker;

class MainFrameClosure21 extends SwingWorker {

    private final MainFrame owner;

    MainFrameClosure21(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public Object construct() {
        try {
            // Runs before every panel refresh; if it throws, no panel is refreshed and setText is
            // skipped.
            owner.device.initAllData();

            if (owner.envi != null) {
                owner.envi.refresh();

            }
            if (owner.panLdInfo != null) {
                owner.panLdInfo.refresh();
            }
            if (owner.systemInfoNode != null) {
                owner.systemInfoNode.setTableData();
            }

            if (owner.ldPane != null) {
                owner.ldPane.refresh();
            }
            if (owner.drivePane != null) {
                owner.drivePane.refresh();
            }
            if (owner.panScheduleList != null) {
                try {
                    owner.panScheduleList.refresh();
                } catch (Exception ex) {
                }
            }
            if (owner.ldPane1 != null) {
                owner.ldPane1.refresh();
            }
            if (owner.ldCfgPane1 != null) {
                owner.ldCfgPane1.refresh();
            }
            if (owner.lvPane1 != null) {
                owner.lvPane1.refresh();
            }
            if (owner.lvPane != null) {
                owner.lvPane.refresh();
            }
            if (owner.chlNode != null) {
                owner.chlNode.refresh();
            }
            if (owner.hostlunpanel != null) {
                owner.hostlunpanel.refresh();
            }

            // Reached only when every refresh above completed, or when the schedule list alone
            // failed.
            owner.setText();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

}
