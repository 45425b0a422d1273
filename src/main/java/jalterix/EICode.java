package jalterix;

/**
 * Controller command codes and sub-function codes. Some entries note their hex value.
 */
public interface EICode
{
	public static final int Get_Channel_Data = 17;
	public static final int Get_Controller_Configuration = 1;
	public static final int Get_DateTime = 5;
	public static final int Get_Host_Id_List = 89; // 0x59
	public static final int Get_Logical_Drive = 50; // 0x32
	public static final int Get_Logical_Drive_List = 49; // 0x31
	public static final int Get_Partition_Data = 65;
	public static final int Get_Peripheral_Device = 41;
	public static final int Get_SCSI_Drive_Device = 34;
	public static final int Get_SCSI_Drive_Device_List = 33;
	public static final int Get_SCSI_Target_Config = 19;
	/**
	 * Get_Statistics and Set_Reset_Statistics are the only codes here above 127, so they do not
	 * fit in a signed byte.
	 */
	public static final int Get_Statistics = 137;
	public static final int Get_Virtual_SCSI_LUN_Def = 81;
	public static final int Issue_SCSI_Command = 24;
	public static final int Misc_Function = 8;
	public static final int Scan_SCSI_Device = 36;
	/**
	 * Interface fields are implicitly public static final, so this is as visible as the others.
	 */
	static final int Set_Channel_Data = 18;
	public static final int Set_Controller_Configuration = 2;
	public static final int Set_DateTime = 6;
	public static final int Set_Disk_Data = 35;
	public static final int Set_Logical_Drive = 51; // 0x33
	public static final int Set_Partition_Data = 66;
	public static final int Set_Reset_Statistics = 138;
	public static final int Set_SCSI_Target_Config = 20;
	public static final int Set_Virtual_SCSI_LUN_Def = 82;
	/** Provide the sub-function for Assign_Spare_Disk command. */
	public static final int Assign_Spare_Disk = 53;
	/** Provide the sub-function for "Delete Logical Drive" command. */
	public static final int Delete_Logical_Drive = 52;
	//    Provide the sub-function for "Rebuild Logical Drive" command.
	public static final int Rebuild_Logical_Drive = 55;
	//    Provide the flag to indicate whether it's rebuilding or not.
	public static final int Completed_Logical_Drive = 57;
	// Provide the sub-function for "Logical drive Media Scan" command.
	public static final int Disk_Media_Scan = 55;
	// Provide the sub-function for creating a Logical volume
	public static final int Set_Logical_Volume = 99;
	/**
	 * The logical volume commands run from 97 to 102: list, get, set, delete, online, offline.
	 */
	public static final int Get_Logical_Volume = 98;
	/**
	 * Statistics page numbers are a separate numbering from command codes. 0x11 equals
	 * Get_Channel_Data's 17 with no relation between them.
	 */
	public static final int Statistics_Page_Number_ALLPAGES = 0x00;
	public static final int Statistics_Page_Number_CONTROLLER = 0x01;
	public static final int Statistics_Page_Number_HOST = 0x02;
	public static final int Statistics_Page_Number_DRIVE = 0x03;
	public static final int Statistics_Page_Number_CACHING = 0x04;
	public static final int Statistics_Page_Number_IOCHANNEL = 0x11;
	public static final int Statistics_Page_Number_DRIVEACCESS = 0x41;
	public static final int Get_Logical_Volume_List = 97;
	public static final int Delete_Logical_Volume = 100;
	public static final int Set_Logical_Volume_Online = 101;
	public static final int Set_Logical_Volume_Offline = 102;
	/** The Scheduled Task Identifier for Logical Drive Media Scan feature */
	public static final String Scheduled_Task_Identifier_Media_Scan = "MediaScan";

	public static final int Del_SCSI_LUN = 83;
}
