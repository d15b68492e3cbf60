/*
 * Shows a wheel-picker dialog listing the companies from a LoginInformation's CompanyList, with
 * the company whose key matches the session's current company DB preselected. On Save, the picked
 * entry's company, company name and localization are written to LoginSession. The listener is then
 * notified with null arguments and the activity pops this fragment off the back stack. It
 * overrides the base populatePicker to label rows with each entity's toString instead of its key
 * value, and it repopulates the picker on every start while attached.
 */
package b1.mobile.android.fragment.login.loginPicker;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.mbo.fake.authenticate.DomainUserCompanyEntity;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.LoginSession;

import java.util.ArrayList;
import java.util.List;

import b1.service.mobile.android.R;

public class LoginChooseDBPickerFragment extends LoginChoosePickerFragment<DomainUserCompanyEntity> {

    /**
     * Save the selected company to the session and notify the listener
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The picker's current position indexes items directly, so picker rows must stay in
            // the same order as items.
            DomainUserCompanyEntity bean = items.get(picker.getCurrentItemPosition());
            LoginSession.setCompanyDb(bean.company);
            LoginSession.setCompanyName(bean.companyName);
            LoginSession.setLocalPath(bean.localization);
            // Both arguments are null, so the listener gets no payload and has to read the new
            // choice back from LoginSession.
            dataChangeListener.onDataChanged(null, null);
            ((LogonActivity) getActivity()).popBackStack();
        }
    };

    public LoginChooseDBPickerFragment(final LoginInformation loginInformation, final IDataChangeListener dataChangeListener) {
        super(dataChangeListener);
        // findSelectedIndex compares this key against each item's getKeyValue to preselect a row.
        selectedKey = LoginSession.getCompanyDb();
        // populatePicker calls size() on this list, so CompanyList must be non-null by the time
        // the fragment starts.
        this.items = loginInformation.CompanyList;
    }

    @Override
    public void setupViews(View view) {
        TextView title = ((TextView) view.findViewById(R.id.titleTextView));
        // The base onCreate calls this before building the dialog, replacing its placeholder
        // title.
        title.setText(getResources().getText(R.string.CHOOSE_COMPANY));

        Button confirmButton = (Button) view.findViewById(R.id.saveButton);
        // setupViews runs after the base wiring, so this listener replaces the base OK handler,
        // which only pops back.
        confirmButton.setOnClickListener(saveClickListener);

    }

    @Override
    protected void populatePicker() {
        int size = items.size();
        // An empty list clears the picker and disables Save, recoloured with the ordinary item
        // text colour; dialog already exists because onCreate builds it before onStart.
        if (size == 0) {
            picker.setData(new ArrayList<String>());
            // Reset Okay button

            Button okBtn = (Button) dialog.findViewById(R.id.saveButton);
            okBtn.setEnabled(false);
            okBtn.setTextColor(this.itemTextColor);
        } else {
            List<String> dataList = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                // Labels come from toString, whereas the base class uses getKeyValue.
                dataList.add(items.get(i).toString());
            }
            picker.setData(dataList);
            // findSelectedIndex yields -1 when selectedKey is empty or unmatched, and that value
            // is passed on to the picker as is.
            picker.setSelectedItemPosition(findSelectedIndex());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            // This runs after super.onStart has reshown the dialog, so the rows are refreshed each
            // time the fragment becomes visible.
            populatePicker();
        }
    }
}
