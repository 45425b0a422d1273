/*
 * Background job that writes the edited settings of the selected host channel. It takes the
 * channel from panel.channelList and branches on the selected tab of tabPaneChannelInfo. On the
 * parameter tab, each visible group is sent only when it differs from panel.selChl, in the order
 * mode, default clock, width, termination, parity. On the ID tab it collects the checked primary
 * and secondary IDs, narrows them to a single choice each for drive-side channels, and calls
 * setScsiId. Any failed write shows an error dialog and returns early. Otherwise chl.update() runs
 * and a notice is shown.
 */
package veltevan.channel;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import veltevan.DummyChannel;

import tool.SwingWorker;

class HostChannelPanelClosure extends SwingWorker {
    private final HostChannelPanel panel;

    HostChannelPanelClosure(HostChannelPanel panel) {
        this.panel = panel;
    }

    public Object construct() {
        boolean err = false;
        // The chlView selection index is used directly as an index into channelList, so both must
        // list channels in the same order.
        DummyChannel chl = panel.channelList[panel.chlView.
                getSelectedIndex()];
        // Xfer Parameter
        if (panel.tabPaneChannelInfo.getTitleAt(panel.tabPaneChannelInfo.
                getSelectedIndex()).equalsIgnoreCase(panel.parent.getProperty(
                "hostChannelListPanelParameterTab"))) {
            // Tabs are recognised by their localized title text, compared case-insensitively with
            // the hostChannelListPanelParameterTab property. Hidden groups are skipped entirely
            // and nothing is sent for them.
            if (panel.panChlMode.isVisible()) {
                //chlmode
                int chlMode = panel.cboxChlMode.getSelectedIndex();
                // The mode starts as the combo index and is replaced by the code for whichever
                // localized label matches: Drive 0x00, Host 0x01, Rcc 0x201, RccDrive 0x200. An
                // unmatched label keeps the raw index.
                try {
                    if (panel.cboxChlMode.getSelectedItem().toString().equals(
                            panel.parent.getProperty("ChannelModeDrive"))) {
                        chlMode = 0x00;
                    } else if (panel.cboxChlMode.getSelectedItem().toString().
                               equals(panel.parent.getProperty("ChannelModeHost"))) {
                        chlMode = 0x01;
                    } else if (panel.cboxChlMode.getSelectedItem().toString().
                               equals(panel.parent.getProperty("ChannelModeRcc"))) {
                        chlMode = 0x201;
                    } else if (panel.cboxChlMode.getSelectedItem().toString().
                               equals(panel.parent.getProperty("ChannelModeRccDrive"))) {
                        chlMode = 0x200;
                    }
                    // The change test compares against panel.selChl, while the write goes to chl.
                    if (panel.selChl.getChannelMode() != chlMode) {
                        chl.setChannelMode(chlMode);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    err = true;
                    panel.msg.showMessageDialog(panel.parent.getProperty(
                            "MSG_SetChlParameter") + ":" + panel.parent.getProperty(
                            "ChannelMode") + " " + panel.parent.getProperty(
                            "Fail") + "!", panel.parent.getProperty(
                            "MSG_SetChlParameter"),
                                                JOptionPane.ERROR_MESSAGE);
                    // Returning here skips the later groups, chl.update() and the final notice.
                    return this;
                }
            }

            //def. tx clock
            if (panel.panDefTxClock.isVisible()) {
                // The channel converts the displayed clock string to a period value. The write
                // happens only when that string differs from selChl's current default clock
                // string.
                int defTxClock = chl.getPeriodFromClockString(panel.cbb_defTxClock.
                        getSelectedItem().toString());
                try {
                    if (!panel.selChl.getDefSyncTransferClockString().equals(
                            panel.cbb_defTxClock.getSelectedItem().toString())) {
                        chl.setSyncTransferClock(defTxClock);
                    }
                } catch (Exception ex) {
                    err = true;
                    panel.msg.showMessageDialog(panel.parent.getProperty(
                            "MSG_SetChlParameter") + ":" + panel.parent.getProperty(
                            "ChannelSyncClock") + " " + panel.parent.getProperty(
                            "Fail") + "!", panel.parent.getProperty(
                            "MSG_SetChlParameter"),
                                                JOptionPane.ERROR_MESSAGE);
                    return this;
                }
            }

            //Tx width
            if (panel.panDefTxWidth.isVisible()) {
                // Width is sent as the combo's index, while the change test compares display
                // strings.
                int defTxWidth = panel.cbb_defTxWidth.getSelectedIndex();
                try {
                    if (!panel.cbb_defTxWidth.getSelectedItem().toString().
                        equals(panel.selChl.getDefTransferWidthString())) {
                        chl.setTransferWidth(defTxWidth);
                    }

                } catch (Exception ex) {
                    err = true;
                    panel.msg.showMessageDialog(panel.parent.getProperty(
                            "MSG_SetChlParameter") + ":" + panel.parent.getProperty(
                            "ChannelXferWide") + " " + panel.parent.getProperty(
                            "Fail") + "!", panel.parent.getProperty(
                            "MSG_SetChlParameter"),
                                                JOptionPane.ERROR_MESSAGE);
                    return this;
                }
            }

            //Termination
            if (panel.panTermination.isVisible()) {
                // Sends 0x00 when the Disable button is selected, otherwise 0x01. The change test
                // compares selChl.isTermEnable() with the Enable button.
                int termination = panel.rb_termDisable.isSelected() ? 0x00 : 0x01;
                try {
                    if (panel.selChl.isTermEnable() != panel.rb_termEnable.isSelected()) {
                        chl.setTermination(termination);
                    }
                } catch (Exception ex) {
                    err = true;
                    panel.msg.showMessageDialog(panel.parent.getProperty(
                            "MSG_SetChlParameter") + ":" + panel.parent.getProperty(
                            "ChannelTerminator") + " " + panel.parent.getProperty(
                            "Fail") + "!", panel.parent.getProperty(
                            "MSG_SetChlParameter"),
                                                JOptionPane.ERROR_MESSAGE);
                    return this;
                }
            }

            //Parity RBUT
            if (panel.panParity.isVisible()) {
                // Sends 0x00 when rbutParityDisable is selected, otherwise 0x01, and only if
                // selChl.getParity() differs.
                int parity = panel.rbutParityDisable.isSelected() ? 0x00 : 0x01;
                try {
                    if (panel.selChl.getParity() != parity) {
                        chl.setParity(parity);
                    }
                } catch (Exception ex) {
                    err = true;
                    panel.msg.showMessageDialog(panel.parent.getProperty(
                            "MSG_SetChlParameter") + ":" + panel.parent.getProperty(
                            "ChannelParity") + " " + panel.parent.getProperty(
                            "Fail") + "!", panel.parent.getProperty(
                            "MSG_SetChlParameter"),
                                                JOptionPane.ERROR_MESSAGE);
                    return this;
                }
            }
        }
        // SCSI ID
        else if (panel.tabPaneChannelInfo.getTitleAt(panel.tabPaneChannelInfo.
                getSelectedIndex()).equalsIgnoreCase(panel.parent.getProperty(
                "hostChannelListPanelIdTab"))) {
            // Each checked box contributes its label parsed as a decimal int, so labels must be
            // plain numbers; for example, checked boxes 0 and 112 give [0, 112].
            Vector pidList = new Vector();
            for (int i = 0; i < panel.pidListModel.getSize(); i++) {
                JCheckBox tmpChk = (JCheckBox) panel.pidListModel.getElementAt(i);
                if (tmpChk.isSelected()) {
                    pidList.add(new Integer(Integer.parseInt(tmpChk.getText())));
                }
            }
            Vector sidList = new Vector();
            // Secondary IDs are read only while groupBox2 is shown; otherwise sidList stays empty.
            if(panel.groupBox2.isVisible()){
                for (int i = 0; i < panel.sidListModel.getSize(); i++) {
                    JCheckBox tmpChk = (JCheckBox) panel.sidListModel.getElementAt(i);
                    if (tmpChk.isSelected()) {
                        sidList.add(new Integer(Integer.parseInt(tmpChk.getText())));
                    }
                }
            }
            // Bit 0 clear marks a drive-side mode (0x00 or 0x200 above). The checked boxes are
            // then discarded in favour of the single cmbPidDrvId choice, and its Auto label maps
            // to 127.
            if ((chl.getChannelMode() & 0x01) == 0) { //drive mode
                pidList.removeAllElements();
                if (panel.cmbPidDrvId.getSelectedItem().toString().equals(
                        panel.parent.getProperty(
                                "hostChannelListPanelIdAuto"))) {
                    pidList.add(new Integer(127));
                } else {
                    pidList.add(new Integer(Integer.parseInt(panel.cmbPidDrvId.getSelectedItem().toString())));
                }
                if(panel.groupBox2.isVisible()){
                    sidList.removeAllElements();
                    // A Disable choice for the secondary drive ID is sent as 255; otherwise the
                    // chosen number is sent.
                    if (panel.cmbSidDrvId.getSelectedItem().toString().equals(
                            panel.parent.getProperty("hostChannelListPanelIdDisable"))) {
                        sidList.add(new Integer(255));
                    } else {
                        sidList.add(new Integer(Integer.parseInt(panel.cmbSidDrvId.getSelectedItem().toString())));
                    }
                }
            }

            // An empty list becomes null rather than a zero-length array. For example, one checked
            // PID with groupBox2 hidden gives setPids={n} and setSids=null.
            int[] setPids = null;
            if (pidList.size() > 0) {
                setPids = new int[pidList.size()];
                for (int i = 0; i < pidList.size(); i++) {
                    setPids[i] = ( (Integer) pidList.get(i)).intValue();
                }
            }
            int[] setSids = null;
            if (sidList.size() > 0) {
                setSids = new int[sidList.size()];
                for (int i = 0; i < sidList.size(); i++) {
                    setSids[i] = ((Integer) sidList.get(i)).intValue();
                }
            }

            try {
                chl.setScsiId(setPids, setSids);
            } catch (Exception ex) {
                ex.printStackTrace();
                err = true;
                panel.msg.showMessageDialog(panel.parent.getProperty(
                        "MSG_SetChlScsiId") + " " + panel.parent.getProperty(
                        "Fail") + "!", panel.parent.getProperty(
                        "MSG_SetChlScsiId"),
                                            JOptionPane.ERROR_MESSAGE);
                return this;
            }
        }
        // Also reached when the tab matches neither title, in which case nothing was written.
        // Exceptions from update() are swallowed and do not change err.
        try {
            chl.update();
        } catch (Exception ex) {
        }

        // The same success text, built from notificationResetAfterOperation plus Success under the
        // MSG_SetChlParameter title, is used for both tabs.
        if (!err) {
            panel.msg.showMessageDialog(panel.parent.getProperty(
                    "notificationResetAfterOperation") + " " +
                                        panel.parent.getProperty(
                    "Success") + "!", panel.parent.getProperty(
                    "MSG_SetChlParameter"),
                                        JOptionPane.INFORMATION_MESSAGE);
        } else {
            panel.parent.device.askForReset(panel.parent);
        }
        return this;
    }
}
