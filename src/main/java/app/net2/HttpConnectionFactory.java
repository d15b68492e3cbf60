package app.net2;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;

import net.openid.appauth.connectivity.ConnectionBuilder;

/**
 * Factory responsible for returning a connection prepared to access the specified resource.
 */
public interface HttpConnectionFactory extends ConnectionBuilder {
    /**
     * Creates a connection to the specified URI.
     */
    HttpURLConnection openConnection(Uri uri) throws IOException;
}
