/*
 * Keeps one shared, lazily created list of sales tax codes that starts with a blank entry, so a
 * selection can be left empty. loadData fetches through get with the caller's listener, reading
 * via DataAccessObject.
 */
package b1.mobile.mbo.salesdocument;

import app.DataAccessListener;
import app.DataService;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import dataaccess.DataAccessCallback;

public class SalesTaxCodeList extends BaseBusinessObjectList<SalesTaxCode> implements
		DataAccessCallback {
	private static SalesTaxCodeList mInstance = null;
	private boolean isDataLoaded = false;

	/**
	 * Only the first call creates the instance and adds the blank code. Later calls return the
	 * same object.
	 */
	public static SalesTaxCodeList getInstance() {
		if (null == mInstance) {
			mInstance = new SalesTaxCodeList();
			SalesTaxCode salesTaxCode = new SalesTaxCode();
			salesTaxCode.code = "";
			salesTaxCode.name = "";

			mInstance.add(salesTaxCode);
		}

		return mInstance;
	}

	/**
	 * Hands out the backing collection itself rather than a copy.
	 */
	public Object getData() {
		return mCollection;
	}

	@Override
	public Class<? extends DataService> getReadDataAccessClass() {
		return DataAccessObject.class;
	}

	@Override
	public boolean isDataLoaded() {
		return isDataLoaded;
	}

	@Override
	public void loadData(DataAccessListener listener) {
		get(listener);
	}
}
