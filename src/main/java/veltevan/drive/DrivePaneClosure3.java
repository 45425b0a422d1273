/*
 * Handles an action that replaces a clone. The backing drive, if any, is told first. The owning
 * logical drive then gets the stored clone-source coordinates and this drive's own channel, SCSI
 * ID and LUN. Any exception goes to the pane's failed handler.
 */
package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veltevan.DummyDrive;
import veltevan.DummyLD;

class DrivePaneClosure3 implements ActionListener {
	private final DrivePane.MouseListenerOnDrives listener;
	private final DummyDrive drive;

	DrivePaneClosure3(DrivePane.MouseListenerOnDrives listener, DummyDrive drive) {
		this.listener = listener;
		this.drive = drive;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (drive.realDrive != null)
				drive.realDrive.setReplaceClone();
			if (drive.logicalDriveID != 0) {
				DummyLD ld = listener.drivePane.device.getLd(drive.logicalDriveID);
				// The order is source channel, ID and LUN, then target; after a clone deletion the
				// source values are still -1.
				ld.setReplaceClone(drive.CloneSrcChNo,
						drive.CloneSrcScsiId,
						drive.CloneSrcScsiLun,
						drive.logicalChlNum,
						drive.scsiID,
						drive.lun);
			}
		} catch (Exception ee) {
			listener.drivePane.failed(ee);
		}
	}
}
