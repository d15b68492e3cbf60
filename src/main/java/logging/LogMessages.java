package logging;

/**
 * Texts written to the log.
 */
public class LogMessages {

    /**
     * Logged once when the data vault classes are loaded.
     */
    public static String getStartupMessage() {
        return "Data vault initialized";
    }
}
