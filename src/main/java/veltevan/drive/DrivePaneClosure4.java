/*
 * Handles an action that clears a drive's spare role. It resets the spare, status and colour, then
 * detaches the drive from its logical drive and decrements that drive's spareCount.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veltevan.DummyDrive;
import veltevan.DummyLD;

class DrivePaneClosure4 implements ActionListener {
	private final DrivePane.MouseListenerOnDrives listener;
	private final DummyDrive drive;

	DrivePaneClosure4(DrivePane.MouseListenerOnDrives listener, DummyDrive drive) {
		this.listener = listener;
		this.drive = drive;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			drive.setSpare(-1);
			drive.status = 1;
			drive.color = 0;
			if (drive.logicalDriveID != 0) {
				DummyLD ld = listener.drivePane.device.getLd(drive.logicalDriveID);
				ld.drives.remove(drive);
				ld.spareCount--;
				drive.logicalDriveID = 0;
			}
		} catch (Exception ee) {
			// Exceptions are only printed here, not passed to the pane's failed handler.
			ee.printStackTrace();
		}

		// These calls sit outside the try, so the selection is cleared and the view repainted even
		// if the update threw.
		listener.drivePane.frontView.unSelectedAllDrives();
		listener.drivePane.frontView.repaint();
	}
}
