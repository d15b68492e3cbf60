package b1.mobile.android.widget;

import android.util.SparseArray;

/**
 * Controls the overall view types
 */
public class ViewTypeManager {

    SparseArray<Integer> typeIndexes = new SparseArray<>();

    /**
     * register the view type
     */
    public void registerType(int type) {
        // Indexes follow registration order from 0, and duplicates are ignored. For example,
        // registering 7 then 3 gives 7 to 0 and 3 to 1.
        if (typeIndexes.get(type) == null) {
            int typeIndex = typeIndexes.size();

            typeIndexes.append(type, typeIndex);
        }
    }

    /**
     * Get the view type of the specific item, get default typeIndex if not found
     */
    public int getType(int type) {
        // Unregistered types share index 0.
        return typeIndexes.get(type, 0);
    }

    /**
     * return typeCount
     */
    public int getTypeCount() {
        // Never below 1, even with nothing registered.
        return (typeIndexes.size() == 0) ? 1 : typeIndexes.size();
    }

}
