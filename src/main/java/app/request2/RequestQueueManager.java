/*
 * Holds requests in one static list shared across the app until flush sends them, in insertion
 * order, to the NetworkManager queue, then empties the list.
 */
package app.request2;

import network.NetworkManager;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

public class RequestQueueManager {
    public static Boolean paused = false;
    static List<Request> pendingRequests = new ArrayList<Request>();
    static Integer maxPending = 30;

    public RequestQueueManager() {
    }

    public static boolean enqueue(Request request) {
        // The list is full only once it holds more than 30, so it accepts up to 31 requests. For
        // example, an add at size 30 succeeds and the next one fails.
        if (pendingRequests.size() > maxPending) {
            return false;
        } else if (!request.isCanceled()) {
            pendingRequests.add(request);
            return true;
        } else {
            // A cancelled request is dropped, but true is still returned.
            return true;
        }
    }

    public static void flush() {
        NetworkManager manager = NetworkManager.getInstance();

        for (int i = 0; i < pendingRequests.size(); ++i) {
            manager.add(pendingRequests.get(i));
        }

        // Clearing after the loop means requests added during the loop are sent and then
        // discarded.
        clearPending();
    }

    static void clearPending() {
        pendingRequests.clear();
        // Also resets paused to false.
        paused = false;
    }
}
