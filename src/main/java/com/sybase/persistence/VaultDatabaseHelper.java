/*
 * Keeps one process-wide SQLiteOpenHelper for the "DataVault" database at schema version 2,
 * holding a single writable connection that Vault queries through. A new database and an upgrade
 * from version 1 both create the DATA_VAULT_2 table.
 */
package com.sybase.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class VaultDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Created on the first getInstance call; contexts passed on later calls are ignored.
     */
    private static VaultDatabaseHelper instance;
    private Context appContext;
    private SQLiteDatabase database;

    static {
        VaultDatabaseHelper.instance = null;
    }

    private VaultDatabaseHelper(final Context context) {
        super(context, "DataVault", (SQLiteDatabase.CursorFactory)null, 2);
        this.appContext = null;
        this.database = null;
        this.appContext = context;
        // Opening here runs onCreate or onUpgrade at once, so the schema exists before the first
        // query.
        this.database = this.getWritableDatabase();
    }

    /**
     * Synchronized so concurrent first calls still build only one helper.
     */
    static synchronized VaultDatabaseHelper getInstance(final Context context) {
        if ( VaultDatabaseHelper.instance == null) {
            VaultDatabaseHelper.instance = new VaultDatabaseHelper(context);
        }
        return instance;
    }

    SQLiteDatabase getDatabase() {
        return this.database;
    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // The composite key allows one row per vault, item key and config flag.
        final String[] array = { "create table DATA_VAULT_2( vault_id text, item_key text, is_config int, item_value blob, PRIMARY KEY ( vault_id,item_key,is_config ) )" };
        for (int i = 0; i < 1; ++i) {
            sqLiteDatabase.execSQL(array[i]);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
        Log.w("Upgrade", "Upgrading database from version " + n + " to " + n2);
        // Only the step from version 1 to 2 is handled; other version pairs are logged and left
        // unchanged.
        if (1 == n && 2 == n2) {
            sqLiteDatabase.execSQL("create table DATA_VAULT_2( vault_id text, item_key text, is_config int, item_value blob, PRIMARY KEY ( vault_id,item_key,is_config ) )");
        }
    }
}
