/*
 * Title and value row with the service_cfl_item layout. Its target is the given fragment, wrapped
 * in a caching FragmentTarget so the same instance is opened every time.
 */
package b1.mobile.android.widget;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.service.mobile.android.R;

public class ServiceCFLItem extends TitleValueListItem {

    private final static int LAYOUT = R.layout.service_cfl_item;

    public ServiceCFLItem(String title, String value, Fragment targetFragment) {
        super(R.layout.service_cfl_item, title, value, new FragmentTarget(targetFragment));
    }
}
