/*
 * Shared numeric vocabulary for the agent protocol: request and notification opcodes, data update
 * types, status codes and one-byte client types. Shown code compares values read from messages
 * with these constants. For example, NotifyHandleThread matches the two-byte opcode at offset 4 of
 * a notification. The groups are separate numbering spaces and values repeat across them, so a
 * constant only means something next to the field it was read from.
 */
package jalterix;

public interface Code
{
	public static final int Magic_Code = 0xaefa;
	public static final int Register = 8;
	/**
	 * GetEvent and PROXY_GET_EVENT_LOG both have the value 9, so a receiver cannot tell them apart
	 * by value alone.
	 */
	public static final int GetEvent = 0x09;
	public static final int GetAllComm = 0x05;
	public static final int GetAllCommCount = 0x0a;
	public static final int HostUp = 0x43;
	public static final int HostDown = 0x44;
	public static final int GetAllHosts = 0x45;

	public static final int GetHostInfo = 0x46;

	/**
	 * LogIn through NewUnRegister form one gapless run from 0x32 to 0x40, written partly in
	 * decimal: Lock 54 is 0x36 and ModeChange 61 is 0x3D. Any new opcode in this range would reuse
	 * an existing value.
	 */
	public static final int	LogIn = 0x32;
	public static final int LogOut = 0x33;

     public static final int GetEventIdx = 0x47;
     public static final int ClearLog=0x49;

	//Data update types
	public static final int PAGE_UPDATE = 0;
	/**
	 * Update types 0 to 6 are matched against the byte at offset 44 of an Agent_Data_Update_Notify
	 * message. Other values still reach the handler but log nothing.
	 */
	public static final int CHANNEL_UPDATE = 1;
	public static final int LDLV_UPDATE = 2;
	public static final int PARTITION_UPDATE = 3;
	public static final int MAPPING_UPDATE = 4;
	public static final int DISK_UPDATE = 5;
	public static final int CONTROLLER_DOWN = 6;

	 /**
	  * PassThroug is 3, the same as PARTITION_UPDATE and NPC, and NdPassThrough below is 4; these
	  * belong to different fields.
	  */
	 public static final int PassThroug = 3;
	 public static final int UnRegister = 11;

	 public static final int Alive = 0x35;
	 public static final int EventNotification = 0x34;
	 public static final int ForceLock = 0x3A;

	public static final int Authenticate = 0x48;
	public static final int Lock = 54;
	public static final int UnLock = 55;
	public static final int ReadFile = 56;
	public static final int WriteFile = 57;
	public static final int LockHolderChange = 59;
	public static final int QueryMode = 60;
	public static final int ModeChange = 61;
	public static final int NotificationAck = 0x3E;
	public static final int NewRegister = 0x3F;
	public static final int NewUnRegister = 0x40;
	/**
	 * SES_UPDATE is 0x10001, above the two-byte maximum 0xFFFF, so it cannot collide with an
	 * opcode read from the two-byte header field. SESPollThread passes it straight to notifyCall.
	 */
	public static final int SES_UPDATE = 0x10001;

	public static final int bad_header = 0x15f;
	public static final int invalid_client = 0x160;
	public static final int not_logged_in = 0x161;
	public static final int agent_init = 0x162;
	public static final int agent_busy = 0x163;
	public static final int ok = 0x15e;
	public static final int invalid_data = 0x165;
	public static final int file_not_exist = 0x166;
	public static final int cannot_create_file = 0x167;
	public static final int not_locked = 0x168;
	public static final int not_lock_holder = 0x169;
	public static final int agent_not_in_active_mode = 0x16a;
	public static final int event_operation_disabled = 0x16c;
	public static final int guest_not_permit = 0x16d;
	public static final int agent_not_authenticated = 0x172;
	public static final int not_supported_platform = 0x173;
	public static final int unsupported_protocol_version = 0x15b;
	public static final int locked = 0x158;
	public static final int password_mismatch = 0x159;
	/**
	 * These three are decimal 900 to 902, outside the 0x158 to 0x173 range of the other status
	 * codes.
	 */
	public static final int agent_response_timeout = 900;
	public static final int agent_connect_down = 902;
	public static final int user_interrupted = 901;
	public static final int invalid_device_id = 0x15d;
	public static final int not_authenticated = 0x15a;
	public static final int invalid_command = 0x15c;
	public static final int redundant_npc = 0x16b;
	public static final int NdPassThrough = 4;

	public static final int Agent_Proxy_Key_Authenticate = 117;
	public static final int Agent_Pull_Event_Period = 101;


	public static final int Agent_PORT = 99;
	public static final int Agent_SSL = 98;
	public static final int Agent_Reset_Shutdown = 97;
	public static final int Agent_AutoDiscovery_IP_Port = 100;
	public static final int Agent_Reset_Shutdown_Notify = 113;
	public static final int Agent_Data_Update_Notify = 114;
	public static final int Agent_Get_Config_Infor = 102;
	public static final int Agent_Save_Config_Infor = 103;
	public static final int Agent_Authenticate = 104;
	public static final int Agent_Set_Password = 105;
	public static final int Agent_Get_Host_Directory_View = 118;

	public static final int Agent_Get_Host_Device_Infor = 130;
	public static final int Agent_Get_Host_Device_List = 129;
	public static final int Agent_VDS_Support = 133;

	public static final int PROXY_GET_EVENT_LOG_SIZE = 81;
	public static final int PROXY_GET_ALL_DEVICE = 80;
	public static final int PROXY_GET_EVENT_LOG = 9;
	public static final int PROXY_ADD_PRIMARY_IP = 83;
	public static final int PROXY_ADD_PROXY_IP = 84;
	public static final int PROXY_GET_AUTHENTICATE_KEY = 85;
	public static final int PROXY_SET_PASSWORD = 86;
	public static final int PROXY_GET_DEVICE_PAGE = 87;




	/**
	 * NotifyHandleThread compares agent.clientType with VDS to choose VDS event reads over
	 * per-device reads.
	 */
	public static final byte UNKNOWN = 0x00;
	public static final byte PRIMARY = 0x01;
	public static final byte SECONDARY = 0x02;
	public static final byte NPC = 0x03;
	public static final byte GUI = 0x04;
	public static final byte EVENTMONITOR = 0x05;

	public static final byte OTHER = 0x06;
	public static final byte VDS = 0x07;
}
