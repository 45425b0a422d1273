/*
 * Orders DummyChannel objects by ascending logical channel number; channel 2 sorts before channel
 * 5 because 2 - 5 is negative. Any other element type causes a ClassCastException.
 */
package veltevan.channel;

import java.util.Comparator;

import veltevan.DummyChannel;

public class ChannelComparator implements Comparator{

    public int compare(Object o1, Object o2) {
        return(((DummyChannel)o1).getChannelLogicalNum() -
               ((DummyChannel)o2).getChannelLogicalNum());
    }

    /**
     * Calling equals on the comparator itself always throws UnsupportedOperationException.
     */
    public boolean equals(Object obj){
        throw new UnsupportedOperationException("Method equals() not yet implemented.");
    }

}
