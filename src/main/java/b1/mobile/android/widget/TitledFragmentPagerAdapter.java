/*
 * Serves pager pages from a list of title-fragment pairs, where one position picks both the
 * fragment shown and its tab title.
 */
package b1.mobile.android.widget;

import androidx.fragment.app.Fragment;

import b1.mobile.view.FragmentPagerAdapterBase;

import java.util.AbstractMap;
import java.util.List;

public class TitledFragmentPagerAdapter extends FragmentPagerAdapterBase {
    private List<AbstractMap.SimpleEntry<String, Fragment>> fragmentTitles;

    public TitledFragmentPagerAdapter(androidx.fragment.app.FragmentManager fm, List<AbstractMap.SimpleEntry<String, Fragment>> fragmentTitles) {
        super(fm);
        // The list is kept as given, so the page count follows later changes to it.
        this.fragmentTitles = fragmentTitles;
    }

    @Override
    public int getCount() {
        return fragmentTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentTitles.get(position).getValue();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitles.get(position).getKey();
    }
}
