/*
 * UDF editing screen for adding. Its only change from the base is the second constructor, which
 * can set the service flag and module name; when the flag is true, the base list filters fields by
 * per-module local preferences.
 */
package b1.mobile.android.fragment.miscellaneous;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.mbo.base.BaseBusinessObject;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class UDFAddFragment extends UDFEditBaseFragment{
	private boolean isFromService = false;
	public UDFAddFragment(BaseBusinessObject businessObject) {
		super(businessObject);
	}

	/**
	 * The module name becomes the key prefix that isLocalUdfOpen uses to look up each field.
	 */
	public UDFAddFragment(BaseBusinessObject aOwnerMbo,boolean isFromService,String moduleName) {
		super(aOwnerMbo);
		this.isFromService=isFromService;
		this.moduleName=moduleName;
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public String getTitle() {
		return super.getTitle();
	}
	@Override
	protected boolean isFromService() {
		return isFromService;
	}
}
