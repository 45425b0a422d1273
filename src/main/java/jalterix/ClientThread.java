package jalterix;

import jalterix.data.HBAcard;
import jalterix.data.HBAport;
import jalterix.vds.VdsHostMachine;
import jalterix.vds.VdsMain;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import tool.Tool;

/**
 * Reads what a host's HBA reporter sends to the HBAListener and adds the host to
 * VdsMain.hosts. The reporter sends, little-endian, then closes: u16 length + host name;
 * u16 card count; per card u16 length + manufacturer, u16 length + model, u16 port count,
 * then per port the node WWN and the port WWN (8 bytes each).
 */
public class ClientThread extends Thread
{
	Socket socket;
	VdsMain vds;

	public ClientThread(Socket socket, VdsMain vds)
	{
		super("HBA report");
		this.socket = socket;
		this.vds = vds;
	}

	public static VdsHostMachine parse(byte[] data)
	{
		int p = 0;
		int len = Tool.getInt(data, p, 2);
		String hostName = new String(data, p + 2, len);
		p += 2 + len;
		HBAcard[] cards = new HBAcard[Tool.getInt(data, p, 2)];
		p += 2;
		for(int i = 0; i < cards.length; i++)
		{
			len = Tool.getInt(data, p, 2);
			String manufacturer = new String(data, p + 2, len);
			p += 2 + len;
			len = Tool.getInt(data, p, 2);
			String model = new String(data, p + 2, len);
			p += 2 + len;
			HBAport[] ports = new HBAport[Tool.getInt(data, p, 2)];
			p += 2;
			for(int j = 0; j < ports.length; j++)
			{
				ports[j] = new HBAport(Tool.getByte(data, p, 8), Tool.getByte(data, p + 8, 8));
				p += 16;
			}
			cards[i] = new HBAcard(manufacturer, model, ports);
		}
		return new VdsHostMachine(hostName, cards);
	}

	public void run()
	{
		try
		{
			socket.setSoTimeout(10000);
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream report = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int count;
			while((count = in.read(buf)) != -1)
				report.write(buf, 0, count);
			socket.close();
			vds.hosts.add(parse(report.toByteArray()));
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}
}
