/*
 * Recipient list whose sortByName reorders the inherited mCollection in place by name, ignoring
 * case, so "alpha" precedes "Beta".
 */
package b1.mobile.mbo.activity;

import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.Collections;
import java.util.Comparator;

public class ActivityRecipientList extends BaseBusinessObjectList<ActivityRecipient> {

    public void sortByName() {
        Collections.sort(mCollection, new Comparator<ActivityRecipient>() {
            @Override
            public int compare(ActivityRecipient a, ActivityRecipient b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
    }
}
