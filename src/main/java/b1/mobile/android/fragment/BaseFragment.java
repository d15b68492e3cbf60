/*
 * Base for fragments shown inside a shared frame layout with a single text action in the options
 * menu. onCreateView inflates fragment_base_layout, adds the subclass layout from getLayoutResId
 * to its rootView container at full size, then hands the root view to initContentView. onCreate
 * turns the options menu on; onCreateOptionsMenu clears the menu, adds one always-shown item whose
 * action view is a text view showing getMenuTextStr, and forwards its clicks to menuClick.
 */
package b1.mobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import b1.service.mobile.android.R;

public abstract class BaseFragment extends Fragment {

    /**
     * Returning 0 leaves the frame layout empty.
     */
    public abstract int getLayoutResId();

    /**
     * Called once the subclass layout is in place, so lookups from the root view find its views.
     */
    public void initContentView(View view) {

    }

    public String getMenuTextStr(){
        return "";
    }

    public void menuClick(View currentView) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves this fragment's item as the only entry in the menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1 with the Save title; the action view set below covers it, so the visible text
        // is getMenuTextStr, empty by default.
        MenuItem item = menu.add(1, 1, 1, R.string.COMMON_SAVE);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        final TextView footView = new TextView(getActivity());
        footView.setText(getMenuTextStr());
        footView.setTextColor(getResources().getColor(R.color.white_snow));
        footView.setPadding(5, 5, 40, 5);
        item.setActionView(footView);
        // Clicks are taken from the action view itself and passed to menuClick with that view.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick(v);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_layout, null);
        // A 0 layout id skips the content inflation and leaves only the frame.
        if (getLayoutResId() != 0) {
            View content = LayoutInflater.from(this.getActivity()).inflate(getLayoutResId(), null);
            LinearLayout baseContent = (LinearLayout) rootView.findViewById(R.id.rootView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            content.setLayoutParams(layoutParams);
            baseContent.addView(content);
        }

        initContentView(rootView);

        return rootView;
    }
}
