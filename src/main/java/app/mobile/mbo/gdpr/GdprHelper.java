/*
 * Runs a GDPR check once per first launch, and only when the feature is enabled. checkGdprStatus
 * reads a saved start date and time from preferences. With neither saved, it clears the DAO cache
 * and fetches the server time, and a successful fetch stores that date and time for the next
 * check. Otherwise it POSTs a GDPRCheck, and a reply marking a change clears the cache, stores the
 * new date and time, resets the first-launch flag and shows a blocking message. All of this shares
 * one lazily created static preference store.
 */
package app.mobile.mbo.gdpr;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.DataAccessListener;
import core.mobile.android.AppContext;
import core.mobile.android.Application;
import core.mobile.android.VersionController;
import b1.mobile.android.fragment.AlertDialogFragment;
import app.mobile.util.PreferenceStore;
import app.mobile.util.ResourceUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.dao.session.DaoManager;
import model.BusinessObject;
import network.NetworkManager;
import app.request2.ODataRequestBuilder;
import b1.service.mobile.android.R;

public class GdprHelper {

  public static PreferenceStore prefs;

  public static void checkGdprStatus() {
    AppContext.ensureInstance();
    if (AppContext.getApplication().isFirstLaunch && VersionController.isGdprEnabled()) {
      AppContext.ensureInstance();
      // The flag is cleared before any work, so a second call in the same run does nothing; the
      // branches below may set it back to true.
      AppContext.getApplication().isFirstLaunch = false;

      String fromDate = getPrefs().getString(GDPRCheck.GDPR_FROM_DATE);
      String fromTime = getPrefs().getString(GDPRCheck.GDPR_FROM_TIME);
      // The check counts as never run only when both values are missing; one saved value is enough
      // to send a check, and the empty one is left out of the request.
      if (TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(fromTime)) {
        AppContext.ensureInstance();
        // Setting the flag back lets a later call run the check again, this time with the stored
        // server time if the fetch below succeeded.
        AppContext.getApplication().isFirstLaunch = true;
        DaoManager.getInstance().clearCache();
        fetchServerTime();
      } else {
        GDPRCheck check = new GDPRCheck(fromDate, fromTime);
        sendGdprCheck(check);
      }
    }
  }

  private static void fetchServerTime() {
    final GDPRServerTime serverTime = new GDPRServerTime();
    // Only success is handled; on failure nothing is saved, so the next call with the flag still
    // true fetches again.
    serverTime.get(new DataAccessListener() {
      @Override
      public void onPreDataAccess(BusinessObject data) {

      }

      @Override
      public void onPreDataAccess() {

      }

      @Override
      public void onDataAccessSuccess(BusinessObject data) {
        getPrefs().putString(GDPRCheck.GDPR_FROM_DATE, serverTime.fromDate);
        getPrefs().putString(GDPRCheck.GDPR_FROM_TIME, serverTime.fromTime);
      }

      @Override
      public void onDataAccessFailed(BusinessObject data, Throwable failCause) {

      }

      @Override
      public void onPostDataAccess(BusinessObject data) {

      }

      @Override
      public void onPostDataAccess() {

      }
    });
  }

  public static PreferenceStore getPrefs() {
    // The store is built once on first use and kept in the static field, so every caller shares
    // it.
    if (prefs == null) {
      AppContext.ensureInstance();
      Application application = AppContext.getApplication();
      prefs = new PreferenceStore(application, true);
    }
    return prefs;
  }

  public static void sendGdprCheck(final GDPRCheck check) {
    final Request request = new ODataRequestBuilder(check)
            .setMethod(Request.Method.POST)
            .setListener(new Response.Listener() {
              @Override
              public void onResponse(Object response) {
                // Only the exact string tYES counts as a change; null or any other value leaves
                // the cache, preferences and flag untouched.
                if (check.hasChanged != null && check.hasChanged.equals("tYES")) {
                  DaoManager.getInstance().clearCache();
                  // The dates on the check object become the new start point, and the next
                  // checkGdprStatus sends them in its DppChangeParams.
                  getPrefs().putString(GDPRCheck.GDPR_FROM_DATE, check.fromDate);
                  getPrefs().putString(GDPRCheck.GDPR_FROM_TIME, check.fromTime);
                  AppContext.ensureInstance();
                  AppContext.getApplication().isFirstLaunch = true;
                  DialogFragment fragment = AlertDialogFragment.createFull(ResourceUtils.getString(R.string.MESSAGE),
                          ResourceUtils.getString(R.string.GDPR_ONLINE_MSG), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                          }, false);
                  // The dialog cannot be dismissed by back or outside taps, and its empty click
                  // handler means it only informs the user.
                  fragment.setCancelable(false);
                  AppContext.getApplication().currentActivity.showDialog(fragment);
                }
              }
            }).setErrorListener(new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                // Prefixing an empty string turns a null message into the text null instead of
                // failing.
                Toast.makeText(AppContext.getApplication().currentActivity, "" + error.getMessage(),
                        Toast.LENGTH_SHORT).show();
              }
            }).build();
    // The request is only queued here; both listeners run later when the response or error
    // arrives.
    NetworkManager.getInstance().add(request);
  }
}
