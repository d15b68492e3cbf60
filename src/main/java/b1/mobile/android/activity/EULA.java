/*
 * Fragment that shows the license agreement. onCreateView inflates R.layout.fragment_eula and
 * keeps its text view, and onStart fills that view from FileUtils.readRawResource each time the
 * fragment starts. Its DynamicTitle gives it the fixed title R.string.EULA.
 */
package b1.mobile.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import annotation.DynamicTitle;
import app.mobile.util.FileUtils;
import b1.service.mobile.android.R;

@DynamicTitle(static_res = R.string.EULA)
public class EULA extends Fragment {

    private TextView eulaText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View eulaLayout;
        eulaLayout = inflater.inflate(R.layout.fragment_eula, null);

        eulaText = (TextView) eulaLayout.findViewById(R.id.eula_text);

        return eulaLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        eulaText.setText(FileUtils.readRawResource(this.getActivity()));
    }
}
