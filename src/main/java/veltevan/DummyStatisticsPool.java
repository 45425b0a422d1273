/*
 * Keeps job keys in threadList and answers count and existence queries against it; execute returns
 * a random number whatever its arguments.
 */
package veltevan;

import java.util.HashMap;
import java.util.Vector;

public class DummyStatisticsPool {

	MainFrame mainFrame;
	HashMap threadList = new HashMap();
	public DummyStatisticsPool(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void addJob(Object JobKey, String description, boolean active) {
		Vector rowData = new Vector();
		rowData.addElement(description); //description
		rowData.addElement(new Boolean(active)); //activeFlag
		rowData.addElement(new Integer(0));  //percentage
		rowData.addElement(JobKey);
	}

	public boolean checkJobExist(Object JobKey) {
		return (this.threadList.containsKey(JobKey)) ? true : false;
	}

	/**
	 * ceil of a value in [0, 20) gives 1 to 20, and gives 0 only if Math.random returns exactly
	 * 0.0.
	 */
	public int execute(Object key, DummyDevice device) {
		return (int) Math.ceil(Math.random()*20);
	}

	public int getJobCount() {
		return this.threadList.size();
	}

	public void removeJob(Object JobKey) {
		if (!this.checkJobExist(JobKey)) {
			return;
		}

		this.threadList.remove(JobKey);
	}

}
