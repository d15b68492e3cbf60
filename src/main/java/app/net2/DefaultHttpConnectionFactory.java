package app.net2;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import net.openid.appauth.Preconditions;

/**
 * The default {@link HttpConnectionFactory}, which accepts only https URIs and
 * uses {@link URL#openConnection()} with fixed timeouts and no redirects.
 */
public final class DefaultHttpConnectionFactory implements HttpConnectionFactory {

    public static final DefaultHttpConnectionFactory INSTANCE =
            new DefaultHttpConnectionFactory();

    /**
     * 15 seconds is 15000 ms to connect; reads time out after 10000 ms.
     */
    private static final int CONNECT_TIMEOUT_MS =
            (int) TimeUnit.SECONDS.toMillis(15);

    private static final int READ_TIMEOUT_MS =
            (int) TimeUnit.SECONDS.toMillis(10);

    private DefaultHttpConnectionFactory() {
        // to prevent external instantiation; use the singleton instead
    }

    @Override
    public HttpURLConnection openConnection(Uri uri) throws IOException {
        Preconditions.checkNotNull(uri, "url must not be null");
        // Exact, case-sensitive scheme match, so "http" and "HTTPS" both fail with
        // IllegalArgumentException.
        Preconditions.checkArgument("https".equals(uri.getScheme()),
                "only https connections are permitted");
        HttpURLConnection connection =
                (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        // 3xx responses reach the caller unfollowed, so a redirect can never lead to a non-https
        // target past the scheme check.
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

}
