/*
 * Holds one contact person of a business partner: the annotated fields map to API properties, and
 * the class is also a stored entity reached through a DAO session. Call __setDaoSession first:
 * getUdfs needs it to lazily query the user-defined field rows keyed by objectIndex and
 * internalCode, and delete, refresh and update need the DAO it derives. save links the fields to
 * this contact with init, stores the contact, and then stores each field under internalCode.
 * copyFrom and copy build a separate list of field copies, while clone shares the source's list.
 */
package b1.mobile.mbo.businesspartner;

import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.ContactDao;
import b1.mobile.dao.greendao.UserFieldsMDDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

import userfields.UserFieldsHelper;

/**
 * The entity class for the table OCPR.
 */
public class Contact extends BaseBusinessObject {

    /**
     * Table name handed out by getTableName.
     */
    public static final String TABLE_NAME = "OCPR";

    /**
     * Starts as an empty string, while the other text fields start as null; it has no ApiProperty
     * annotation, so API mapping does not fill it.
     */
    public String Address = "";

    @BaseApi.ApiProperty("InternalCode")
    public Long internalCode;

    @BaseApi.ApiProperty("CardCode")
    public String cardCode;

    @BaseApi.ApiProperty("Name")
    public String name;

    @BaseApi.ApiProperty("FirstName")
    public String firstName;

    @BaseApi.ApiProperty("LastName")
    public String lastName;

    @BaseApi.ApiProperty("Position")
    public String position;

    @BaseApi.ApiProperty("Title")
    public String title;

    @BaseApi.ApiProperty("Fax")
    public String fax;

    @BaseApi.ApiProperty("CardType")
    public String cardType;

    @BaseApi.ApiProperty("MobilePhone")
    public String mobilePhone;

    @BaseApi.ApiProperty("Phone2")
    public String phone2;

    @BaseApi.ApiProperty("E_Mail")
    public String email;

    @BaseApi.ApiProperty("Phone1")
    public String phone1;

    @BaseApi.ApiProperty("Active")
    public String active;

    @BaseApi.ApiProperty("CardName")
    public String cardName;

    @BaseApi.ApiProperty("BusinessPartners")
    public BusinessPartner bp;

    /**
     * Defaults to 10 and is the first half of the key that getUdfs uses to look up user-defined
     * field rows, with internalCode as the second half.
     */
    public Long objectIndex = 10L;
    public boolean isSetDefault = false;

    /**
     * Null means not loaded yet: getUdfs queries on the next call, and resetUdfs sets it back to
     * null.
     */
    @BaseApi.ApiProperty("UserDefinedFields")
    public List<UserFieldsMD> udfs;

    public Contact() {

    }

    public Contact(String address, Long internalCode, String cardCode, String name, String firstName, String lastName, String position, String title, String fax, String cardType, String mobilePhone, String phone2, String email, String phone1, String active, String cardName, Long objectIndex, boolean isSetDefault) {
        this.Address = address;
        this.internalCode = internalCode;
        this.cardCode = cardCode;
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.position = position;
        this.title = title;
        this.fax = fax;
        this.cardType = cardType;
        this.mobilePhone = mobilePhone;
        this.phone2 = phone2;
        this.email = email;
        this.phone1 = phone1;
        this.active = active;
        this.cardName = cardName;
        this.objectIndex = objectIndex;
        this.isSetDefault = isSetDefault;
    }

    /**
     * Set only by __setDaoSession, or by copyFrom from its source; null means the entity is
     * detached.
     */
    private transient MobileDaoSession daoSession;

    /**
     * Taken from daoSession in __setDaoSession; delete, refresh and update throw while it is null.
     */
    private transient ContactDao myDao;

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<UserFieldsMD> getUdfs() {
        // The query runs outside the lock, and the list is kept only if no other thread filled
        // udfs in the meantime. Two threads may both query, but they always return the same stored
        // list.
        if (udfs == null) {
            final MobileDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserFieldsMDDao targetDao = daoSession.getUserFieldsMDDao();
            // An empty result is stored as a list, so later calls skip the query until resetUdfs
            // is called.
            List<UserFieldsMD> udfsNew = targetDao.findByIndexKey8(objectIndex, internalCode);
            synchronized (this) {
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUdfs() {
        udfs = null;
    }

    public String getAddress() {
        return this.Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public Long getInternalCode() {
        return this.internalCode;
    }

    public void setInternalCode(Long internalCode) {
        this.internalCode = internalCode;
    }

    public boolean getIsSetDefault() {
        return this.isSetDefault;
    }

    public void setIsSetDefault(boolean isSetDefault) {
        this.isSetDefault = isSetDefault;
    }

    public String getCardCode() {
        return this.cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFax() {
        return this.fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPhone2() {
        return this.phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone1() {
        return this.phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getActive() {
        return this.active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public Long getObjectIndex() {
        return this.objectIndex;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws DaoException until __setDaoSession has been given a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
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
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Attaches this entity to a DAO session.
     */
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches both the session and the DAO, so the lazy load and the DAO calls
        // throw afterwards.
        myDao = daoSession != null ? daoSession.getContactDao() : null;
    }

    @Override
    public String toString() {
        // Returns name as is, so a contact without a name gives null.
        return name;
    }

    @Override
    public void save() {
        // save udfs
        init();
        super.save();
        List<UserFieldsMD> udfs = this.udfs;
        if (udfs != null) {
            for (UserFieldsMD udf : udfs) {
                // Each row's objectKey is set just before its own save, so every stored field
                // points at this contact's internalCode.
                udf.objectKey = internalCode;
                udf.save();
            }
        }
    }

    @Override
    public String getKeyValue() {
        // internalCode must be set; a null value throws NullPointerException here.
        return internalCode.toString();
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // Returns the field without the lazy load, so it can be null where getUdfs would query.
        return udfs;
    }

    public void init() {
        UserFieldsHelper.initUserFields(udfs, this);
    }

    /**
     * Copies only some fields. Address, cardType, active, objectIndex, bp and the DAO session are
     * not copied, and udfs is the same list object, not a copy.
     */
    private void preCopyFrom(Contact source) {
        cardCode = source.cardCode;
        cardName = source.cardName;
        name = source.name;
        firstName = source.firstName;
        lastName = source.lastName;
        position = source.position;
        phone1 = source.phone1;
        phone2 = source.phone2;
        title = source.title;
        mobilePhone = source.mobilePhone;
        fax = source.fax;
        email = source.email;
        udfs = source.udfs;
        internalCode = source.internalCode;
        isSetDefault = source.isSetDefault;
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        if (obj instanceof Contact) {
            Contact source = (Contact) obj;
            preCopyFrom(source);
            // Only the session is taken over, not myDao, so the copy can load fields but delete,
            // refresh and update still throw until __setDaoSession is called.
            daoSession = source.daoSession;
            // source.getUdfs() loads the source's fields if needed and throws if the source is
            // detached with none loaded. A new list of copies replaces the one preCopyFrom shared.
            udfs = new ArrayList<UserFieldsMD>();
            UserFieldsHelper.copyUserFields(udfs, source.getUdfs());
        }
    }

    /**
     * Goes through copyFrom, so the new contact gets its own list of field copies and the
     * base-class state.
     */
    public Contact copy() {
        Contact bp = new Contact();
        bp.copyFrom(this);
        return bp;
    }

    @Override
    public Contact clone() {
        // Unlike copy, skips the base copyFrom and shares the udfs list, so edits to one contact's
        // field rows show in the other.
        Contact bp = new Contact();
        bp.preCopyFrom(this);
        return bp;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String queryStatement() {
        // For internalCode 42 this gives "<column> = 42"; a null code formats as "<column> =
        // null".
        return String.format("%s = %s", ContactDao.Properties.internalCode.columnName, getInternalCode());
    }
}
