/*
 * Service-call variant of the document screen factory, shared as one lazily built instance. It
 * returns the service order detail, list, draft-detail and cart screens and a service item picker.
 * getEditClass returns null, and the base defaults of getAddClass and createArguments stay in
 * place.
 */
package b1.mobile.android.fragment.document;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.Inventory.ServiceItemListFragmentChoiceMode;
import b1.mobile.android.fragment.document.order.SalesOrderDetailFragment;
import b1.mobile.android.fragment.document.order.SalesOrderListFragment;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

public class ServiceDocumentScreenFactory extends DocumentScreenFactory {

	/**
	 * The holder class loads, and so builds the instance, on the first getInstance call; Java
	 * class initialization runs that construction once, even across threads.
	 */
	private static class InstanceHolder {
		private static final ServiceDocumentScreenFactory INSTANCE = new ServiceDocumentScreenFactory();
	}

	public static ServiceDocumentScreenFactory getInstance() {
		return InstanceHolder.INSTANCE;
	}

	@Override
	public SalesOrderDetailFragment createOrderDetailFragment() {
		return new ServiceOrderDetailFragment();
	}

	@Override
	public Class getEditClass() {
		return null;
	}

	@Override
	public SalesOrderListFragment createOrderListFragment() {
		return new ServiceOrderListFragment();
	}

	@Override
	public Class getDraftDetailClass() {
		return ServiceOrderDraftDetailFragment.class;
	}



	@Override
	public BaseDocumentItemCartFragment createItemCartFragment(
			IDataChangeListener dataChangeListener, BaseSalesDocument document) {
		return ServiceDcoumentItemCartFragment.newInstance(dataChangeListener,
				document);
	}

	@Override
	public DataAccessListFragment2 createItemListFragment(
			IDataChangeListener dataChangeListener, String docType) {
		// Both arguments are ignored, so the picker is built without a listener or document type.
		return new ServiceItemListFragmentChoiceMode();
	}

	

}
