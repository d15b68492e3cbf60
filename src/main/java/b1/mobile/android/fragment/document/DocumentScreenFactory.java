/*
 * Abstract factory that gives a document flow its detail, list, item cart and item-picker
 * fragments, plus the classes used for editing and draft details, so shared screens can build the
 * right variant for a document type. getAddClass and createArguments return null unless a subclass
 * overrides them; subclasses must supply the rest.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.document.order.SalesOrderDetailFragment;
import b1.mobile.android.fragment.document.order.SalesOrderListFragment;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

public abstract class DocumentScreenFactory {

	public abstract SalesOrderDetailFragment createOrderDetailFragment();
	
	public abstract Class getEditClass();
	
	public Class getAddClass(){
		return null;
	}
	
	public abstract SalesOrderListFragment createOrderListFragment();
	
	public abstract Class getDraftDetailClass();
	
	public abstract BaseDocumentItemCartFragment createItemCartFragment(IDataChangeListener dataChangeListener, BaseSalesDocument document);
	
	public abstract DataAccessListFragment2 createItemListFragment(IDataChangeListener dataChangeListener, String docType);
	
	public Bundle createArguments(BaseSalesDocument document)
	{
		return null;
	}
}
