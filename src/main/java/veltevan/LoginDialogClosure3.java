/*
 * Logs in to an agent at the dialog's address and chooses a path from the number of devices it
 * reports. None counts as a failure, one opens the main frame for that device, and several open a
 * selection dialog whose first pick is passed back to owner.connect. The agent session only serves
 * this discovery and is logged out and closed before any frame or dialog takes over. Errors show
 * one connection-failure message guarded by owner.initShow, and interrupt() closes a session that
 * is still open.
 */
package veltevan;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.Code;
import jalterix.Device;
import jalterix.DeviceEntry;
import jalterix.IPEntry;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import veltevan.view.AgentListDialog;

import tool.SwingWorker;

class LoginDialogClosure3 extends SwingWorker {
    private final LoginDialog owner;
    private final String ip;
    /**
     * Kept as a field rather than a local so that interrupt() can log out and close the session
     * from outside construct().
     */
    Agent agent;

    LoginDialogClosure3(LoginDialog owner, String ip) {
        this.owner = owner;
        this.ip = ip;
        agent = null;
    }

    @Override
    public Object construct() {
        try {
            owner.initscreenpanel.connectCtlr = false;
            MainFrame f = null;
            owner.initscreenpanel.showIt(this);
            try {
                agent = new Agent(owner.ipTxt.getIp(), Integer.parseInt(owner.portTxt.getText()), Code.GUI, owner.
                        SSLCheckBox.isSelected());
                agent.login();
                agent.getAllComm();
                System.err.println("got " + agent.devices.size() + " devices");
                if (agent.devices.size() < 1) {
                    // Thrown into the inner catch, so zero devices reports the same failure
                    // message as an unreachable host.
                    throw new Exception("cannot find device!!");
                }

                if (agent.devices.size() != 1) {
                    ArrayList allDevices = new ArrayList();
                    for (int i = 0; i < agent.devices.size(); i++) {
                        // Each entry reuses the typed address, port and SSL flag and differs only
                        // in device ID and uid; the model name is left blank.
                        String modelName = "";
                        allDevices.add(new DeviceEntry(owner.ipTxt.getIp(), Integer.parseInt(owner.portTxt.getText()),
                                ((Device) agent.devices.get(i)).
                                deviceID, ((Device) agent.devices.get(i)).uid, owner.SSLCheckBox.isSelected(),
                                modelName));
                    }
                    agent.logout();
                    agent.close();
                    AgentListDialog dlgAgentList = new AgentListDialog(owner, owner.frame, new IPEntry(owner.ipTxt.
                            getIp()),
                            allDevices);
                    // With initShow cleared, the guarded failure message in this worker's catch
                    // and in any worker checking the same flag during the nested connect below is
                    // not shown.
                    owner.initShow = false; // prevent show MessageDialog
                    owner.setVisible(false);
                    dlgAgentList.show();
                    if (dlgAgentList.getDevices().size() > 0) {
                        owner.ipTxt.setData(dlgAgentList.getDevices(), 0);
                        owner.ipTxt.actionPerformed(null);
                        DeviceEntry device = (DeviceEntry) dlgAgentList.getDevices().iterator().next();
                        // Only the first selected device is connected, even if the list dialog
                        // returned several.
                        owner.connect(device.ip);
                    }
                    dlgAgentList = null;
                    owner.setVisible(true);
                } else {
                    owner.uid = ((Device) agent.devices.get(0)).uid;
                    owner.deviceId = ((Device) agent.devices.get(0)).deviceID;
                    agent.logout();
                    agent.close();

                    owner.initscreenpanel.setProgress(owner.frame.getProperty("OpenDeviceConnect"));
                    // uid and deviceId are set on the owner just above, before the owner is passed
                    // to this call.
                    f = owner.frame.addMainFrame(owner);
                    owner.initscreenpanel.connectCtlr = true;
                    if ( !owner.initscreenpanel.abort) {
                        owner.dispose();
                    } else {
                        // If the user aborted while the frame was being built, the frame is logged
                        // out and the login dialog stays.
                        f.actionPerformed_MnuSysLogout(null);
                    }
                }
            } catch (Exception ee) {
                ee.printStackTrace();
                if (owner.initShow) {
                    owner.initShow = false;
                    JOptionPane.showMessageDialog(
                            owner, owner.frame.getProperty("SysConnectFail") + " (" + ip + ")",
                            owner.frame.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
                }
                if (f != null) {
                    f.actionPerformed_MnuSysLogout(null);
                }
            }
            // Runs after every path above, so the agent is logged out and closed a second time;
            // anything thrown from here on is dropped by the empty outer catch.
            agent.logout();
            agent.close();

        } catch (Exception ex) {

        }
        return this;
    }

    @Override
    public void interrupt() {
        if (agent != null) {
            try {
                agent.logout();
                agent.close();
            } catch (AgentException ex) {

                ;
            }
        }
        super.interrupt();
    }
}
