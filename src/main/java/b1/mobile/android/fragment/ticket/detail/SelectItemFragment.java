/*
 * Lists the barcode matches of a BaseBarCodeList as a single-choice list and reports the confirmed
 * pick to an IDataChangeListener. newInstance packs the current value, field name, list, listener
 * and a SingleChoiceHelper into one bundle, used both as the arguments and through setMyData, and
 * initData reads the listener and the list back. The first row is preselected when the data
 * arrives, and row taps move the selection. The Done button asks for confirmation before it sends
 * the selected object to the listener and goes back.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import annotation.DynamicTitle;
import core.mobile.android.AppConstants;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.BaseBarCode;
import b1.mobile.mbo.service.BaseBarCodeList;
import app.mobile.util.DialogUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SingleChoiceHelper;
import b1.service.mobile.android.R;
import model.BusinessObject;

@DynamicTitle(static_res = R.string.SELECT_ITEM_TITLE)
public class SelectItemFragment<T extends BaseBarCode> extends BaseBOSelectionListFragment {

    private IDataChangeListener dataChangeListener;

    private BaseBarCodeList barCodeList;

    public static <T extends BaseBarCode> SelectItemFragment newInstance(String currentValue, String pickerFieldName,
                                                                         BaseBarCodeList<T> list, IDataChangeListener dataChangeListener) {
        // The helper wraps each business object in a view_selection_item row and compares objects
        // by their key value to decide which one is selected.
        Bundle bundle = setBundle(currentValue, pickerFieldName, list, dataChangeListener,
            new SingleChoiceHelper(dataChangeListener, pickerFieldName) {
                @Override
                protected SeletionListItem createDecorator(BaseBusinessObject baseBusinessObject) {
                    return new SeletionListItem(baseBusinessObject, R.layout.view_selection_item);
                }

                @Override
                protected String getComparedKey(BaseBusinessObject singleChoiceBO) {
                    return singleChoiceBO.getKeyValue();
                }
            });
        SelectItemFragment<T> fragment = new SelectItemFragment<>();
        fragment.setArguments(bundle);
        // The same bundle is set as the arguments and also passed to setMyData.
        fragment.setMyData(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_select_item, null);
        TextView code = (TextView) view.findViewById(R.id.code);
        // The header shows the filter text, or an empty string when it is null, and the list's
        // class type. barCodeList must already be set by initData.
        code.setText(barCodeList.filterCause == null ? "" : barCodeList.filterCause);
        TextView codeType = (TextView) view.findViewById(R.id.code_type);
        codeType.setText(barCodeList.getClsType());
        // Position 0 makes onDataAccessSuccess select the first row, whereas -1 would leave
        // nothing selected.
        mCurrentSelectedPosition = 0;
        return view;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        dataChangeListener = (IDataChangeListener) bundle.getSerializable(AppConstants.LISTENER_KEY);
        barCodeList = (BaseBarCodeList) bundle.getSerializable("LIST_KEY");
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The menu is cleared so that only this action shows. Its TextView action view takes the
        // taps, so the handling lives in that view's click listener.
        menu.clear();
        MenuItem menuItem = menu.add(1, 1, 1, R.string.COMMON_SAVE);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        TextView tv = new TextView(getActivity());
        tv.setText(R.string.COMMON_DONE);
        tv.setTextColor(getResources().getColor(R.color.white_snow));
        tv.setPadding(5, 5, 40, 5);
        menuItem.setActionView(tv);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = String.format(ResourceUtils.getString(R.string.SERVICE_EDIT_DONE_MESSAGE),
                    ResourceUtils.getString(R.string.ITEM));
                IOSDialog iosDialog = DialogUtil.createMessageDialog(getActivity(),
                    ResourceUtils.getString(R.string.MESSAGE), message).setNegativeVisible(true);
                iosDialog.setNegativeButton(ResourceUtils.getString(R.string.COMMON_NO), IOSDialog.NO_OP_ACTION);
                iosDialog.setPositiveButton(ResourceUtils.getString(R.string.COMMON_YES), new IOSDialog.OnDialogAction() {
                    @Override
                    public void onAction() {
                        // Yes sends the helper's selected object, with this dialog action as
                        // sender, and only then goes back.
                        dataChangeListener.onDataChanged(singleChoiceHelper.getSelectedObject(), this);
                        backPressed();
                    }
                });
                iosDialog.show();

            }
        });
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        super.onDataAccessSuccess(businessObject);
        // After the list loads, the stored position is clicked through the helper so that it
        // becomes the selected row.
        if (mCurrentSelectedPosition != -1) {
            singleChoiceHelper.onListItemClicked(mCurrentSelectedPosition);
        }
    }

    @Override
    public void onListItemClick(ListView l, View view, int position,
                                long id) {
        // The helper updates the choice, and the adapter is told to redraw so that the rows show
        // the new selection.
        singleChoiceHelper.onListItemClicked(position);
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    protected void setListDivider(ListView pListView) {
        pListView.setDivider(ResourceUtils.getDrawable(R.drawable.left_padding_listview_divider));
        // The divider drawable is drawn 2 pixels high between rows.
        pListView.setDividerHeight(2);
    }
}
