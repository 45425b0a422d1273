package veltevan;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import veltevan.job.JobStatusPollThread;

/**
 * The long-running jobs of a window (rebuilds, scans, downloads ...). Each job is a row:
 * description, active flag, percentage, two unused columns, the job key.
 */
public class DummyJobPool {

	MainFrame mainFrame;
	HashMap threadList = new HashMap();
	JobStatusPollThread pollThread;
	public DummyJobPool(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public synchronized void addJob(Object JobKey, String description, boolean active) {
		Vector rowData = new Vector();
		rowData.addElement(description); //description
		rowData.addElement(new Boolean(active)); //activeFlag
		rowData.addElement(new Integer(0));  //percentage
		rowData.addElement(null);
		rowData.addElement(null);
		rowData.addElement(JobKey);
		this.threadList.put(JobKey, rowData);
	}

	/** adds a job the controller runs; the window's poll thread follows it (started when none runs) */
	public synchronized void addPolledJob(Object JobKey, String description) {
		addJob(JobKey, description, true);
		if (pollThread == null || !pollThread.isAlive()) {
			pollThread = new JobStatusPollThread(mainFrame);
			pollThread.start();
		}
	}

	public boolean checkJobExist(Object JobKey) {
		return (this.threadList.containsKey(JobKey)) ? true : false;
	}

	/** the job's percentage, advanced in demo mode; -1 when the job is gone */
	public synchronized int execute(Object key) {
		if (!this.checkJobExist(key)) {
			return -1;
		}
		int percentage = getProgressValue(key);
		if (mainFrame.dummyMode) {
			percentage = Math.min(100, percentage + 10);
			setProgressValue(key, percentage);
		}
		return percentage;
	}

	public int getJobCount() {
		return this.threadList.size();
	}

	public Map getJobList() {
		return this.threadList;
	}

	public int getProgressValue(Object key) {
		Vector row = (Vector) this.threadList.get(key);
		return row == null ? -1 : ((Integer) row.get(2)).intValue();
	}

	public void setProgressValue(Object key, int percentage) {
		Vector row = (Vector) this.threadList.get(key);
		if (row != null) {
			row.set(2, new Integer(percentage));
		}
	}

	public synchronized void removeJob(Object JobKey) {
		if (!this.checkJobExist(JobKey)) {
			return;
		}

		this.threadList.remove(JobKey);
	}

}
