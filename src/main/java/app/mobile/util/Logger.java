/*
 * Logging entry points with empty bodies, so calls to them, such as PinyinMap's load errors,
 * produce no output.
 */
package app.mobile.util;

public class Logger {

    public static void error(Throwable e, String message, Object... args) {}

    public static void warn(String message, Object... args) {}

    public static void info(String message, Object... args) {}

    public static void debug(String message, Object... args) {}
}
