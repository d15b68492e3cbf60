/*
 * Shows online help in the shared web view fragment, setting the target address and layout before
 * handing each lifecycle step to the base class.
 */
package b1.mobile.android.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b1.mobile.android.fragment.b1a.B1aWebViewFragment;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.ONLINE_HELP_13)
public class OnLineHelpFragment extends B1aWebViewFragment
{
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Set before super.onActivityCreated so the base class loads this address.
        targetUrl = "https://help.example/viewer/ecf70335501147bd82c281530ce32551/1.0/en-US";
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * @return the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Set before super.onCreateView so the base class inflates this layout.
        layoutId = R.layout.online_help_fragment;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
