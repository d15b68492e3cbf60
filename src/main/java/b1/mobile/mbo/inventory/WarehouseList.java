/*
 * Keeps one shared list of warehouses, which is loaded on request and then used to look up a
 * warehouse's display text by its code. loadData stores the caller's listener and starts the read
 * with this object as the callback. The success callback marks the list as loaded before passing
 * the result on, while failures are passed straight through.
 */
package b1.mobile.mbo.inventory;

import app.DataAccessListener;
import b1.mobile.mbo.base.BusinessObjectPagingList;

import model.BusinessObject;
import dataaccess.DataAccessCallback;

public class WarehouseList extends
		BusinessObjectPagingList<Warehouse> implements DataAccessListener,
		DataAccessCallback 
{
	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static WarehouseList mSingleton = null;
	
	private boolean isDataLoaded = false;
	private DataAccessListener listener = null;

	public static WarehouseList getInstance()
	{
		if (mSingleton == null)
		{
			mSingleton = new WarehouseList();
		}

		return mSingleton;
	}
	
	
	/**
	 * Returns null while the list is not loaded, or when no warehouse code equals the argument.
	 * Otherwise it returns the toString of the first match.
	 */
	public static String getWarehouseName(String orderWhsName) {		
		WarehouseList warehouseList = WarehouseList.getInstance();
		if (warehouseList.isDataLoaded()) {
			for (Warehouse whs : warehouseList) {
				if (whs.code.equals(orderWhsName)) {
					return whs.toString();
				}
			}
		}
		return null;
	}
	
	
	
	public Object getData() {
		return mCollection;
	}

	@Override
	public boolean isDataLoaded() {
		return isDataLoaded;
	}

	@Override
	public void loadData(DataAccessListener listener) {
		// Both callbacks forward to this listener, so every load has to be started through
		// loadData.
		this.listener = listener;
		get(this);
	}

	@Override
	public void onDataAccessFailed(BusinessObject source, Throwable e) {		
		listener.onDataAccessFailed(source, e);
	}

	@Override
	public void onDataAccessSuccess(BusinessObject source) {
		// Only the load of this list itself counts; callbacks from other sources are ignored. The
		// flag is set first so the listener already sees isDataLoaded as true.
		if (source == this) {
			isDataLoaded = true;
			listener.onDataAccessSuccess(this);
		}
	}

	@Override
	public void onPostDataAccess() {

	}

	@Override
	public void onPostDataAccess(BusinessObject source) {

	}

	@Override
	public void onPreDataAccess() {

	}

	@Override
	public void onPreDataAccess(BusinessObject source) {

	}


}
