/*
 * Wraps ViewPager so callers use logical page numbers while, in right-to-left mode, pages sit in
 * reverse physical order. setAdapter copies the flag from setRTLOriented into the adapter, so set
 * the flag first. setCurrentItem mirrors indexes. PageChangeAdapter maps scroll and selection
 * callbacks back to logical indexes before calling its overridable onScrolled and onSelected.
 */
package b1.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class BDViewPager extends ViewPager
{
    private boolean rtl = false;

    /**
     * Page count taken from the adapter in setAdapter; it is zero until then, so setCurrentItem
     * does nothing before an adapter is set.
     */
    private int itemCount;

    public BDViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public boolean isRtl()
    {
        return rtl;
    }

    public int getItemCount()
    {
        return itemCount;
    }

    public void setAdapter(FragmentPagerAdapterBase adapter)
    {
        adapter.setRtl(rtl);
        itemCount = adapter.getCount();
        super.setAdapter(adapter);
        // Goes through the override, so in RTL mode logical page 0 is the last physical page.
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item)
    {
        // Out-of-range indexes are silently ignored. With 5 pages in RTL mode, item 1 maps to
        // physical page 5 - 1 - 1 = 3.
        if (item >= 0 && item < itemCount)
        {
            if(rtl)
            {
                super.setCurrentItem(itemCount - item - 1);
            }
            else
            {
                super.setCurrentItem(item);
            }
        }
    }
    
    public void setRTLOriented(boolean yesOrNo)
    {
        rtl = yesOrNo;
    }

    public static class PageChangeAdapter extends ViewPager.SimpleOnPageChangeListener
    {
        private int itemCount;

        private boolean rtl;

        /**
         * Snapshots count and direction, so construct it after the pager's adapter is set.
         */
        public PageChangeAdapter(BDViewPager pager)
        {
            itemCount = pager.getItemCount();
            rtl = pager.isRtl();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            if (rtl)
            {
                if (positionOffset == 0)
                {
                    onScrolled(itemCount - position - 1, positionOffset, positionOffsetPixels);
                }
                else
                {
                    // Mid-scroll, the physical pair position/position+1 is seen from the other
                    // side. With 5 pages, position 2, offset 0.25 and 100 px, this reports page 1,
                    // offset 0.75 and round(100 / 0.25) - 100 = 300 px, the page width minus the
                    // scrolled pixels.
                    onScrolled(itemCount - position - 2, 1 - positionOffset, Math.round(positionOffsetPixels / positionOffset) - positionOffsetPixels);
                }
            }
            else
            {
                onScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position)
        {
            if (rtl)
            {
                onSelected(itemCount - position - 1);
            }
            else
            {
                onSelected(position);
            }
        }

        // Meant to be overridden by subclasses.
        public void onSelected(int selected)
        {
            throw null;
        }

        // Meant to be overridden by subclasses.
        public void onScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            throw null;
        }
    }
}
