/*
 * A single instance, built from the application context so that it holds no activity, reads the
 * stored state once and keeps it in memory. Each update goes through getAuthState, so the state is
 * loaded before a response is merged into it, and then through saveState, which writes the same
 * object back to preferences and memory together. createAuthorizationService is static and shares
 * no state with the instance.
 */
package app.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.net2.DefaultHttpConnectionFactory;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

/**
 * Keeps the OIDC authorization state (configuration and tokens) of the app, stored in its own
 * preferences so it outlives the process.
 */
public class AuthTokenProvider {

    private static final String STORE_NAME = "AuthState";
    private static final String KEY_STATE = "state";

    private static AuthTokenProvider instance;

    private final SharedPreferences prefs;
    private AuthState authState;

    private AuthTokenProvider(Context context) {
        prefs = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AuthTokenProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AuthTokenProvider(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Authorization service whose https connections come from the app's connection factory.
     */
    public static AuthorizationService createAuthorizationService(Context context) {
        AppAuthConfiguration configuration = new AppAuthConfiguration.Builder()
                .setConnectionBuilder(DefaultHttpConnectionFactory.INSTANCE)
                .build();
        return new AuthorizationService(context, configuration);
    }

    /**
     * The stored state; an empty one when none is stored or it cannot be read.
     */
    public synchronized AuthState getAuthState() {
        if (authState == null) {
            String stored = prefs.getString(KEY_STATE, null);
            // The empty state is set before parsing, so text that fails to parse leaves an empty
            // state, not null. It is cached, so the stored text is not parsed again.
            authState = new AuthState();
            if (stored != null) {
                try {
                    authState = AuthState.jsonDeserialize(stored);
                } catch (JSONException e) {
                    Logger.error(e, "stored auth state cannot be read");
                }
            }
        }
        return authState;
    }

    public synchronized void saveState(AuthState state) {
        // apply writes the preferences in the background. The field is set at once, so later reads
        // see the new state without waiting for the write.
        prefs.edit().putString(KEY_STATE, state.jsonSerializeString()).apply();
        authState = state;
    }

    public synchronized void updateAfterAuthorization(AuthorizationResponse response, AuthorizationException exception) {
        // Loads the state on first use, so the response is merged into what was stored rather than
        // into a fresh state.
        AuthState state = getAuthState();
        state.update(response, exception);
        saveState(state);
    }

    public synchronized void updateAfterTokenResponse(TokenResponse response, AuthorizationException exception) {
        AuthState state = getAuthState();
        state.update(response, exception);
        saveState(state);
    }
}
