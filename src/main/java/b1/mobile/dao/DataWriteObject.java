/*
 * Base for add, update, put and delete writes. save stores the object and listener and creates a
 * fresh DataWriteResult holding the key and an empty instance of the object's class. It then fires
 * the pre callbacks and either sends the request through the subclass's performDataAccess or, when
 * offline, saves locally and reports success. On both success and failure, listeners receive the
 * DataWriteResult rather than the business object.
 */
package b1.mobile.dao;

import app.DataAccessListener;
import core.mobile.android.AppContext;
import app.mobile.util.Logger;
import app.mobile.util.NetworkUtils;
import app.mobile.util.StringUtils;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObject;
import annotation.ForbiddenOnDemo;

public abstract class DataWriteObject extends DataAccessObject {

    protected DataWriteResult result = null;

    @Override
    public void get(BaseBusinessObject aObject, DataAccessListener aListener) {
        // Deliberately left empty.
    }


    /**
     * Parses the response into result.mbo, not into the original object, and saves that copy
     * locally when offline mode is enabled. A parse or save exception sets code "-1".
     * result.isSuccessful then decides the outcome, so an empty response depends on the result's
     * initial state.
     */
    @Override
    public void callSuccess(String aData) {
        try {
            if (!StringUtils.isNullOrEmpty(aData)) {
                result.mbo.deserializeFromJSON(aData);
                if (AppContext.getApplication().isOfflineEnabled()) {
                    result.mbo.save();
                }
            }
        } catch (Exception e) {
            result.setResultCode("-1");
            Logger.error(e, "error occurs callSuccess on Data: %s", aData);
        }
        // These hooks run before the outcome is decided, so subclass overrides can act on the
        // result before it is passed to a listener or a DataWriteException.
        setErrorTitle();
        setErrorMessage();
        if (result.isSuccessful()) {
            mBusinessObject.detachDataAccess();
            notifyListenerSuccess();
            onPostExecute();
        } else {
            callFailed(new DataWriteException(result));
        }
    }

    @Override
    @ForbiddenOnDemo
    public void save(BaseBusinessObject aObject, DataAccessListener aListener) {
        mBusinessObject = aObject;
        mDataAccessListener = aListener;

        initResult();
        // The key is taken from the object before sending, so the result carries it even when the
        // response has no body.
        result.key = mBusinessObject.getKeyValue();
        try {
            // This needs an accessible no-argument constructor. If that fails, only the message is
            // logged and result.mbo stays null, so a later non-empty response throws in
            // callSuccess and is reported with code "-1".
            result.mbo = (BaseBusinessObject) mBusinessObject.getClass().newInstance();
        } catch (IllegalAccessException e) {
            Logger.info(e.getMessage());
        } catch (InstantiationException e) {
            Logger.info(e.getMessage());
        }

        onPreExecute();

        // Offline, the object is saved locally and success is reported without any request. If
        // that save throws, the call is reported as a failure with code "-1".
        if (NetworkUtils.isOnline()) {
            performDataAccess();
        } else {
            try {
                mBusinessObject.save();

                offLineDataAccess();
            } catch (Exception e) {
                result.setResultCode("-1");
                callFailed(new DataWriteException(result));
            }
        }
    }

    /**
     * Uses the same completion order as the online success path: detach, notify, then the post
     * callbacks.
     */
    public void offLineDataAccess() {
        mBusinessObject.detachDataAccess();
        notifyListenerSuccess();
        onPostExecute();
    }

    protected void initResult() {
        result = new DataWriteResult();
    }

    @Override
    protected void notifyListenerFailed(Throwable aError) {
        if (!cancelled && mDataAccessListener != null) {
            mDataAccessListener.onDataAccessFailed(result, aError);
        }
    }

    @Override
    protected void notifyListenerSuccess() {
        if (!cancelled) {
            if (mDataAccessListener != null) {
                mDataAccessListener.onDataAccessSuccess(result);
            }
        }
    }

    protected void setErrorMessage() {
        //Method declaration only.
    }

    protected void setErrorTitle() {
        //Method declaration only.
    }

    /**
     * The add and delete classes set opAdd and opDelete on the result.
     */
    public enum DataWriteOperatorType {
        opAdd,
        opUpdate,
        opDelete
    }

}
