/*
 * Base object for GET reads. get stores the target object and listener and fires the pre
 * callbacks. It may first resolve the SLD path, then queues a Volley request whose response goes
 * to callSuccess or callFailed. Both outcomes detach data access, notify the listener and then
 * fire the post callbacks. cancel only silences listener callbacks; it does not stop a request
 * already queued. A static set collects instances so they can be re-run later through
 * remedyDataAccess.
 */
package b1.mobile.dao;

import app.DataAccessListener;
import app.DataService;
import core.mobile.android.AppContext;
import app.mobile.http.agent.SldClient;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginSession;
import app.mobile.util.Logger;
import annotation.ForbiddenOnDemo;
import callback.HttpCallListener;
import network.NetworkManager;
import network.RequestBuilder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashSet;
import java.util.Set;

public class DataAccessObject implements DataService, HttpCallListener {
    /**
     * Instances waiting to be retried, shared across the class and guarded by the class lock in
     * the two static methods.
     */
    private static Set<DataAccessObject> mRemedyDAO = new HashSet<DataAccessObject>();

    protected DataAccessListener mDataAccessListener = null;
    protected BaseBusinessObject mBusinessObject = null;
    protected boolean cancelled = false;
    boolean success = false;
    private boolean isCheckTime = false;

    protected DataAccessObject() {
    }

    /**
     * Returns true only if the set was empty before this add, so the caller learns that this is
     * the first pending retry.
     */
    public static synchronized boolean addToRemedySet(DataAccessObject aObj) {
        boolean isOnlyOne = mRemedyDAO.isEmpty();
        mRemedyDAO.add(aObj);
        Logger.debug("Adding Remedy: %s", aObj);
        return isOnlyOne;
    }

    /**
     * Re-runs performDataAccess on each pending instance, using the object and listener it stored
     * earlier, then empties the set. The held lock keeps adds from interleaving with the run.
     */
    public static synchronized void remedyDataAccess() {
        for (DataAccessObject d : mRemedyDAO) {
            d.performDataAccess();
        }

        mRemedyDAO.clear();
    }

    @Override
    public void callFailed(Throwable aError) {
        // Order on failure: detach, report the failure, then fire the post callbacks.
        mBusinessObject.detachDataAccess();
        notifyListenerFailed(aError);
        onPostExecute();
    }

    @Override
    @ForbiddenOnDemo
    public void save(BaseBusinessObject aObject, DataAccessListener aListener) {
    }

    @Override
    public void callSuccess(String aData) {
        mBusinessObject.detachDataAccess();

        // The result is cached locally only when the app is online, the object was not read from
        // SQLite and the object asks to be saved. This keeps data read from the local store from
        // being written back.
        if (AppContext.getInstance().getApplication().isOnline() && !mBusinessObject.isGetFromSQLite() && mBusinessObject.isSaveToSQLite()) {
            mBusinessObject.save();
        }

        notifyListenerSuccess();
        onPostExecute();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void get(BaseBusinessObject aObject, DataAccessListener aListener) {
        // A cancelled instance ignores get completely: no fields change and no request is sent.
        if (!cancelled) {
            mBusinessObject = aObject;
            mDataAccessListener = aListener;
            this.onPreExecute();

            // If the object needs an SLD login and the app is online, the request waits until the
            // path is resolved. Success continues into performDataAccess and failure goes to
            // callFailed. When offline, the request is sent directly.
            if (mBusinessObject.needLoginToSLD() && AppContext.getInstance().getApplication().isOnline()) {
                SldClient client = new SldClient();
                client.resolveB1aPath(Connect.getInstance().sld_Path, LoginSession.getDbInstance(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        performDataAccess();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callFailed(error);
                    }
                });
                return;
            }

            performDataAccess();
        }
    }

    protected void notifyListenerFailed(Throwable aError) {
        if (!cancelled && mDataAccessListener != null) {
            mDataAccessListener.onDataAccessFailed(mBusinessObject, aError);
        }
    }

    protected void notifyListenerSuccess() {
        if (!cancelled) {
            // setLoaded runs before the listener is called, so the listener already sees the
            // object as loaded; a cancelled access marks nothing.
            mBusinessObject.setLoaded();
            if (mDataAccessListener != null) {
                mDataAccessListener.onDataAccessSuccess(mBusinessObject);
            }
        }
    }

    @Override
    public void onPostExecute() {
        if (!cancelled) {
            if (mDataAccessListener != null) {
                // The callback that takes the object runs before the one without arguments;
                // onPreExecute uses the same order.
                mDataAccessListener.onPostDataAccess(mBusinessObject);
                mDataAccessListener.onPostDataAccess();
            }
        } else {
            Logger.debug("oPostExecute: cancelled");
        }
    }

    @Override
    public void onPreExecute() {
        if (!cancelled) {
            if (mDataAccessListener != null) {
                mDataAccessListener.onPreDataAccess(mBusinessObject);
                mDataAccessListener.onPreDataAccess();
            }
        }
    }

    protected void performDataAccess() {
        // Builds a GET request from the stored business object and adds it to the shared network
        // queue.
        Request request = RequestBuilder.create(mBusinessObject)
                .setMethod(Request.Method.GET)
                .setListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callSuccess(response);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callFailed(error);
                    }
                })
                .build();
        NetworkManager.getInstance().add(request);
    }

    public boolean requireRemedy() {
        return true;
    }
}
