/*
 * Abstract edit fragment for documents whose lines come from service items. addItem creates the
 * required lines field, bound to the "documentLinesDisplay" property with a service item picker.
 * setDocumentLineItemFragment then decides what tapping the field opens: nothing until the
 * document has a card code, and a service item cart for the document after that.
 */
package b1.mobile.android.fragment.document;

import b1.mobile.android.fragment.Inventory.ServiceItemListFragmentChoiceMode;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.commonlistwidget.FieldListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

/**
 * Base edit fragment for documents whose lines are picked from service items.
 */
public abstract class ServiceDocumentEditFragment extends BaseDocumentEditFragment {
    public ServiceDocumentEditFragment() {
        super();

    }

    public ServiceDocumentEditFragment(BaseSalesDocument sd) {
        super(sd);
    }  
   
    @Override
    public void addItem(String title,GroupListItemCollection.GroupItemList itemsList) {
        ServiceItemListFragmentChoiceMode contentFragment = new ServiceItemListFragmentChoiceMode();
        // documentLineListItem must be assigned before setDocumentLineItemFragment runs, because
        // that method dereferences it.
        documentLineListItem = FieldListItemFactory.createMboFieldListItemWithFragment(
                title, salesDocument, "documentLinesDisplay", contentFragment);
        setDocumentLineItemFragment();
        itemsList.add(documentLineListItem.setRequired(true));
    }

    @Override
    protected void setDocumentLineItemFragment() {
        // With no card code, the fragment creator is cleared so the field opens nothing. Each call
        // with a card code builds a new cart that reports back to this fragment, so calling it
        // again after the partner changes refreshes the target.
        if (salesDocument.getCardCode() == null) {
            documentLineListItem.setFragmentCreator(null);
        } else {
            ServiceDcoumentItemCartFragment itemCartFragment = ServiceDcoumentItemCartFragment.newInstance(
                    this, salesDocument);
            documentLineListItem.setFragmentCreator(new FragmentTarget(itemCartFragment));
        }
    }
    
}
