/*
 * Wraps a generic SAFTE device record as a battery and turns its status byte into text.
 * getStatusString checks the disabled, absent and malfunction bits first. Only when none is set
 * does it update isCharging, so that field stays stale until getStatusString runs after
 * parseStatus.
 */
package jalterix.SAFTE;

public class Battery extends SAFTEDevice
{
	public Battery(SAFTEDevice device)
	{
		super(device.rawData,device.descriptor,device.safteUnit);
		parseFields();		
	}
	
	public String getStatusString()
	{
		String rc;
		if( (status & 0x40) == 0x40 ) rc = toString() + " is disabled";
		else
		if( (status & 0x80) == 0x80 ) rc = toString() + " is NOT Present";
		else
		if( (status & 0x01) == 0x01 ) rc = toString() + " malfunctioning";
		else{
			if( (status & 0x02) == 0x02 ) {
				rc = toString() + " charging ON";
				isCharging = true;
			}
			else {
				rc = toString() + " charging OFF";
				isCharging = false;
			}
			// Bits 2-3 hold the charge level; status 0x0A (charging) gives (0x0A>>2)&3 = 2,
			// critically low.
			int s = (status>>2) & 0x03;
			switch(s){
				case 0:	
					rc += " (battery fully charged)";
					break;
				case 1:
					rc += " (battery not fully charged)";
					break;
				case 2:
					rc += " (battery charge critically low)";
					break;
				case 3:
					rc += " (battery completely drained)";
					break;
			}
		}
		return rc;
	}
	
	public boolean isEnable()
	{
		boolean rc = true;
		if( (status & 0x40) == 0x40 ) rc = false;
		return rc;
	}
	
	public boolean isCharging;
}
