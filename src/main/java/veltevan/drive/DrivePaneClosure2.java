/*
 * Handles an action that deletes a drive's clone. The backing drive, if any, deletes the clone,
 * and the clone-source channel, ID and LUN are reset to -1. If the drive belongs to a logical
 * drive, its status is set according to whether that logical drive allows the "spare" operation.
 * Any exception goes to the pane's failed handler.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veltevan.DummyDrive;
import veltevan.DummyLD;

class DrivePaneClosure2 implements ActionListener {
	private final DrivePane.MouseListenerOnDrives listener;
	private final DummyDrive drive;

	DrivePaneClosure2(DrivePane.MouseListenerOnDrives listener, DummyDrive drive) {
		this.listener = listener;
		this.drive = drive;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (drive.realDrive != null)
				drive.realDrive.deleteClone();
			drive.CloneSrcChNo = -1;
			drive.CloneSrcScsiId = -1;
			drive.CloneSrcScsiLun = -1;
			if (drive.logicalDriveID != 0) {
				DummyLD ld = listener.drivePane.device.getLd(drive.logicalDriveID);
				if (ld.canDoOp("spare")) {
					drive.status = 3;
					drive.diskStatus = 3;
				} else {
					drive.status = 3;
					drive.diskStatus = 9;
					// If "spare" is refused, the drive is unlinked both ways: it leaves the list
					// and its ID becomes 0, so later actions skip the lookup.
					ld.drives.remove(drive);
					drive.logicalDriveID = 0;
				}
			}
		} catch (Exception ee) {
			listener.drivePane.failed(ee);
		}
	}
}
