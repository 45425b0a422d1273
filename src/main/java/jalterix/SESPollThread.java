/*
 * Every 10 seconds, while not stopped and agent.IO_DOWN is false, rescans the agent's SAFTE
 * devices into a fresh map. It counts qualifying units in the current map and in the new one. When
 * the counts differ, it installs the new map and reports SES_UPDATE with the old and new counts to
 * the handler.
 */
package jalterix;

import jalterix.SAFTE.SAFTEUnit;

import java.util.HashMap;
import java.util.Iterator;

public class SESPollThread implements Runnable{
    private Agent agent;

        /**
         * Volatile so setStop from another thread is seen by the loop.
         */
        public volatile boolean continued = true;
    public SESPollThread(Agent agent){
        this.agent = agent;
    }

        public void run(){
                while(continued && !(agent.IO_DOWN)){

                // Both counts start at zero on every pass and are rebuilt from the current and
                // freshly scanned maps.
                int sesCount = 0;
                int oldCount = 0;

                try{
                    Thread.sleep(10000);
                }catch(InterruptedException e){
                    // Clearing the flag and continuing re-tests the loop condition, which ends the
                    // thread.
                    continued = false;
                    continue;
                }
                if(agent.device == null)continue;
                {
                    // Counting runs over a shallow copy of the current map.
                    HashMap oldSAFTEDevices = (HashMap)agent.device.SAFTEDevices.clone();
                    Iterator oldKeys = oldSAFTEDevices.keySet().iterator();
                    while(oldKeys.hasNext()){
                        SAFTEUnit unit = (SAFTEUnit)oldKeys.next();
                        // count type 4 units with a logical unit ID and type 3 units at I2C index 1
                        if(
                            (unit.typeCode==4 &&
                             unit.logicalUnitIDString!=null &&
                             unit.logicalUnitIDString.length()>0)
                               ||
                             (unit.typeCode==3 &&
                             unit.I2CIndex==1)
                         )
                             oldCount++;
                    }

                    HashMap newSAFTEDevices = new HashMap();
                    try{
                        agent.device.initAllSAFTEDevices(newSAFTEDevices);
                    }catch(Exception e){
                        // A failed scan skips this pass and leaves the current map in place.
                        continue;
                    }

                    Iterator newKeys = newSAFTEDevices.keySet().iterator();
                    while(newKeys.hasNext()){
                        SAFTEUnit unit = (SAFTEUnit)newKeys.next();
                        if(
                            (unit.typeCode==4 &&
                             unit.logicalUnitIDString!=null &&
                             unit.logicalUnitIDString.length()>0)
                               ||
                             (unit.typeCode==3 &&
                             unit.I2CIndex==1)
                         )
                             sesCount++;
                    }
                    // Only a change in count replaces the map: swapping one qualifying unit for
                    // another keeps it. Example: old 2 and new 3 give notifyCall(SES_UPDATE, 2,
                    // 3).
                    if(sesCount!=oldCount){

                        agent.device.SAFTEDevices=newSAFTEDevices;
                        if(agent.handler!=null)
                        agent.handler.notifyCall(Code.SES_UPDATE,oldCount,sesCount);
                        oldCount = sesCount;
                    }

                 }
             }
        }

        public void setStop(){
            continued = false;
        }
}
