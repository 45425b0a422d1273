/*
 * Runs on its own thread, accepting TCP connections on port 58630 and starting a new ClientThread
 * with the VdsMain for each socket until close is called.
 */
package jalterix;

import jalterix.vds.VdsMain;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class HBAListener extends Thread
{
	VdsMain vds;
	int listenerPort = 58630;
	ServerSocket serverSocket;
	boolean stop = false;
	public HBAListener(VdsMain vds, String name)
	{
		super(name);
		this.vds = vds;
	}
	public void close()
	{
		try
		{
			stop = true;
			serverSocket.close();
		}
		catch(Exception ex)
		{
		}
	}

	public void run()
	{
		try
		{
			serverSocket = new ServerSocket(listenerPort);
			// With a 10-second timeout, a quiet spell makes accept throw SocketTimeoutException,
			// which calls close and ends the loop.
			serverSocket.setSoTimeout(10000);
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}

		while(!stop)
		try
		{
			Socket clientSocket = serverSocket.accept();
			System.out.println("serverSocket accept ");
			new ClientThread(clientSocket, vds).start();
		}
		catch(SocketTimeoutException stEx)
		{
			close();
		}
		catch(IOException ex)
		{
			close();
			ex.printStackTrace();
		}
	}
}
