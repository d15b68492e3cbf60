/*
 * Null-tolerant emptiness checks for lists, plus a splitter that cuts any collection into
 * consecutive pages in iteration order.
 */
package app.mobile.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionUtils {

    public static <T> boolean isNotEmpty(List<T> list) {
        return !isEmpty(list);
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 拆分List
     */
    public static <T> ArrayList<ArrayList<T>> partition(Collection<T> collection, int pageSize) {
        ArrayList<ArrayList<T>> resultList = new ArrayList<ArrayList<T>>();
        Iterator<T> iterator = collection.iterator();
        int count = 0;
        ArrayList<T> list = new ArrayList<T>();

        // Example: five items with pageSize 2 give [a,b], [c,d], [e]. An empty collection gives an
        // empty result.
        while (iterator.hasNext()) {
            if (count == pageSize) {
                // A copy is stored because list is reused and cleared for the next page.
                resultList.add(new ArrayList<T>(list));
                list.clear();
                count = 0;
            }

            list.add(iterator.next());
            count++;
        }

        if (!list.isEmpty()) {
            resultList.add(list);
        }

        return resultList;
    }
}
