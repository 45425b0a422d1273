/*
 * Base for threads that follow one pool job: each second the thread asks the pool for the job's
 * progress, shows it on a progress bar passed as target[0], and calls the subclass's jobFinish
 * once the pool reports 100 or more.
 */
package veltevan.job;

import jalterix.Device;

import javax.swing.JProgressBar;

import veltevan.DummyJobPool;
import veltevan.MainFrame;

public abstract class JobThread extends Thread {

    MainFrame parent;
    Device device;

    Object jobKey;

    Object[] target;

    String strKey;

    /**
     * Last value returned by the pool, or -1 after jobAbort.
     */
    int isFinish = 0;

    public JobThread(MainFrame parent) {
        this.parent = parent;
        this.device = parent.device.realDevice;
    }

    public JobThread(MainFrame parent, Object[] target) {
        this.parent = parent;
        this.target = target;
        this.device = parent.device.realDevice;
    }

    public JobThread(MainFrame parent, Object jobKey, Object[] target) {
        this.parent = parent;
        this.jobKey = jobKey;
        this.target = target;
        strKey = jobKey.toString();
        this.device = parent.device.realDevice;
    }

    public void jobAbort() {
        isFinish = -1;
        // The interrupt makes the current or next sleep(1000) in run throw, which ends the loop.
        interrupt();
    }

    public abstract void jobFinish();

    /**
     * Polls the job pool every second, updating the progress bar in
     * <code>target[0]</code> until the job completes or disappears.
     */
    public synchronized void run() {
        DummyJobPool jobPool = parent.device.JobPool;
        try {

            while (true) {
                sleep(1000);
                // Results from 0 to 99 are progress, 100 or more finishes the job, and a negative
                // result means the pool no longer has it.
                isFinish = jobPool.execute(jobKey);
                if (isFinish >= 100) {
                    System.out.println("job finished");
                    jobFinish();
                    break;
                }
                if (isFinish < 0) {
                    System.out.println("job not exists");
                    this.interrupt();
                    break;
                }
                try {
                    // The bar is updated only while its tooltip starts with this job's key string,
                    // so a bar now showing another job is left alone; a failure here is logged and
                    // polling continues.
                    if (target[0] instanceof JProgressBar
                            && ((JProgressBar) target[0]).getToolTipText().startsWith(strKey)) {
                        ((JProgressBar) target[0]).setValue(isFinish);
                    }
                } catch (Exception ex) {
                    System.out.println("job1");
                    ex.printStackTrace();
                }
            }
        } catch (InterruptedException e) {
            System.out.println("job2");
            e.printStackTrace();
        }
    }
}
