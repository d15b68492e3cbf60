/*
 * Turns a layout description from FragmentDetailCache into read-only grouped list rows for one
 * business object. createDetail walks the sections of the chosen segment: plain sections give one
 * title-value row per visible Detail_Value cell, and list sections bound to "udfs" read that field
 * reflectively and add one row per user field not named by UdfSettingsLoader. Subclasses pick the
 * layout through getFragmentResId, which is -1 here.
 */
package b1.mobile.android.fragment;

import core.mobile.android.AppContext;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemCollection.GroupItemList;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.Logger;

import binding.ValueParser;
import model.BusinessObject;
import userfields.UserFieldsHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * fragment in detail mode
 */
public abstract class BaseDetailFragment extends DataAccessListFragment3{

    public boolean isFromServiceUdf() {
        return false;
    }

    protected int getFragmentResId() {
        return -1;
    }

    protected boolean isLocalUdfOpen(String businessObjType) {
        return true;
    }

    public void createDetail(GroupListItemCollection<GroupListItem> localADO, int displayMode, BusinessObject mbo) {
        // displayMode is used directly as an index into the segment list, so it must be a valid
        // segment position.
        ArrayList<FragmentSection> sectionArrayList = getFragmentDetail().getSegments().get(displayMode).getSections();
        for (int i = 0; i < sectionArrayList.size(); i++) {
            FragmentSection currentSection = sectionArrayList.get(i);
            GroupListItemCollection.GroupItemList itemList = new GroupListItemCollection.GroupItemList();
            if (currentSection.getSectionType().equals(FragmentSection.SectionType.None)) {
                ArrayList<FragmentCell> cellArrayList = currentSection.getFragmentCells();
                for (int j = 0; j < cellArrayList.size(); j++) {
                    // check whether this cell is shown in the current location
                    if (cellArrayList.get(j).isShowInCurrentLocation()) {
                        createDetailCell(cellArrayList.get(j), mbo, itemList);
                    }
                }
            } else if (currentSection.getSectionType().equals(FragmentSection.SectionType.Section_List)) {
                createListSection(currentSection, mbo, itemList);
            }
            // Empty groups are skipped, and the second argument is true only for the last section
            // index; with three sections only i == 2 is flagged, and if that section is empty no
            // group gets the flag.
            if (itemList.size() > 0)
                localADO.addGroup(itemList, i == sectionArrayList.size() - 1);
        }
    }

    protected void createDetailCell(FragmentCell currentCell, BusinessObject mbo,
            GroupItemList groupItemList) {
        // Stays empty when the cell has no "value" key; with several such keys the last one wins.
        String fieldDisplay = "";
        for (KVO kvo : currentCell.getKVOList()) {
            if (kvo.getKey().equals("value")) {
                //parse value
                fieldDisplay = ValueParser.parse(mbo,kvo.getValue());
            }
        }

        // Only display-only value cells produce a row; any other cell and action combination adds
        // nothing.
        if (currentCell.getCellType().equals(FragmentCell.CellType.Detail_Value)
                && currentCell.getActionType().equals(FragmentCell.ActionType.Detail_Act_None)) {
            groupItemList.add(
                    AppContext.getCommonListWidget().createTitleValueItem(
                            ResourceUtils.getStringByName(currentCell.getTitle()), fieldDisplay));
        }
    }

    protected void createListSection(FragmentSection fragmentSection, BusinessObject mbo, GroupItemList groupItemList) {
        String ruleSql = fragmentSection.getListBindValue();
        // Only the "udfs" binding is handled; any other bind value leaves the group empty, and the
        // name doubles as the field looked up on the object's class.
        if (ruleSql.equals("udfs")) {
            Field field = ReflectionUtil.getField(mbo.getClass(), ruleSql);
            Object data = null;
            try {
                // On an access failure data stays null, fails the List check below and no rows are
                // added.
                data = field.get(mbo);
            } catch (IllegalAccessException e) {
                Logger.error(e, "parse object error");
            }
            if (data instanceof List) {
                createUDFCell(data, mbo, groupItemList);
            }
        }
    }

    protected void createUDFCell(Object data, BusinessObject mbo, GroupItemList groupItemList) {

        ArrayList<UserFieldsMD> fieldsMDList = (ArrayList<UserFieldsMD>) data;
        // User fields whose names appear in this list are skipped, so each remaining field gets
        // one title-value row.
        List<String> defList = UdfSettingsLoader.getInstance().getUdfFieldNames(mbo);

        for (UserFieldsMD userFieldsMD : fieldsMDList) {
            if (!defList.contains(userFieldsMD.name))
                groupItemList.add(ListItemFactory.createTitleValueListItem(userFieldsMD.getTitleDisplay(),
                        UserFieldsHelper.getDisplayValue(userFieldsMD)));
        }
    }

    protected FragmentDetail getFragmentDetail() {
        return FragmentDetailCache.getInstance().getFragmentDetail(getFragmentResId());
    }
}
