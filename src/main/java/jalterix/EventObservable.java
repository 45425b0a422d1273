package jalterix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

/**
 * Collects the events pulled after a notification and hands them to the observers.
 */
public class EventObservable extends Observable
{
	public List eventBuf = Collections.synchronizedList(new ArrayList());

	public void notifyEvtReady()
	{
		List events;
		// Copies and empties the buffer under its lock, so events added during notification wait
		// for the next call.
		synchronized(eventBuf)
		{
			events = new ArrayList(eventBuf);
			eventBuf.clear();
		}
		// Without setChanged, notifyObservers sends nothing.
		setChanged();
		notifyObservers(events);
	}
}
