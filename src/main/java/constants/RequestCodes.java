package constants;

/**
 * Request codes for results that come back to onActivityResult.
 */
public class RequestCodes {

    /**
     * The identity provider's end-session (sign-out) page.
     */
    public static final int END_SESSION = 101;
}
