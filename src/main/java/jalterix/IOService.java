package jalterix;

import COM.claymoresystems.ptls.SSLContext;
import COM.claymoresystems.ptls.SSLSocket;

import jalterix.message.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import tool.Tool;

/**
 * Owns one agent connection. The connecting constructor starts three threads: a receiver that
 * splits frames into recBuf (replies) and notifyBuf (notifications), the notifier, and the SES
 * poller.
 */
public class IOService implements Runnable{
    Thread recThread, notifyThread;
    List recBuf;
    List notifyBuf;
    BufferedInputStream in;
    BufferedOutputStream out;
    Socket so;
    Agent agent;
    byte[] leftbyte;
    NotifyHandleThread notifyObj;
    SESPollThread sesObj;
    Thread sesThread;
    // magic code as it appears on the wire (low byte first)
    static final byte[] MAGICCODE = new byte[]{(byte)Code.Magic_Code,(byte)(Code.Magic_Code>>8)};
    private final String root="rootca.pem";
    private final String  random="random.pem";
    private final String  keyfile="client.pem";
    private final String  password="password";
    /**
     * This is the receiver-side instance. It shares the input stream and both buffers, and has no
     * socket or output stream.
     */
    public IOService (Agent agent, BufferedInputStream in, List recBuf,List notifyBuf){
        this.in = in;
        this.agent = agent;
        this.recBuf = recBuf;
        this.notifyBuf = notifyBuf;
    }

    public IOService(Agent agent, String ip, int port) throws IOException{
        if(agent.useSSL){
        System.out.println("use ssl");
        SSLContext ctx = new SSLContext();

        try{
                ctx.loadRootCertificates(IOService.class.getResource(root).openStream());
                ctx.loadEAYKeyFile(IOService.class.getResource(keyfile).openStream(), password);
        }
        catch(Exception e){
            e.printStackTrace();
            throw new IOException();
        }


            try{
                // SSL tries the fixed port first and falls back to the given port if that fails.
                so = new SSLSocket(ctx,ip, 58630);
                }
            catch(Exception ex){
                so = new SSLSocket(ctx,ip, port);
                }


        }
        else{
            System.out.println("not ssl");
            so = new Socket(ip,port);
            }
        this.agent = agent;
        in = new BufferedInputStream(so.getInputStream());
        out = new BufferedOutputStream(so.getOutputStream());

        recBuf = Collections.synchronizedList(new LinkedList());
        notifyBuf = Collections.synchronizedList(new LinkedList());
        // The buffers are synchronized lists because the receiver adds to them while
        // sendAndReceive and the notifier remove from them.
        recThread = new Thread(new IOService(agent, in,recBuf,notifyBuf), "receiver");
        notifyObj = new NotifyHandleThread(agent,notifyBuf,agent.evtObservable);
        notifyThread = new Thread(notifyObj, "notifier");
        sesObj = new SESPollThread(agent);
        sesThread = new Thread(sesObj);
        recThread.start();
        notifyThread.start();
        sesThread.start();
    }

    public void close(){
        try{
            out.close();
            in.close();
            notifyThread.interrupt();
            sesObj.setStop();
            so.close();
        }catch(IOException e){
			e.printStackTrace();
        }
    }

    public void handleReadByte(byte[] data){
        int p=0;
        byte[] tmp = data;
        if(leftbyte!=null){
            tmp = new byte[data.length+leftbyte.length];
            System.arraycopy(leftbyte,0,tmp,0,leftbyte.length);
            System.arraycopy(data,0,tmp,leftbyte.length, data.length);
            leftbyte=null;
        }

        // A frame is a 24-byte header with the payload length at offset 20, then the payload, then
        // 20 trailing bytes. A length of 8 gives a 52-byte frame. A lone magic low byte at the end
        // still passes this test.
        while(p<tmp.length&&tmp[p]==MAGICCODE[0]&&(p+1>=tmp.length||tmp[p+1]==MAGICCODE[1])){
            int datalen = 0;
            // At least 25 bytes are needed to read the length. Anything shorter waits in leftbyte.
            if(tmp.length>(p+24)){
                datalen = Tool.getInt(tmp,p+20,4);
                if(datalen<0) throw new IllegalStateException("invalid data length:"+datalen);
                if(tmp.length-(p+24+20)>=datalen){
                    byte[]mes = new byte[datalen+24+20];
                    System.arraycopy(tmp,p,mes,0,mes.length);
                    if(isNotifyData(mes))notifyBuf.add(mes);
                    else recBuf.add(mes);
                    p+=mes.length;
                    continue;
                }
            }
            // An incomplete tail is kept and put in front of the next read.
            leftbyte = new byte[tmp.length-p];
            System.arraycopy(tmp,p,leftbyte,0,leftbyte.length);
            Tool.printHexBytes(leftbyte,"not complete data:");
            break;
        }
        // Bytes that do not start with the magic code are dropped, because leftbyte is only set on
        // the incomplete-frame path.
        if(p==tmp.length) leftbyte=null;
    }

    public boolean isNotifyData(byte[] data){
        // A zero 4-byte field at offset 12 marks a notification. Any other value is queued as a
        // reply.
        return (Tool.getInt(data,12,4)==0);
    }

    public synchronized void onlySend(byte[] data) throws AgentException{

        if(agent.IO_DOWN)throw new AgentException(Code.agent_connect_down,0);
        try{
            out.write(data);
            out.flush();

        }
        catch(java.io.IOException e){
            throw new AgentException(Code.agent_connect_down,0);
        }
    }
    public void run(){
        byte[] buf = new byte[4096];
        try{
        int count;
        while((count = in.read(buf))!=-1){
            byte[] data = new byte[count];
            System.arraycopy(buf,0,data,0,count);
            handleReadByte(data);
        }
        }
        catch(Exception e){
        }
        System.out.println("IOService stop");
        // End of stream or any read error marks the agent down. Waiting senders then fail, and the
        // handler receives agent_connect_down.
        agent.IO_DOWN=true;
        if(agent.handler!=null)
        agent.handler.notifyCall(Code.agent_connect_down,0,0);
    }

    /**
     * Synchronized so that only one request waits at a time. The oldest queued reply is taken as
     * the answer without any matching. It polls every 5 ms until a reply arrives or the connection
     * is marked down.
     */
    public synchronized Message sendAndReceive(byte[] data) throws AgentException{
        if(agent.IO_DOWN)throw new AgentException(Code.agent_connect_down,0);
        byte[] mes = null;
        boolean got = false;

        try{

            out.write(data);
            out.flush();

            while(!got){
                if(agent.IO_DOWN)throw new AgentException(Code.agent_connect_down,0);
                if(recBuf.size()==0){Thread.currentThread().sleep(5);continue;}
                mes = (byte[])recBuf.get(0);
                recBuf.remove(mes);
                got = true;
            }
        }

        catch(IOException e){
            throw new AgentException(Code.agent_connect_down,0);
        }
        catch(InterruptedException e){
            throw new AgentException(Code.user_interrupted,0);
        }
        return new Message(mes);
    }
  }
