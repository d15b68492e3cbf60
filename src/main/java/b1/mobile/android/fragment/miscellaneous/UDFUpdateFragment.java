/*
 * UDF editing screen for updating. It adds no behaviour of its own: the menu and title overrides
 * call the base class, and the data-access hook is left empty.
 */
package b1.mobile.android.fragment.miscellaneous;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.mbo.base.BaseBusinessObject;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class UDFUpdateFragment extends UDFEditBaseFragment{

	public UDFUpdateFragment(BaseBusinessObject businessObject) {
		super(businessObject);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public String getTitle() {
		return super.getTitle();
	}

	@Override
	public void additionalInitUDFonDataAccessSuccess(){
		
	}
}
