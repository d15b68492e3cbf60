package b1.mobile.android.widget;

import android.view.View;

/**
 * Service title/value row whose tap goes to the given listener, which opens the choice behind
 * the value.
 */
public class ServiceTitleValueExpandListItem extends ServiceTitleValueListItem {

    private View.OnClickListener listener;

    public ServiceTitleValueExpandListItem(String title, String value) {
        super(title, value);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        view.setOnClickListener(listener);
    }
}
