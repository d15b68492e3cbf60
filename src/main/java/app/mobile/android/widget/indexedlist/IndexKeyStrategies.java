/*
 * Ready-made index key providers that turn a business object into its one-letter section key
 * through getInitialLetter. Each reads a different field: card name, card code, inventory order
 * value, toString text, or user name (falling back to user code). Each wraps the letter in a
 * SortKey, so keys sort case-insensitively while toString gives the section title.
 */
package app.mobile.android.widget.indexedlist;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.user.User;
import app.mobile.util.StringUtils;

public class IndexKeyStrategies {

    public static final IndexKeyProvider byCardName = new IndexKeyProvider<BusinessPartner>(){

        @Override
        public Comparable toIndexKey(BusinessPartner item){
            String displayText = AlphaIndexedListItemCollection.getInitialLetter(item.cardName).toString();
            return new SortKey(displayText);
        }
    };

    public static final IndexKeyProvider byCardCode = new IndexKeyProvider<BusinessPartner>(){

        @Override
        public Comparable toIndexKey(BusinessPartner item){
            String displayText = AlphaIndexedListItemCollection.getInitialLetter(item.cardCode).toString();
            return new SortKey(displayText);
        }
    };
    public static final IndexKeyProvider byInventoryOrder = new IndexKeyProvider<Inventory>(){

        @Override
        public Comparable toIndexKey(Inventory item){
            String displayText = AlphaIndexedListItemCollection.getInitialLetter(item.orderByValue).toString();
            return new SortKey(displayText);
        }
    };
    public static final IndexKeyProvider byObjectText = new IndexKeyProvider<BaseBusinessObject>(){

        @Override
        public Comparable toIndexKey(BaseBusinessObject obj){
            String displayText = AlphaIndexedListItemCollection.getInitialLetter(obj.toString()).toString();
            return new SortKey(displayText);
        }
    };
    public static final IndexKeyProvider byUserName = new IndexKeyProvider<User>(){

        @Override
        public Comparable toIndexKey(User item){
            // An empty or null user name falls back to the user code, so such users are still
            // grouped by a letter and not under '#'.
            String content = StringUtils.isNullOrEmpty(item.getUserName()) ? item.getUserCode() : item.getUserName();
            String displayText = AlphaIndexedListItemCollection.getInitialLetter(content).toString();
            return new SortKey(displayText);
        }
    };

    /**
     * Holds the letter string; its toString supplies both the header text and the title used for
     * grouping and for the sectionIndexer map.
     */
    private static class SortKey implements Comparable<SortKey> {

        SortKey(String fixedValue){
            this.value = fixedValue;
        }

        @Override
        public int compareTo(SortKey another){

            // Case-insensitive ordering that addItem in the collection uses to find the insertion
            // point for ascending or descending order.
            return value.compareToIgnoreCase(another.value);
        }

        @Override
        public String toString(){
            return value;
        }

        private String value;
    }
}
