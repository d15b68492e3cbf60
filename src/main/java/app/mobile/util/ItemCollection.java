/*
 * A named list of key and label pairs, where each added Item records the collection's name as its
 * group. Items can only be created through add, because the Item constructor is private.
 */
package app.mobile.util;

import java.util.ArrayList;
import java.util.List;

public class ItemCollection implements Cloneable {

    public static ItemCollection EMPTY = new ItemCollection("EMPTY_COLLECTION");
    String name;
    List<Item> entries = new ArrayList<Item>();

    public ItemCollection(String name) {
        this.name = name;
    }

    public ItemCollection() {
        this.name = "";
    }

    public void add(String key, String label) {
        entries.add(new Item(key, label, this.name));
    }

    public void clear() {
        entries.clear();
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect this collection.
     */
    public List getEntries() {
        return this.entries;
    }

    @Override
    public ItemCollection clone() throws CloneNotSupportedException {
        // The new collection gets its own list but shares the same Item objects.
        ItemCollection result = new ItemCollection(this.name);
        result.entries.addAll(entries);
        return result;
    }

    public static class Item {
        public String key;
        public String label;
        public String group;

        private Item(String key, String label, String group) {
            this.key = key;
            this.label = label;
            this.group = group;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }
}
