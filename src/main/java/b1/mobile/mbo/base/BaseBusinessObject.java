/*
 * Base class for business objects that picks how each one is read, added and updated, and holds
 * its local-storage and loaded flags. get, add and update each build a DataService proxy from a
 * class returned by an overridable hook and keep it in currentDataAccess, which cancelDataAccess
 * and detachDataAccess clear. save and saveUDF write straight to the greenDAO session found
 * through DaoManager. The serialize and deserialize methods hand the object to the JSON helpers.
 */
package b1.mobile.mbo.base;

import app.DataService;
import app.DataAccessListener;
import core.mobile.android.AppContext;
import b1.mobile.dao.DataAccessFactory;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.GreendaoDataAccessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.Logger;
import app.dao.session.DaoManager;
import app.dao.session.MobileDaoSession;

import java.io.Serializable;
import java.util.List;

import json.JsonDeserializerProvider;
import json.JsonSerializer;
import model.BusinessObject;
import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;
import org.json.JSONObject;

import userfields.UserFieldsHelper;

public abstract class BaseBusinessObject implements BusinessObject, Serializable {
    /**
     * Set by setLoaded and cleared by resetLoaded; the cached wrappers report it as their loaded
     * state.
     */
    private boolean mIsLoaded = false;

    private boolean isSaveToSQLite = true;
    /**
     * Saving to SQLite starts on and forced local reads start off; getReadDataAccessClass checks
     * the second flag.
     */
    private boolean isGetFromSQLite = false;

    /**
     * The proxy of the request in progress. get starts nothing while this is non-null, so
     * cancelDataAccess or detachDataAccess must clear it before another read can run.
     */
    private DataService currentDataAccess = null;

    public void save() {
        // Does nothing when no DAO is registered for this object or the DAO has no session;
        // otherwise the row is inserted, or overwritten by key.
        DaoManager daoManager = DaoManager.getInstance();
        AbstractDao dao = daoManager.getDao(this);
        if (dao != null) {
            MobileDaoSession daoSession = (MobileDaoSession) dao.getSession();
            if (daoSession != null) {
                daoSession.insertOrReplace(this);
            }
        }
    }

    public void get(DataAccessListener editOptions) {
        // The base read hook never returns null, so with it this test only skips the call while an
        // earlier request is still attached.
        if (getReadDataAccessClass() != null && currentDataAccess == null) //we need judge whether there  is not a instance of data access
        {
            currentDataAccess = DataAccessFactory.createProxy(getReadDataAccessClass());
            currentDataAccess.get(this,editOptions);
        }
    }

    public final void add(DataAccessListener editOptions) {
        if (getAddDataAccessClass() != null) {
            // Unlike get, add and update replace any attached proxy without checking it; the base
            // hooks return null, so both do nothing unless a subclass supplies a class.
            currentDataAccess = DataAccessFactory.createProxy(getAddDataAccessClass());
            currentDataAccess.save(this,editOptions);
        }
    }

    public final void update(DataAccessListener editOptions) {
        if (getUpdateDataAccessClass() != null) {
            currentDataAccess = DataAccessFactory.createProxy(getUpdateDataAccessClass());
            currentDataAccess.save(this,editOptions);
        }
    }

    @Override
    public void cancelDataAccess() {
        if (currentDataAccess != null) {
            // The reference is dropped after cancelling so that a later get can start a new read.
            currentDataAccess.cancel();
            detachDataAccess();
        }
    }

    public void detachDataAccess() {
        this.currentDataAccess = null;
    }

    public Class<? extends DataService> getReadDataAccessClass() {
        // Remote access only when online and not forced to read from the local database
        AppContext.getInstance();
        if (AppContext.getApplication().isOnline() && !isGetFromSQLite()) {
            return DataAccessObject.class;
        } else {
            return GreendaoDataAccessObject.class;
        }
    }

    public Class<? extends DataService> getAddDataAccessClass() {
        return null;
    }

    public Class<? extends DataService> getUpdateDataAccessClass() {
        return null;
    }

    public String queryStatement() {
        return "";
    }

    public String orderByStatement() {
        return "";
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    public void resetLoaded() {
        mIsLoaded = false;
    }

    public void setLoaded() {
        mIsLoaded = true;
    }

    public void reset() {

    }

    public boolean isSaveToSQLite() {
        return isSaveToSQLite;
    }

    public boolean isGetFromSQLite() {
        return isGetFromSQLite;
    }

    public void setIsSaveToSQLite(boolean isSaveToSQLite) {
        this.isSaveToSQLite = isSaveToSQLite;
    }

    public void setIsGetFromSQLite(boolean isGetFromSQLite) {
        this.isGetFromSQLite = isGetFromSQLite;
    }

    public boolean isB1AObject() {
        return false;
    }

    /**
     * UDF
     */
    public List<UserFieldsMD> getUserFieldsMD() {
        return null;
    }

    /**
     * Replaces every user field stored for itemID: the old set is loaded and deleted first, then
     * each entry of newUDFs, which must not be null, is bound to itemID and this object and saved.
     * With no DAO or session nothing is deleted, but the new entries are still saved.
     */
    public void saveUDF(List<UserFieldsMD> newUDFs, Long itemID) {
        DaoManager daoManager = DaoManager.getInstance();
        AbstractDao dao = daoManager.getDao(this);

        List<UserFieldsMD> oldUDFs = null;

        if (dao != null) {
            MobileDaoSession daoSession = (MobileDaoSession) dao.getSession();
            if (daoSession != null) {
                oldUDFs = UserFieldsHelper.loadUserFields(
                        daoSession.getUserFieldsMDDao(), itemID, this);
            }
        }

        if (oldUDFs != null) {
            for (UserFieldsMD uOld : oldUDFs) {
                uOld.delete();
            }
        }
        for (UserFieldsMD uNew : newUDFs) {
            UserFieldsHelper.saveUserField(uNew, itemID, this);
            uNew.save();
        }
    }

    public void deserializeFromString(String str) throws JSONException {
        // Throws JSONException unless str parses as a JSON object; the list subclass wraps arrays
        // before this point.
        deserializeFromJSON(new JSONObject(str));
    }

    public boolean deserializeFromRawResponose(byte[] rawData) {
        return false;
    }

    public void deserializeFromJSON(Object jsonObjOrArr) throws JSONException {
        JsonDeserializerProvider.getDeserializer(this).deserialize(this, jsonObjOrArr);
    }

    /**
     * Return a JSON string representing this business object
     */
    public String serializeToString() {
        JsonSerializer serializer = new JsonSerializer(this);
        try {
            return serializer.serialize();
        } catch (IllegalAccessException e) {
            // A reflection access failure is logged and turned into an empty string instead of
            // being thrown.
            Logger.info("error occurs on parsing Java Business Object to JSON string. \n%s", e.getMessage());
        }
        return "";
    }

    public boolean isReportObject() {
        return false;
    }

    public String getKeyName() {
        return "";
    }

    public String getKeyValue() {
        return "";
    }

    public String getTableName() {
        return "";
    }

    public String getAdditonCondition() {
        return "";
    }

    /**
     * Return whether the BO needs to login to SLD
     */
    public boolean needLoginToSLD() {
        return false;
    }

    public void copyFrom(BaseBusinessObject source) {

    }

    public boolean isCRObject() {
        return false;
    }
}
