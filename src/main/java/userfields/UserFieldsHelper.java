package userfields;

import b1.mobile.dao.greendao.UserFieldsMDDao;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UDFMetaData;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.ValidValuesMD;
import app.mobile.util.CollectionUtils;
import app.mobile.util.DateUtils;
import app.mobile.util.Logger;
import app.mobile.util.StringUtils;

import java.util.List;

/**
 * User fields of business objects. Stored user fields are keyed by an object index, which tells
 * what kind of object owns them, and the owner's key; field metadata is keyed by the object index
 * of its table and the field name.
 */
public class UserFieldsHelper {
    public static final Long DEFAULT_OBJECT_INDEX = 0L;
    public static final Long SCHEDULING_OBJECT_INDEX = 1L;
    public static final Long SOLUTION_OBJECT_INDEX = 2L;
    /**
     * No object index of its own.
     */
    public static final Long NULL_LONG = -1L;

    private static final String TYPE_DATE = "db_Date";
    private static final String TYPE_NUMERIC = "db_Numeric";
    private static final String TYPE_FLOAT = "db_Float";
    private static final String SUB_TYPE_TIME = "st_Time";

    /**
     * The object index of the user fields of a table: schedulings and solutions have their own,
     * every other table the default one.
     */
    public static Long getObjectIndex(String tableName) {
        if (Scheduling.TABLE_NAME.equals(tableName)) {
            return SCHEDULING_OBJECT_INDEX;
        } else if (KnowledgeBaseSolution.TABLE_NAME.equals(tableName)) {
            return SOLUTION_OBJECT_INDEX;
        }
        return DEFAULT_OBJECT_INDEX;
    }

    /**
     * The object's public objectIndex field, or the index of its table when it has none.
     */
    private static Long getObjectIndex(BaseBusinessObject bo) {
        Long index = null;
        try {
            index = (Long) bo.getClass().getField("objectIndex").get(bo);
        } catch (Exception e) {
            // no objectIndex field
        }
        return index != null ? index : getObjectIndex(bo.getTableName());
    }

    private static void initValidValues(List<ValidValuesMD> validValues, String name, Long index) {
        if (validValues != null) {
            for (int i = 0; i < validValues.size(); i++) {
                validValues.get(i).init(name, i, index);
            }
        }
    }

    /**
     * Gives the user fields of an object (and their valid values) the object's index, so they are
     * stored and found again under it. Run after the fields were read from the server.
     */
    public static void initUserFields(List<UserFieldsMD> udfs, BaseBusinessObject bo) {
        if (udfs == null) {
            return;
        }
        Long index = getObjectIndex(bo);
        for (UserFieldsMD udf : udfs) {
            udf.objectIndex = index;
            initValidValues(udf.validValuesMD, udf.name, index);
        }
    }

    /**
     * Gives the field metadata of a table's list (and their valid values) the table's index.
     */
    public static void fillObjectIndex(List<UDFMetaData> metaData, BaseBusinessObject list) {
        Long index = getObjectIndex(list.getTableName());
        for (UDFMetaData item : metaData) {
            item.objectIndex = index;
            initValidValues(item.validValuesMD, item.name, index);
        }
    }

    /**
     * The stored user fields of the object with key itemID.
     */
    public static List<UserFieldsMD> loadUserFields(UserFieldsMDDao dao, Long itemID, BaseBusinessObject bo) {
        return dao.queryBuilder().where(UserFieldsMDDao.Properties.objectIndex.eq(getObjectIndex(bo)),
                UserFieldsMDDao.Properties.objectKey.eq(itemID)).list();
    }

    /**
     * Keys a user field to the object with key itemID before it is saved.
     */
    public static void saveUserField(UserFieldsMD udf, Long itemID, BaseBusinessObject bo) {
        udf.objectIndex = getObjectIndex(bo);
        udf.objectKey = itemID;
        initValidValues(udf.validValuesMD, udf.name, udf.objectIndex);
    }

    /**
     * Adds a copy of each field of from to to. Nothing happens when either is null or both are the
     * same list.
     */
    public static void copyUserFields(List<UserFieldsMD> to, List<UserFieldsMD> from) {
        if (to == null || from == null || to == from) {
            return;
        }
        try {
            for (UserFieldsMD udf : from) {
                to.add(udf.clone());
            }
        } catch (CloneNotSupportedException e) {
            Logger.error(e, e.getMessage());
        }
    }

    /**
     * Writes an edited field into the field of the same name of the object.
     */
    public static void setUserField(BaseBusinessObject bo, UserFieldsMD udf) {
        List<UserFieldsMD> udfs = bo.getUserFieldsMD();
        if (udfs != null) {
            for (UserFieldsMD item : udfs) {
                if (StringUtils.equalsSafe(item.name, udf.name)) {
                    item.value = udf.value;
                    item.valueDescription = udf.valueDescription;
                }
            }
        }
    }

    public static boolean hasValidValues(UserFieldsMD udf) {
        return CollectionUtils.isNotEmpty(udf.validValuesMD);
    }

    private static boolean isDate(UserFieldsMD udf) {
        return TYPE_DATE.equals(udf.type);
    }

    private static boolean isTime(UserFieldsMD udf) {
        return TYPE_NUMERIC.equals(udf.type) && SUB_TYPE_TIME.equals(udf.subType);
    }

    private static boolean isNumber(UserFieldsMD udf) {
        return TYPE_NUMERIC.equals(udf.type) || TYPE_FLOAT.equals(udf.type);
    }

    /**
     * Editor of a field on the ticket screens: 0 pick from its valid values, 1 text, 2 date,
     * 3 time, 4 number.
     */
    public static int getEditType(UserFieldsMD udf) {
        if (hasValidValues(udf)) {
            return 0;
        } else if (isDate(udf)) {
            return 2;
        } else if (isTime(udf)) {
            return 3;
        } else if (isNumber(udf)) {
            return 4;
        }
        return 1;
    }

    /**
     * Editor of a field on the document screens: 0 pick from its valid values, 1 text, 3 date,
     * 4 number.
     */
    public static int getFieldKind(UserFieldsMD udf) {
        if (hasValidValues(udf)) {
            return 0;
        } else if (isDate(udf)) {
            return 3;
        } else if (isNumber(udf)) {
            return 4;
        }
        return 1;
    }

    /**
     * The description of the value where there is one, else the value itself.
     */
    public static String getDisplayValue(UserFieldsMD udf) {
        return StringUtils.nullToEmpty(StringUtils.isNullOrEmpty(udf.valueDescription) ? udf.value : udf.valueDescription);
    }

    /**
     * A mandatory field needs a value.
     */
    public static boolean isFieldValueValid(UserFieldsMD udf) {
        return !"tYES".equalsIgnoreCase(udf.mandatory) || !StringUtils.isNullOrEmpty(udf.value);
    }

    /**
     * Shows the value of a date field in the display format.
     */
    public static void formatDateFieldValueToReadable(UserFieldsMD udf) {
        if (isDate(udf) && !StringUtils.isNullOrEmpty(udf.value)) {
            udf.valueDescription = DateUtils.convert(udf.value, DateUtils.DATE_FORMAT, DateUtils.DISPLAY_FORMAT);
        }
    }

    /**
     * Brings the description in line with an edited value. A picked valid value brings its own
     * description.
     */
    public static void normalizeValue(UserFieldsMD udf) {
        if (isDate(udf)) {
            formatDateFieldValueToReadable(udf);
            if (StringUtils.isNullOrEmpty(udf.value)) {
                udf.valueDescription = udf.value;
            }
        } else if (!hasValidValues(udf)) {
            udf.valueDescription = udf.value;
        }
    }

    /**
     * Turns an edited value back into the form the server stores: a time shown as "14:30" is
     * stored as "1430".
     */
    public static void formatFieldValueOnSave(UserFieldsMD udf) {
        if (isTime(udf) && udf.value != null) {
            udf.value = udf.value.replace(":", "");
        }
        normalizeValue(udf);
    }
}
