/*
 * Drains a shared list of raw agent notifications every two seconds and dispatches each one by the
 * two-byte opcode at offset 4. Event notifications pull new events from agent.curEvtIndex up to
 * the announced index into evtObservable.eventBuf, then signal observers. Reset, shutdown and data
 * update notifications go to agent.handler. A lock holder change clears agent.HASLOCK.
 */
package jalterix;

import java.util.LinkedList;
import java.util.List;

import tool.Tool;

public class NotifyHandleThread implements Runnable{
    /**
     * Messages are read from index 0 and removed only after handling.
     */
    List notifyBuf;
    Agent agent;
    public List evtList = new LinkedList();
    EventObservable evtObservable;
    public NotifyHandleThread(Agent agent,List notifyBuf,EventObservable evtObservable){
        this.agent = agent;
        this.notifyBuf = notifyBuf;
        this.evtObservable = evtObservable;

    }
    public void handleNotify(byte[] data)  {
            int notifyOpcode = Tool.getInt(data,4,2);
            switch(notifyOpcode){
                    case Code.EventNotification:
                                //notify new event
                                System.out.println("Agent notify: New Event" );
                                long nIndex = -1;
                                // Without observers the notification is dropped and curEvtIndex is
                                // left unchanged.
                                if(evtObservable.countObservers()>0){
                                int p = 40;

                                if(agent.clientType!=Code.VDS){
                                // entries of (deviceID, event index), 8 bytes each
                                while(p+8<=data.length){
                                    if(Tool.getInt(data,p,4)==agent.device.deviceID){
                                        nIndex = Tool.getLong(data,p+4,4);
                                        break;
                                    }
                                    p = p +8;
                                }
                                }
                                else if(p+8<=data.length){
                                    nIndex = Tool.getLong(data,p+4,4);
                                }

                                // nIndex stays -1 when no entry matched, and pulling ignores -1.
                                pulling(nIndex);
                                }
                                break;

                    case Code.Agent_Reset_Shutdown_Notify:
                                 if(agent.handler!=null)
                                agent.handler.notifyCall(notifyOpcode,0,0);
                                System.out.println("Agent notify: shutdown/reset");
                                break;
                    case Code.Agent_Data_Update_Notify:
                                // Both fields follow the 40-byte header: uid is four bytes at 40
                                // and the type is one byte at 44. The handler is called before the
                                // type switch, so unknown types still reach it.
                                int updateType = Tool.getInt(data,44,1);
                                int uid = Tool.getInt(data,40,4);
                                if(agent.handler!=null)
                                agent.handler.notifyCall(notifyOpcode,updateType,uid);
                                switch(updateType){
                                    case Code.PAGE_UPDATE:
                                            System.out.println("Agent notify: PAGE_UPDATE update");
                                            break;
                                    case Code.CHANNEL_UPDATE:
                                            System.out.println("Agent notify: CHANNEL_UPDATE update");
                                            break;
                                    case Code.LDLV_UPDATE:
                                            System.out.println("Agent notify: LDLV_UPDATE update");
                                            break;
                                    case Code.PARTITION_UPDATE:
                                            System.out.println("Agent notify: PARTITION_UPDATE update");
                                            break;
                                    case Code.MAPPING_UPDATE:
                                            System.out.println("Agent notify: MAPPING_UPDATE update");
                                            break;
                                    case Code.DISK_UPDATE:
                                            System.out.println("Agent notify: DISK_UPDATE update");
                                            break;
                                    case Code.CONTROLLER_DOWN:
                                            System.out.println("Agent notify: CONTROLLER_DOWN update");
                                            break;
                                    default:
                                            break;
                                }

                                break;
                    // Any opcode not matched here is ignored.
                    case Code.LockHolderChange:
                                agent.HASLOCK=false;
            }

          }
    /**
     * Synchronized so concurrent callers cannot interleave updates to agent.curEvtIndex.
     */
    public synchronized void pulling(long nIndex){
            // Pulls only forward, when the announced index is past the current position.
            if((nIndex!=-1)&&(nIndex>agent.curEvtIndex)){
                int addSize = 0;
                          try{
				    System.out.println("notifyindex:"+nIndex);
					while(nIndex>agent.curEvtIndex){
					    long sIndex;
					    if(agent.clientType==Code.VDS)
							sIndex = agent.getVdsEvent(agent.curEvtIndex,1024,evtObservable.eventBuf);
						else
							sIndex = agent.getEvent(agent.curEvtIndex, 1024,evtObservable.eventBuf, agent.device.deviceID);
                                // addSize becomes the number of entries appended this round.
                                // Example: with an empty buffer, a call returning 100 and adding
                                // 20 sets curEvtIndex to 120; the next call returning 120 and
                                // adding 5 gives 25 - 20 = 5 and 125.
                                addSize = evtObservable.eventBuf.size() - addSize;
                                agent.curEvtIndex = sIndex+addSize;
                                addSize = evtObservable.eventBuf.size();
					     }

                        // Observers are signalled once after all batches, not per batch.
                        evtObservable.notifyEvtReady();

                          }catch(AgentException e){
                              e.printStackTrace();
                          }
            }
    }

    public void run(){
	try{
	    // After handling a message the loop does not sleep, so a backlog is drained back to back.
	    // An interrupt during sleep ends the thread.
	    while(!Thread.currentThread().isInterrupted()){
		    if(notifyBuf.size()==0)
			{Thread.currentThread().sleep(2000);continue;}
			else{
			    byte[]  mes = (byte[])notifyBuf.get(0);
				handleNotify(mes);
				notifyBuf.remove(mes);
			    }
	    }
	}
	catch(InterruptedException e){
	}
    }
}
