/*
 * Integer codes shared by the SAFTE classes: device type codes, read at record offset 22 by
 * SAFTEDevice, and unit type codes, read by SAFTEUnit.
 */
package jalterix.SAFTE;

public interface SAFTECode
{
	public final static int CONTROLLER 							= 0;
	public final static int POWER_SUPPLY 						= 1;
	public final static int FAN 								= 2;
	public final static int TEMPERATURE_SENSOR 					= 3;
	public final static int UPS 								= 4;
	public final static int VOLTAGE_SENSOR						= 5;
	public final static int CURRENT_SENSOR						= 6;
	public final static int TEMPERATURE_OUT_OF_RANGE_FLAG		= 7;
	public final static int DOOR								= 8;
	
	public final static int SPEAKER								= 10;
	public final static int BB_BATTERY 							= 11;
	
	public final static int SLOT								= 17;
	public final static int EMPTY								= 18;
	public final static int REDUNDANT_CONTROLLER				= 19;
	
	/**
	 * Unit codes overlap the device codes numerically (1 is also POWER_SUPPLY), so which set
	 * applies depends on the record being read.
	 */
	public final static int SAFTE_MANAGEMENT_DEVICE			    = 1;
	public final static int CONTROLLER_PERIPHERAL_DEVICE		= 2;
	public final static int CUSTOMABLE_I2C_PERIPHERAL_DEVICE	= 3;
	public final static int SES_MANAGEMENT_DEVICE				= 4;
	
	/**
	 * Indexed by device type code; blank entries fill codes 9 and 12 to 16, which have no
	 * constant.
	 */
	public final static String SAFTESTRING[] = {
		"CONTROLLER",
		"POWER_SUPPLY",
		"FAN",
		"TEMPERATURE_SENSOR",
		"UPS",
		"VOLTAGE_SENSOR",
		"CURRENT_SENSOR",
		"TEMPERATURE_OUT_OF_RANGE_FLAG",
		"DOOR",
		"",
		"SPEAKER",
		"BB_BATTERY",
		"",
		"",
		"",
		"",
		"",
		"SLOT",
		"EMPTY",
		"REDUNDANT_CONTROLLER"};
}
