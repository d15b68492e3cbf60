package b1.mobile.mbo.logout;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Ends the SLD session behind the mobile service logon. Only the call is made; its answer is not read.
 */
public class SLDLogout extends BaseBusinessObject {

	@Override
	public boolean deserializeFromRawResponose(byte[] rawData) {
		return true;
	}

	@Override
	public boolean isSaveToSQLite() {
		return false;
	}
}
