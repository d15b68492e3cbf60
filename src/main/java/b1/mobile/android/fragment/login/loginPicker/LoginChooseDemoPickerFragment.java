/*
 * Shows a wheel-picker dialog of the demo servers supplied by DemoServerGenerator, preselecting
 * the one matching the session's current demo server name. On Save, the picked entry's serverName
 * is stored in LoginSession. The listener is then notified with null arguments, and the activity
 * pops back. Rows are labelled by the base populatePicker, which uses each entity's getKeyValue.
 */
package b1.mobile.android.fragment.login.loginPicker;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.LogonActivity;
import app.mobile.http.agent.DemoServerGenerator;
import b1.mobile.mbo.fake.authenticate.DemoEntity;
import b1.mobile.mbo.login.LoginSession;

import b1.service.mobile.android.R;

public class LoginChooseDemoPickerFragment extends LoginChoosePickerFragment<DemoEntity> {

    /**
     * Save the picked demo server to the session and notify the listener
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The current picker position is used as an index into items, which relies on rows and
            // items sharing one order.
            DemoEntity bean = items.get(picker.getCurrentItemPosition());
            LoginSession.setDemoServerName(bean.serverName);
            // No payload is sent, so the listener must read the new server name from LoginSession.
            dataChangeListener.onDataChanged(null, null);
            ((LogonActivity) getActivity()).popBackStack();
        }
    };

    public LoginChooseDemoPickerFragment(IDataChangeListener dataChangeListener) {
        super(dataChangeListener);
        // Both items and selectedKey are only read later, in onStart, so their assignment order
        // here does not matter.
        this.items = DemoServerGenerator.getDemoEntities();
        selectedKey = LoginSession.getDemoServerName();
    }

    @Override
    public void setupViews(View view) {

        TextView title = ((TextView) view.findViewById(R.id.titleTextView));
        title.setText(R.string.CHOOSE_DEMOSERVER);

        Button confirmButton = (Button) view.findViewById(R.id.saveButton);
        // This listener replaces the base OK handler, which only pops back.
        confirmButton.setOnClickListener(saveClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            // The picker is repopulated on every start, once the fragment is attached.
            populatePicker();
        }
    }
}
