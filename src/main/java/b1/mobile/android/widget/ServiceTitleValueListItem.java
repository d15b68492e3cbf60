/*
 * Fixes the service_title_value layout for TitleValueListItem rows, so callers give only the title
 * and value, and optionally the fragment class and bundle a tap opens.
 */
package b1.mobile.android.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.service.mobile.android.R;

/**
 * Title/value row in the service layout.
 */
public class ServiceTitleValueListItem extends TitleValueListItem {

    private final static int LAYOUT = R.layout.service_title_value;

    public ServiceTitleValueListItem(String title, String value) {
        super(LAYOUT, title, value);
    }

    public ServiceTitleValueListItem(String title, String value, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        // Always passes false as the base constructor's last argument.
        super(LAYOUT, title, value, fragmentClass, bundle, false);
    }
}
