/*
 * Describes one allowed value, with its description, for a user-defined field, and doubles as a
 * greenDAO entity. API loading fills Value and Description through the ApiProperty annotations.
 * The name, udfIndex and objectIndex fields tie the entry to its field and owner, and init sets
 * all three in one call. The delete, refresh and update shortcuts work only after __setDaoSession
 * has attached a session; before that, or after passing null, they throw DaoException.
 */
package b1.mobile.mbo.udf;

import app.dao.session.MobileDaoSession;

import app.DataService;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.greendao.ValidValuesMDDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import org.greenrobot.greendao.DaoException;

public class ValidValuesMD extends BaseBusinessObject {

    public Long id;

    public Long objectIndex;

    public String name;

    @BaseApi.ApiProperty("Value")
    public String Value;

    @BaseApi.ApiProperty("Description")
    public String Description = "";

    /**
     * Position of the owning field, set by init from its index argument.
     */
    public int udfIndex;

    public ValidValuesMD() {
    }

    public ValidValuesMD(Long id, Long objectIndex, String name, String Value, String Description, int udfIndex) {
        this.id = id;
        this.objectIndex = objectIndex;
        this.name = name;
        this.Value = Value;
        this.Description = Description;
        this.udfIndex = udfIndex;
    }

    /**
     * Links the entry to its owning field: the name, the field's index i and the owner's index.
     */
    public void init(String name, int i, long index) {
        this.name = name;
        this.udfIndex = i;
        this.objectIndex = index;
    }

    @Override
    public String getKeyValue() {
        // Value serves as the key, so two entries with the same value share a key.
        return Value;
    }

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    @Override
    public void copyFrom(BaseBusinessObject object) {
        super.copyFrom(object);
        if (object instanceof ValidValuesMD) {
            ValidValuesMD other = (ValidValuesMD) object;
            this.Description = other.Description;
            this.udfIndex = other.udfIndex;
            this.Value = other.Value;
            this.objectIndex = other.objectIndex;
            this.name = other.name;
        }
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getObjectIndex() {
        return this.objectIndex;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return this.Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public String getDescription() {
        return this.Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getUdfIndex() {
        return this.udfIndex;
    }

    public void setUdfIndex(int udfIndex) {
        this.udfIndex = udfIndex;
    }

    @Override
    public String toString() {
        // For Value Y and Description Yes this gives Y - Yes; a null Value prints as null.
        return Value + " - " + Description;
    }

    private transient MobileDaoSession daoSession;

    private transient ValidValuesMDDao myDao;

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, detaching the entity so the DAO shortcuts below throw.
        myDao = daoSession != null ? daoSession.getValidValuesMDDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
