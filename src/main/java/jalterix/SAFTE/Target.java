package jalterix.SAFTE;

/**
 * <p>Title: Target.java</p>
 * <p>Description: a SAF-TE/SES target read from its descriptor bytes</p>
*/

public abstract class Target
{
	public Target(byte[] rawData,int descriptor)
	{
		this.rawData = rawData;
		this.descriptor = descriptor;
	}

	public abstract void parseFields();

	public abstract void parseStatus(byte[] buf);

	public	byte[]	rawData;
	public	int		descriptor;
}
