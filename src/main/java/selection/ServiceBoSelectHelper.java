package selection;

import app.mobile.util.ItemCollection;
import app.mobile.util.ResourceUtils;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.fake.KeyDescriptorWrapList;
import b1.service.mobile.android.R;

/**
 * The download ranges offered for offline data. ServiceBoSelectListFragment turns the picked
 * position into the date range, so the order must stay: today, 3 days, 1 week, 2 weeks, 1 month,
 * 3 months, and last a range the user chooses.
 */
public class ServiceBoSelectHelper {

    public static BaseBusinessObjectList getDefaultSelection() {
        ItemCollection ranges = new ItemCollection();
        ranges.add("0", ResourceUtils.getString(R.string.TODAY));
        ranges.add("1", ResourceUtils.getString(R.string.NEXT_3_DAYS));
        ranges.add("2", ResourceUtils.getString(R.string.NEXT_WEEK));
        ranges.add("3", ResourceUtils.getString(R.string.NEXT_2_WEEKS));
        ranges.add("4", ResourceUtils.getString(R.string.NEXT_MONTH));
        ranges.add("5", ResourceUtils.getString(R.string.NEXT_3_MONTHS));
        ranges.add("6", ResourceUtils.getString(R.string.DATE_RANGE));

        KeyDescriptorWrapList list = new KeyDescriptorWrapList();
        list.setData(ranges);
        return list;
    }
}
