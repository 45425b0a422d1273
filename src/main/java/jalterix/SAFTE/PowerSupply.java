/*
 * Turns the status byte of a SAFTE device into a readable line about this power supply.
 */
package jalterix.SAFTE;

public class PowerSupply extends SAFTEDevice
{
	public PowerSupply(SAFTEDevice device)
	{
		super(device.rawData,device.descriptor,device.safteUnit);
		parseFields();
	}

	public String getStatusString()
	{
		String rc;
		// The bits are tested in this order, so a status of 0xC1 reads as Not Present.
		if( (status & 0x80) == 0x80 ) 			rc = toString() + " is Not Present";
		else if( (status & 0x40) == 0x40 ) 		rc = toString() + " is OFF";
		else if( (status & 0x01) == 0x01 ) 		rc = toString() + " malfunctioning";
		else 									rc = toString() + " functioning normally";
		return rc;
	}
}
