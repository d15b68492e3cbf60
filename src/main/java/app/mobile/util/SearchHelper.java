package app.mobile.util;

import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.common.SearchFragment;

/**
 * Adds the search action to a list's menu. The action opens the search screen, which hands the
 * submitted keyword to the list's SearchInterface.
 */
public class SearchHelper {

    /**
     * What a searchable list supplies. onSearch is called with each new keyword; overrides call
     * super so the keyword is kept as the search key.
     */
    public static abstract class SearchInterface {
        private String searchKey;

        /**
         * The key shown before any search.
         */
        public String getDefaultKeyword() {
            return "";
        }

        public void onSearch(String keyword) {
            searchKey = keyword;
        }

        /**
         * Null lets the search view show the hint of its searchable configuration.
         */
        public String getSearchHint() {
            return null;
        }

        public String getSearchKey() {
            return searchKey == null ? getDefaultKeyword() : searchKey;
        }

        public void setSearchKey(String searchKey) {
            onSearch(searchKey);
        }
    }

    public void bindSearch(Menu menu, final Fragment fragment, final SearchInterface searchInterface) {
        MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, android.R.string.search_go);
        item.setIcon(android.R.drawable.ic_menu_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                BaseMainActivity activity = (BaseMainActivity) fragment.getActivity();
                activity.openFragment(new SearchFragment(activity, searchInterface));
                return true;
            }
        });
    }
}
