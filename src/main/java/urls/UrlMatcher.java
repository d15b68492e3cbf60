package urls;

import core.mobile.android.AppContext;

/**
 * Recognizes the urls an add-on page uses to talk to the app.
 */
public class UrlMatcher {

    /**
     * An add-on hands control back to the app by going to the app's own redirect uri.
     */
    public static boolean isRedirectUrl(String url) {
        return url.startsWith(AppContext.getLoginManager().getRedirectUri());
    }

    /**
     * An add-on asks for the app name and version with a url naming getEnvironmentInfo, the page
     * function the answer is passed to.
     */
    public static boolean isEnvironmentInfoUrl(String url) {
        return url.contains("getEnvironmentInfo");
    }
}
