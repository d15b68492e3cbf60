/*
 * Describes one user-defined field (name, data type and subtype, default value, mandatory flag) as
 * a greenDAO entity, with its allowed values held as a lazily loaded list. The allowed values are
 * found by the field's name and objectIndex. Once a session is attached through __setDaoSession,
 * getValidValuesMD queries and caches those values, and delete, refresh and update go through the
 * entity's own DAO; before that, all three throw DaoException. save stores the row through the
 * base class and then writes the allowed values in one transaction. clone builds a detached copy
 * with its own value objects.
 */
package b1.mobile.mbo.udf;

import app.DataService;
import app.dao.session.DaoManager;
import app.dao.session.MobileDaoSession;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.greendao.UDFMetaDataDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.CollectionUtils;
import app.mobile.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class UDFMetaData extends BaseBusinessObject {
	/** Used to resolve relations */
	private transient MobileDaoSession daoSession;

	/** Used for active entity operations. */
	private transient UDFMetaDataDao myDao;
	
	/**
	 * Unlike most fields below, id and objectIndex carry no ApiProperty mapping.
	 */
	public Long id;

	@BaseApi.ApiProperty("Name")
	public String name;

	@BaseApi.ApiProperty("Type")
	public String type;

	@BaseApi.ApiProperty("SubType")
	public String subType;

	@BaseApi.ApiProperty("Description")
	public String description;

	@BaseApi.ApiProperty("DefaultValue")
	public String defaultValue;

	@BaseApi.ApiProperty("FieldID")
	public String fieldID;

	/**
	 * Paired with name as the key used to look up this field's valid values.
	 */
	public Long objectIndex;

	@BaseApi.ApiProperty("Mandatory")
	public String mandatory;
	
	@BaseApi.ApiProperty("ValidValuesMD")
	public List<ValidValuesMD> validValuesMD;

	public UDFMetaData() {
	}

	public UDFMetaData(Long id, String name, String type, String subType, String description, String defaultValue, String fieldID, Long objectIndex, String mandatory) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.subType = subType;
		this.description = description;
		this.defaultValue = defaultValue;
		this.fieldID = fieldID;
		this.objectIndex = objectIndex;
		this.mandatory = mandatory;
	}

	/**
	 * called by internal mechanisms, do not call yourself.
	 */
	public void __setDaoSession(MobileDaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getUDFMetaDataDao() : null;
	}

	@Override
	public UDFMetaData clone() throws CloneNotSupportedException {
		// The copy gets no id and no session, so its delete, refresh and update throw until a
		// session is attached.
		UDFMetaData udf = new UDFMetaData();

		udf.name = this.name;
		// When offline, the cached list on this instance is dropped so the values are re-read from
		// the local database below; this changes the source object as well.
		if (!NetworkUtils.isOnline())
			this.resetValidValuesMD();
		List<ValidValuesMD> udf_validValuesMD = null;
		// Without a session nothing is read, so a detached source yields a copy whose
		// validValuesMD is null even if this instance holds values in memory.
		if (this.daoSession != null)
			udf_validValuesMD = this.getValidValuesMD();
		if (udf_validValuesMD != null && udf_validValuesMD.size() > 0) {
			udf.validValuesMD = new ArrayList<ValidValuesMD>();
			for (ValidValuesMD item : udf_validValuesMD) {
				// Each value is copied into a new ValidValuesMD through copyFrom, so the copy's
				// list holds its own objects.
				ValidValuesMD newObj = new ValidValuesMD();
				newObj.copyFrom(item);
				udf.validValuesMD.add(newObj);
			}
		}

		udf.defaultValue = this.defaultValue;
		udf.description = this.description;
		udf.type = this.type;
		udf.subType = this.subType;
		udf.fieldID = this.fieldID;
		udf.mandatory = this.mandatory;
		udf.objectIndex = this.objectIndex;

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

	@Override
	public Class<? extends DataService> getReadDataAccessClass() {
		return DataAccessObject.class;
	}

	public String getSubType() {
		return subType;
	}

	public String getType() {
		return type;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset).
	 * Changes to to-many relations are not persisted, make changes to the target entity.
	 */
	public List<ValidValuesMD> getValidValuesMD() {
		// The query by name and objectIndex runs only while the cache is null; any non-null
		// result, even an empty one, stays cached until resetValidValuesMD.
		if (validValuesMD == null) {
			final MobileDaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			List<ValidValuesMD> validValuesMDNew = daoSession.getValidValuesMDDao().findByNameAndObjectIndex(this.name, this.objectIndex);
			// The query runs outside the lock; the second null check keeps the first stored list
			// when two threads load at once.
			synchronized (this) {
				if (validValuesMD == null) {
					validValuesMD = validValuesMDNew;
				}
			}
		}
		return validValuesMD;
	}

	public boolean isImage() {
		boolean result = false;
		// An image field has type db_Alpha and subtype st_Image; a null type or subtype gives
		// false.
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
		// mandatory must not be null here; the match against tYes ignores case, so TYES also
		// counts.
		return this.mandatory.equalsIgnoreCase("tYes");
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetValidValuesMD() {
		validValuesMD = null;
	}

	@Override
	public void save() {
		super.save();
		// The allowed values are written only when the list is loaded and non-empty; a null or
		// empty list leaves stored values untouched.
		if (CollectionUtils.isNotEmpty(validValuesMD)) {
			saveValidValues(validValuesMD);
		}
	}

	public void saveValidValues(List<ValidValuesMD> validValuesMD) {
		// The DAO and session are looked up for this object through DaoManager rather than taken
		// from myDao, so no attached session is needed. With no DAO or session nothing is written;
		// otherwise all rows go in one transaction, replacing any with the same key.
		AbstractDao dao = DaoManager.getInstance().getDao(this);
		if (dao != null) {
			MobileDaoSession daoSession = (MobileDaoSession) dao.getSession();
			if (daoSession != null)
				daoSession.getValidValuesMDDao().insertOrReplaceInTx(validValuesMD);
		}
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

	public void setForeignKey(BaseBusinessObject object, long id) {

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

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public void setType(String type) {
		this.type = type;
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
