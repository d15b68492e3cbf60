/*
 * Full-screen search screen that lists the ten most recent saved search keys, newest first, from
 * the local search history store. The SearchView starts with the callback's current key.
 * Submitting a different query saves it to history and makes it the new key. Tapping a history row
 * reuses its key, and cancel clears the key. Each of these paths then calls activity.onBackPressed
 * to leave. The action bar is hidden while the view is created and shown again on detach.
 */
package b1.mobile.android.fragment.common;

import android.app.Activity;
import android.app.SearchManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ActionMenuView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import core.mobile.android.AppContext;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.commonlistwidget.SearchListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.dao.greendao.SearchHistoryDao;
import b1.mobile.mbo.SearchHistory;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SearchHelper.SearchInterface;
import app.mobile.util.NetworkUtils;
import app.mobile.util.DateUtils;

import java.util.List;

import b1.service.mobile.android.R;

import app.dao.session.DaoManager;

public class SearchFragment extends DataAccessListFragment3 implements View.OnClickListener {

	/**
	 * Activity given at construction; used for the title, searchable info, focus and back press
	 * instead of getActivity.
	 */
	private Activity activity;
	private SearchView searchView;
	private View actionLayout;
	/**
	 * Same collection feeds historyAdapter and getListItemCollection, so rebuilding it updates the
	 * shown list.
	 */
	private GroupListItemCollection historyItems = new GroupListItemCollection();
    protected GenericListAdapter historyAdapter;
	private SearchInterface searchCallback;

	/**
	 * Clears the activity title and hides the empty view at construction.
	 */
	public SearchFragment(Activity activity, SearchInterface callback) {
        super();

		historyItems.addViewType(GroupListItem.GroupItemType.LIST_ITEM_DEFAULT, SearchListItem.LAYOUT);
		historyAdapter = new GenericListAdapter(historyItems);
		this.activity = activity;
		searchCallback = callback;
		activity.setTitle("");
		hideEmptyView();
	}

	private List<SearchHistory> getSearchHistory() {
		// Newest first by insert time, capped at 10 rows.
		return DaoManager.getInstance().getDao(new SearchHistory()).queryBuilder().orderDesc(SearchHistoryDao.Properties.insertTime).limit(10)
				.list();
	}

	protected void buildDataSource() {
		// Rebuilt from scratch on each call; actionLayout is set in createView, so this must not
		// run before the view exists.
		historyItems.clear();
		List<SearchHistory> items = getSearchHistory();

		for (SearchHistory i : items) {
            historyItems.addItem(new SearchListItem(i, this));
		}
        // With no history the action layout, which holds the delete-all control, is hidden.
        if (historyItems.count() > 0) {
            actionLayout.setVisibility(View.VISIBLE);
        }
        else
            actionLayout.setVisibility(View.GONE);
		historyAdapter.notifyDataSetChanged();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates search_layout directly rather than the base list layout.
		View view = inflater.inflate(R.layout.search_layout, null);

		int backgroundId = AppContext.getInstance().getColorConfig().getHeaderColor();
		// A header colour of 0 means none is configured, so the layout default is kept.
		if(backgroundId!=0) { view.findViewById(R.id.title).setBackgroundColor(ResourceUtils.getColor(backgroundId)); }

		actionLayout = view.findViewById(R.id.action_layout);
		searchView = (SearchView) view.findViewById(R.id.search_history);
		view.findViewById(R.id.delete_all).setOnClickListener(this);
		view.findViewById(R.id.cancelButton).setOnClickListener(this);

		final SearchManager searchManager = NetworkUtils.getSearchManager();
		final InputMethodManager imm = NetworkUtils.getInputMethodManager();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
		// Both -1 values mean match parent, so the search field fills its container.
		searchView.setLayoutParams(new ActionMenuView.LayoutParams(-1, -1));
		searchView.setQueryHint(searchCallback.getSearchHint());
		SearchView.SearchAutoComplete s = (SearchView.SearchAutoComplete) searchView
				.findViewById(R.id.search_src_text);
		// Suggestions start after one typed character.
		s.setThreshold(1);
		s.setTextColor(activity.getResources().getColor(R.color.white_snow));
		// Opens the field at once and fills in the current key without submitting it.
		searchView.onActionViewExpanded();
		searchView.setQuery(searchCallback.getSearchKey(), false);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				// Every text change reloads the history from storage; the list is not filtered by
				// the typed text.
				buildDataSource();
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), 0);
				// Only a query different from the current key is saved, so resubmitting the same
				// key adds no duplicate row; new rows get type "0" and the current formatted time.
				if (!query.equals(searchCallback.getSearchKey())) {
					searchCallback.setSearchKey(query);
					SearchHistory sh = new SearchHistory();
					sh.type = "0";
					sh.key = query;
					sh.InsertTime = DateUtils.getCurrentDate(DateUtils.DATE_TIME_FORMAT);
					sh.save();
				}
				// Leaves the screen after any submit, changed or not.
				activity.onBackPressed();
				return false;
			}
		});
		ImageView closeButton = (ImageView) searchView
				.findViewById(R.id.search_close_btn);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clears the text without submitting, which triggers onQueryTextChange and a
				// rebuild.
				searchView.setQuery("", false);
			}
		});

		s.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		return view;
	}

    @Override
    protected void setListDivider(ListView listView) {

    }

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return historyAdapter;
	}

	@Override
	protected void getData() {
		// No remote load: marks data access as done, then builds the list from local history.
		onPostDataAccess();
		buildDataSource();
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return historyItems;
	}

	@Override
	public void onClick(View v) {
		// Cancel clears the key and leaves without a rebuild; delete-all removes every history
		// row, and the rebuild that follows hides the action layout. Any other view only rebuilds.
		if (v.getId() == R.id.cancelButton) {
			searchCallback.setSearchKey("");
			activity.onBackPressed();
			return;
		} else if (v.getId() == R.id.delete_all) {
			DaoManager.getInstance().getDao(new SearchHistory())
					.deleteAll();
		}
		buildDataSource();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Removes all menu items so the base menu is not shown on this screen.
		menu.clear();
	}

	/**
	 * Hides the action bar before the view is built; onDetach shows it again. Both require an
	 * AppCompatActivity host.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((AppCompatActivity) getActivity()).getSupportActionBar().hide();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Shows the action bar again before the base detach runs, undoing the hide in onCreateView.
	 */
	@Override
	public void onDetach() {
		((AppCompatActivity) getActivity()).getSupportActionBar().show();
		super.onDetach();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long itemId) {
		super.onListItemClick(l, v, position, itemId);
		// Hides the list at once so it is not seen while the screen closes.
		l.setVisibility(View.GONE);
        // Each row is a SearchListItem whose data is the saved history entry; its key becomes the
        // search key.
        SearchListItem item = (SearchListItem) l.getItemAtPosition(position);
        SearchHistory data = item.getData();
		searchCallback.setSearchKey(data.key);
		activity.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
