/*
 * Builds the item-count row of a document detail screen from the size of the document's line list.
 * Optional title and value color resources, set through the setters before prepareView, override
 * the layout colors; 0 keeps them.
 */
package b1.mobile.android.fragment.document;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import app.mobile.util.ResourceUtils;

import java.util.List;

import b1.service.mobile.android.R;

public class DocumentDetailLineDecorator extends GenericListItem<BaseSalesDocument> {
    
    static final int LAYOUT = R.layout.view_document_detail_line;
    /**
     * Color resource ids; 0 means the layout color is not overridden.
     */
    private int titleColorRes = 0;
    private int valueColorRes = 0;

    public DocumentDetailLineDecorator(BaseSalesDocument data) {
        super(data, LAYOUT, true);

    }

    public DocumentDetailLineDecorator(BaseSalesDocument data, int layout) {
        super(data, layout, true);
    }
    
    @Override
    public boolean isEnabled(){
        return true;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view){
        super.prepareView(view);
        BaseSalesDocument data = getData();
        String itemQuantity = "";
        
        // getDocumentLineList must not return null here, since size() is called on it directly.
        // With no lines the text stays empty. With 3 lines it reads as the ITEMS string followed
        // by "(03)", because %02d pads to two digits, while 120 lines show "(120)".
        if (Boolean.valueOf(data.getDocumentLineList().size() > 0)) {

            List<DocumentLine> linelist = data.getDocumentLineList();
            itemQuantity = String.format("%s (%s)", ResourceUtils.getString(R.string.ITEMS),
                    String.format("%02d", linelist.size()));
        }
        
        TextView tvItemQuantity = (TextView) view.findViewById(R.id.itemQuantity);
        tvItemQuantity.setText(itemQuantity);
        if (titleColorRes != 0) {
            tvItemQuantity.setTextColor(ResourceUtils.getColor(titleColorRes));
        }
        
        if (valueColorRes != 0) {
            ((TextView) view.findViewById(R.id.itemTip)).setTextColor(ResourceUtils.getColor(valueColorRes));
        }
        // isInteractive returns true in this class, so background level 1 is applied unless a
        // subclass overrides it.
        if (isInteractive()) {
            setViewBackgroundLevel(view, 1);
        }
    }
    /**
     * Both setters take effect only at the next prepareView call.
     */
    public void setTitleColorRes(int titleColorRes) {
        this.titleColorRes = titleColorRes;
    }
    public void setValueColorRes(int valueColorRes) {
        this.valueColorRes = valueColorRes;
    }
}
