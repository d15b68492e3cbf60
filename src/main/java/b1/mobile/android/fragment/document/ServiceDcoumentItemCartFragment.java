/*
 * Runs the item cart for documents whose lines are picked from the service item list. newInstance
 * packs the change listener and the document into a bundle through the base class helper.
 * chooseItem reuses one lazily created picker, resetting its selection before each reopening.
 * openItemSelectionFragment opens a new picker automatically, but only once per fragment and only
 * while the document has no lines.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.Inventory.ServiceItemListFragmentChoiceMode;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

import java.util.ArrayList;

/**
 * Item cart fragment that picks its items from the service item list
 */
public class ServiceDcoumentItemCartFragment extends BaseDocumentItemCartFragment {

    public static ServiceDcoumentItemCartFragment newInstance(IDataChangeListener listener, BaseSalesDocument sd) {

        // The bundle is stored through setMyData only; the fragment's arguments are not set here.
        Bundle data = BaseDocumentItemCartFragment.setBundle(listener, sd);
        ServiceDcoumentItemCartFragment fragment = new ServiceDcoumentItemCartFragment();
        fragment.setMyData(data);
        return fragment;
    }
    /**
     * Picker shared by both opening paths; openItemSelectionFragment replaces it with a new
     * instance, while chooseItem reuses whatever is held.
     */
    private ServiceItemListFragmentChoiceMode itemListFragmentChoiceMode;
    @Override
    protected void addItems(ArrayList<Inventory> inventories) {
        super.addItems(inventories);
    }
    @Override
    protected void chooseItem() {
        if (null == itemListFragmentChoiceMode) {
            itemListFragmentChoiceMode = new ServiceItemListFragmentChoiceMode();
        }
        
        // reSelect runs before the reused picker is shown again, and the listener is re-registered
        // so that picked items come back to this cart.
        itemListFragmentChoiceMode.reSelect();
        itemListFragmentChoiceMode.setListener(this);
        openFragment(itemListFragmentChoiceMode);
    }
    
    
    @Override
    protected void openItemSelectionFragment() {
        // A null or empty line list opens the picker unless it was already opened. The flag is set
        // first, so later calls skip the automatic opening even if the document still has no
        // lines.
        if ((salesDocument.getDocumentLineList() == null || salesDocument.getDocumentLineList().size() == 0)
                && !isItemSelectionFragmentOpened) {
            isItemSelectionFragmentOpened = true;
            itemListFragmentChoiceMode = new ServiceItemListFragmentChoiceMode();
            itemListFragmentChoiceMode.setListener(this);
            openFragment(itemListFragmentChoiceMode);
        }
    }
}
