/*
 * A volatile flag other threads can read to stop.
 */
package tool;

public class WaitFlag {
    public volatile boolean close = false;
}
