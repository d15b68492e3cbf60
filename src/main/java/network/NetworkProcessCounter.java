package network;

/**
 * Counts the requests of one screen still in flight.
 */
public class NetworkProcessCounter {

    private int count = 0;

    public void increment() {
        count++;
    }

    /**
     * Never goes below zero.
     */
    public void decrement() {
        if (count > 0) {
            count--;
        }
    }

    public boolean isIdle() {
        return count == 0;
    }
}
