package b1.mobile.view;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter whose subclasses work in logical item indices. When rtl is set, page p of the
 * pager holds item getCount() - p - 1, the mapping BDViewPager uses for its current item.
 */
public abstract class FragmentPagerAdapterBase extends FragmentPagerAdapter
{
    private boolean rtl = false;

    public FragmentPagerAdapterBase(FragmentManager fm)
    {
        super(fm);
    }

    public void setRtl(boolean rtl)
    {
        this.rtl = rtl;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return super.instantiateItem(container, rtl ? getCount() - position - 1 : position);
    }
}
