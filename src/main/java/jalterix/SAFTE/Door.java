/*
 * Rebuilds a generic SAFTEDevice's data, descriptor and unit, then runs parseFields.
 */
package jalterix.SAFTE;

public class Door extends SAFTEDevice
{
	public Door(SAFTEDevice device)
	{
		super(device.rawData,device.descriptor,device.safteUnit);
		parseFields();
	}
}
