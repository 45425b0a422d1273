/*
 * Polls the controller for the progress of each logical-drive job in the shared job pool and
 * writes the results back into that pool. The constructor takes a snapshot of the device, the pool
 * and its job count. run then makes a pass over the pool's jobs every two seconds until the count
 * reaches zero or setThreadStop is called. In dummy mode each percentage comes from the pool
 * itself; otherwise it comes from a device query chosen by the key's action type. Finished or
 * failing jobs are removed, and the creator of a finished job is told through jobFinish.
 */
package veltevan.job;

import jalterix.Device;

import java.util.Iterator;
import java.util.Vector;

import veltevan.DummyJobPool;
import veltevan.MainFrame;

public class JobStatusPollThread extends Thread {
    MainFrame mainFrame;
    Device device;
    DummyJobPool jobPool;
    int jobCount;

    /**
     * Volatile so that a stop requested from another thread is seen here; the loop checks it once
     * per pass, so stopping can take one pass plus the two-second sleep.
     */
    volatile boolean stop = false;

    public JobStatusPollThread(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        this.device = mainFrame.device.realDevice;
        this.jobPool = mainFrame.device.JobPool;
        this.jobCount = this.jobPool.getJobCount();
    }

    private int getLogicalDriveAddDiskStatus(int ldID) throws Exception {
        return device.getLogicalDriveAddDisksCompletedStatus(mainFrame.device.getLd(ldID).getRealLogicalDrive());
    }

    private int getLogicalDriveCloneStatus(int logicalChannelNo, int scsiID, int scsiLun)
            throws Exception {
        return device.getLogicalDriveCloneCompletedStatus(logicalChannelNo, scsiID, scsiLun);
    }

    private int getLogicalDriveExpandStatus(int ldID) throws Exception {
        return device.getLogicalDriveExpandCompletedStatus(mainFrame.device.getLd(ldID).getRealLogicalDrive());
    }

    private int getLogicalDriveInitializationStatus(int ldID) throws Exception {
        return device.getLogicalDriveInitializationCompletedStatus(mainFrame.device.getLd(ldID)
                .getRealLogicalDrive());
    }

    private int getLogicalDriveMediaScanStatus(int logicalChannelNo, int scsiID, int scsiLun)
            throws Exception {
        // The query returns an array, and element 1 is the value used as the percentage.
        return device.getLogicalMediaScanCompletedStatus(logicalChannelNo, scsiID, scsiLun)[1];
    }

    private int getLogicalDriveRebuildingStatus(int ldID) throws Exception {
        return device.getLogicalDriveRebuildingCompletedStatus(mainFrame.device.getLd(ldID).getRealLogicalDrive());
    }

    private int getLogicalDriveRegenParityStatus(int ldID) throws Exception {
        return device.getLogicalDriveRegenerateParityCompletedStatus(mainFrame.device.getLd(ldID)
                .getRealLogicalDrive());
    }

    public void run() {
        while (jobCount > 0) {
            if (stop) {
                break;
            }
            Iterator iter = jobPool.getJobList().values().iterator();
            while (iter.hasNext()) {
                Vector v = (Vector) iter.next();
                // Each pool entry is a Vector whose element 5 holds the job's key.
                JobKeyObject key = (JobKeyObject) v.get(5);
                int percentage = 0;
                try {
                    if (mainFrame.dummyMode) {
                        percentage = jobPool.getProgressValue(key);
                        if (percentage >= 0) {
                            // Dummy mode adds 5 to the stored value on each pass, so a job stored
                            // at 95 reaches 100 and is finished on the next pass; a negative
                            // stored value is left as it is and so removes the job.
                            percentage = percentage + 5;
                        }
                    } else {

                        // action type codes: 18 regen parity, 21 media scan, 22 clone,
                        // 20 add disk, 19 expand, 16 initialize, 17 rebuild
                        if (key.actionType == JobKeyObject.ACTION_REGENERATE_PARITY) {
                            percentage = getLogicalDriveRegenParityStatus(key.getLogicalDriveID());
                        } else if (key.actionType == JobKeyObject.ACTION_MEDIA_SCAN) {
                            percentage = getLogicalDriveMediaScanStatus(key.getScsiChannelNumber(),
                                    key.getScsiID(), key.getScsiLun());
                        } else if (key.actionType == JobKeyObject.ACTION_CLONE) {
                            percentage = getLogicalDriveCloneStatus(key.getScsiChannelNumber(), key.getScsiID(),
                                    key.getScsiLun());
                        } else if (key.actionType == JobKeyObject.ACTION_ADD_DISKS) {
                            percentage = getLogicalDriveAddDiskStatus(key.getLogicalDriveID());
                        } else if (key.actionType == JobKeyObject.ACTION_EXPAND) {
                            percentage = getLogicalDriveExpandStatus(key.getLogicalDriveID());
                        } else if (key.actionType == JobKeyObject.ACTION_INITIALIZE) {
                            percentage = getLogicalDriveInitializationStatus(key.getLogicalDriveID());
                        } else if (key.actionType == JobKeyObject.ACTION_REBUILD) {
                            percentage = getLogicalDriveRebuildingStatus(key.getLogicalDriveID());
                        }

                    }
                    // Only 0 to 99 counts as still running; 100 or more, and any negative value,
                    // removes the job and notifies its creator.
                    if (percentage < 100 && percentage >= 0) {
                        jobPool.setProgressValue(key, percentage);

                    } else {
                        jobPool.removeJob(key);
                        if (key.creater != null) {
                            key.creater.jobFinish(key);
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failed query drops the job without calling its creator's jobFinish.
                    jobPool.removeJob(key);
                }
                // Any change in the pool's size, including a removal just made, ends this pass so
                // the iterator is not used after the job list changed; the next pass starts with a
                // fresh iterator.
                if (jobCount != jobPool.getJobCount()) {
                    break;
                }
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex1) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Refreshing the count here ends the loop once the pool is empty and sets the baseline
            // for the next pass's change check.
            jobCount = jobPool.getJobCount();
        }
    }

    public void setThreadStop() {
        stop = true;
    }

}
