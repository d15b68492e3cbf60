/*
 * Holds the user-defined field metadata for one table and moves those field lists into and out of
 * business objects. The static helpers read and write an object's public udfs field by reflection,
 * so the object's class must declare that field publicly. getClonedUDFValueFromMBO gives an
 * element-by-element clone that can be edited and later put back with setBackClonedUDFValue or
 * setBackUDFValue. After JSON loading, image and link fields are dropped. The format and
 * initialise methods then rewrite each item's value in place for display, editing or saving.
 */
package b1.mobile.mbo.udf;

import app.DataService;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.StringUtils;
import app.mobile.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;

import userfields.UserFieldsHelper;

public class UserFieldsMDList extends BaseBusinessObjectList<UserFieldsMD>  implements Cloneable{
    /**
     * Table whose fields this list describes; it is used in the server filter and carried over by
     * the instance copy and by getClonedUDFValueFromMBO.
     */
    public String tableName = "";

    /**
     * Builds a new list from clones of each element, so edits to the result do not touch the
     * source items. Null or empty input yields an empty list with an empty tableName. If a clone
     * throws, the exception is logged and the remaining elements are not added.
     */
    public static UserFieldsMDList copy(ArrayList<UserFieldsMD> list) {
        UserFieldsMDList lst = new UserFieldsMDList();
        lst.mCollection = new ArrayList<UserFieldsMD>();
        if (list != null && !list.isEmpty()) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    lst.mCollection.add(list.get(i).clone());
                }
            } catch (CloneNotSupportedException e) {
                Logger.info(e.getMessage());
            }
        }
        return lst;
    }

    /**
     * this method is used to get UDFValue stored in mbo through java reflection
     *
     * @param mbo UDF stored in mbo's field udfs
     * @return cloned UDFValueList from mbo's udf
     */
    public static UserFieldsMDList getClonedUDFValueFromMBO(BaseBusinessObject mbo) {
        UserFieldsMDList lst = null;
        try {
            // getField only finds public fields, including inherited ones; a missing field lands
            // in the NoSuchFieldException branch and the method returns null.
            Field fd = mbo.getClass().getField("udfs");
            ArrayList<UserFieldsMD> temp = (ArrayList<UserFieldsMD>) fd.get(mbo);
            lst = UserFieldsMDList.copy(temp);

            lst.tableName = mbo.getTableName();
            return lst;

        } catch (NoSuchFieldException e) {
            Logger.error(e, e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
        }
        return null;
    }

    /**
     * Returns the list's own backing collection rather than a copy, so an object set from it
     * shares that list; null input gives a fresh empty list.
     */
    static ArrayList<UserFieldsMD> getUDFList(UserFieldsMDList lst) {
        if (lst == null) {
            return new ArrayList<UserFieldsMD>();
        }
        return lst.mCollection;
    }

    /**
     * this method is used to set UDFValue stored in mbo through java reflection
     *
     * @param mbo the BusinessObject
     * @param lst cloned UDFValueList from mbo's udf
     * @return true: set successfully; false: set failed
     */
    public static boolean setBackClonedUDFValue(BaseBusinessObject mbo, UserFieldsMDList lst) {
        try {

            // A null list clears the object's fields by assigning a new empty list rather than
            // null.
            if (lst == null) {
                Field fd = mbo.getClass().getField("udfs");
                fd.set(mbo, new ArrayList<UserFieldsMD>());
                return true;
            }

            Field fd = mbo.getClass().getField("udfs");
            fd.set(mbo, getUDFList(lst));

            return true;
        } catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
        } catch (NoSuchFieldException e) {
            Logger.error(e, e.getMessage());
        }
        return false;
    }

    /**
     * this method is used to set UDFValue stored in mbo through Java reflection
     *
     * @param mbo the BusinessObject
     * @param udfValues the new UDFValue set
     * @return true: set successfully; false: set failed
     */
    public static boolean setBackUDFValue(BaseBusinessObject mbo, UserFieldsMDList udfValues) {
        try {
            Field fd = mbo.getClass().getField("udfs");
            // Through getUDFList the object ends up holding udfValues' own backing list, so later
            // changes to that list show in the object.
            fd.set(mbo, getUDFList(udfValues));
            return true;
        } catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
        } catch (NoSuchFieldException e) {
            Logger.error(e, e.getMessage());
        }
        return false;
    }

    /*
     * copy a UDFValueList, the element's value is shallow copied
     */
    public UserFieldsMDList copy() {
        UserFieldsMDList lst = new UserFieldsMDList();
        lst.mCollection = new ArrayList<UserFieldsMD>();

        if (mCollection != null && !mCollection.isEmpty()) {
            lst.mCollection.addAll(mCollection);
        }
        lst.tableName = tableName;

        return lst;
    }

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    @Override
    public String getFilterCause() {
        // With tableName OCRD this yields TableName eq 'OCRD'; with the default empty name it
        // yields TableName eq ''.
        return String.format("TableName eq \'%s\'", tableName);
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        // Filtering runs after every deserialization, so image and link fields never stay in a
        // loaded list.
        filterUDF();
    }

    protected void filterUDF() {

        // Walks from the end so removing index i does not shift the items still to be visited.
        for (int i = mCollection.size() - 1; i >= 0; i--) {
            UserFieldsMD item = mCollection.get(i);
            if (item.isImage() || item.isLink()) {
                mCollection.remove(i);
            }
        }
    }

    public void formatDateFieldsValueToReadable() {
        for (UserFieldsMD item : mCollection) {
            UserFieldsHelper.formatDateFieldValueToReadable(item);
        }
    }

    public void formatFieldsValueOnSave() {
        for (int i = 0; i < mCollection.size(); i++) {
            UserFieldsHelper.formatFieldValueOnSave(mCollection.get(i));
        }
    }

    public void formatUDFForEditMode() {
        copy();
        // Order matters: defaults are assigned first, and formatFieldsValueOnSave then converts
        // them into the save format.
        initialFieldValues();
        formatFieldsValueOnSave();
    }

    /**
     * assign default values
     */
    public void initialFieldValues() {
        for (int i = 0; i < mCollection.size(); i++) {
            UserFieldsMD item = mCollection.get(i);
            // Any current value is replaced by the default, so this resets every field rather than
            // filling gaps.
            item.value = item.defaultValue;

            if (item.validValuesMD != null && item.validValuesMD.size() > 0) {
                for (int j = 0; j < item.validValuesMD.size(); j++) {
                    // The match is case-insensitive and the loop keeps going, so when several
                    // valid values match, the last one's description wins; with no match the old
                    // valueDescription stays.
                    if (item.value != null && item.value.equalsIgnoreCase(item.validValuesMD.get(j).Value)) {
                        item.valueDescription = item.validValuesMD.get(j).Description;
                    }
                }
            }

            // Null or empty becomes an empty string, so the later steps see a non-null value.
            if (StringUtils.isNullOrEmpty(item.value)) {
                item.value = "";
            }

            // Numeric time values stored as digits (hhmm) become "hh:mm", e.g. "1430" becomes
            // "14:30" and "930" becomes "09:30". Values that don't parse as an int stay unchanged.
            if (item.type.equals("db_Numeric")
                    && item.subType != null && item.subType.equals("st_Time")) {
                if (item.value != null
                        && -1 != StringUtils.parseIntOrMinusOne(item.value)) {
                    item.value = String.format("%02d:%02d", Integer.parseInt(item.value) / 100, Integer.parseInt(item.value) % 100);
                }
            }
        }
    }

    /**
     * Stops at the first field UserFieldsHelper rejects; an empty list counts as valid.
     */
    public boolean isAllFieldValueValid() {
        for (UserFieldsMD item : mCollection) {
            if (!UserFieldsHelper.isFieldValueValid(item)) {
                return false;
            }
        }
        return true;
    }
}
