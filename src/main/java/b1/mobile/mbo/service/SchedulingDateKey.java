/*
 * Supplies the index key for a Scheduling in an indexed list. The key is a fixed DateCounter copy
 * when one was given, or otherwise a DateCounter built from the item's startDate.
 */
package b1.mobile.mbo.service;

import app.mobile.android.widget.indexedlist.IndexKeyProvider;
import app.mobile.util.DateUtils;
import app.mobile.util.Logger;

public class SchedulingDateKey implements IndexKeyProvider<Scheduling> {

    private DateCounter date = null;

    public SchedulingDateKey(DateCounter date) {
        if (date != null) {
            this.date = (DateCounter) (date.clone());
        } else {
            this.date = null;
        }
    }

    @Override
    public Comparable toIndexKey(Scheduling object) {
        try {
            // If parsing startDate with DATE_FORMAT fails, the error is logged and null is
            // returned. With no stored key and a null item, the stored null is returned.
            return (this.date == null && object != null) ? new DateCounter(DateUtils.DATE_FORMAT.parse(object.startDate)) : this.date;
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }
        return null;
    }

}
