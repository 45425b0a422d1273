package jalterix;

/**
 * A controller (EI) function that the controller refused; status is its EI status.
 */
public class EIException extends Exception
{
	public int status;

	public EIException(int status)
	{
		super("Controller status " + status);
		this.status = status;
	}
}
