/*
 * Builds editable grouped list rows for a business object from the cached layout description and
 * keeps the list usable while the soft keyboard is open. createDetail walks the plain sections of
 * the chosen segment and passes each visible cell to createDetailCell, which picks a text, number,
 * date, read-only or edit-box row by cell and action type, or a UDF title row that opens a UDF
 * editing fragment. The fragment passes itself to the row factories as their listener. createView
 * registers a global-layout listener on the window decor view that resizes the list when the
 * keyboard opens or closes, and onDestroyView removes it again. setValueBack calls setValueBack on
 * every edit row in the list collection.
 */
package b1.mobile.android.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.miscellaneous.UDFAddFragment;
import b1.mobile.android.fragment.miscellaneous.UDFEditBaseFragment;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.commonlistwidget.FieldListItemFactory;
import b1.mobile.android.widget.commonlistwidget.GroupTextListItem;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemCollection.GroupItemList;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceUtils;
import app.mobile.util.DimensionUtils;

import binding.ValueParser;
import model.BusinessObject;

import java.util.ArrayList;
import b1.service.mobile.android.R;

public abstract class BaseEditFragment extends DataAccessListFragment3 implements IDataChangeListener {

    /**
     * While true, onCreateOptionsMenu relabels the custom action bar button as Cancel.
     */
    protected boolean isCancel = true;
    /**
     * Passed to the service form of the UDF fragment.
     */
    protected String modulename = "";
    /**
     * Last keyboard state seen by the layout listener; it starts as hidden, so the first layout
     * pass with the keyboard open shrinks the list.
     */
    private boolean keyboardHidden = true;        //  keyboard is hidden
    /**
     * Height the keyboard covered when it opened, reused to grow the list back by the same amount
     * when it closes.
     */
    private int reduceHeight = 0;
    /**
     * Kept so onDestroyView removes the exact instance registered on the decor view observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    protected abstract int getFragmentResId();

    @Override
    protected void initialBackground(){
        header.setBackgroundResource(R.color.B1TitleBackground);
    }

    protected UDFEditBaseFragment getUDFFragment(BusinessObject mboObject) {
        return new UDFAddFragment((BaseBusinessObject) mboObject);
    }

    protected UDFEditBaseFragment getUDFFragment(BusinessObject mboObject, boolean isService, String modulename) {
        return new UDFAddFragment((BaseBusinessObject) mboObject, isService, modulename);
    }

    protected boolean isFromService() {
        return false;
    }

    /**
     * Unlike the detail form, only plain sections are read here, so list sections yield no rows,
     * and groups are added without a last-group flag.
     */
    public void createDetail(GroupListItemCollection<GroupListItem> localADO, int displayMode, BusinessObject mbo) {
        ArrayList<FragmentSection> sectionArrayList = FragmentDetailCache.getInstance()
                .getFragmentDetail(getFragmentResId()).getSegments().get(displayMode)
                .getSections();
        for (int i = 0; i < sectionArrayList.size(); i++) {
            FragmentSection currentSection = sectionArrayList.get(i);
            GroupItemList itemList = new GroupItemList();
            if (currentSection.getSectionType().equals(FragmentSection.SectionType.None)) {
                ArrayList<FragmentCell> cellArrayList = currentSection.getFragmentCells();
                for (int j = 0; j < cellArrayList.size(); j++) {
                    // check whether this cell is shown in the current location
                    if (cellArrayList.get(j).isShowInCurrentLocation()) {
                        createDetailCell(cellArrayList.get(j), mbo, itemList);
                    }
                }
            }
            if (itemList.size() > 0)
                localADO.addGroup(itemList);
        }
    }

    protected void addDateItem(GroupItemList itemList, FragmentCell currentCell,
            BusinessObject mbo, String currentObjectName,
            IDataChangeListener DateChangeListener) {
        // Date cells become an editable field row bound to the raw binding name, with this
        // fragment as its listener, a required mark taken from the cell and the configured title
        // colour.
        TitleValueListItem dateTimeListItem = FieldListItemFactory.
                createEditableMboFieldListItem(ResourceUtils.getStringByName(currentCell.getTitle()), mbo, currentObjectName, this);
        dateTimeListItem.setRequired(currentCell.isNeed());
        dateTimeListItem.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());

        itemList.add(dateTimeListItem);
    }

    protected void createDetailCell(FragmentCell currentCell, BusinessObject mbo,
            GroupItemList groupItemList) {
        // currentObjectName keeps the raw binding expression so the factories can bind the row to
        // that field, while fieldDisplay holds its parsed text for read-only rows.
        String fieldDisplay = "";
        String currentObjectName = "";
        for (KVO kvo : currentCell.getKVOList()) {
            if (kvo.getKey().equals("value")) {
                //parse value
                currentObjectName = kvo.getValue();
                fieldDisplay = ValueParser.parse(mbo,kvo.getValue());
            }
        }
        GroupListItem newItem = null;
        // Number and date rows are added on the spot and return; text and read-only rows go
        // through newItem; an unknown action type adds nothing.
        if (currentCell.getCellType().equals(FragmentCell.CellType.Edit_Value)) {
            if (currentCell.getActionType()
                    .equals(FragmentCell.ActionType.Edit_Act_String)) {
                TitleValueEditListItem rowItem = FieldListItemFactory.
                        createMboFieldEditListItemFromFragment(ResourceUtils.getStringByName(currentCell.getTitle()), mbo, currentObjectName, this, this);
                rowItem.setRequired(currentCell.isNeed());
                rowItem.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
                // Only the string edit row also gets the configured value colour.
                rowItem.setValueColor(AppContext.getInstance().getColorConfig().getValueColor());
                newItem = rowItem;

            } else if (currentCell.getActionType()
                    .equals(FragmentCell.ActionType.Edit_Act_Number)) {
                TitleValueEditListItem rowItem = FieldListItemFactory.
                        createNumberMboFieldEditListItem(ResourceUtils.getStringByName(currentCell.getTitle()), mbo, currentObjectName, this, this);
                rowItem.setRequired(currentCell.isNeed());
                rowItem.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
                groupItemList.add(rowItem);
                return;
            } else if (currentCell.getActionType()
                    .equals(FragmentCell.ActionType.Edit_Act_Date)) {
                addDateItem(groupItemList, currentCell, mbo, currentObjectName, this);
                return;
            } else if (currentCell.getActionType().equals(FragmentCell.ActionType.Edit_Act_None)) {
                TitleValueListItem rowItem = ListItemFactory.createTitleValueListItem(ResourceUtils.getStringByName(currentCell.getTitle()), fieldDisplay);
                rowItem.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
                newItem = rowItem;
            } else {
                return;
            }
        } else if (currentCell.getCellType().equals(FragmentCell.CellType.Edit_Box)) {
            // Edit boxes get no required mark, only the configured title colour.
            TitleValueEditListItem currentListItem = FieldListItemFactory.
                    createMboFieldEditListItemWithFragment(ResourceUtils.getStringByName(currentCell.getTitle()), mbo, currentObjectName, this, this);
            currentListItem.setTitleColor(AppContext.getInstance().getColorConfig().getTitleColor());
            newItem = currentListItem;
        } else if (currentCell.getCellType().equals(FragmentCell.CellType.Edit_Title)
                && currentCell.getActionType().equals(FragmentCell.ActionType.Edit_Act_UDF)) {
            // The UDF title row replaces the cell entirely; it carries no value of its own.
            createUDFCell(mbo, groupItemList);
            return;
        }

        if (newItem != null) {
            groupItemList.add(newItem);
        }
    }

    protected void createUDFCell(BusinessObject mbo, GroupItemList groupItemList) {
        FragmentTarget target;
        // The service form also passes the flag and modulename to the UDF fragment.
        if (isFromService()) {
            target = new FragmentTarget(
                    getUDFFragment(mbo, isFromService(), modulename));
        } else {
            target = new FragmentTarget(getUDFFragment(mbo));
        }

        GroupListItem titleItem = new GroupTextListItem(ResourceUtils.getString(R.string.UDF_TITLE), target);
        // Styled as a group title; tapping it opens the UDF fragment through the target.
        titleItem.setTitleGroupItemTitle();
        groupItemList.add(titleItem);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isCancel) {
            setActionBar();
        }
    }

    public void setActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Relies on a custom action bar view that holds actionbar_button; its background is made
        // fully transparent and its text set to Cancel.
        View view = activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button);
        TextView actionbarButton = (TextView) view;
        actionbarButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
        actionbarButton.setText(ResourceUtils.getString(R.string.COMMON_CANCEL));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //set keyboard
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_edit_view, null);
        // The listener sits on the decor view because the visible window frame shrinks there when
        // the keyboard shows.
        final View decorView = getActivity().getWindow().getDecorView();
        final View contentView = view;
        globalLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //r will be populated with the visible area of the window
                        decorView.getWindowVisibleDisplayFrame(r);

                        // Height of the window area left visible above the keyboard.
                        int heightDiff = r.bottom - r.top;
                        int decorHeight = decorView.getHeight();

                        //if more than 80% of the screen is visible, the keyboard is probably hidden
                        boolean keyboardHidden = heightDiff / (double) decorHeight > 0.8;

                        ListView list = (ListView) contentView
                                .findViewById(android.R.id.list);

                        int listHeight = list.getMeasuredHeight();

                        // Only a change of state resizes the list, so repeated layout passes,
                        // including the one triggered by requestLayout below, do not shrink it
                        // twice.
                        if (keyboardHidden != BaseEditFragment.this.keyboardHidden) {
                            BaseEditFragment.this.keyboardHidden = keyboardHidden;

                            LinearLayout.LayoutParams layout;
                            if (!BaseEditFragment.this.keyboardHidden) {
                                // With a 2000 px decor view and 1100 px visible, reduceHeight is
                                // 900, and a 1500 px list becomes 1500 - 900 + 80 dp; on closing,
                                // + 900 - 80 dp restores it, so the 80 dp terms cancel out.
                                reduceHeight = decorHeight - heightDiff;

                                layout = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, listHeight - reduceHeight +
                                        DimensionUtils.dpToPx(80));
                            } else {
                                layout = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, listHeight + reduceHeight -
                                        DimensionUtils.dpToPx(80));
                            }
                            list.setLayoutParams(layout);
                            list.requestLayout();
                        }
                    }
                };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The activity may already be gone here, so the listener is removed only when it can be
        // reached, then cleared so this runs once.
        if (globalLayoutListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        super.onDestroyView();
    }

    protected void setValueBack() {
        // The count is read once, so the collection must not change size during the loop.
        int count = getListItemCollection().count();
        for (int i = 0; i < count; i++) {
            IGenericListItem item = getListItemCollection().getItem(i);
            if (item instanceof TitleValueEditListItem) {
                ((TitleValueEditListItem) item).setValueBack();
            }
        }
    }
}
