/*
 * Rebuilds a generic SAFTEDevice's data, descriptor and unit, then runs parseFields.
 */
package jalterix.SAFTE;

public class CurrentSensor extends SAFTEDevice
{
	public CurrentSensor(SAFTEDevice device)
	{
		super(device.rawData,device.descriptor,device.safteUnit);
		parseFields();
	}
}
