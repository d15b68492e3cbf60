/*
 * Holds one user-defined field value for a business object (name, value and value description)
 * together with copies of that field's definition: type, subtype, default value, mandatory flag
 * and allowed values. As a greenDAO entity with an attached session, it looks up matching
 * UDFMetaData rows by name and objectIndex, and copyMetaData takes the definition and allowed
 * values from the first such row. save stores this row, writes a fresh UDFMetaData built from its
 * own definition fields and caches it as the metadata list. clone copies the display and
 * definition fields, then fills the allowed values either from memory or from the stored metadata.
 */
package b1.mobile.mbo.udf;

import app.DataService;
import app.dao.session.DaoManager;
import app.dao.session.MobileDaoSession;

import android.text.TextUtils;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.greendao.UserFieldsMDDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.CollectionUtils;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

public class UserFieldsMD extends BaseBusinessObject {
    /**
     * Used to resolve relations
     */
    private transient MobileDaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient UserFieldsMDDao myDao;

    public Long id;

    @BaseApi.ApiProperty("Name")
    public String name;

    @BaseApi.ApiProperty("Value")
    public String value;

    /**
     * Not mapped from JSON; deserializeFromString sets it to valueDescription, or to value when
     * the description is empty.
     */
    public String valueDisplay;

    @BaseApi.ApiProperty("ValueDescription")
    public String valueDescription;

    @BaseApi.ApiProperty("ValidValuesMD")
    public List<ValidValuesMD> validValuesMD;

    /**
     * objectIndex and objectKey carry no ApiProperty mapping; objectIndex pairs with name as the
     * metadata lookup key.
     */
    public Long objectIndex;

    public Long objectKey;

    @BaseApi.ApiProperty("DefaultValue")
    public String defaultValue;

    @BaseApi.ApiProperty("Description")
    public String description;

    @BaseApi.ApiProperty("Type")
    public String type;

    @BaseApi.ApiProperty("SubType")
    public String subType;

    @BaseApi.ApiProperty("FieldID")
    public String fieldID;

    @BaseApi.ApiProperty("Mandatory")
    public String mandatory;

    /**
     * Cached result of getUdfMetaData; save replaces it with a one-item list.
     */
    private List<UDFMetaData> udfMetaData;

    public UserFieldsMD() {
    }

    public UserFieldsMD(Long id, String name, Long objectIndex, Long objectKey, String value, String valueDescription) {
        this.id = id;
        this.name = name;
        this.objectIndex = objectIndex;
        this.objectKey = objectKey;
        this.value = value;
        this.valueDescription = valueDescription;
    }

    /**
     * Copies each allowed value into a new ValidValuesMD through copyFrom; a null or empty source
     * leaves udf.validValuesMD as it was.
     */
    public static void buildValueMDS(UserFieldsMD udf, List<ValidValuesMD> validValuesMD) {
        if (CollectionUtils.isNotEmpty(validValuesMD)) {
            udf.validValuesMD = new ArrayList<ValidValuesMD>();
            for (ValidValuesMD item : validValuesMD) {
                ValidValuesMD newObj = new ValidValuesMD();
                newObj.copyFrom(item);
                udf.validValuesMD.add(newObj);
            }
        }
    }

    public static void copyMetaData(UserFieldsMD udf) {
        // With no metadata rows the field keeps its own definition. If the field has no cached
        // metadata and no session, getUdfMetaData throws DaoException here.
        if (udf.getUdfMetaData() == null || udf.getUdfMetaData().size() == 0)
            return;
        // Only the first matching row is used; name and objectIndex are not copied because they
        // already matched as the lookup key.
        UDFMetaData meta = udf.getUdfMetaData().get(0);
        udf.defaultValue = meta.defaultValue;
        udf.description = meta.description;
        udf.type = meta.type;
        udf.subType = meta.subType;
        udf.fieldID = meta.fieldID;
        udf.mandatory = meta.mandatory;
        // The metadata's cached allowed values are dropped and the shared session from DaoManager
        // is attached, so getValidValuesMD below re-queries the database instead of returning an
        // older list.
        meta.resetValidValuesMD();
        meta.__setDaoSession(DaoManager.getInstance().getDaoSession());
        buildValueMDS(udf, meta.getValidValuesMD());
    }

    /**
     * Returns the description, or the name without its "U_" prefix when there is no description.
     */
    public static String getTitleDisplay(String description, String name) {
        // For example, an empty description with name U_Color gives Color, while a name of just U_
        // is returned as is, because it must be longer than two characters.
        if (TextUtils.isEmpty(description)) {
            if (!TextUtils.isEmpty(name) && name.startsWith("U_") && name.length() > 2) {
                return name.substring(2, name.length());
            }
            return name;
        }
        return description;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserFieldsMDDao() : null;
    }

    @Override
    public UserFieldsMD clone() throws CloneNotSupportedException {
        // id and objectKey are not copied, and the copy gets the session but not myDao, so its
        // delete, refresh and update throw until __setDaoSession is called.
        UserFieldsMD udf = new UserFieldsMD();
        udf.name = this.name;
        udf.value = this.value;
        udf.valueDescription = this.valueDescription;
        udf.defaultValue = this.defaultValue;
        udf.description = this.description;
        udf.type = this.type;
        udf.subType = this.subType;
        udf.fieldID = this.fieldID;
        udf.mandatory = this.mandatory;
        udf.daoSession = this.daoSession;
        udf.objectIndex = this.objectIndex;
        udf.valueDisplay = this.valueDisplay;
        //若udf未添加到数据库，则daoSession为null
        if (daoSession == null) {
            buildValueMDS(udf, this.validValuesMD);
        } else {
            // The copy shares this object's metadata list, which is loaded first if needed.
            // copyMetaData then overwrites the definition fields copied above with the stored
            // row's values and rebuilds the allowed values from the database.
            udf.udfMetaData = getUdfMetaData();
            copyMetaData(udf);
        }
        return udf;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public void deserializeFromString(String jsonText) throws JSONException {
        // The JSON text is parsed through the base class's deserializeFromJSON.
        super.deserializeFromJSON(jsonText);

        // With value A and valueDescription Alpha the display is Alpha; when isNullOrEmpty holds
        // for the description, it falls back to A.
        valueDisplay = StringUtils.isNullOrEmpty(valueDescription) ? value
                : valueDescription;
    }

    public MobileDaoSession getDaoSession() {
        return daoSession;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public String getFieldID() {
        return fieldID;
    }

    public Long getId() {
        return id;
    }

    public String getMandatory() {
        return mandatory;
    }

    public String getName() {
        return name;
    }

    public Long getObjectIndex() {
        return objectIndex;
    }

    public Long getObjectKey() {
        return objectKey;
    }

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    public String getSubType() {
        return subType;
    }

    public String getTitleDisplay() {
        return getTitleDisplay(this.description, this.name);
    }


    public String getType() {
        return type;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<UDFMetaData> getUdfMetaData() {
        // The query by name and objectIndex runs only while the cache is null, and a detached
        // field with no cache throws DaoException. The second check under the lock keeps the first
        // stored list when two threads load at once.
        if (udfMetaData == null) {
            final MobileDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<UDFMetaData> udfMetaDataNew = daoSession.getUDFMetaDataDao().findByNameAndObjectIndex(this.name, this.objectIndex);
            synchronized (this) {
                if (udfMetaData == null) {
                    udfMetaData = udfMetaDataNew;
                }
            }
        }
        return udfMetaData;
    }

    public String getValue() {
        return value;
    }

    public String getValueDescription() {
        return valueDescription;
    }

    public boolean isImage() {
        boolean result = false;
        // The tests match UDFMetaData: db_Alpha with st_Image is an image, and db_Memo with
        // st_Link is a link.
        if (this.type != null && this.type.equals("db_Alpha")) {
            if (this.subType != null && this.subType.equals("st_Image")) {
                result = true;
            }
        }
        return result;
    }

    public boolean isLink() {
        boolean result = false;

        if (this.type != null && this.type.equals("db_Memo")) {
            if (this.subType != null && this.subType.equals("st_Link")) {
                result = true;
            }
        }

        return result;
    }

    public boolean isMandotory() {
        // mandatory must not be null here; tYes matches in any case.
        return this.mandatory.equalsIgnoreCase("tYes");
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUdfMetaData() {
        udfMetaData = null;
    }

    // Also saves the field's metadata to the "UDFMetaData" table.
    @Override
    public void save() {
        // The field row is saved first, and then its definition is written as a separate
        // UDFMetaData row.
        super.save();
        saveUDFMetaData();
    }

    private void saveUDFMetaData() {
        UDFMetaData udf = new UDFMetaData();
        udf.name = this.name;
        udf.description = this.description;
        udf.defaultValue = this.defaultValue;
        udf.fieldID = this.fieldID;
        udf.mandatory = this.mandatory;
        udf.objectIndex = this.objectIndex;
        udf.type = this.type;
        udf.subType = this.subType;
        // The new metadata shares this field's validValuesMD list rather than copying it, and
        // UDFMetaData.save writes those values only when the list is non-empty.
        udf.validValuesMD = this.validValuesMD;
        udf.save();


        // Because the saved metadata is cached, a later getUdfMetaData returns it without a
        // database query or a session.
        this.udfMetaData = new ArrayList<UDFMetaData>();
        udfMetaData.add(udf);

    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFieldID(String fieldID) {
        this.fieldID = fieldID;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    public void setObjectKey(Long objectKey) {
        this.objectKey = objectKey;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueDescription(String valueDescription) {
        this.valueDescription = valueDescription;
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
