package network;

import android.graphics.Bitmap;
import android.util.LruCache;

import core.mobile.android.AppContext;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, with an image loader on it and the request that waits for a
 * new logon.
 */
public class NetworkManager {

    private static NetworkManager instance;

    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    /**
     * the request refused for want of a logon; sent again after the next logon.
     */
    public Request pendingRequest;

    private NetworkManager() {
        requestQueue = Volley.newRequestQueue(AppContext.getApplication());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Created on first use; the application must be set in AppContext by then.
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public void add(Request request) {
        requestQueue.add(request);
    }

    public void addToQueue(Request request) {
        add(request);
    }

    /**
     * Cancels every request still in the queue; their listeners are not called.
     */
    public void cancelAll() {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setPendingRequest(Request request) {
        pendingRequest = request;
    }
}
