/*
 * Maps BusinessPartner objects to rows of the BUSINESS_PARTNER table for greenDAO's AbstractDao,
 * which calls the overrides below to write, read and key entities. The Properties entries, the
 * createTable columns, the bindValues indexes and the readEntity offsets all follow one order: a
 * property with ordinal n sits at cursor offset + n and at bind index n + 1. On a write,
 * bindValues fills the statement, and after an insert updateKeyAfterInsert puts the new row id
 * into the entity. On a read, readEntity fills the fields, and attachEntity hands the entity the
 * session this DAO keeps.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.BusinessPartner;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BUSINESS_PARTNER", keyed by the row id stored in "_id". The unique CARD_CODE index
 * keeps one row per partner; BusinessPartner.save reuses the stored id of its card code.
 */
public class BusinessPartnerDao extends AbstractDao<BusinessPartner, Long> {

    /**
     * createTable and dropTable spell the same table name out literally, so renaming the table
     * means changing this constant and both SQL strings together.
     */
    public static final String TABLENAME = "BUSINESS_PARTNER";

    /**
     * Properties of entity BusinessPartner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only primary-key property, since it is the only one whose fourth argument is
         * true, and it maps to column "_id". Ordinal 0 makes it the first value of each row, which
         * is why readKey reads it at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This column carries the unique index from createTable. For example, a cardCode of "C1"
         * is read from offset + 1 and bound at index 2.
         */
        public final static Property CardCode = new Property(1, String.class, "cardCode", false, "CARD_CODE");
        public final static Property CardName = new Property(2, String.class, "cardName", false, "CARD_NAME");
        public final static Property CardType = new Property(3, String.class, "cardType", false, "CARD_TYPE");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Currency = new Property(5, String.class, "currency", false, "CURRENCY");
        public final static Property SalesPersonCode = new Property(6, String.class, "salesPersonCode", false, "SALES_PERSON_CODE");
        public final static Property SalesPersonName = new Property(7, String.class, "salesPersonName", false, "SALES_PERSON_NAME");
        public final static Property ContactPerson = new Property(8, String.class, "contactPerson", false, "CONTACT_PERSON");
        public final static Property ShipToDef = new Property(9, String.class, "shipToDef", false, "SHIP_TO_DEF");
        public final static Property BillToDef = new Property(10, String.class, "billToDef", false, "BILL_TO_DEF");
        public final static Property PaymentGroupCode = new Property(11, String.class, "paymentGroupCode", false, "PAYMENT_GROUP_CODE");
        public final static Property PaymentGroupName = new Property(12, String.class, "paymentGroupName", false, "PAYMENT_GROUP_NAME");
        public final static Property PaymentMethodCode = new Property(13, String.class, "paymentMethodCode", false, "PAYMENT_METHOD_CODE");
        public final static Property Project = new Property(14, String.class, "project", false, "PROJECT");
        public final static Property ShippingType = new Property(15, String.class, "shippingType", false, "SHIPPING_TYPE");
        public final static Property PriceMode = new Property(16, String.class, "priceMode", false, "PRICE_MODE");
        /**
         * This property and the other Long and Double properties use boxed types stored as INTEGER
         * or REAL, so an unset value stays NULL in the row instead of becoming 0.
         */
        public final static Property Recency = new Property(17, Long.class, "recency", false, "RECENCY");
        public final static Property Frequency = new Property(18, Long.class, "frequency", false, "FREQUENCY");
        public final static Property Monetary = new Property(19, Double.class, "monetary", false, "MONETARY");
        public final static Property CurrentAccountBalance = new Property(20, Double.class, "currentAccountBalance", false, "CURRENT_ACCOUNT_BALANCE");
        public final static Property RFM = new Property(21, String.class, "rfm", false, "RFM");
        public final static Property PRD = new Property(22, Double.class, "prd", false, "PRD");
        public final static Property ChurnProbability = new Property(23, Double.class, "churnProbability", false, "CHURN_PROBABILITY");
        public final static Property LastActivityDays = new Property(24, Long.class, "lastActivityDays", false, "LAST_ACTIVITY_DAYS");
        public final static Property NumOfOpenOppotunity = new Property(25, Long.class, "numOfOpenOppotunity", false, "NUM_OF_OPEN_OPPOTUNITY");
        public final static Property TotalPotentialAmount = new Property(26, Double.class, "totalPotentialAmount", false, "TOTAL_POTENTIAL_AMOUNT");
    }

    /**
     * The constructor stores this session, and attachEntity passes it to every partner the DAO
     * attaches.
     */
    private MobileDaoSession daoSession;

    public BusinessPartnerDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index. With ifNotExists true, a second
        // call creates nothing. With false, calling this on an existing table fails at the CREATE
        // TABLE.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because "_id" uses AUTOINCREMENT, SQLite never reuses the id of a deleted row, so each
        // new partner gets an id above every id issued before.
        db.execSQL("CREATE TABLE " + constraint + "\"BUSINESS_PARTNER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CARD_CODE\" TEXT," + // 1: cardCode
                "\"CARD_NAME\" TEXT," + // 2: cardName
                "\"CARD_TYPE\" TEXT," + // 3: cardType
                "\"PHONE\" TEXT," + // 4: phone
                "\"CURRENCY\" TEXT," + // 5: currency
                "\"SALES_PERSON_CODE\" TEXT," + // 6: salesPersonCode
                "\"SALES_PERSON_NAME\" TEXT," + // 7: salesPersonName
                "\"CONTACT_PERSON\" TEXT," + // 8: contactPerson
                "\"SHIP_TO_DEF\" TEXT," + // 9: shipToDef
                "\"BILL_TO_DEF\" TEXT," + // 10: billToDef
                "\"PAYMENT_GROUP_CODE\" TEXT," + // 11: paymentGroupCode
                "\"PAYMENT_GROUP_NAME\" TEXT," + // 12: paymentGroupName
                "\"PAYMENT_METHOD_CODE\" TEXT," + // 13: paymentMethodCode
                "\"PROJECT\" TEXT," + // 14: project
                "\"SHIPPING_TYPE\" TEXT," + // 15: shippingType
                "\"PRICE_MODE\" TEXT," + // 16: priceMode
                "\"RECENCY\" INTEGER," + // 17: recency
                "\"FREQUENCY\" INTEGER," + // 18: frequency
                "\"MONETARY\" REAL," + // 19: monetary
                "\"CURRENT_ACCOUNT_BALANCE\" REAL," + // 20: currentAccountBalance
                "\"RFM\" TEXT," + // 21: rfm
                "\"PRD\" REAL," + // 22: prd
                "\"CHURN_PROBABILITY\" REAL," + // 23: churnProbability
                "\"LAST_ACTIVITY_DAYS\" INTEGER," + // 24: lastActivityDays
                "\"NUM_OF_OPEN_OPPOTUNITY\" INTEGER," + // 25: numOfOpenOppotunity
                "\"TOTAL_POTENTIAL_AMOUNT\" REAL);"); // 26: totalPotentialAmount
        // SQLite allows several NULLs in a unique index, so any number of partners can lack a card
        // code. Inserting a second row with an existing non-null card code fails with a constraint
        // error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BUSINESS_PARTNER_CARD_CODE ON \"BUSINESS_PARTNER\"" +
                " (\"CARD_CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes along with it, so this also drops
        // IDX_BUSINESS_PARTNER_CARD_CODE.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUSINESS_PARTNER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BusinessPartner entity) {
        // The compiled statement is reused from one entity to the next. Clearing it resets every
        // parameter to NULL, so a field skipped below because it is null is written as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();

        // The id is bound only when it is set. With a null id the "_id" parameter stays NULL on
        // insert, SQLite assigns the next row id, and updateKeyAfterInsert copies it back into the
        // entity.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cardCode = entity.cardCode;
        if (cardCode != null) {
            stmt.bindString(2, cardCode);
        }

        String cardName = entity.cardName;
        if (cardName != null) {
            stmt.bindString(3, cardName);
        }

        String cardType = entity.cardType;
        if (cardType != null) {
            stmt.bindString(4, cardType);
        }

        String phone = entity.phone;
        if (phone != null) {
            stmt.bindString(5, phone);
        }

        String currency = entity.currency;
        if (currency != null) {
            stmt.bindString(6, currency);
        }

        String salesPersonCode = entity.salesPersonCode;
        if (salesPersonCode != null) {
            stmt.bindString(7, salesPersonCode);
        }

        String salesPersonName = entity.salesPersonName;
        if (salesPersonName != null) {
            stmt.bindString(8, salesPersonName);
        }

        String contactPerson = entity.contactPerson;
        if (contactPerson != null) {
            stmt.bindString(9, contactPerson);
        }

        String shipToDef = entity.shipToDef;
        if (shipToDef != null) {
            stmt.bindString(10, shipToDef);
        }

        String billToDef = entity.billToDef;
        if (billToDef != null) {
            stmt.bindString(11, billToDef);
        }

        String paymentGroupCode = entity.paymentGroupCode;
        if (paymentGroupCode != null) {
            stmt.bindString(12, paymentGroupCode);
        }

        String paymentGroupName = entity.paymentGroupName;
        if (paymentGroupName != null) {
            stmt.bindString(13, paymentGroupName);
        }

        String paymentMethodCode = entity.paymentMethodCode;
        if (paymentMethodCode != null) {
            stmt.bindString(14, paymentMethodCode);
        }

        String project = entity.project;
        if (project != null) {
            stmt.bindString(15, project);
        }

        String shippingType = entity.shippingType;
        if (shippingType != null) {
            stmt.bindString(16, shippingType);
        }

        String priceMode = entity.priceMode;
        if (priceMode != null) {
            stmt.bindString(17, priceMode);
        }

        // Long fields go through bindLong and Double fields through bindDouble, each at its
        // property ordinal plus one. For example, recency has ordinal 17 and is bound at index 18.
        Long recency = entity.recency;
        if (recency != null) {
            stmt.bindLong(18, recency);
        }

        Long frequency = entity.frequency;
        if (frequency != null) {
            stmt.bindLong(19, frequency);
        }

        Double monetary = entity.monetary;
        if (monetary != null) {
            stmt.bindDouble(20, monetary);
        }

        Double currentAccountBalance = entity.currentAccountBalance;
        if (currentAccountBalance != null) {
            stmt.bindDouble(21, currentAccountBalance);
        }

        String rfm = entity.rfm;
        if (rfm != null) {
            stmt.bindString(22, rfm);
        }

        Double prd = entity.prd;
        if (prd != null) {
            stmt.bindDouble(23, prd);
        }

        Double churnProbability = entity.churnProbability;
        if (churnProbability != null) {
            stmt.bindDouble(24, churnProbability);
        }

        Long lastActivityDays = entity.lastActivityDays;
        if (lastActivityDays != null) {
            stmt.bindLong(25, lastActivityDays);
        }

        Long numOfOpenOppotunity = entity.numOfOpenOppotunity;
        if (numOfOpenOppotunity != null) {
            stmt.bindLong(26, numOfOpenOppotunity);
        }

        Double totalPotentialAmount = entity.totalPotentialAmount;
        if (totalPotentialAmount != null) {
            stmt.bindDouble(27, totalPotentialAmount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BusinessPartner entity) {
        // Wrapping the platform statement lets both overloads share the single binding routine
        // above, so the column order is kept in one place.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(BusinessPartner entity) {
        super.attachEntity(entity);
        // The session is set before getAddresses and init run, so both calls act on an entity
        // already tied to this DAO's session.
        entity.__setDaoSession(daoSession);
        // A partner this DAO hands out (read, or kept in the session's scope since its save) has its
        // addresses split into shipTo and billTo, as deserializeFromJSON and copyFrom do.
        entity.getAddresses();
        entity.init();
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // "_id" is the first column, so the key is read at offset + 0. A NULL there yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BusinessPartner readEntity(Cursor cursor, int offset) {
        // A fresh entity is filled through the three-argument overload, so both read paths share
        // one column mapping.
        BusinessPartner entity = new BusinessPartner();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BusinessPartner entity, int offset) {
        // Fields are assigned directly rather than through setters. Each column is tested with
        // isNull first so that a NULL leaves the boxed field null instead of taking whatever the
        // cursor returns for NULL.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.cardCode = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.cardName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.cardType = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.phone = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.currency = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.salesPersonCode = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.salesPersonName = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.contactPerson = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.shipToDef = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.billToDef = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.paymentGroupCode = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.paymentGroupName = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.paymentMethodCode = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.project = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.shippingType = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.priceMode = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.recency = cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17);
        entity.frequency = cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18);
        entity.monetary = cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19);
        entity.currentAccountBalance = cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20);
        entity.rfm = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.prd = cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22);
        entity.churnProbability = cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23);
        entity.lastActivityDays = cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24);
        entity.numOfOpenOppotunity = cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25);
        entity.totalPotentialAmount = cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26);
    }

    @Override
    protected final Long updateKeyAfterInsert(BusinessPartner entity, long rowId) {
        // The insert's row id becomes the entity's id. For example, a partner saved with a null id
        // and given rowId 42 ends up with id 42 and returns 42 as its key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(BusinessPartner entity) {
        // This accepts a null entity, unlike hasKey below, which dereferences its argument.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BusinessPartner entity) {
        // This is true once the entity has an id, whether the caller set it or
        // updateKeyAfterInsert filled it after an insert.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the library overwrite the fields of an existing instance, which the
        // three-argument readEntity does column by column.
        return true;
    }
}
