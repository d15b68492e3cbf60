/*
 * Maps Opportunity entities to and from the OPPORTUNITY SQLite table for greenDAO, keyed by a long
 * stored in the _id column. Writes pass through the two bindValues overloads, which fill an insert
 * or update statement column by column. Reads pass through readEntity, which rebuilds an entity
 * from a cursor row starting at a given column offset. loadByKey uses the cached statement from
 * getSelectSql, which LEFT JOINs BUSINESS_PARTNER. loadWithBusinessPartner then splits the joined
 * row: first the Opportunity columns, then the partner's columns, read by the partner DAO from the
 * session. The column order in Properties, createTable, both binders and both readers must stay
 * identical.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.opportunity.Opportunity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * Keyed by the Long sequentialNo; the session given to the constructor also supplies the
 * BusinessPartnerDao used for the join.
 */
public class OpportunityDao extends AbstractDao<Opportunity, Long> {

    /**
     * The same name is written out literally in createTable, dropTable and the FROM and JOIN text
     * of getSelectSql, so a rename must touch all of them.
     */
    public static final String TABLENAME = "OPPORTUNITY";

    /**
     * Properties of entity Opportunity.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the 0-based cursor column; the SQL bind position is that ordinal
         * plus one, e.g. remarks, ordinal 15, binds at 16. This is the primary key, stored in _id,
         * which as an INTEGER PRIMARY KEY is SQLite's rowid.
         */
        public final static Property sequentialNo = new Property(0, long.class, "sequentialNo", true, "_id");
        public final static Property opportunityName = new Property(1, String.class, "opportunityName", false, "OPPORTUNITY_NAME");
        public final static Property cardCode = new Property(2, String.class, "cardCode", false, "CARD_CODE");
        public final static Property customerName = new Property(3, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property salesPerson = new Property(4, String.class, "salesPerson", false, "SALES_PERSON");
        public final static Property salesPersonName = new Property(5, String.class, "salesPersonName", false, "SALES_PERSON_NAME");
        public final static Property contactPerson = new Property(6, String.class, "contactPerson", false, "CONTACT_PERSON");
        public final static Property contactPersonName = new Property(7, String.class, "contactPersonName", false, "CONTACT_PERSON_NAME");
        public final static Property status = new Property(8, String.class, "status", false, "STATUS");
        public final static Property startDate = new Property(9, String.class, "startDate", false, "START_DATE");
        public final static Property endDate = new Property(10, String.class, "endDate", false, "END_DATE");
        public final static Property closingDate = new Property(11, String.class, "closingDate", false, "CLOSING_DATE");
        /**
         * Boxed Double so the REAL column can hold NULL; the same holds for maxLocalTotal.
         */
        public final static Property closingRate = new Property(12, Double.class, "closingRate", false, "CLOSING_RATE");
        public final static Property currentStageNo = new Property(13, String.class, "currentStageNo", false, "CURRENT_STAGE_NO");
        public final static Property maxLocalTotal = new Property(14, Double.class, "maxLocalTotal", false, "MAX_LOCAL_TOTAL");
        public final static Property remarks = new Property(15, String.class, "remarks", false, "REMARKS");
        public final static Property predictedClosingDate = new Property(16, String.class, "predictedClosingDate", false, "PREDICTED_CLOSING_DATE");
        /**
         * Primitive long backed by a NOT NULL column; getSelectSql matches it against
         * BUSINESS_PARTNER._id.
         */
        public final static Property bpId = new Property(17, long.class, "bpId", false, "BP_ID");
        public final static Property objectIndex = new Property(18, Long.class, "objectIndex", false, "OBJECT_INDEX");
    }

    /**
     * Kept with its concrete type so getBusinessPartnerDao can be called for the join and
     * attachEntity can hand the session to entities.
     */
    private MobileDaoSession daoSession;

    /**
     * Cached joined SELECT text, built on first use by getSelectSql.
     */
    private String selectSql;


    public OpportunityDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OPPORTUNITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: sequentialNo
                "\"OPPORTUNITY_NAME\" TEXT," + // 1: opportunityName
                "\"CARD_CODE\" TEXT," + // 2: cardCode
                "\"CUSTOMER_NAME\" TEXT," + // 3: customerName
                "\"SALES_PERSON\" TEXT," + // 4: salesPerson
                "\"SALES_PERSON_NAME\" TEXT," + // 5: salesPersonName
                "\"CONTACT_PERSON\" TEXT," + // 6: contactPerson
                "\"CONTACT_PERSON_NAME\" TEXT," + // 7: contactPersonName
                "\"STATUS\" TEXT," + // 8: status
                "\"START_DATE\" TEXT," + // 9: startDate
                "\"END_DATE\" TEXT," + // 10: endDate
                "\"CLOSING_DATE\" TEXT," + // 11: closingDate
                "\"CLOSING_RATE\" REAL," + // 12: closingRate
                "\"CURRENT_STAGE_NO\" TEXT," + // 13: currentStageNo
                "\"MAX_LOCAL_TOTAL\" REAL," + // 14: maxLocalTotal
                "\"REMARKS\" TEXT," + // 15: remarks
                "\"PREDICTED_CLOSING_DATE\" TEXT," + // 16: predictedClosingDate
                "\"BP_ID\" INTEGER NOT NULL ," + // 17: bpId
                "\"OBJECT_INDEX\" INTEGER);"); // 18: objectIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With IF EXISTS, dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPPORTUNITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Opportunity entity) {
        // Statements are reused, and null fields below are skipped rather than bound, so clearing
        // first makes each skipped slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Always bound because the getter yields a primitive; position 1 is ordinal 0.
        stmt.bindLong(1, entity.getSequentialNo());
 
        String opportunityName = entity.getOpportunityName();
        if (opportunityName != null) {
            stmt.bindString(2, opportunityName);
        }
 
        String cardCode = entity.getCardCode();
        if (cardCode != null) {
            stmt.bindString(3, cardCode);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(4, customerName);
        }
 
        String salesPerson = entity.getSalesPerson();
        if (salesPerson != null) {
            stmt.bindString(5, salesPerson);
        }
 
        String salesPersonName = entity.getSalesPersonName();
        if (salesPersonName != null) {
            stmt.bindString(6, salesPersonName);
        }
 
        String contactPerson = entity.getContactPerson();
        if (contactPerson != null) {
            stmt.bindString(7, contactPerson);
        }
 
        String contactPersonName = entity.getContactPersonName();
        if (contactPersonName != null) {
            stmt.bindString(8, contactPersonName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(10, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(11, endDate);
        }
 
        String closingDate = entity.getClosingDate();
        if (closingDate != null) {
            stmt.bindString(12, closingDate);
        }
 
        // The null check comes before bindDouble unboxes the value; a null Double would throw on
        // unboxing.
        Double closingRate = entity.getClosingRate();
        if (closingRate != null) {
            stmt.bindDouble(13, closingRate);
        }
 
        String currentStageNo = entity.getCurrentStageNo();
        if (currentStageNo != null) {
            stmt.bindString(14, currentStageNo);
        }
 
        Double maxLocalTotal = entity.getMaxLocalTotal();
        if (maxLocalTotal != null) {
            stmt.bindDouble(15, maxLocalTotal);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(16, remarks);
        }
 
        String predictedClosingDate = entity.getPredictedClosingDate();
        if (predictedClosingDate != null) {
            stmt.bindString(17, predictedClosingDate);
        }
        // Bound unconditionally, which keeps the NOT NULL BP_ID column satisfied.
        stmt.bindLong(18, entity.getBpId());
 
        // Last slot: position 19 for ordinal 18, matching the 19 columns of createTable.
        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(19, objectIndex);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Opportunity entity) {
        // Same mapping as the DatabaseStatement overload; both must change together or the two
        // write paths diverge.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getSequentialNo());
 
        String opportunityName = entity.getOpportunityName();
        if (opportunityName != null) {
            stmt.bindString(2, opportunityName);
        }
 
        String cardCode = entity.getCardCode();
        if (cardCode != null) {
            stmt.bindString(3, cardCode);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(4, customerName);
        }
 
        String salesPerson = entity.getSalesPerson();
        if (salesPerson != null) {
            stmt.bindString(5, salesPerson);
        }
 
        String salesPersonName = entity.getSalesPersonName();
        if (salesPersonName != null) {
            stmt.bindString(6, salesPersonName);
        }
 
        String contactPerson = entity.getContactPerson();
        if (contactPerson != null) {
            stmt.bindString(7, contactPerson);
        }
 
        String contactPersonName = entity.getContactPersonName();
        if (contactPersonName != null) {
            stmt.bindString(8, contactPersonName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(10, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(11, endDate);
        }
 
        String closingDate = entity.getClosingDate();
        if (closingDate != null) {
            stmt.bindString(12, closingDate);
        }
 
        Double closingRate = entity.getClosingRate();
        if (closingRate != null) {
            stmt.bindDouble(13, closingRate);
        }
 
        String currentStageNo = entity.getCurrentStageNo();
        if (currentStageNo != null) {
            stmt.bindString(14, currentStageNo);
        }
 
        Double maxLocalTotal = entity.getMaxLocalTotal();
        if (maxLocalTotal != null) {
            stmt.bindDouble(15, maxLocalTotal);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(16, remarks);
        }
 
        String predictedClosingDate = entity.getPredictedClosingDate();
        if (predictedClosingDate != null) {
            stmt.bindString(17, predictedClosingDate);
        }
        stmt.bindLong(18, entity.getBpId());
 
        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(19, objectIndex);
        }
    }
    
    @Override
    protected final void attachEntity(Opportunity entity) {
        // The superclass runs first, then the entity receives the session it belongs to.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long getKey(Opportunity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getSequentialNo();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Opportunity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true lets the generic DAO update and refresh existing rows of this entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectSql() {
        // Built only once. Two threads racing on the first call would each build the same string,
        // so the cached value is identical either way.
        if(selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // All Opportunity columns come first under alias T. Their count,
            // getAllColumns().length (19), is the offset loadWithBusinessPartner uses to find the
            // partner columns.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBusinessPartnerDao().getAllColumns());
            builder.append(" FROM OPPORTUNITY T");

            // Join relationship: businessPartner
            builder.append(" LEFT JOIN BUSINESS_PARTNER T0 ON T.\"BP_ID\"=T0.\"_id\"");

            // The trailing space separates the join from the "WHERE " that loadByKey appends.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    public Opportunity loadByKey(Long key) {
        // Requires exactly one primary-key column, since the WHERE clause below binds a single
        // value.
        assertSinglePk();
        if(key == null) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder(getSelectSql());
            builder.append("WHERE ");
            // Appends an equality on T's primary-key column with one placeholder, which keyArray
            // fills.
            SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
            String sql = builder.toString();
            // rawQuery only accepts String arguments, so the key travels as its decimal text, e.g.
            // 42L becomes "42".
            String[] keyArray = new String[] {key.toString()};
            Cursor cursor = db.rawQuery(sql, keyArray);
            try {
                boolean available = cursor.moveToFirst();
                if(!available) {
                    return null;
                } else if(!cursor.isLast()) {
                    throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                } else {
                    return loadWithBusinessPartner(cursor, true);
                }
            } finally {
                // Runs on every exit, including the early return and the thrown exception, so the
                // cursor is always closed.
                cursor.close();
            }
        }
    }
    
    protected Opportunity loadWithBusinessPartner(Cursor cursor, boolean lock) {
        // Reads the opportunity from column 0; the lock flag is passed straight to the superclass
        // loader.
        Opportunity entity = loadCurrent(cursor, 0, lock);
        // With 19 Opportunity columns, the partner's columns start at cursor index 19.
        int newOffset = getAllColumns().length;

        BusinessPartner businessPartner = loadCurrentOther(daoSession.getBusinessPartnerDao(), cursor, newOffset);
         // When no partner is read, the entity's businessPartner is left as it was rather than set
         // to null.
         if(businessPartner != null) {
            entity.setBusinessPartner(businessPartner);
        }
        return entity;
    }


    @Override
    public Opportunity readEntity(Cursor cursor, int offset) {
        // The offset lets this read from a plain cursor (offset 0) or from inside a wider joined
        // row. Nullable columns go through isNull so that SQL NULL becomes a Java null rather than
        // 0 or an empty value. sequentialNo and bpId are read directly because their columns are
        // NOT NULL.
        Opportunity entity
                = new Opportunity(
                        cursor.getLong(offset + 0), // sequentialNo
                        cursor.isNull(offset + 1)? null:cursor.getString(offset + 1), // opportunityName
                        cursor.isNull(offset + 2)? null:cursor.getString(offset + 2), // cardCode
                        cursor.isNull(offset + 3)? null:cursor.getString(offset + 3), // customerName
                        cursor.isNull(offset + 4)? null:cursor.getString(offset + 4), // salesPerson
                        cursor.isNull(offset + 5)? null:cursor.getString(offset + 5), // salesPersonName
                        cursor.isNull(offset + 6)? null:cursor.getString(offset + 6), // contactPerson
                        cursor.isNull(offset + 7)? null:cursor.getString(offset + 7), // contactPersonName
                        cursor.isNull(offset + 8)? null:cursor.getString(offset + 8), // status
                        cursor.isNull(offset + 9)? null:cursor.getString(offset + 9), // startDate
                        cursor.isNull(offset + 10)? null:cursor.getString(offset + 10), // endDate
                        cursor.isNull(offset + 11)? null:cursor.getString(offset + 11), // closingDate
                        cursor.isNull(offset + 12)? null:cursor.getDouble(offset + 12), // closingRate
                        cursor.isNull(offset + 13)? null:cursor.getString(offset + 13), // currentStageNo
                        cursor.isNull(offset + 14)? null:cursor.getDouble(offset + 14), // maxLocalTotal
                        cursor.isNull(offset + 15)? null:cursor.getString(offset + 15), // remarks
                        cursor.isNull(offset + 16)? null:cursor.getString(offset + 16), // predictedClosingDate
                        cursor.getLong(offset + 17), // bpId
                        cursor.isNull(offset + 18)? null:cursor.getLong(offset + 18) // objectIndex
                );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Opportunity entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column mapping
        // as the constructor-based readEntity.
        entity.setSequentialNo(cursor.getLong(offset + 0));
        entity.setOpportunityName(cursor.isNull(offset + 1)? null:cursor.getString(offset + 1));
        entity.setCardCode(cursor.isNull(offset + 2)? null:cursor.getString(offset + 2));
        entity.setCustomerName(cursor.isNull(offset + 3)? null:cursor.getString(offset + 3));
        entity.setSalesPerson(cursor.isNull(offset + 4)? null:cursor.getString(offset + 4));
        entity.setSalesPersonName(cursor.isNull(offset + 5)? null:cursor.getString(offset + 5));
        entity.setContactPerson(cursor.isNull(offset + 6)? null:cursor.getString(offset + 6));
        entity.setContactPersonName(cursor.isNull(offset + 7)? null:cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8)? null:cursor.getString(offset + 8));
        entity.setStartDate(cursor.isNull(offset + 9)? null:cursor.getString(offset + 9));
        entity.setEndDate(cursor.isNull(offset + 10)? null:cursor.getString(offset + 10));
        entity.setClosingDate(cursor.isNull(offset + 11)? null:cursor.getString(offset + 11));
        entity.setClosingRate(cursor.isNull(offset + 12)? null:cursor.getDouble(offset + 12));
        entity.setCurrentStageNo(cursor.isNull(offset + 13)? null:cursor.getString(offset + 13));
        entity.setMaxLocalTotal(cursor.isNull(offset + 14)? null:cursor.getDouble(offset + 14));
        entity.setRemarks(cursor.isNull(offset + 15)? null:cursor.getString(offset + 15));
        entity.setPredictedClosingDate(cursor.isNull(offset + 16)? null:cursor.getString(offset + 16));
        entity.setBpId(cursor.getLong(offset + 17));
        entity.setObjectIndex(cursor.isNull(offset + 18)? null:cursor.getLong(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Opportunity entity, long rowId) {
        // The rowid returned by the insert equals _id, because an INTEGER PRIMARY KEY aliases the
        // rowid; writing it back gives a new entity its generated key.
        entity.setSequentialNo(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, ordinal 0.
        return cursor.getLong(offset + 0);
    }    
    
}
