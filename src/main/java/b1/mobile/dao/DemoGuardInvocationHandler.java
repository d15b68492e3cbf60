/*
 * Sits behind a DataService proxy. In demo mode, a call to a target method marked ForbiddenOnDemo
 * is not forwarded: the listener gets a failure carrying MethodForbiddenOnDemoException, and the
 * call returns null. Every other call runs on a target that is created once for each handler from
 * the given class.
 */
package b1.mobile.dao;

import app.DataAccessListener;
import app.DataService;
import app.mobile.util.AppSettings;
import app.mobile.util.ReflectionUtil;
import annotation.ForbiddenOnDemo;
import model.BusinessObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DemoGuardInvocationHandler implements InvocationHandler {

    private Object target;

    /**
     * Construction exceptions propagate; in DataAccessFactory they lead to a null proxy.
     */
    public DemoGuardInvocationHandler(Class<? extends DataService> aDataService) throws Exception {
        this.target = aDataService.newInstance();
    }

    private Object notifyDemoForbidden(DataAccessListener aListener, BusinessObject aObject, Throwable aError) {
        aListener.onDataAccessFailed(aObject, aError);
        return null;
    }

    @Override
    public Object invoke(Object aProxy, Method aMethod, Object[] aArgs) throws Throwable {

        if (AppSettings.getInstance().isDemo()) {
            // Expects the business object as the first argument and the listener as the second,
            // matching save(object, listener).
            if (ReflectionUtil.hasAnnotation(target.getClass(), aMethod, ForbiddenOnDemo.class)) {
                return notifyDemoForbidden((DataAccessListener) aArgs[1], (BusinessObject) aArgs[0], new MethodForbiddenOnDemoException());
            }
        }

        // All other calls are forwarded. Per Java reflection, exceptions thrown by the target
        // arrive wrapped in InvocationTargetException and are rethrown unwrapped.
        try {
            return aMethod.invoke(target, aArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }

}
