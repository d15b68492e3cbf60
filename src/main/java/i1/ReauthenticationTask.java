package i1;

import app.DataAccessListener;
import app.mobile.http.agent.MobileServiceAgent;
import app.mobile.http.agent.SldClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs on to the SLD again with the session's credentials when a web page lands on the SLD logon
 * page, and reconnects the mobile service afterwards.
 */
public class ReauthenticationTask {

    private DataAccessListener listener;

    public ReauthenticationTask() {
    }

    public ReauthenticationTask(DataAccessListener listener) {
        this.listener = listener;
    }

    /**
     * true for the SLD logon page, e.g. "https://sld:40000/sld/logon.html".
     */
    public static boolean isLoginUrl(String url) {
        String lowerCase = url.toLowerCase();
        return lowerCase.contains("/sld/") && (lowerCase.contains("logon") || lowerCase.contains("login"));
    }

    /**
     * Runs the SLD logon; the listener gets success or failure with a null object.
     */
    public void execute() {
        listener.onPreDataAccess();
        new SldClient().logon(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onPostDataAccess();
                listener.onDataAccessSuccess(null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostDataAccess();
                listener.onDataAccessFailed(null, error);
            }
        });
    }

    /**
     * Checks the mobile service connection again and runs onConnected when it is back.
     */
    public void reconnect(final Runnable onConnected) {
        new MobileServiceAgent().checkConnection(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onConnected.run();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
