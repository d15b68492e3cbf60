/*
 * Generic base for login choice pickers. In onCreate it inflates the login_db_picker layout and
 * configures a non-cyclic, flat, three-row WheelPicker. It wires Cancel and OK to pop the
 * LogonActivity back stack, lets subclasses adjust the views through setupViews, and then builds
 * and shows an AlertDialog. Subclasses fill items and selectedKey in their constructors.
 * populatePicker maps items to labels and preselects the row found by findSelectedIndex. The
 * dialog follows the fragment: onStop dismisses it and onStart shows it again.
 */
package b1.mobile.android.fragment.login.loginPicker;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.LogonActivity;
import core.mobile.android.AppContext;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.mobile.view.WheelPicker;

import java.util.ArrayList;
import java.util.List;

import b1.service.mobile.android.R;

public class LoginChoosePickerFragment<T extends BaseBusinessObject> extends Fragment {
    /**
     * Created in onCreate, so it is null until then.
     */
    protected WheelPicker picker = null;
    /**
     * onStart and onStop dereference this, which relies on onCreate having run first, as the
     * fragment lifecycle ensures.
     */
    protected AlertDialog dialog = null;
    protected IDataChangeListener dataChangeListener;
    /**
     * Filled by subclasses; index i in this list corresponds to picker row i.
     */
    protected List<T> items;
    /**
     * Matched against each item's getKeyValue by findSelectedIndex.
     */
    protected String selectedKey;
    protected View indicatorView = null;
    // Color settings
    int indicatorColor = ResourceUtils.getColor(AppContext.getInstance().getColorConfig().getIndicatorColor());
    /**
     * Used for unselected rows and also as the text colour of the disabled OK button.
     */
    int itemTextColor = ResourceUtils.getColor(AppContext.getInstance().getColorConfig().getItemTextColor());

    protected LoginChoosePickerFragment(IDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * Linear scan that returns the first index whose getKeyValue equals selectedKey, or -1 if
     * items is null, selectedKey is null or empty, or nothing matches; for example, keys ["A","B"]
     * with selectedKey "B" give 1. Calling equals on selectedKey means an item whose key value is
     * null simply does not match.
     */
    public int findSelectedIndex() {
        if ((items != null) && !StringUtils.isNullOrEmpty(selectedKey)) {
            for (int i = 0; i < items.size(); i++) {
                T item = items.get(i);
                if (selectedKey.equals(item.getKeyValue())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Hook called once from onCreate with the inflated root, after the base wiring and before the
     * dialog is built; it does nothing by default.
     */
    public void setupViews(View view) {}

    protected void populatePicker() {
        // items must be non-null here.
        int size = items.size();
        // With no items, the picker is cleared and OK is disabled so that no position can be read
        // from an empty list.
        if (size == 0) {
            picker.setData(new ArrayList<String>());
            // Reset Okay button
            Button okBtn = (Button) dialog.findViewById(R.id.saveButton);
            okBtn.setEnabled(false);
            okBtn.setTextColor(this.itemTextColor);
        } else {
            List<String> dataList = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                dataList.add(items.get(i).getKeyValue());
            }
            picker.setData(dataList);
            // A -1 index from findSelectedIndex is passed on unchanged.
            picker.setSelectedItemPosition(findSelectedIndex());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Build the picker dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The root is inflated with no parent because builder.setView attaches it to the dialog.
        View view = getActivity().getLayoutInflater().inflate(R.layout.login_db_picker, null);

        // The selected row uses this grey, while other rows use itemTextColor.
        int boldenItemColor = getContext().getResources().getColor(R.color.GreyDetailTitle);
        // PICKER
        picker = (WheelPicker) view.findViewById(R.id.picker);
        picker.setCyclic(false);
        picker.setItemTextColor(itemTextColor);
        picker.setSelectedItemTextColor(boldenItemColor);
        picker.setIndicator(true);
        picker.setIndicatorColor(indicatorColor);
        picker.setCurved(false);
        picker.setVisibleItemCount(3);
        // TITLE
        TextView title = ((TextView) view.findViewById(R.id.titleTextView));
        // Subclasses overwrite this placeholder in setupViews.
        title.setText("EMPTY_TITLE_PLACEHODLER");

        // CANCEL BUTTON
        Button cancelBtn = (Button) view.findViewById(R.id.cancelButton);
        cancelBtn.setText(R.string.COMMON_CANCEL);
        // The cast requires the host activity to be a LogonActivity.
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((LogonActivity) getActivity()).popBackStack();
            }
        });

        // OKAY BUTTON
        Button okBtn = (Button) view.findViewById(R.id.saveButton);
        okBtn.setText(R.string.COMMON_OK);
        // The default OK handler only closes the picker; subclasses replace it in setupViews
        // because that call comes later.
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((LogonActivity) getActivity()).popBackStack();
            }
        });

        // INDICATOR
        indicatorView = view.findViewById(R.id.indicator);
        // If the layout has no indicator view, one is inflated and added full size; this requires
        // the root view to be a ViewGroup.
        if (indicatorView == null) {
            indicatorView = getActivity().getLayoutInflater().inflate(R.layout.indicator, null);
            ((ViewGroup) view).addView(indicatorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // This call comes after all base wiring, so subclass changes to the title and buttons take
        // precedence.
        setupViews(view);

        // Create dialog with picker in it
        builder.setView(view);
        dialog = builder.create();
        // The dialog is shown as soon as the fragment is created, not only in onStart.
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Show the dialog again if it was closed when the fragment stopped.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The dialog is dismissed rather than discarded, so the same instance is reshown by
        // onStart.
        dialog.dismiss();
    }
}
