/*
 * Keeps one shared, lazily created list of VAT groups that starts with a blank entry, so a
 * selection can be left empty. loadData fetches through get with the caller's listener, reading
 * via DataAccessObject.
 */
package b1.mobile.mbo.salesdocument;

import app.DataAccessListener;
import app.DataService;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import dataaccess.DataAccessCallback;

public class VatGroupList extends BaseBusinessObjectList<VatGroup> implements
		DataAccessCallback {
	private static VatGroupList mInstance = null;
	private boolean isDataLoaded = false;

	/**
	 * Only the first call creates the instance and adds the blank group. Later calls return the
	 * same object.
	 */
	public static VatGroupList getInstance() {
		if (null == mInstance) {
			mInstance = new VatGroupList();

			VatGroup vatGroup = new VatGroup();
			vatGroup.code = "";
			vatGroup.name = "";

			mInstance.add(vatGroup);
		}

		return mInstance;
	}

	/**
	 * Returns the backing collection itself, so callers see and share its live contents.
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
