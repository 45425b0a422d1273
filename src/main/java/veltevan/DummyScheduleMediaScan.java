/*
 * Holds one media-scan schedule entry (mode, priority and scan target) and builds a localized
 * description for it through parent.getProperty. The values come either from a raw int array
 * through dummyMapping or from a MediaScanScheduleDescriptor through mapping. Both routes switch
 * on identifierType and fill only the target fields that code uses, leaving the rest at 0. Both
 * constructors store parent before mapping, because every description case calls it.
 */
package veltevan;

import jalterix.data.MediaScanScheduleDescriptor;

public class DummyScheduleMediaScan {

	/**
	 * Chooses which target fields get filled; a code matched by no case leaves description null.
	 */
	int identifierType = 0;
	/**
	 * Bit 0 is read by getIsExeConcurrently.
	 */
	int mode = 0;
	int priority = 0;
	/**
	 * Stays null until a mapping case sets it, so getDescription can return null.
	 */
	String description;
	MediaScanScheduleDescriptor realScheduleDescriptor;
	int logicalChannelNumber = 0;
	int driveId = 0;
	int lun = 0;
	int slotNumber = 0;
	int logicalDriveId = 0;
	MainFrame parent;

	/**
	 * values must hold at least three entries for type 0 and one for types 1 and 17, or
	 * dummyMapping throws ArrayIndexOutOfBoundsException; types 18, 25 and 26 never read it.
	 */
	public DummyScheduleMediaScan(MainFrame parent,
			int mode ,int priority,int identifierType, int[] values) {
		this.parent = parent;
		this.mode = mode;
		this.priority = priority;
		this.identifierType = identifierType;
		this.dummyMapping(values);
	}

	/**
	 * Copies mode, priority, type and target from the descriptor, so both it and parent must be
	 * non-null.
	 */
	public DummyScheduleMediaScan(MainFrame parent,MediaScanScheduleDescriptor realScheduleDescriptor) {
		this.parent = parent;
		this.realScheduleDescriptor = realScheduleDescriptor;
		this.mapping();
	}

	/**
	 * Leaves every int at 0 and parent, descriptor and description null, so getDescription returns
	 * null.
	 */
	public DummyScheduleMediaScan() {
	}
	/**
	 * Every case builds its text the same way: the media-scan label, then " - ", then the target
	 * details. Example: type 0 with values {1, 2, 3} gives "<scan label> - <channel label>: 1,
	 * <drive label>: 2, <lun label>: 3".
	 */
	private void dummyMapping(int[] values) {
		switch (identifierType) {
		case 0: // drive given by channel, drive id and lun
			logicalChannelNumber =values[0];
			driveId = values[1];
			lun = values[2];

			//set the description
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - ";

			description = description + parent.getProperty("MediaScan_logicalChannelNumber") + ": " + logicalChannelNumber
					+ ", " + parent.getProperty("MediaScan_driveId") + ": " + driveId
					+ ", " + parent.getProperty("MediaScan_lun") + ": " + lun;
			break;
		case 1: // drive given by slot
			slotNumber = values[0];

			//set the description
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - ";

			description =
				description + parent.getProperty("MediaScan_slotNumber") + ": " + slotNumber;
			break;
		case 17: // logical drive
			logicalDriveId = values[0];

			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - ";

			// An id of 0 selects all logical drives, and the early break keeps the id text out of
			// the description.
			if (this.logicalDriveId == 0) {
				//doing all LD media scan
				description = description + parent.getProperty("MediaScan_allLd");
				break;
			}
			// The id is printed as uppercase hex, so 26 appears as "1A".
			description =
				description + parent.getProperty("MediaScan_ldId") + ": " + Integer.toHexString(this.logicalDriveId).toUpperCase();
			break;
		case 18: // spare drives
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - ";

			description = description + parent.getProperty("MediaScan_spareDrives");

			break;
		case 25: // assigned drives
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - ";

			description = description + parent.getProperty("MediaScan_assignDrives");
			break;
		case 26: // eligible drives
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - ";

			description = description + parent.getProperty("MediaScan_eligibleDrives");
			break;

		default:
			break;
		}

	}

	public String getDescription() {
		return this.description;
	}

	public int getIdentifierType() {
		return this.identifierType;
	}

	/**
	 * Example: mode 2 has bit 0 clear and returns true; mode 3 has it set and returns false.
	 */
	public boolean getIsExeConcurrently() {
		// concurrent when mode bit 0 is clear
		if ((this.getMode() & 1) == 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public int getLdId() {
		return this.logicalDriveId;
	}

	public int getLogicalChannelNumber() {
		return this.logicalChannelNumber;
	}

	public int getDriveId() {
		return this.driveId;
	}

	public int getMode() {
		return this.mode;
	}

	public int getPriority() {
		return this.priority;
	}

	public int getSlotNum() {
		return this.slotNumber;
	}

	/**
	 * Runs the same switch as dummyMapping but reads the target from the descriptor; it has no
	 * default, so an unknown type also leaves description null.
	 */
	private void mapping() {
		this.mode = realScheduleDescriptor.getMode();
		this.priority = realScheduleDescriptor.getPriority();
		this.identifierType = realScheduleDescriptor.
						getDestinationIdentifierType();

		switch (identifierType) {
		case 0: // drive given by channel, drive id and lun
			this.logicalChannelNumber = realScheduleDescriptor.
							getLogicalChannelNumber();
			this.driveId = realScheduleDescriptor.getDriveId();
			this.lun = realScheduleDescriptor.getLun();

			//set the description
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - ";

			description = description + parent.getProperty("MediaScan_logicalChannelNumber") + ": " + logicalChannelNumber
					+ ", " + parent.getProperty("MediaScan_driveId") + ": " + driveId
					+ ", " + parent.getProperty("MediaScan_lun") + ": " + lun;
			break;
		case 1: // drive given by slot
			this.slotNumber = realScheduleDescriptor.getSlotNumber();

			//set the description
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - ";

			description =
				description + parent.getProperty("MediaScan_slotNumber") + ": " + slotNumber;

			break;
		case 17: // logical drive
			this.logicalDriveId = realScheduleDescriptor.getLogicalDriveId();
			// Same zero rule as dummyMapping: 0 means every logical drive, otherwise the id is
			// shown in uppercase hex.
			if (this.logicalDriveId == 0) {
				//doing all LD media scan
				description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - ";

				description = description + parent.getProperty("MediaScan_allLd");
			}
			else {
				description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - ";

				description =
					description + parent.getProperty("MediaScan_ldId") + ": " + Integer.toHexString(this.logicalDriveId).toUpperCase();
			}
			break;
		case 18: // spare drives
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - ";

			description = description + parent.getProperty("MediaScan_spareDrives");

			break;
		case 25: // assigned drives
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - ";

			description = description + parent.getProperty("MediaScan_assignDrives");

			break;
		case 26: // eligible drives
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - ";

			description = description + parent.getProperty("MediaScan_eligibleDrives");

			break;
		}
		
	}

}
