/*
 * Holds a volatile running flag, initially false, and a count starting at zero.
 */
package state;

public class ObservableState{

    // 任何线程都能看见接下来的写
    private volatile boolean running = false;

    private int count = 0;

}
