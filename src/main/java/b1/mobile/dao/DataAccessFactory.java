/*
 * Wraps a new instance of the given DataService class in a proxy routed through
 * DemoGuardInvocationHandler. If construction throws, the message is logged and null is returned.
 */
package b1.mobile.dao;

import app.DataService;

import android.util.Log;

import java.lang.reflect.Proxy;

public class DataAccessFactory {
    public static DataService createProxy(Class<? extends DataService> aDataService) {

        DataService dataService = null;
        try {
            dataService = (DataService) Proxy.newProxyInstance(DataAccessFactory.class.getClassLoader(),
                    new Class[]{DataService.class}, new DemoGuardInvocationHandler(aDataService));
        } catch (Exception e) {
            Log.v("", e.getMessage());
        }

        return dataService;
    }
}
