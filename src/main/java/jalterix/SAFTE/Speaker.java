/*
 * Rebuilds a generic SAFTEDevice's data, descriptor and unit, then runs parseFields.
 */
package jalterix.SAFTE;

public class Speaker extends SAFTEDevice
{
	public Speaker(SAFTEDevice device)
	{
		super(device.rawData,device.descriptor,device.safteUnit);
		parseFields();
	}
}
