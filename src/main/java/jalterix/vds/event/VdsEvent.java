/*
 * Decodes one fixed-layout binary event record into numeric fields and display strings. The
 * constructor copies the raw bytes and calls parse. parse reads the date and time from bytes
 * 16–22, the node type from byte 24 and the event code from byte 32 with Tool.getInt. For some
 * node types it also copies a 16-byte id, and then it maps the event code to a name. The
 * formatting methods build date, time and combined strings from the parsed fields. toTableVector
 * packs the index, type, timestamp and event name into one table row.
 */
package jalterix.vds.event;

import java.text.SimpleDateFormat;
import java.util.Vector;

import tool.Tool;

public class VdsEvent {

	/**
	 * Filled by parse only for sub system, controller, drive and LUN records; for other types it
	 * stays as allocated.
	 */
	public byte[] id = new byte[16];

	public static final int VDS_NTT_UNKNOWN = 0;

	// for objectid in Table ONE OF
	public static final int VDS_NTT_PACK = 10;

	public static final int VDS_NTT_VOLUME = 11;

	public static final int VDS_NTT_DISK = 13;

	public static final int VDS_NTT_SUB_SYSTEM = 30;

	public static final int VDS_NTT_CONTROLLER = 31;

	public static final int VDS_NTT_DRIVE = 32;

	public static final int VDS_NTT_LUN = 33;

	// Top Level Node
	public static final int VDS_NTT_SERVICE = 200;

	// Extn Node
	public static final int VDS_NTT_PARTITION = 60;

	public static final int VDS_NTT_DRIVE_LETTER = 61;

	public static final int VDS_NTT_FILE_SYSTEM = 62;

	public static final int VDS_NTT_MOUNT_POINT = 63;

	// 1 ~ 3
	public static final int VDS_NF_PACK_ARRIVE = 1;

	public static final int VDS_NF_PACK_DEPART = 2;

	public static final int VDS_NF_PACK_MODIFY = 3;

	// 4 ~ 7
	public static final int VDS_NF_VOLUME_ARRIVE = 4;

	public static final int VDS_NF_VOLUME_DEPART = 5;

	public static final int VDS_NF_VOLUME_MODIFY = 6;

	public static final int VDS_NF_VOLUME_REBUILDING_PROGRESS = 7;

	// 8 ~ 10
	public static final int VDS_NF_DISK_ARRIVE = 8;

	public static final int VDS_NF_DISK_DEPART = 9;

	public static final int VDS_NF_DISK_MODIFY = 10;

	// 11 ~ 13
	public static final int VDS_NF_PARTITION_ARRIVE = 11;

	public static final int VDS_NF_PARTITION_DEPART = 12;

	public static final int VDS_NF_PARTITION_MODIFY = 13;

	// 101 ~ 102
	public static final int VDS_NF_SUB_SYSTEM_ARRIVE = 101;

	public static final int VDS_NF_SUB_SYSTEM_DEPART = 102;

	// 103 ~ 104
	public static final int VDS_NF_CONTROLLER_ARRIVE = 103;

	public static final int VDS_NF_CONTROLLER_DEPART = 104;

	// 105 ~ 107
	public static final int VDS_NF_DRIVE_ARRIVE = 105;

	public static final int VDS_NF_DRIVE_DEPART = 106;

	public static final int VDS_NF_DRIVE_MODIFY = 107;

	// 108 ~ 110
	public static final int VDS_NF_LUN_ARRIVE = 108;

	public static final int VDS_NF_LUN_DEPART = 109;

	public static final int VDS_NF_LUN_MODIFY = 110;

	// 201 ~ 202
	public static final int VDS_NF_DRIVE_LETTER_FREE = 201;

	public static final int VDS_NF_DRIVE_LETTER_ASSIGN = 202;

	// 203 ~ 204
	public static final int VDS_NF_FILE_SYSTEM_MODIFY = 203;

	public static final int VDS_NF_FILE_SYSTEM_FORMAT_PROGRESS = 204;

	// 205
	public static final int VDS_NF_MOUNT_POINTS_CHANGE = 205;

	// 301
	public static final int VDS_NF_SERVICE_OUT_OF_SYNC = 301;

	/**
	 * Each of these is set by parse; type and event hold the VDS_NTT_ and VDS_NF_ codes above.
	 */
	public int type, event, year, month, day, hour, minute, second;

	/**
	 * Private copy of the record; getSourceByte hands out this same array, so changes made through
	 * it affect this event.
	 */
	byte[] source;

	static final int HEADLEN = 24;

	public String evtString;

	/**
	 * Sequence number supplied by the caller; it becomes the first column of toTableVector.
	 */
	public long index;

	public VdsEvent(byte[] raw, long index) {
		// Cloning keeps later changes to the caller's array from altering this event; a null array
		// throws NullPointerException.
		source = raw.clone();
		this.index = index;

		parse();
	}

	/**
	 * Month and day are zero-padded and the year is printed as parsed, so month 3 and day 7 give
	 * ".../03/07".
	 */
	public String getDate() {
		return new StringBuffer().append(year).append("/").append(
				twoDigit(month)).append("/").append(twoDigit(day)).toString();
	}

	public static VdsEvent getEvent(byte[] raw, long index) {
		return new VdsEvent(raw, index);
	}

	public byte[] getSourceByte() {
		return source;
	}

	public String getTime() {
		return new StringBuffer().append(twoDigit(hour)).append(":").append(
				twoDigit(minute)).append(":").append(twoDigit(second))
				.toString();
	}

	/**
	 * Rebuilds "date time" text and parses it with the matching pattern in the default time zone.
	 * The default lenient parsing rolls out-of-range values forward (month 13 becomes January of
	 * the next year). If parsing throws, the trace is printed and 0 is returned.
	 */
	public long getTimeInMillSecs() {
		long rc = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			rc = sdf.parse(
					new StringBuffer().append(getDate()).append(" ").append(
							getTime()).toString()).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	// String type
	public static String getTypeString(int type) {
		// Codes without a case also give "VDS_NTT_UNKNOWN", so 0 and, for example, 99 produce the
		// same text.
		String rc = "VDS_NTT_UNKNOWN";
		switch (type) {
		case VDS_NTT_UNKNOWN:
			rc = "VDS_NTT_UNKNOWN";
			break;
		// for objectid in Table
		case VDS_NTT_PACK:
			rc = "VDS_NTT_PACK";
			break;
		case VDS_NTT_VOLUME:
			rc = "VDS_NTT_VOLUME";
			break;
		case VDS_NTT_DISK:
			rc = "VDS_NTT_DISK";
			break;
		case VDS_NTT_SUB_SYSTEM:
			rc = "VDS_NTT_SUB_SYSTEM";
			break;
		case VDS_NTT_CONTROLLER:
			rc = "VDS_NTT_CONTROLLER";
			break;
		case VDS_NTT_DRIVE:
			rc = "VDS_NTT_DRIVE";
			break;
		case VDS_NTT_LUN:
			rc = "VDS_NTT_LUN";
			break;
		// Top Level Node
		case VDS_NTT_SERVICE:
			rc = "VDS_NTT_SERVICE";
			break;
		// Extn Node
		case VDS_NTT_PARTITION:
			rc = "VDS_NTT_PARTITION";
			break;
		case VDS_NTT_DRIVE_LETTER:
			rc = "VDS_NTT_DRIVE_LETTER";
			break;
		case VDS_NTT_FILE_SYSTEM:
			rc = "VDS_NTT_FILE_SYSTEM";
			break;
		case VDS_NTT_MOUNT_POINT:
			rc = "VDS_NTT_MOUNT_POINT";
			break;
		}
		return rc;
	}

	public void parse() {
		// Year is two bytes at offset 16, and month through second are single bytes at 18–22; byte
		// 23 is not read.
		year = Tool.getInt(source, 16, 2);
		month = Tool.getInt(source, 18, 1);
		day = Tool.getInt(source, 19, 1);
		hour = Tool.getInt(source, 20, 1);
		minute = Tool.getInt(source, 21, 1);
		second = Tool.getInt(source, 22, 1);

		type = Tool.getInt(source, 24, 8);
		event = Tool.getInt(source, 32, 4);
		// Only types 30–33 carry an id, taken from bytes 36–51. The record must then be at least
		// 52 bytes long, or arraycopy throws IndexOutOfBoundsException.
		switch (type) {
		case VDS_NTT_SUB_SYSTEM:
		case VDS_NTT_CONTROLLER:
		case VDS_NTT_DRIVE:
		case VDS_NTT_LUN:
			System.arraycopy(source, 36, id, 0, id.length);
			break;
		default:
			break;
		}
		// Runs after type is set, because the text for an unknown event includes the type.
		evtString = parseEvtString(event);
	}

	public String parseEvtString(int event) {
		String rc = null;
		switch (event) {
		// 1 ~ 3
		case VDS_NF_PACK_ARRIVE:
			rc = "VDS_NF_PACK_ARRIVE";
			break; // 1
		case VDS_NF_PACK_DEPART:
			rc = "VDS_NF_PACK_DEPART";
			break; // 2
		case VDS_NF_PACK_MODIFY:
			rc = "VDS_NF_PACK_MODIFY";
			break; // 3
		// 4 ~ 7
		case VDS_NF_VOLUME_ARRIVE:
			rc = "VDS_NF_VOLUME_ARRIVE";
			break; // 4
		case VDS_NF_VOLUME_DEPART:
			rc = "VDS_NF_VOLUME_DEPART";
			break; // 5
		case VDS_NF_VOLUME_MODIFY:
			rc = "VDS_NF_VOLUME_MODIFY";
			break; // 6
		case VDS_NF_VOLUME_REBUILDING_PROGRESS:
			rc = "VDS_NF_VOLUME_REBUILDING_PROGRESS";
			break; // 7
		// 8 ~ 10
		case VDS_NF_DISK_ARRIVE:
			rc = "VDS_NF_DISK_ARRIVE";
			break; // 8
		case VDS_NF_DISK_DEPART:
			rc = "VDS_NF_DISK_DEPART";
			break; // 9
		case VDS_NF_DISK_MODIFY:
			rc = "VDS_NF_DISK_MODIFY";
			break; // 10
		// 11 ~ 13
		case VDS_NF_PARTITION_ARRIVE:
			rc = "VDS_NF_PARTITION_ARRIVE";
			break; // 11
		case VDS_NF_PARTITION_DEPART:
			rc = "VDS_NF_PARTITION_DEPART";
			break; // 12
		case VDS_NF_PARTITION_MODIFY:
			rc = "VDS_NF_PARTITION_MODIFY";
			break; // 13
		// 101 ~ 102
		case VDS_NF_SUB_SYSTEM_ARRIVE:
			rc = "VDS_NF_SUB_SYSTEM_ARRIVE";
			break; // 101
		case VDS_NF_SUB_SYSTEM_DEPART:
			rc = "VDS_NF_SUB_SYSTEM_DEPART";
			break; // 102
		// 103 ~ 104
		case VDS_NF_CONTROLLER_ARRIVE:
			rc = "VDS_NF_CONTROLLER_ARRIVE";
			break; // 103
		case VDS_NF_CONTROLLER_DEPART:
			rc = "VDS_NF_CONTROLLER_DEPART";
			break; // 104
		// 105 ~ 107
		case VDS_NF_DRIVE_ARRIVE:
			rc = "VDS_NF_DRIVE_ARRIVE";
			break; // 105
		case VDS_NF_DRIVE_DEPART:
			rc = "VDS_NF_DRIVE_DEPART";
			break; // 106
		case VDS_NF_DRIVE_MODIFY:
			rc = "VDS_NF_DRIVE_MODIFY";
			break; // 107
		// 108 ~ 110
		case VDS_NF_LUN_ARRIVE:
			rc = "VDS_NF_LUN_ARRIVE";
			break; // 108
		case VDS_NF_LUN_DEPART:
			rc = "VDS_NF_LUN_DEPART";
			break; // 109
		case VDS_NF_LUN_MODIFY:
			rc = "VDS_NF_LUN_MODIFY";
			break; // 110
		// 201 ~ 202
		case VDS_NF_DRIVE_LETTER_FREE:
			rc = "VDS_NF_DRIVE_LETTER_FREE";
			break; // 201
		case VDS_NF_DRIVE_LETTER_ASSIGN:
			rc = "VDS_NF_DRIVE_LETTER_ASSIGN";
			break; // 202
		// 203 ~ 204
		case VDS_NF_FILE_SYSTEM_MODIFY:
			rc = "VDS_NF_FILE_SYSTEM_MODIFY";
			break; // 203
		case VDS_NF_FILE_SYSTEM_FORMAT_PROGRESS:
			rc = "VDS_NF_FILE_SYSTEM_FORMAT_PROGRESS";
			break; // 204
		// 205
		case VDS_NF_MOUNT_POINTS_CHANGE:
			rc = "VDS_NF_MOUNT_POINTS_CHANGE";
			break; // 205
		case VDS_NF_SERVICE_OUT_OF_SYNC:
			rc = "VDS_NF_SERVICE_OUT_OF_SYNC";
			break; // 301
		default:
			// Unmatched codes keep both numbers, so type 32 with event 999 gives
			// "UNKNOW_EVENT(32,999)".
			rc = new StringBuffer().append("UNKNOW_EVENT(").append(type)
					.append(",").append(event).append(")").toString();
		}
		return rc;
	}

	public String toString() {
		// Produces "Event(name),(year/MM/dd/hh:mm:ss)", using '/' between date and time instead of
		// the space getTimeInMillSecs uses.
		return new StringBuffer().append("Event(").append(evtString).append(
				"),(").append(year).append("/").append(twoDigit(month))
				.append("/").append(twoDigit(day)).append("/").append(
						twoDigit(hour)).append(":").append(twoDigit(minute))
				.append(":").append(twoDigit(second)).append(")").toString();
	}

	/**
	 * Column order is index, type, epoch milliseconds, event name; the milliseconds are 0 when the
	 * date cannot be parsed.
	 */
	public Vector toTableVector() {
		Vector rc = new Vector();
		rc.addElement(new Long(index));
		rc.addElement(new Integer(type));
		rc.addElement(new Long(getTimeInMillSecs()));
		rc.addElement(evtString);
		return rc;
	}

	private String twoDigit(int num) {
		// Values up to 9 get a leading zero, so 7 becomes "07"; 10 and above are printed as they
		// are.
		String rc = (num > 9) ? String.valueOf(num) : new StringBuffer("0")
				.append(num).toString();
		return rc;
	}
}
