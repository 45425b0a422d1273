package jalterix;

/**
 * The agent's own settings (SSL, listen port, auto discovery, event pull period).
 */
public class AgentConfigInfor
{
	public boolean ssl;
	public int listenPort;
	public int autoIP;
	public int autoPort;
	public int pull;
}
