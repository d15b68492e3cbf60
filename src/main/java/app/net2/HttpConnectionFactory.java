package app.net2;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Factory responsible for returning a connection prepared to access the specified resource.
 */
public interface HttpConnectionFactory {
    /**
     * Creates a connection to the specified URI.
     */
    HttpURLConnection openConnection2(Uri uri) throws IOException;
}
