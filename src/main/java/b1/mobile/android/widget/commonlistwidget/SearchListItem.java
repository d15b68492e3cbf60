/*
 * Search-history row that shows a stored search key with a clear control, always enabled and
 * interactive. Tapping the clear area deletes that history entry through its DAO and then calls
 * the listener given at construction, passing the clicked view whose tag holds the deleted entry.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import app.dao.session.DaoManager;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.SearchHistory;

import b1.service.mobile.android.R;

public class SearchListItem extends GroupListItem<SearchHistory> {
    public static final int LAYOUT = R.layout.search_item;

    private OnClickListener listener;

    public SearchListItem(final SearchHistory searchHistory, OnClickListener listener) {

        super(searchHistory, LAYOUT);
        this.listener = listener;
    }

    @Override
    public boolean isEnabled() {

        // Search item is enabled.
        return true;
    }

    @Override
    public boolean isInteractive() {

        return true;
    }

    @Override
    public void prepareView(View view) {

        super.prepareView(view);

        SearchHistory searchHistory = getData();

        TextView titleTextView = view.findViewById(R.id.title);
        ImageView clearButton = view.findViewById(R.id.clear);
        View clearLayout = view.findViewById(R.id.clear_layout);
        titleTextView.setText(searchHistory.getKey());

        // The entry is kept as the view's tag so the handler acts on the entry this view currently
        // shows, even after the view is reused for another row.
        clearLayout.setTag(searchHistory);
        clearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delete the stored history entry, then notify the listener
                SearchHistory tag = (SearchHistory) view.getTag();
                DaoManager.getInstance().getDao(tag).delete(tag);
                listener.onClick(view);
            }
        });
    }
}
