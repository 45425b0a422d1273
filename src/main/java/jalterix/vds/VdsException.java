/*
 * Builds a checked exception whose message names the failed VDS command and its status. Each
 * constructor turns the numeric command code into a readable command name through getCommand. One
 * constructor takes a text status; the other takes a numeric status and an extra status code.
 */
package jalterix.vds;

public class VdsException extends Exception{
	
	/**
	 * The message embeds the caller's text unchanged after "Status:", so a null des shows up as
	 * "null".
	 */
	public VdsException(int opCode, String des) {
		super("VDS Command Exception on Cmd:"+getCommand(opCode)+", Status:"+des);	
	}
		
	/**
	 * The status is printed in decimal and addStatus in lowercase hex, so status 5 with addStatus
	 * 255 gives ",Status:5 ,addStatus:0xff". A negative addStatus prints as eight hex digits, so
	 * -1 gives "0xffffffff".
	 */
	public VdsException(int opCode, int status, int addStatus) {
		super("VDS Command Exception on Cmd:"+getCommand(opCode)+" ,Status:"+status+" ,addStatus:0x"+Integer.toHexString(addStatus));	
	}

	/**
	 * Static, so the constructors can call it inside their super(...) argument before the object
	 * exists. Callers can also use it on its own to label a code. Matching is by exact value, and
	 * the order of the cases has no effect.
	 */
	public static String getCommand(int opCode){
			// This default is returned for any code with no case, including the hex gaps between
			// listed codes such as 0x020A through 0x020F, and negative values.
			String rc="CMD_UNKNOWN";   
			switch(opCode){
			case 0x0091:rc="CMD_GET_HW_PROVIDER";break;		
			case 0x0092:rc="CMD_GET_ALL_SUBSYSTEM";break;
			case 0x0093:rc="CMD_GET_ALL_SUBSYSTEM_DRIVE";break;
			case 0x0094:rc="CMD_GET_LUNS";break;
			case 0x0095:rc="CMD_GET_DRIVE_EXTENT";break;
			case 0x0096:rc="CMD_GET_CONTROLLERS";break;
			case 0x0097:rc="CMD_GET_LUN_PLEXS";break;
			case 0x0098:rc="CMD_GET_LUN_PLEX_EXTENTS";break;
			case 0x0099:rc="CMD_GET_CONTROLLER_LUN";break;
			case 0x0120:rc="CMD_CREATE_LUN";break;
			case 0x0121:rc="CMD_SET_SUBSYSTEM_STATUS";break;
			case 0x0122:rc="CMD_SET_DRIVE_STATUS";break;
			case 0x0123:rc="CMD_SET_CONTROLLER_STATUS";break;
			case 0x0124:rc="CMD_REPLACE_DRIVE";break;
			case 0x0125:rc="CMD_RESET_CTRL";break;
			case 0x0126:rc="CMD_MAINTENANCE";break;
			case 0x0200:rc="CMD_LUNS_DELETE";break;
			case 0x0201:rc="CMD_ADD_LUN_PLEX";break;
			case 0x0202:rc="CMD_REMOVE_LUN_PLEX";break;
			case 0x0203:rc="CMD_QUERY_MAX_LUN_EXTEND_SIZE";break;
			case 0x0204:rc="CMD_LUN_EXTEND";break;
			case 0x0212:rc="CMD_LUN_SHRINK";break;
			case 0x0205:rc="CMD_LUN_QUERY_HINTS";break;
			case 0x0206:rc="CMD_LUN_APPLY_HINTS";break;
			case 0x0207:rc="CMD_LUN_SET_STATUS";break;
			case 0x0208:rc="CMD_LUN_SET_MASK";break;
			case 0x0209:rc="CMD_LUN_QUERY_ACTIVE_CTRL";break;
			case 0x0210:rc="CMD_LUN_ASSOCIATE_CTRL";break;
			case 0x0211:rc="CMD_LUN_GET_IDENTIFY_DATA";break;
			case 0x0213:rc="CMD_LUN_RECOVER";break;	  
			case 0x0400:rc="CMD_GET_SW_PROVIDER";break;
			case 0x0401:rc="CMD_GET_PACKS";break;
			case 0x0402:rc="CMD_GET_DISKS";break;
			case 0x0403:rc="CMD_DISK_CONVERT_STYLE";break;
			case 0x0404:rc="CMD_GET_PARTITIONS";break;
			case 0x0405:rc="CMD_CREATE_PARTITION";break;
			case 0x0406:rc="CMD_DELETE_PARTITION";break;
			case 0x0407:rc="CMD_FORMAT_PARTITION";break;
			case 0x0408:rc="CMD_DISK_CLEAN";break;
			case 0x0409:rc="CMD_GET_DISK_EXTENT";break;
			case 0x0410:rc="CMD_DISK_SET_FLAGS";break;
			case 0x0411:rc="CMD_DISK_CLEAR_FLAGS";break;
			case 0x0413:rc="CMD_PACK_MIGRATE_DISKS";break;
			case 0x0416:rc="CMD_CREATE_PACK";break;
			case 0x0417:rc="CMD_GET_DRIVE_LETTER";break;
			case 0x0418:rc="CMD_ASSIGN_DRIVE_LETTER";break;
			case 0x0419:rc="CMD_DELETE_DRIVE_LETTER";break;
			case 0x0300:rc="CMD_DRV_SET_FLAGS";break;
			case 0x0301:rc="CMD_DRV_CLEAR_FLAGS";break;
			case 0x0501:rc="CMD_GET_VOLUME_PLEX";break;      ///* same as IOCTL_VOLMGR_QUERY_PLEX*/
			case 0x0502:rc="CMD_QUERY_VOLUME_PLEX_EXTENT";break;	///* same as IOCTL_VOLMGR_QUERY_PLEX_EXTENTS*/
			case 0x0503:rc="CMD_REPAIR_VOLUME_PLEX";break;      ///* same as IOCTL_VOLMGR_REPAIR_PLEX*/
			case 0x0504:rc="CMD_VOLUME_EXTEND";break;           ///* same as IOCTL_VOLMGR_EXTEND*/
			case 0x0505:rc="CMD_VOLUME_ADD_PLEX";break;       ///* same as IOCTL_VOLMGR_ADD_PLEX*/
			case 0x0506:rc="CMD_VOLUME_BREAK_PLEX";break;     ///* same as IOCTL_VOLMGR_BREAK_PLEX*/
			case 0x0507:rc="CMD_VOLUME_REMOVE_PLEX";break;    ///* same as IOCTL_VOLMGR_REMOVE_PLEX*/
			case 0x0508:rc="CMD_CREATE_VOLULME";break;           ///* same as IOCTL_VOLMGR_CREATE_VOLUME*/
			case 0x0509:rc="CMD_DELETE_VOLULME";break;           ///* same as IOCTL_VOLMGR_DELETE_VOLUME*/
			case 0x0500:rc="CMD_GET_VOLUME";break;
			case 0x0510:rc="CMD_VOLUME_SHRINK";break;      //* same as IOCTL_VOLMGR_SHRINK*/
			case 0x0511:rc="CMD_VOLUME_SET_FLAGS";break;           // * same as IOCTL_VOLMGR_SET_FLAGS*/
			case 0x0512:rc="CMD_VOLUME_CLEAR_FLAGS";break;         //* same as IOCTL_VOLMGR_CLEAR_FLAGS*/
			case 0x0602:rc="CMD_ADD_ACCESS_PATH";break; ///* same as IOCTL_VOLMGR_ADD_ACCESS_PATH*/
			case 0x0605:rc="CMD_DELETE_ACCESS_PATH";break; ///* same as IOCTL_VOLMGR_DELETE_ACCESS_PATH*/
			case 0x0603:rc="CMD_QUERY_ACCESS_PATHS";break; ///* same as IOCTL_VOLMGR_QUERY_ACCESS_PATHS*/
			case 0x0606:rc="CMD_MOUNT_VOLUME";break;  ///* same as IOCTL_VDS_MOUNT*/
			case 0x0607:rc="CMD_DISMOUNT_VOLUME";break;  ///* same as IOCTL_VDS_DISMOUNT*/
			case 0x1000:rc="CMD_HW_PROVIDER_REFRESH";break;
			case 0x1001:rc="CMD_GET_VOLUME_FREE_SPACE";break;
			case 0x1002:rc="CMD_REENUMERATE";break;
		}
		return rc;  
	}

}
