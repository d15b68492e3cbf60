package b1.mobile.dao;

/**
 * A data access refused because the app is connected to the demo server.
 */
public class MethodForbiddenOnDemoException extends Exception {
    public MethodForbiddenOnDemoException() {
        super("method forbidden on demo server");
    }
}
