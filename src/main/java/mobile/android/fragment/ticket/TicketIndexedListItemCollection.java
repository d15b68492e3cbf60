/*
 * Collects ticket rows and the date section headers that group them, each header keyed by a
 * DateCounter. Every header is built with the collection's single click listener, which is
 * attached to the header's map view together with the header's DateCounter as the view tag. The
 * listener can therefore tell which day was tapped. addSectionHeader keeps the title list and the
 * header rows in step by adding to both.
 */
package mobile.android.fragment.ticket;

import android.view.View;
import android.widget.TextView;

import app.mobile.android.widget.indexedlist.IndexedListItem;
import app.mobile.android.widget.indexedlist.IndexedListItemCollection;
import b1.mobile.mbo.service.DateCounter;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class TicketIndexedListItemCollection<T extends IndexedListItem> extends IndexedListItemCollection<T> {
    private View.OnClickListener onClickListener;
    public TicketIndexedListItemCollection(View.OnClickListener onClickListener) {
      super();
      this.onClickListener = onClickListener;
    }
    // Appends the key's string to the title list and its header to the row list in the same call,
    // so the two stay aligned by position.
    public void addSectionHeader(DateCounter key) {
      TicketIndexedListSectionHeader header = new TicketIndexedListSectionHeader(key, this.onClickListener);
      getTitleArray().add(key.toString());
      addToList((T) header);
    }
    @Override
    public IndexedListItemCollection.IndexedListSectionHeader getIndexedListSectionHeader(T listItem) {
      Comparable indexKey = listItem.getIndexKey();
      return new TicketIndexedListSectionHeader((DateCounter) indexKey, onClickListener);
    }

    public List<String> getTitleArray() {
      return titleArray;
    }

    // Non-interactive section row whose data is the DateCounter itself, so the header sorts and
    // indexes by the same key as its tickets.
    public static class TicketIndexedListSectionHeader extends
        IndexedListItemCollection.IndexedListSectionHeader {
        private View.OnClickListener onClickListener;
        public static final int LAYOUT = R.layout.ticket_group_header;
      public TicketIndexedListSectionHeader(DateCounter data, View.OnClickListener onClickListener) {
        super(data, LAYOUT);
        this.onClickListener = onClickListener;
      }

      @Override
      public Comparable getIndexKey() {
        return getData();
      }

      @Override
      public boolean isInteractive() {
        return false;
      }

      @Override
      public void prepareView(View root) {
        super.prepareView(root);
        TextView txtTitle =  ((TextView) root.findViewById(R.id.txtTitle));
        final List<View> Ticket = new ArrayList<View>();
        
        // The title is set only when the layout contains a title view.
        if(txtTitle!=null) {
        	txtTitle.setText(((DateCounter) getData()).toLabel());
        }
        
        DateCounter key = (DateCounter) getData();
        TextView imgMap = ((TextView) root.findViewById(R.id.imgMap));
        // The map view is shown only when the day's count is above zero; INVISIBLE keeps its room
        // in the header.
        imgMap.setVisibility((key.getCount() > 0) ? View.VISIBLE : View.INVISIBLE);
        imgMap.setOnClickListener(onClickListener);
        // The tag carries this header's DateCounter, so the shared listener can read which day was
        // tapped from the clicked view.
        imgMap.setTag(getData());
      }
    }
}
