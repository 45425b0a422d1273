package veltevan.statistics;

import jalterix.EICode;
import jalterix.data.HostDriveStatisticsPage_RWCount;

import javax.swing.SwingUtilities;

import veltevan.DummyStatisticsPool;
import veltevan.MainFrame;

/**
 * Feeds a statistics monitor once a second until it is stopped: in real mode with the rate
 * of one counter of the controller's statistics page, in Demo Mode with random values.
 */
public class StatisticsThread extends Thread {
    static final int INTERVAL = 1000;

    MainFrame parent;
    String idx;
    int page = -1;
    StatisticMonitor monitor;
    DummyStatisticsPool pool;
    volatile boolean threadContinue = false;

    /** Demo Mode */
    public StatisticsThread(MainFrame parent, String idx, StatisticMonitor monitor) {
        this.parent = parent;
        this.idx = idx;
        this.monitor = monitor;
        pool = new DummyStatisticsPool(parent);
    }

    /** real mode: page is the statistics page the counter is read from */
    public StatisticsThread(MainFrame parent, String idx, int page, StatisticMonitor monitor) {
        this.parent = parent;
        this.idx = idx;
        this.page = page;
        this.monitor = monitor;
    }

    public void setContinue() {
        threadContinue = true;
        if (!isAlive()) {
            start();
        }
    }

    /** the thread ends after its current interval (no interrupt: it may be waiting for the agent) */
    public void setStop() {
        threadContinue = false;
    }

    /** the counter of the statistics id within its page */
    long count(HostDriveStatisticsPage_RWCount now, HostDriveStatisticsPage_RWCount old) {
        switch (Integer.parseInt(idx) % 4) {
            case 0:
                return now.diffOfReadRequest(old);
            case 1:
                return now.diffOfWriteRequest(old);
            case 2:
                return now.diffOfSectorRead(old);
            default:
                return now.diffOfSectorWrite(old);
        }
    }

    public void run() {
        HostDriveStatisticsPage_RWCount old = null;
        long oldTime = 0;
        while (threadContinue) {
            long value = -1;
            try {
                if (page == -1) {
                    value = (long) monitor.maxVal
                            * pool.execute(idx, parent.device) / 100;
                } else {
                    HostDriveStatisticsPage_RWCount now = parent.device.realDevice
                            .getHostDriveStatisticPages_RWCount(
                            page == EICode.Statistics_Page_Number_HOST);
                    long time = System.currentTimeMillis();
                    if (old != null && time > oldTime) {
                        value = count(now, old) * 1000 / (time - oldTime);
                    }
                    old = now;
                    oldTime = time;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (value >= 0 && threadContinue) {
                final long v = value;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        monitor.setValue(v);
                    }
                });
            }
            try {
                sleep(INTERVAL);
            } catch (InterruptedException ex) {
            }
        }
    }
}
