package jalterix;

/**
 * An agent request that failed; status is one of the Code status values.
 */
public class AgentException extends Exception
{
	public int status;
	public int addStatus;

	public AgentException(int status, int addStatus)
	{
		super("Agent status 0x" + Integer.toHexString(status));
		this.status = status;
		this.addStatus = addStatus;
	}
}
