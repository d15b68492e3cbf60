/*
 * Maps Contact objects to CONTACT rows for greenDAO's AbstractDao and provides the lookup of one
 * business partner's contacts. The primary key internalCode has ordinal 1, not 0, so "_id" is the
 * second column: readKey and the readers take it from offset + 1 and bindValues writes it at index
 * 2. Entities are read either through the all-fields constructor or through setters on an existing
 * instance, and attachEntity gives each one the session kept by this DAO. The contacts query is
 * built once and reused, and each thread gets its own instance of it to set the card code on.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.Contact;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CONTACT", keyed by the contact's internalCode stored in "_id".
 */
public class ContactDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property address = new Property(0, String.class, "address", false, "ADDRESS");
        /**
         * This is the primary key, mapped to "_id", and it sits second in the column order.
         */
        public final static Property internalCode = new Property(1, Long.class, "internalCode", true, "_id");
        public final static Property cardCode = new Property(2, String.class, "cardCode", false, "CARD_CODE");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property firstName = new Property(4, String.class, "firstName", false, "FIRST_NAME");
        public final static Property lastName = new Property(5, String.class, "lastName", false, "LAST_NAME");
        public final static Property position = new Property(6, String.class, "position", false, "POSITION");
        public final static Property title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property fax = new Property(8, String.class, "fax", false, "FAX");
        public final static Property cardType = new Property(9, String.class, "cardType", false, "CARD_TYPE");
        public final static Property mobilePhone = new Property(10, String.class, "mobilePhone", false, "MOBILE_PHONE");
        public final static Property phone2 = new Property(11, String.class, "phone2", false, "PHONE2");
        public final static Property email = new Property(12, String.class, "email", false, "EMAIL");
        public final static Property phone1 = new Property(13, String.class, "phone1", false, "PHONE1");
        public final static Property active = new Property(14, String.class, "active", false, "ACTIVE");
        public final static Property cardName = new Property(15, String.class, "cardName", false, "CARD_NAME");
        public final static Property objectIndex = new Property(16, Long.class, "objectIndex", false, "OBJECT_INDEX");
        /**
         * The boolean is stored as INTEGER 0 or 1 in a NOT NULL column, so it has no null state.
         */
        public final static Property isSetDefault = new Property(17, boolean.class, "isSetDefault", false, "IS_SET_DEFAULT");
    }

    /**
     * attachEntity passes this session to every contact it attaches.
     */
    private MobileDaoSession daoSession;

    /**
     * _queryBusinessPartner_Contacts builds this on its first call and reuses it for every later
     * call.
     */
    private Query<Contact> queryBusinessPartner_ContactsQuery;

    public ContactDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring "_id" INTEGER PRIMARY KEY without AUTOINCREMENT makes it SQLite's row id. A
        // contact inserted with an internalCode keeps that value, and one inserted with null gets
        // one more than the largest id present, so the ids of deleted top rows can come back.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" + //
                "\"ADDRESS\" TEXT," + // 0: address
                "\"_id\" INTEGER PRIMARY KEY ," + // 1: internalCode
                "\"CARD_CODE\" TEXT," + // 2: cardCode
                "\"NAME\" TEXT," + // 3: name
                "\"FIRST_NAME\" TEXT," + // 4: firstName
                "\"LAST_NAME\" TEXT," + // 5: lastName
                "\"POSITION\" TEXT," + // 6: position
                "\"TITLE\" TEXT," + // 7: title
                "\"FAX\" TEXT," + // 8: fax
                "\"CARD_TYPE\" TEXT," + // 9: cardType
                "\"MOBILE_PHONE\" TEXT," + // 10: mobilePhone
                "\"PHONE2\" TEXT," + // 11: phone2
                "\"EMAIL\" TEXT," + // 12: email
                "\"PHONE1\" TEXT," + // 13: phone1
                "\"ACTIVE\" TEXT," + // 14: active
                "\"CARD_NAME\" TEXT," + // 15: cardName
                "\"OBJECT_INDEX\" INTEGER," + // 16: objectIndex
                "\"IS_SET_DEFAULT\" INTEGER NOT NULL );"); // 17: isSetDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is dropped here, since createTable builds no index for CONTACT.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // Clearing resets every parameter of the reused statement to NULL, so each nullable field
        // skipped below is stored as NULL and not as the previous contact's value.
        stmt.clearBindings();

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(1, address);
        }

        // A null internalCode leaves "_id" NULL, so SQLite assigns the row id, and
        // updateKeyAfterInsert then writes it back into the contact.
        Long internalCode = entity.getInternalCode();
        if (internalCode != null) {
            stmt.bindLong(2, internalCode);
        }

        String cardCode = entity.getCardCode();
        if (cardCode != null) {
            stmt.bindString(3, cardCode);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(5, firstName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(6, lastName);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(7, position);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }

        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(9, fax);
        }

        String cardType = entity.getCardType();
        if (cardType != null) {
            stmt.bindString(10, cardType);
        }

        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(11, mobilePhone);
        }

        String phone2 = entity.getPhone2();
        if (phone2 != null) {
            stmt.bindString(12, phone2);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(13, email);
        }

        String phone1 = entity.getPhone1();
        if (phone1 != null) {
            stmt.bindString(14, phone1);
        }

        String active = entity.getActive();
        if (active != null) {
            stmt.bindString(15, active);
        }

        String cardName = entity.getCardName();
        if (cardName != null) {
            stmt.bindString(16, cardName);
        }

        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(17, objectIndex);
        }

        // The flag is bound without a null check because getIsSetDefault returns a boolean: true
        // is stored as 1 and false as 0.
        stmt.bindLong(18, entity.getIsSetDefault() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Contact entity) {
        super.attachEntity(entity);
        // Only the session is passed on here; no further setup runs on the contact after it is
        // attached.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 1 because "_id" is the second column; offset + 0 would
        // return the address.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order exactly, including internalCode in
        // second place.
        Contact entity = new Contact( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // address
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // internalCode
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cardCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // firstName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // position
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fax
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cardType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mobilePhone
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // phone2
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // email
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // phone1
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // active
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cardName
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // objectIndex
                cursor.getShort(offset + 17) != 0 // isSetDefault
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        entity.setAddress(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setInternalCode(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCardCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPosition(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCardType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMobilePhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhone2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhone1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setActive(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCardName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setObjectIndex(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // Any nonzero stored value reads as true. No isNull test is needed because the column is
        // NOT NULL.
        entity.setIsSetDefault(cursor.getShort(offset + 17) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // For example, a contact inserted with a null internalCode and given rowId 7 ends up with
        // internalCode 7.
        entity.setInternalCode(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Contact entity) {
        // This accepts a null entity, unlike hasKey below, which calls a method on its argument.
        if (entity != null) {
            return entity.getInternalCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contact entity) {
        // This is true once internalCode is set, whether by the caller or by updateKeyAfterInsert
        // after an insert.
        return entity.getInternalCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Returns the contacts of the business partner with the given card code. */
    public List<Contact> _queryBusinessPartner_Contacts(String cardCode) {
        // Locking on the DAO ensures the shared query is built only once, even when two threads
        // make their first call at the same time.
        synchronized (this) {
            if (queryBusinessPartner_ContactsQuery == null) {
                QueryBuilder<Contact> queryBuilder = queryBuilder();
                // The null passed to eq only reserves parameter slot 0; each call fills in the
                // real card code below.
                queryBuilder.where(Properties.cardCode.eq(null));
                queryBusinessPartner_ContactsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own instance of the query, so the
        // setParameter below does not change the parameter another thread is using with the same
        // query.
        Query<Contact> query = queryBusinessPartner_ContactsQuery.forCurrentThread();
        // For example, passing "C001" lists the contacts whose CARD_CODE equals "C001", in
        // whatever order SQLite returns them, and gives an empty list when none match.
        query.setParameter(0, cardCode);
        return query.list();
    }
}
