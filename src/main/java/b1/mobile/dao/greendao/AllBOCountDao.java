/*
 * Stores rows of six count columns plus an _id key, userInternalKey, in the ALL_BOCOUNT table
 * through greenDAO. Properties fixes column positions 0 to 6, and createTable and dropTable manage
 * the table. The bindValues pair writes an entity into a statement, and readKey and the readEntity
 * pair read it back from a cursor at a given offset. After an insert, updateKeyAfterInsert copies
 * the row id that SQLite assigned back into the entity, so getKey and hasKey then see it.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.common.AllBOCount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALL_BOCOUNT".
 */
public class AllBOCountDao extends AbstractDao<AllBOCount, Long> {

    /**
     * Table name; it must match the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "ALL_BOCOUNT";

    /**
     * Properties of entity AllBOCount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Every count is a nullable Long, so an unset count is stored as NULL rather than 0.
         */
        public final static Property activityCount = new Property(0, Long.class, "ActivityCount", false, "ACTIVITY_COUNT");
        public final static Property opportunityCount = new Property(1, Long.class, "OpportunityCount", false, "OPPORTUNITY_COUNT");
        public final static Property orderCount = new Property(2, Long.class, "OrderCount", false, "ORDER_COUNT");
        public final static Property quotationCount = new Property(3, Long.class, "QuotationCount", false, "QUOTATION_COUNT");
        public final static Property deliveryCount = new Property(4, Long.class, "DeliveryCount", false, "DELIVERY_COUNT");
        public final static Property invoiceCount = new Property(5, Long.class, "InvoiceCount", false, "INVOICE_COUNT");
        /**
         * The key is the last column (ordinal 6), so readKey reads offset+6 and the key binds to
         * parameter 7.
         */
        public final static Property userInternalKey = new Property(6, Long.class, "userInternalKey", true, "_id");
    }

    public AllBOCountDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the SQLite rowid. An
        // insert with a null key gets a new rowid, and the id of a deleted row can be handed out
        // again.
        db.execSQL("CREATE TABLE " + constraint + "\"ALL_BOCOUNT\" (" + //
                "\"ACTIVITY_COUNT\" INTEGER," + // 0: activityCount
                "\"OPPORTUNITY_COUNT\" INTEGER," + // 1: opportunityCount
                "\"ORDER_COUNT\" INTEGER," + // 2: orderCount
                "\"QUOTATION_COUNT\" INTEGER," + // 3: quotationCount
                "\"DELIVERY_COUNT\" INTEGER," + // 4: deliveryCount
                "\"INVOICE_COUNT\" INTEGER," + // 5: invoiceCount
                "\"_id\" INTEGER PRIMARY KEY );"); // 6: userInternalKey
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALL_BOCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AllBOCount entity) {
        // Resets every parameter to NULL first, so a null count skipped below is not left holding
        // the previous entity's value in the reused statement.
        stmt.clearBindings();

        Long activityCount = entity.getActivityCount();
        if (activityCount != null) {
            stmt.bindLong(1, activityCount);
        }

        Long opportunityCount = entity.getOpportunityCount();
        if (opportunityCount != null) {
            stmt.bindLong(2, opportunityCount);
        }

        Long orderCount = entity.getOrderCount();
        if (orderCount != null) {
            stmt.bindLong(3, orderCount);
        }

        Long quotationCount = entity.getQuotationCount();
        if (quotationCount != null) {
            stmt.bindLong(4, quotationCount);
        }

        Long deliveryCount = entity.getDeliveryCount();
        if (deliveryCount != null) {
            stmt.bindLong(5, deliveryCount);
        }

        Long invoiceCount = entity.getInvoiceCount();
        if (invoiceCount != null) {
            stmt.bindLong(6, invoiceCount);
        }

        // If the key is null, parameter 7 stays NULL and SQLite picks the id; if it is set, the
        // row is written under that id.
        Long userInternalKey = entity.getUserInternalKey();
        if (userInternalKey != null) {
            stmt.bindLong(7, userInternalKey);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AllBOCount entity) {
        // Same mapping as the DatabaseStatement variant above; a column change must be made in
        // both.
        stmt.clearBindings();

        Long activityCount = entity.getActivityCount();
        if (activityCount != null) {
            stmt.bindLong(1, activityCount);
        }

        Long opportunityCount = entity.getOpportunityCount();
        if (opportunityCount != null) {
            stmt.bindLong(2, opportunityCount);
        }

        Long orderCount = entity.getOrderCount();
        if (orderCount != null) {
            stmt.bindLong(3, orderCount);
        }

        Long quotationCount = entity.getQuotationCount();
        if (quotationCount != null) {
            stmt.bindLong(4, quotationCount);
        }

        Long deliveryCount = entity.getDeliveryCount();
        if (deliveryCount != null) {
            stmt.bindLong(5, deliveryCount);
        }

        Long invoiceCount = entity.getInvoiceCount();
        if (invoiceCount != null) {
            stmt.bindLong(6, invoiceCount);
        }

        Long userInternalKey = entity.getUserInternalKey();
        if (userInternalKey != null) {
            stmt.bindLong(7, userInternalKey);
        }
    }

    /**
     * With offset 0, for example, this reads cursor column 6, the last of the seven columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }

    /** @inheritdoc */
    @Override
    public AllBOCount readEntity(Cursor cursor, int offset) {
        // NULL numeric columns become null Longs, so callers must allow for missing counts.
        AllBOCount entity = new AllBOCount( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // activityCount
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // opportunityCount
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // orderCount
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // quotationCount
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // deliveryCount
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // invoiceCount
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // userInternalKey
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AllBOCount entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor call
        // above.
        entity.setActivityCount(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOpportunityCount(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOrderCount(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setQuotationCount(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDeliveryCount(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setInvoiceCount(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUserInternalKey(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AllBOCount entity, long rowId) {
        // rowId is the value SQLite assigned, which is the _id itself for an INTEGER PRIMARY KEY
        // column; storing it makes hasKey true for this entity afterwards.
        entity.setUserInternalKey(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AllBOCount entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getUserInternalKey();
        }
        else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AllBOCount entity) {
        // A key is present only once userInternalKey has been set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getUserInternalKey() !=null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
