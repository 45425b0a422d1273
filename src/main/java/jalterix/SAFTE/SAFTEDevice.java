/*
 * Holds one SAFTE device parsed from a raw record and acts as a factory for typed subclasses.
 * getDevice reads the type code at offset 22 and builds the matching subclass, whose constructor
 * parses the same raw bytes; unknown codes keep this object. The result then drops its raw record,
 * and parseStatus later refreshes the status from a separate buffer.
 */
package jalterix.SAFTE;

import tool.Tool;

/**
 * <p>Title: SAFTEDevice.java</p>
 * <p>Description: Implement SAFTE Device</p>
*/

public class SAFTEDevice extends Target
{
	/**
	 * Constructor Function
	 */
	public SAFTEDevice(byte[] rawData,int descriptor,SAFTEUnit safteUnit)
	{
		super(rawData,descriptor);
		this.safteUnit = safteUnit;
	}

	/**
	 * Turn SAFTEDevice Type Data to Specific Device
	 */
	public SAFTEDevice getDevice()
	{
		SAFTEDevice rc=null;
		
		typeCode = Tool.getInt(rawData,22,2);
		switch( typeCode )
		{
			case SAFTECode.POWER_SUPPLY:
				rc = new PowerSupply(this);
				rc.typeString = "POWER_SUPPLY";
			break;	
			case SAFTECode.FAN:
				rc = new Fan(this);
				rc.typeString = "FAN";
			break;	
			case SAFTECode.TEMPERATURE_SENSOR:
				rc = new TemperatureSensor(this);
				rc.typeString = "TEMPERATURE_SENSOR";
			break;	
			case SAFTECode.UPS:
				rc = new UPS(this);
				rc.typeString = "UPS";
			break;	
			case SAFTECode.VOLTAGE_SENSOR:
				rc = new VoltageSensor(this);
				rc.typeString = "VOLTAGE_SENSOR";
			break;	
			case SAFTECode.CURRENT_SENSOR:
				rc = new CurrentSensor(this);
				rc.typeString = "CURRENT_SENSOR";
			break;	
			case SAFTECode.TEMPERATURE_OUT_OF_RANGE_FLAG:
				rc = new TempOutOfRangeSignal(this);
				rc.typeString = "TEMPERATURE_OUT_OF_RANGE_FLAG";
			break;	
			case SAFTECode.DOOR:
				rc = new Door(this);
				rc.typeString = "DOOR";
			break;	
			case SAFTECode.SPEAKER:
				rc = new Speaker(this);
				rc.typeString = "SPEAKER";
			break;	
			case SAFTECode.BB_BATTERY:
				rc = new Battery(this);
				rc.typeString = "BB_BATTERY";
			break;	
			case SAFTECode.SLOT:
				rc = new Slot(this);
				rc.typeString = "SLOT";
			break;	
			default:
				// Subclasses parse in their constructors, but this object has not been parsed yet,
				// so an unknown type parses here.
				rc = this;
				parseFields();
				rc.typeString = "UNKNOWN";
			break;		
		}		
		// Clears the raw record on the returned device once its fields are parsed.
		rc.rawData = null;
		return rc;		
	}
	
	/**
	 * Get Device Value String
	 */ 
	public String getDeviceValueString()
	{
		return "";
	}
	
	/**
	 * Get Status String
	 */ 	
	public String getStatusString()
	{
		return "define in object";
	}
	
	public int getStatus()
	{
		return status;
	}

	/**
	 * Is Device Fail?
	 */ 
	public boolean isFail()
	{
		boolean rc=false;
		// Absent (0x80), disabled (0x40) and malfunction (0x01) each count as failure.
		if( (status & 0x80) == 0x80 || (status & 0x40) == 0x40 || (status & 0x01) == 0x01 )
		rc=true;
		return rc;
	}
	
	/**
	 * Parse Data Fields
	 */ 	
	public void parseFields()
	{
		typeCode 	 = Tool.getInt(rawData,22,2);
		capabilities = Tool.getInt(rawData,28,2);
		attributes	 = Tool.getInt(rawData,30,2);
		index		 = Tool.getInt(rawData,32,2);
		
		// Offsets 40 and 42 point to blocks that hold a 2-byte length 8 bytes in, with the data
		// starting at byte 10. For example, offset 100 reads the length at 108 and the text from
		// 110.
		int offset  = Tool.getInt(rawData,42,2);
		int len   	= Tool.getInt(rawData,offset+8,2);
		deviceString= new String(rawData,offset+10,len);
		
		offset 		= Tool.getInt(rawData,40,2);
		len			= Tool.getInt(rawData,offset+8,2);
		DDCIO		= new byte[len];
		System.arraycopy(rawData,offset+10,DDCIO,0,len);
	}
	
	/**
	 * Parse Device Status
	 */
	public void parseStatus(byte[] buf)
	{
		// Only byte 28 is kept; subclasses read their values from offset 32. The byte is
		// sign-extended, so 0x80 makes status negative, but the mask tests still match.
		status = buf[28];
	}
	
	/**
	 * Get SAFTEDevice String
	 */
	public String toString()
	{
		return deviceString;
	}
	
	
	public	int				typeCode;
	public	int				capabilities;
	public	int 			attributes;
	public	int				index;
	public  String			deviceString;
	public 	byte[]			DDCIO;
	public	int				status;	
	public	byte			dataFormatRevMaj = (byte)00;
	public	byte			dataFormatRevMin = (byte)00;
	public  SAFTEUnit		safteUnit;
	public	String			typeString;	
}
