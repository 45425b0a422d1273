/*
 * Parses the record of a SAFTE unit on construction: capability and attribute words, a
 * type-specific block, and four length-prefixed strings for vendor, logical unit id, hardware
 * revision and software revision. The type code decides which extra fields are filled: channel and
 * device id, or controller state. toString names the unit type from the same code.
 */
package jalterix.SAFTE;

import tool.Tool;

/**
 * <p>Title: SAFTEUnit.java</p>
 * <p>Description: Implement SAFTE Unit</p>
*/

public class SAFTEUnit extends Target
{
    /**
     * Constructor Function
     */ 
	public SAFTEUnit(byte[] rawData,int descriptor)
	{
		super(rawData,descriptor);
		parseFields();
	}
    
    /**
     * Parse Data Fields
     */ 
	public void parseFields()
	{
		capabilities = Tool.getInt(rawData,24,2);
		attributes	 = Tool.getInt(rawData,26,2);
		
		int offset  = Tool.getInt(rawData,42,2);
		int len   	= Tool.getInt(rawData,offset+8,2);
		// The type code lies 12 bytes into the block found via offset 42; the per-type fields
		// follow at bytes 14 and 16.
		typeCode	= Tool.getInt(rawData,offset+12,2);
    	if( typeCode == SAFTECode.SAFTE_MANAGEMENT_DEVICE || typeCode == SAFTECode.SES_MANAGEMENT_DEVICE ) {
    		channelNum	= Tool.getInt(rawData,offset+14,2); 
    		deviceID    = Tool.getInt(rawData,offset+16,2);
    	}
    	else if( typeCode == SAFTECode.CONTROLLER_PERIPHERAL_DEVICE ) {
			controllerState = Tool.getInt(rawData,offset+14,1);
    	}	
		// Each string block uses the device-string layout: the length sits 8 bytes in, and the
		// text starts at byte 10.
		offset  = Tool.getInt(rawData,44,2);
		len   	= Tool.getInt(rawData,offset+8,2);
		vendor	= new String(rawData,offset+10,len);
		
		offset  = Tool.getInt(rawData,46,2);
		len   	= Tool.getInt(rawData,offset+8,2);
		logicalUnitIDString	= new String(rawData,offset+10,len);
		
		offset  = Tool.getInt(rawData,48,2);
		len   	= Tool.getInt(rawData,offset+8,2);
		HWRev	= new String(rawData,offset+10,len);
		
		offset  = Tool.getInt(rawData,50,2);
		len   	= Tool.getInt(rawData,offset+8,2);
		SWRev	= new String(rawData,offset+10,len);
	}
    
	/**
	 * Parse Status (nothing to parse for a unit)
	 */ 
	public void parseStatus(byte[] buf)
	{
	}
    
	/**
	 * Get Unit Type String
	 */ 
	public String toString()
	{
		String rc = null;
		switch( typeCode ) 
		{
			case SAFTECode.SAFTE_MANAGEMENT_DEVICE:
				rc = "SAFTE_MANAGEMENT_DEVICE";
			break;
			case SAFTECode.CONTROLLER_PERIPHERAL_DEVICE:	
				rc = "CONTROLLER_PERIPHERAL_DEVICE";
		        // Bit 1 of controllerState marks redundancy; state 0x02 yields
		        // CONTROLLER_PERIPHERAL_DEVICE(Redundant).
		        if( ((controllerState >> 0x01) & 0x01) == 0x01)
		        	rc += "(Redundant)";
			break;
			case SAFTECode.CUSTOMABLE_I2C_PERIPHERAL_DEVICE:
				rc = "CUSTOMABLE_I2C_PERIPHERAL_DEVICE";
			break;
			case SAFTECode.SES_MANAGEMENT_DEVICE:
				rc = "SES_MANAGEMENT_DEVICE";				
			break;
			// Codes outside 1 to 4 report VENDOR_DEVICE.
			default:
				rc = "VENDOR_DEVICE";
			break;			
 		}
		return rc;
	}

	public	int 	capabilities;
	public	int 	attributes;
	public	String 	vendor;
	public	String	logicalUnitIDString;
	public	String 	HWRev;
	public	String 	SWRev;
	public	int 	channelNum;
	public	int 	deviceID;
	public	int 	controllerState;
	
	public int		typeCode;
	public int		I2CIndex=0;
}
