/*
 * Wraps a generic SAFTE device as a voltage sensor and scales raw readings to volts using a unit
 * read from DDCIO. parseFields reads the unit, a level word and eight threshold slots once, at
 * construction; parseStatus scales each new reading. The threshold getters and setters share one
 * array, and the setters write slots 7 and 3.
 */
package jalterix.SAFTE;

import tool.Tool;

public class VoltageSensor extends SAFTEDevice
{
	public VoltageSensor(SAFTEDevice device)
	{
		super(device.rawData,device.descriptor, device.safteUnit);
		parseFields();
	}
	
	public float getCurHighVoltageThreshold()
	{
		return data[7];
	}
	
	public float getCurLowVoltageThreshold()
	{
		return data[3];
	}
	
	public float getDefHighVoltageThreshold()
	{
		return data[6];
	}
	
	public float getDefLowVoltageThreshold()
	{
		return data[2];
	}
	
	public String getDeviceValueString()
	{
		String rc = 
			curVoltage <= 0 ? "" : 
			Float.toString(curVoltage) + " V";
		return rc;
	}
	
	public float getMaxHighVoltageThreshold()
	{
		return data[4];
	}
	
	public float getMaxLowVoltageThreshold()
	{
		return data[0];
	}
	
	public float getMinHighVoltageThreshold()
	{
		return data[5];
	}
	
	public float getMinLowVoltageThreshold()
	{
		return data[1];
	}
	
	public String getStatusString()
	{
		String rc="";
		if( (status & 0x80) == 0x80 ) 			rc = "Voltage sensor is NOT present";
		else if( (status & 0x40) == 0x40 ) 			rc = "Voltage Sensor is NOT Activated";
		else if( (status & 0x01) == 0x01 ) 			rc = "Voltage Sensor malfunctioning";
		else		
		{
		    // Bits 1-3 give the range; status 0x08 gives 4, Low Voltage Limit Exceeded, while
		    // values 1, 6 and 7 return an empty string.
		    int sts    = (status >> 1) & 0x07;
		    switch( sts )
		    {
		        case 0:	rc = "Voltage within acceptable range";	            break;
		        case 2:	rc = "Low Voltage Warning";  		                break;   
		        case 3:	rc = "High Voltage Warning";              			break;   
		        case 4:	rc = "Low Voltage Limit Exceeded";         		    break;
		        case 5:	rc = "High Voltage Limit Exceeded";                 break;                     
            }
        }
		return rc;
	}
	
	public float getVoltage()
	{
		if( curVoltage == -1.0F ) return 0;
		return curVoltage;
	}
	
	public float[] getVoltageThreshold()
	{
		return data;
	}
	
	public void parseFields()
	{
		super.parseFields();
		voltageUnit = Tool.getInt(DDCIO,4,4);
		level 		= Tool.getInt(DDCIO,8,4);
		// Thresholds start at DDCIO byte 16, four bytes apart. That is one word later than in the
		// temperature sensor, because the level word sits at byte 8.
		int WDO  = 16;
		for(int i=0;i<8;i++)
		{
			int value = Tool.getInt(DDCIO,WDO+(i*4),4);
			// -1 stays -1; any other value becomes value*voltageUnit/1000, so 12000 with unit 1
			// gives 12.0 V.
			if( value == -1 ) data[i] = (float)value;
			else			  data[i] = ((float)value*voltageUnit)/1000.0F;
		}
	}
	
	public void parseStatus(byte[] buf)
	{
		super.parseStatus(buf);
		curVoltage  = Tool.getInt(buf,32,4);
		// The -1 marker is left unscaled so that getVoltage can report it as 0.
		if( curVoltage != -1 ) curVoltage = ((float)(curVoltage*voltageUnit))/1000.0F;
	}
	
	public void setMaxVoltageThreshold(float value)
	{
		data[7] = value;
	}
	
	public void setMinVoltageThreshold(float value)
	{
		data[3] = value;
	}
	
	public float curVoltage;
	public int voltageUnit;
	public int level;
	private float[] data = new float[8];
}
