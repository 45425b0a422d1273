/*
 * Wraps a Device and forwards each system operation to the matching misc method on it. Results and
 * exceptions pass through unchanged, except for the subsequent firmware record, which is retried
 * while the agent reports busy. The init, download and upload methods only delegate, so any order
 * between them is left to the Device.
 */
package jalterix.message;

import jalterix.AgentException;
import jalterix.Code;
import jalterix.Device;
import jalterix.EIException;

public class SystemFunction {
    Device device;

    public SystemFunction(Device de) {
        device = de;
    }

    public int[] DownloadCfgDataRecord(byte[] CfgData, int startingOffset, int recordLength)
        throws AgentException, EIException {
        return device.miscDownloadCfgDataRecord(CfgData, startingOffset, recordLength);
    }

    public int[] DownloadFirmwareBootRecordFirstRecord(int bootRecordLength, int firmwareLength, int biosLength)
        throws AgentException, EIException {
        return device.miscDownloadFirmwareFirstRecord(bootRecordLength, firmwareLength, biosLength);
    }

    public int[] DownloadFirmwareBootRecordSubsequentRecord(byte[] firmwareData,
                                                            int startingOffset,
                                                            int recordLength) throws AgentException,
        EIException {
        // retry while the agent reports status 0x163
        while (true) {
            try {
                return device.miscDownloadFirmwareSubsequentRecord(firmwareData, startingOffset, recordLength);
            }
            catch (AgentException aEx) {
                aEx.printStackTrace();
                if (aEx.status == Code.agent_busy) {
                    continue;
                }
                // Any other AgentException status is rethrown, and an EIException leaves the loop
                // without being caught.
                throw aEx;
            }
        }
    }

    public byte[] GetUploadCfgDataRecord(int maxRecordLength, int startingOffset) throws
        AgentException, EIException {
        return device.miscGetUploadCfgDataRecord(maxRecordLength, startingOffset);
    }

    public void InitDownloadCfgData(int totalLength) throws AgentException, EIException {
        device.miscInitDownloadCfgData(totalLength);
    }

    public int InitUploadCfgData() throws AgentException, EIException {
        return device.miscInitUploadCfgData();
    }

    public void MuteBeeper() throws AgentException, EIException {
        device.miscMuteBeeper();
    }

    public void ResetShutDownEngageController(int operationType) throws AgentException, EIException {
        device.miscResetShutdownController(operationType);
    }

    public int[] SaveRestoreCfgData(int controlFunction) throws AgentException, EIException {
        return device.miscSaveRestoreCfgData(controlFunction);
    }

}
