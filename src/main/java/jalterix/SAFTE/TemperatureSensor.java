/*
 * Wraps a generic SAFTE device as a temperature sensor and converts raw readings to degrees
 * Celsius using a unit read from DDCIO. parseFields fills eight threshold slots at construction,
 * and parseStatus converts each live reading. The threshold getters index that one array, and the
 * two setters overwrite slots 7 and 3, which the Cur getters return.
 */
package jalterix.SAFTE;

import tool.Tool;

public class TemperatureSensor extends SAFTEDevice
{
	public TemperatureSensor(SAFTEDevice device)
	{
		super(device.rawData,device.descriptor, device.safteUnit);
		parseFields();
		dataFormatRevMaj = 00;
		dataFormatRevMin = 01;
	}
	
	public float getCurHighTemperatureThreshold()
	{
		return data[7];
	}
	
	public float getCurLowTemperatureThreshold()
	{
		return data[3];
	}
	
	public float getDefHighTemperatureThreshold()
	{
		return data[6];
	}
	
	public float getDefLowTemperatureThreshold()
	{
		return data[2];
	}
	
	public String getDeviceValueString()
	{
		String rc = 
			temp <= 0 ? "" : 
			Float.toString(temp) + " C";
		return rc;
	}
	
	public float getMaxHighTemperatureThreshold()
	{
		return data[4];
	}
	
	public float getMaxLowTemperatureThreshold()
	{
		return data[0];
	}
	
	public float getMinHighTemperatureThreshold()
	{
		return data[5];
	}
	
	public float getMinLowTemperatureThreshold()
	{
		return data[1];
	}
	
	public String getStatusString()
	{
		String rc="";
		if( (status & 0x80) == 0x80 ) 			rc = "Temp. sensor is NOT present";
		else if( (status & 0x40) == 0x40 ) 			rc = "Temp. Sensor is NOT Activated";
		else if( (status & 0x01) == 0x01 ) 			rc = "Temp. Sensor malfunctioning";
		else		
		{
		    // Bits 1-3 encode the range; status 0x06 gives 3, Hot Temp. Warning, while values 1, 6
		    // and 7 leave an empty string.
		    int sts    = (status >> 1) & 0x07;
		    switch( sts )
		    {
		        case 0:	rc = "Temp. within safe range";			        break;
		        case 2:	rc = "Cold Temp. Warning";             			break;   
		        case 3:	rc = "Hot Temp. Warning";              			break;   
		        case 4:	rc = "Cold Temp. Limit Exceeded";         		break;
		        case 5:	rc = "Hot Temp. Limit Exceeded";                break;                     
            }
        }
		return rc;
	}
	
	public float getTemp()
	{
		// -1 marks no reading and is reported as 0.
		if( temp == -1.0F ) return 0;
		return temp;
	}
	
	public  float[] getTemperatureThreshold()
	{
		return data;
	}
	
	public void parseFields()
	{
		super.parseFields();
		tempUnit   = Tool.getInt(DDCIO,4,4);
		int WDO  = 12;
		for(int i=0;i<8;i++) {
			int value = Tool.getInt(DDCIO,WDO+(i*4),4);
			// A raw -1 is kept as -1; any other value becomes value*tempUnit/1000 - 273, so 300000
			// with unit 1 gives 27.0.
			if( value == -1 ) data[i] = value;
			else			  data[i] = ((float)value*tempUnit)/1000.0F - 273.0F;
		}
	}
	
	public void parseStatus(byte[] buf)
	{
		super.parseStatus(buf);
		temp  		= Tool.getInt(buf,32,4);
		// The -1 marker is left unconverted so that getTemp can detect it.
		if( temp != -1 ) temp = (float)(temp*tempUnit)/1000.0F - 273.0F;
	}
	
	public void setMaxTemperatureThreshold(float value)
	{
		data[7] = value;
	}
	
	public void setMinTemperatureThreshold(float value)
	{
		data[3] = value;
	}
	
	private float[] data = new float[8];
	public  float 	temp;
	public  int 	tempUnit;
}
