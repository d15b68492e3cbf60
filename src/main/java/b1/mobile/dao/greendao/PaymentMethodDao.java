/*
 * Maps PaymentMethod rows, three nullable text columns, to and from the PAYMENT_METHOD table for
 * greenDAO, without any primary key, so the key type is Void. The key hooks return null or false,
 * leaving key-based loading and identity lookups with nothing to work on. A row is distinguished
 * only by the unique index over BP_CODE and ROW_NUMBER created with the table. queryByBpCode reads
 * by partner code; writes pass through the bindValues overloads and reads through readEntity.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.PaymentMethod;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class PaymentMethodDao extends AbstractDao<PaymentMethod, Void> {

    public static final String TABLENAME = "PAYMENT_METHOD";

    /**
     * Properties of entity PaymentMethod.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property paymentMethodCode = new Property(0, String.class, "paymentMethodCode", false, "PAYMENT_METHOD_CODE");
        public final static Property rowNumber = new Property(1, String.class, "rowNumber", false, "ROW_NUMBER");
        public final static Property bpCode = new Property(2, String.class, "bpCode", false, "BP_CODE");
    }

    /**
     * Built lazily in queryByBpCode and shared by all threads; each call works on a per-thread
     * copy of it.
     */
    private Query<PaymentMethod> bpCodeQuery;

    public PaymentMethodDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The index takes the same IF NOT EXISTS prefix as the table. Inserting a second row with
        // the same BP_CODE and ROW_NUMBER violates it, though SQLite treats NULLs as distinct, so
        // rows with a null in either column never clash.
        db.execSQL("CREATE TABLE " + constraint + "\"PAYMENT_METHOD\" (" +
                "\"PAYMENT_METHOD_CODE\" TEXT," + // 0: paymentMethodCode
                "\"ROW_NUMBER\" TEXT," + // 1: rowNumber
                "\"BP_CODE\" TEXT);"); // 2: bpCode
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PAYMENT_METHOD_BP_CODE_ROW_NUMBER" +
                " ON \"PAYMENT_METHOD\"" +
                " (\"BP_CODE\" ASC,\"ROW_NUMBER\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAYMENT_METHOD\"";
        db.execSQL(sql);
    }

    /** Returns the payment methods of the business partner with the given code. */
    public List<PaymentMethod> queryByBpCode(String bpCode) {
        // Guards the one-time build so concurrent first calls do not each create and store a
        // query.
        synchronized (this) {
            if (bpCodeQuery == null) {
                QueryBuilder<PaymentMethod> queryBuilder = queryBuilder();
                // The null here is only a placeholder; each call sets parameter 0 to the requested
                // code.
                queryBuilder.where(Properties.bpCode.eq(null));
                bpCodeQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter cannot
        // change the query another thread is running.
        Query<PaymentMethod> query = bpCodeQuery.forCurrentThread();
        query.setParameter(0, bpCode);
        return query.list();
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaymentMethod entity) {
        // Clearing first makes null fields, which are skipped, bind as NULL rather than keep a
        // previous row's value.
        stmt.clearBindings();
 
        String paymentMethodCode = entity.getPaymentMethodCode();
        if (paymentMethodCode != null) {
            stmt.bindString(1, paymentMethodCode);
        }
 
        String rowNumber = entity.getRowNumber();
        if (rowNumber != null) {
            stmt.bindString(2, rowNumber);
        }
 
        String bpCode = entity.getBpCode();
        if (bpCode != null) {
            stmt.bindString(3, bpCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PaymentMethod entity) {
        // Same column mapping as the DatabaseStatement overload; keep the two in step.
        stmt.clearBindings();
 
        String paymentMethodCode = entity.getPaymentMethodCode();
        if (paymentMethodCode != null) {
            stmt.bindString(1, paymentMethodCode);
        }
 
        String rowNumber = entity.getRowNumber();
        if (rowNumber != null) {
            stmt.bindString(2, rowNumber);
        }
 
        String bpCode = entity.getBpCode();
        if (bpCode != null) {
            stmt.bindString(3, bpCode);
        }
    }

    @Override
    public Void getKey(PaymentMethod entity) {
        // The entity has no key column, so any entity, even a stored one, reports a null key.
        return null;
    }

    @Override
    public boolean hasKey(PaymentMethod entity) {
        // Reports no key for every entity, matching getKey.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public PaymentMethod readEntity(Cursor cursor, int offset) {
        PaymentMethod entity
                = new PaymentMethod(
                        cursor.isNull(offset + 0)? null:cursor.getString(offset + 0), // paymentMethodCode
                        cursor.isNull(offset + 1)? null:cursor.getString(offset + 1), // rowNumber
                        cursor.isNull(offset + 2)? null:cursor.getString(offset + 2) // bpCode
                );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PaymentMethod entity, int offset) {
        entity.setPaymentMethodCode(cursor.isNull(offset + 0)? null:cursor.getString(offset + 0));
        entity.setRowNumber(cursor.isNull(offset + 1)? null:cursor.getString(offset + 1));
        entity.setBpCode(cursor.isNull(offset + 2)? null:cursor.getString(offset + 2));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(PaymentMethod entity, long rowId) {
        // The rowId is discarded because the entity has no key field to receive it.
        return null;
    }
    
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so nothing is read from the cursor.
        return null;
    }    
    
}
