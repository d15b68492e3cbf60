/*
 * Sends the local "service call changed" broadcast through LocalBroadcastManager, which is bound
 * to the application context. One variant sends it with no extras; the other attaches the changed
 * ServiceCall as a serializable extra. The AndRefresh variants send first and then pop the
 * activity's fragment back stack, and skip the pop when the activity is null.
 */
package mobile.android.fragment.ticket;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import core.mobile.android.AppContext;
import b1.mobile.mbo.service.ServiceCall;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ServiceCallBroadcasts
{
    public static void broadcastChange()
    {
        Intent intent = new Intent("service call changed");
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
    }

    public static void broadcastServiceCallChange(ServiceCall serviceCall)
    {
        Intent intent = new Intent("service call changed");
        Bundle data = new Bundle();
        // Receivers read the call under the key "ServiceCall"; broadcastChange sends the same
        // action with no extras, so receivers must handle a missing value.
        data.putSerializable("ServiceCall", serviceCall);
        intent.putExtras(data);
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
    }

    public static void broadcastChangeAndRefresh(FragmentActivity activity)
    {
        broadcastChange();

        if (activity != null)
        {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    public static void broadcastServiceCallChangeAndRefresh(ServiceCall serviceCall, FragmentActivity activity)
    {
        broadcastServiceCallChange(serviceCall);

        if (activity != null)
        {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

}
