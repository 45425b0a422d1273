/*
 * Wraps a generic SAFTE device record as a fan. parseFields reads an RPM multiplier from DDCIO,
 * and parseStatus scales the raw reading at offset 32 by it. When the unit is an I2C peripheral
 * and the multiplier is zero, the status text reports low or high speed from the unscaled reading
 * instead.
 */
package jalterix.SAFTE;

import tool.Tool;

public class Fan extends SAFTEDevice
{
	public Fan(SAFTEDevice device)
	{
		super(device.rawData,device.descriptor, device.safteUnit);
		parseFields();
		dataFormatRevMaj = 00;
		dataFormatRevMin = 01;
	}
	
	public String getDeviceValueString()
	{
		String rc = "";
		if(!isFail()){
			if( rpm > 0 && rpmUnit > 0 ) 
				rc = Float.toString(rpm) + " RPM";
		}
		return rc;
	}
	
	public float getRPM()
	{
		if( rpm <= -1.0F ) return 0.0F;
		else return rpm;
	}
	
	public String getStatusString()
	{
		String rc;
		if( (status & 0x80) == 0x80 ) 			rc = toString() + " is Not Present";
		else if( (status & 0x40) == 0x40 ) 			rc = toString() + " is OFF";
		else if( (status & 0x01) == 0x01 ) 			rc = toString() + " malfunctioning";
		else if( safteUnit.typeCode == SAFTECode.CUSTOMABLE_I2C_PERIPHERAL_DEVICE && 
				 rpmUnit == 0x0000 &&
				 DDCIO != null &&
				 DDCIO.length > 0 ){
			switch( (int)rpm ){
				case 0x0: rc = toString() + " is in low speed";		break;
				default:  rc = toString() + " is in high speed";		break;
			}
		}else
			rc = toString() + " functioning normally";
		return rc;
	}
	
	public void parseFields()
	{
		super.parseFields();
		rpmUnit   = Tool.getInt(DDCIO,4,4);
	}
	
	public void parseStatus(byte[] buf)
	{
		super.parseStatus(buf);
		rpm		  	   = Tool.getInt(buf,32,4);
		// A zero multiplier leaves the reading unscaled; for example, raw 30 with multiplier 100
		// gives 3000 RPM.
		if( rpmUnit != 0 )
		rpm *=  (float)rpmUnit;
	}
	
	public float rpm;
	public int rpmUnit;
}
