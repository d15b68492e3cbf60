package b1.mobile.mbo.logout;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Ends the session on the mobile service. Only the call is made; its answer is not read.
 */
public class MobileServiceLogout extends BaseBusinessObject {

	@Override
	public boolean deserializeFromRawResponose(byte[] rawData) {
		return true;
	}

	@Override
	public boolean isSaveToSQLite() {
		return false;
	}
}
