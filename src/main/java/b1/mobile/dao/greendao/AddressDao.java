/*
 * Maps Address objects to and from rows of the ADDRESS table through greenDAO. The static
 * Properties fix the position of each of the fourteen columns, and createTable and dropTable
 * manage the schema. The bindValues pair writes an entity into a prepared statement, and the
 * readEntity pair builds or refills an entity from a cursor. The table has no primary key, so the
 * key methods report none, and rows are told apart only by the unique (CARD_CODE, ROW_NUM) index.
 * Two parameterized queries select the addresses of one card code; each is built once on first use
 * and then run through a per-thread copy.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.Address;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class AddressDao extends AbstractDao<Address, Void> {

    /**
     * Table name; it must match the name quoted in the CREATE and DROP statements below, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position. bindValues binds position+1 and
         * readEntity reads offset+position, so these numbers, the column order in createTable and
         * those index uses must stay aligned.
         */
        public final static Property stateName = new Property(0, String.class, "stateName", false, "STATE_NAME");
        public final static Property addressDescription = new Property(1, String.class, "addressDescription", false, "ADDRESS_DESCRIPTION");
        public final static Property cardCode = new Property(2, String.class, "cardCode", false, "CARD_CODE");
        public final static Property rowNum = new Property(3, String.class, "rowNum", false, "ROW_NUM");
        public final static Property state = new Property(4, String.class, "state", false, "STATE");
        public final static Property addressType = new Property(5, String.class, "addressType", false, "ADDRESS_TYPE");
        public final static Property addressName = new Property(6, String.class, "addressName", false, "ADDRESS_NAME");
        public final static Property street = new Property(7, String.class, "street", false, "STREET");
        public final static Property city = new Property(8, String.class, "city", false, "CITY");
        public final static Property zipCode = new Property(9, String.class, "zipCode", false, "ZIP_CODE");
        public final static Property country = new Property(10, String.class, "country", false, "COUNTRY");
        public final static Property taxCode = new Property(11, String.class, "taxCode", false, "TAX_CODE");
        public final static Property countryName = new Property(12, String.class, "countryName", false, "COUNTRY_NAME");
        /**
         * The only primitive and only NOT NULL column; it is stored as INTEGER 0 or 1, not as
         * TEXT.
         */
        public final static Property isSetDefault = new Property(13, boolean.class, "isSetDefault", false, "IS_SET_DEFAULT");
    }

    /**
     * Each query is created on the first call of its find method and kept for the DAO's lifetime;
     * creation is guarded by synchronizing on this DAO.
     */
    private Query<Address> findByCardCodeQuery;
    private Query<Address> findAllByCardCodeQuery;

    /**
     * The session goes only to the base class; with no attachEntity override, loaded Address
     * entities are not given the session.
     */
    public AddressDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table statement and the index statement get IF NOT
        // EXISTS, so repeating the call on an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" + //
                "\"STATE_NAME\" TEXT," + // 0: stateName
                "\"ADDRESS_DESCRIPTION\" TEXT," + // 1: addressDescription
                "\"CARD_CODE\" TEXT," + // 2: cardCode
                "\"ROW_NUM\" TEXT," + // 3: rowNum
                "\"STATE\" TEXT," + // 4: state
                "\"ADDRESS_TYPE\" TEXT," + // 5: addressType
                "\"ADDRESS_NAME\" TEXT," + // 6: addressName
                "\"STREET\" TEXT," + // 7: street
                "\"CITY\" TEXT," + // 8: city
                "\"ZIP_CODE\" TEXT," + // 9: zipCode
                "\"COUNTRY\" TEXT," + // 10: country
                "\"TAX_CODE\" TEXT," + // 11: taxCode
                "\"COUNTRY_NAME\" TEXT," + // 12: countryName
                "\"IS_SET_DEFAULT\" INTEGER NOT NULL );"); // 13: isSetDefault
        // SQLite rejects a second row with the same non-null CARD_CODE and ROW_NUM pair; rows
        // where either value is NULL never collide, because SQLite treats NULLs in a unique index
        // as distinct.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ADDRESS_CARD_CODE_ROW_NUM ON \"ADDRESS\"" +
                " (\"CARD_CODE\" ASC,\"ROW_NUM\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named; SQLite drops the index along with its table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // greenDAO reuses prepared statements across entities. Clearing first resets every
        // parameter to NULL, so a field skipped below because it is null is stored as NULL rather
        // than as the previous entity's value.
        stmt.clearBindings();

        // Parameter indexes are 1-based: Property ordinal 0 (stateName) goes to parameter 1, and
        // ordinal 13 (isSetDefault) goes to parameter 14.
        String stateName = entity.getStateName();
        if (stateName != null) {
            stmt.bindString(1, stateName);
        }

        String addressDescription = entity.getAddressDescription();
        if (addressDescription != null) {
            stmt.bindString(2, addressDescription);
        }

        String cardCode = entity.getCardCode();
        if (cardCode != null) {
            stmt.bindString(3, cardCode);
        }

        String rowNum = entity.getRowNum();
        if (rowNum != null) {
            stmt.bindString(4, rowNum);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }

        String addressType = entity.getAddressType();
        if (addressType != null) {
            stmt.bindString(6, addressType);
        }

        String addressName = entity.getAddressName();
        if (addressName != null) {
            stmt.bindString(7, addressName);
        }

        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(8, street);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }

        String zipCode = entity.getZipCode();
        if (zipCode != null) {
            stmt.bindString(10, zipCode);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(11, country);
        }

        String taxCode = entity.getTaxCode();
        if (taxCode != null) {
            stmt.bindString(12, taxCode);
        }

        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(13, countryName);
        }
        // Bound unconditionally because the column is NOT NULL; true is stored as 1 and false as
        // 0.
        stmt.bindLong(14, entity.getIsSetDefault() ? 1L : 0L);
    }

    /**
     * Same mapping as the DatabaseStatement variant above, for the raw Android statement type;
     * greenDAO may call either, so any column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        stmt.clearBindings();

        String stateName = entity.getStateName();
        if (stateName != null) {
            stmt.bindString(1, stateName);
        }

        String addressDescription = entity.getAddressDescription();
        if (addressDescription != null) {
            stmt.bindString(2, addressDescription);
        }

        String cardCode = entity.getCardCode();
        if (cardCode != null) {
            stmt.bindString(3, cardCode);
        }

        String rowNum = entity.getRowNum();
        if (rowNum != null) {
            stmt.bindString(4, rowNum);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }

        String addressType = entity.getAddressType();
        if (addressType != null) {
            stmt.bindString(6, addressType);
        }

        String addressName = entity.getAddressName();
        if (addressName != null) {
            stmt.bindString(7, addressName);
        }

        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(8, street);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }

        String zipCode = entity.getZipCode();
        if (zipCode != null) {
            stmt.bindString(10, zipCode);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(11, country);
        }

        String taxCode = entity.getTaxCode();
        if (taxCode != null) {
            stmt.bindString(12, taxCode);
        }

        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(13, countryName);
        }
        stmt.bindLong(14, entity.getIsSetDefault() ? 1L : 0L);
    }

    /**
     * There is no key column, so there is no key to read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so columns of other
        // data may come before these. Column offset+n holds Property ordinal n, and NULL text
        // columns become null fields.
        Address entity = new Address( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // stateName
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // addressDescription
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cardCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rowNum
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // state
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // addressType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // addressName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // street
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // city
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // zipCode
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // country
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // taxCode
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // countryName
                cursor.getShort(offset + 13) != 0 // isSetDefault
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Refills an existing instance in place, using the same column order as the constructor
        // call above.
        entity.setStateName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAddressDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCardCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRowNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddressType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddressName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStreet(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setZipCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCountry(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTaxCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCountryName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Any non-zero stored value reads as true; a stored 2, for example, still gives true.
        entity.setIsSetDefault(cursor.getShort(offset + 13) != 0);
    }

    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Address entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(Address entity) {
        // With no primary key, there is nothing to return.
        return null;
    }

    /**
     * Reports every Address as keyless, whatever its fields hold.
     */
    @Override
    public boolean hasKey(Address entity) {
        return false;
    }

    /**
     * Tells the base class that Address rows may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns every ADDRESS row whose CARD_CODE equals the argument; the query sets no order, and
     * a code with no rows gives an empty list.
     */
    public List<Address> findByCardCode(String cardCode) {
        // Only creation of the shared query is locked, so two threads making the first call cannot
        // both build it and overwrite each other. Later calls find it already set.
        synchronized (this) {
            if (findByCardCodeQuery == null) {
                QueryBuilder<Address> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real card code is supplied on each call
                // through setParameter.
                queryBuilder.where(Properties.cardCode.eq(null));
                findByCardCodeQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance owned by the calling thread, so setting the
        // parameter here cannot change the value that another thread's query is using.
        Query<Address> query = findByCardCodeQuery.forCurrentThread();
        query.setParameter(0, cardCode);
        return query.list();
    }

    /**
     * Built and run the same way as findByCardCode, but with its own cached query in
     * findAllByCardCodeQuery; for the same card code, both methods select the same rows.
     */
    public List<Address> findAllByCardCode(String cardCode) {
        synchronized (this) {
            if (findAllByCardCodeQuery == null) {
                QueryBuilder<Address> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.cardCode.eq(null));
                findAllByCardCodeQuery = queryBuilder.build();
            }
        }
        Query<Address> query = findAllByCardCodeQuery.forCurrentThread();
        query.setParameter(0, cardCode);
        return query.list();
    }

}
