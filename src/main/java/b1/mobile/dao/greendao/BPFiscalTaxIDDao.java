/*
 * Stores pairs of tax id and BP code in BPFISCAL_TAX_ID through greenDAO, with Void as the key
 * type because the table declares no key column. bindValues binds the two strings, and the
 * readEntity methods read them back at offsets 0 and 1. The key methods all report that an entity
 * has no key, so rows are told apart only by their column values.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.BPFiscalTaxID;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BPFISCAL_TAX_ID": the tax ids of business partners. No key; the unique
 * (BP_CODE, TAX_ID0) index makes a repeated save replace the row.
 */
public class BPFiscalTaxIDDao extends AbstractDao<BPFiscalTaxID, Void> {

    public static final String TABLENAME = "BPFISCAL_TAX_ID";

    /**
     * Properties of entity BPFiscalTaxID.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property taxId0 = new Property(0, String.class, "taxId0", false, "TAX_ID0");
        public final static Property BPCode = new Property(1, String.class, "BPCode", false, "BP_CODE");
    }

    public BPFiscalTaxIDDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The flag also reaches the index statement below, so repeated calls on an existing schema
        // change nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BPFISCAL_TAX_ID\" (" + //
                "\"TAX_ID0\" TEXT," + // 0: taxId0
                "\"BP_CODE\" TEXT);"); // 1: BPCode
        // BP_CODE leads the index, so SQLite can also use it for lookups by BP_CODE alone; a pair
        // of non-null values can appear only once, while NULLs never clash.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BPFISCAL_TAX_ID_BP_CODE_TAX_ID0 ON \"BPFISCAL_TAX_ID\"" +
                " (\"BP_CODE\" ASC,\"TAX_ID0\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BPFISCAL_TAX_ID\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BPFiscalTaxID entity) {
        // Cleared so that a null field is stored as NULL rather than as a value left from an
        // earlier entity on a reused statement.
        stmt.clearBindings();

        String taxId0 = entity.getTaxId0();
        if (taxId0 != null) {
            stmt.bindString(1, taxId0);
        }

        String BPCode = entity.getBPCode();
        if (BPCode != null) {
            stmt.bindString(2, BPCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BPFiscalTaxID entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the key is always null.
        return null;
    }

    @Override
    public BPFiscalTaxID readEntity(Cursor cursor, int offset) {
        BPFiscalTaxID entity = new BPFiscalTaxID( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // taxId0
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // BPCode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BPFiscalTaxID entity, int offset) {
        entity.setTaxId0(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBPCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Void updateKeyAfterInsert(BPFiscalTaxID entity, long rowId) {
        // The SQLite row id of the new row is dropped, since the entity has no field to hold it.
        return null;
    }

    @Override
    public Void getKey(BPFiscalTaxID entity) {
        return null;
    }

    @Override
    public boolean hasKey(BPFiscalTaxID entity) {
        // Always false, so greenDAO never treats an entity of this type as already stored under a
        // key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
