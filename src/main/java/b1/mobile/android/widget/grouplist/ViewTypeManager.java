/*
 * Gives each distinct pair of group item type and layout a consecutive view type number, starting
 * at 0 in registration order, for adapters that recycle rows by type.
 */
package b1.mobile.android.widget.grouplist;

import b1.mobile.android.widget.grouplist.GroupListItem.GroupItemType;

import java.util.HashMap;
import java.util.Map;

/**
 * 这个类用于统一管理分组样式VIEW.
 */
public class ViewTypeManager {

    /**
     * 管理分组内VIEW的键值类.
     */
    public static class ViewTypeKey {

        GroupItemType itemType;
        int viewType;

        ViewTypeKey(GroupItemType itemType, int viewType){
            this.itemType = itemType;
            this.viewType = viewType;
        }

        @Override
        public boolean equals(Object o){
            boolean equals = false;
            if (ViewTypeKey.class.isInstance(o)){
                ViewTypeKey key = (ViewTypeKey) o;
                if (key != null && this.itemType.equals(key.itemType) && this.viewType == key.viewType){
                    equals = true;
                }
            }
            return equals;
        }

        @Override
        public int hashCode(){
            // Mixes the same two fields that equals compares, so equal keys land in the same
            // HashMap bucket.
            return (7 * 11 + itemType.hashCode()) * 7 + viewType;
        }
    }

    Map<ViewTypeKey, Integer> viewTypeIndexes = new HashMap<ViewTypeKey, Integer>();

    /**
     * 注册新的VIEW.
     * 
     * @param itemType
     *        分组VIEW位置
     * @param viewType
     *        VIEW_TYPE-资源ID
     */
    public void addViewType(GroupItemType itemType, int viewType){
        register(new ViewTypeKey(itemType, viewType));
    }

    public void register(ViewTypeKey key){
        if (!viewTypeIndexes.containsKey(key)){
            // A new key gets the current count as its number. Registering A, B, then A again gives
            // A 0 and B 1, and the repeat leaves A at 0.
            viewTypeIndexes.put(key, viewTypeIndexes.size());
        }
    }

    public void clear(){
        viewTypeIndexes.clear();
    }

    public int indexOf(ViewTypeKey key){
        // Unboxes the stored Integer, so an unregistered key throws NullPointerException instead
        // of returning a default.
        return viewTypeIndexes.get(key);
    }

    public int size(){
        // Reports 1 when nothing is registered, since an Android adapter must declare at least one
        // view type.
        return viewTypeIndexes.size() == 0 ? 1 : viewTypeIndexes.size();
    }
}
