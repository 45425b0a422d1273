/*
 * Shows the proxy list dialog while the login dialog is hidden. If the user picks at least one
 * device, the picks are loaded into the address field and the first one is connected through a
 * fresh init screen panel. The login dialog is shown again afterwards in either case.
 */
package veltevan;

import jalterix.DeviceEntry;

import veltevan.view.AgentListDialog;

import tool.SwingWorker;

class LoginDialogClosure5 extends SwingWorker {
    private final LoginDialog owner;

    LoginDialogClosure5(LoginDialog owner) {
        this.owner = owner;
    }

    public void afterInterrupt() {
        System.out.println("abort!!!");
    }

    @Override
    public Object construct() {
        owner.dummyMode = false;
        owner.refreshBut.setEnabled(false);
        owner.seeProxyBut.setEnabled(false);
        AgentListDialog dlgAgentList = new AgentListDialog(owner, owner.frame, owner.agentList.getProxys());
        owner.setVisible(false);
        // Both buttons are enabled again before the list dialog is shown, so they are disabled
        // only while it is being built.
        owner.refreshBut.setEnabled(true);
        owner.seeProxyBut.setEnabled(true);
        dlgAgentList.show();
        if (dlgAgentList.getDevices().size() > 0) {
            owner.initscreenpanel = new InitScreenPanel(owner);
            owner.initscreenpanel.setProgress(owner.frame.getProperty("OpenDeviceSearch"));
            owner.ipTxt.setData(dlgAgentList.getDevices(), 0);
            owner.ipTxt.actionPerformed(null);
            DeviceEntry device = (DeviceEntry) dlgAgentList.getDevices().iterator().next();
            owner.connect(device.ip);
            System.out.println("select " + device);
        }
        dlgAgentList = null;
        owner.setVisible(true);
        return this;
    }

}
