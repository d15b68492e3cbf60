/*
 * Maps ActivityCheckIn objects to rows of the ACTIVITY_CHECK_IN SQLite table and back. Four places
 * share one column order: the Properties positions, the column list in createTable, the 1-based
 * bind slots in bindValues and the cursor offsets in both readEntity methods. A column that is
 * added or moved must change in all four. There is no key column: readKey, getKey and
 * updateKeyAfterInsert yield null and hasKey is false. The unique index on activity code plus line
 * number is what keeps rows from repeating.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.activity.ActivityCheckIn;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ACTIVITY_CHECK_IN". The table has no primary key; one row per activity
 * code and line number.
*/
public class ActivityCheckInDao extends AbstractDao<ActivityCheckIn, Void> {

    /**
     * Same name as the quoted table in createTable and dropTable.
     */
    public static final String TABLENAME = "ACTIVITY_CHECK_IN";

    /**
     * Properties of entity ActivityCheckIn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position, and false means no column is a primary key.
         * Slot is position plus one and the cursor offset is offset plus position: latitude,
         * position 8, binds at slot 9 and reads at offset + 8.
         */
        public final static Property activityCode = new Property(0, Long.class, "activityCode", false, "ACTIVITY_CODE");
        public final static Property lineNumber = new Property(1, Long.class, "lineNumber", false, "LINE_NUMBER");
        public final static Property handledBy = new Property(2, Long.class, "handledBy", false, "HANDLED_BY");
        public final static Property handledByName = new Property(3, String.class, "handledByName", false, "HANDLED_BY_NAME");
        public final static Property date = new Property(4, String.class, "date", false, "DATE");
        public final static Property time = new Property(5, String.class, "time", false, "TIME");
        public final static Property location = new Property(6, String.class, "location", false, "LOCATION");
        public final static Property longitude = new Property(7, Double.class, "longitude", false, "LONGITUDE");
        public final static Property latitude = new Property(8, Double.class, "latitude", false, "LATITUDE");
    }

    public ActivityCheckInDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and its index get IF NOT EXISTS, so a repeated
        // call is harmless. With false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite gives this table only its hidden rowid. The unique index created next rejects a
        // second row with the same activity code and line number. Rows where either value is NULL
        // never clash, since SQLite treats NULLs in a unique index as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_CHECK_IN\" (" + //
                "\"ACTIVITY_CODE\" INTEGER," + // 0: activityCode
                "\"LINE_NUMBER\" INTEGER," + // 1: lineNumber
                "\"HANDLED_BY\" INTEGER," + // 2: handledBy
                "\"HANDLED_BY_NAME\" TEXT," + // 3: handledByName
                "\"DATE\" TEXT," + // 4: date
                "\"TIME\" TEXT," + // 5: time
                "\"LOCATION\" TEXT," + // 6: location
                "\"LONGITUDE\" REAL," + // 7: longitude
                "\"LATITUDE\" REAL);"); // 8: latitude
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ACTIVITY_CHECK_IN_ACTIVITY_CODE_LINE_NUMBER ON \"ACTIVITY_CHECK_IN\"" +
                " (\"ACTIVITY_CODE\" ASC,\"LINE_NUMBER\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_CHECK_IN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActivityCheckIn entity) {
        // Clearing first makes each slot skipped below for a null field read as NULL, rather than
        // keeping a value from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        // Each field is bound only when it is not null. Its slot is its position plus one, so
        // activityCode, at position 0, uses slot 1.
        Long activityCode = entity.activityCode;
        if (activityCode != null) {
            stmt.bindLong(1, activityCode);
        }
 
        Long lineNumber = entity.lineNumber;
        if (lineNumber != null) {
            stmt.bindLong(2, lineNumber);
        }
 
        Long handledBy = entity.handledBy;
        if (handledBy != null) {
            stmt.bindLong(3, handledBy);
        }
 
        String handledByName = entity.handledByName;
        if (handledByName != null) {
            stmt.bindString(4, handledByName);
        }
 
        String date = entity.date;
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        String time = entity.time;
        if (time != null) {
            stmt.bindString(6, time);
        }
 
        String location = entity.location;
        if (location != null) {
            stmt.bindString(7, location);
        }
 
        Double longitude = entity.longitude;
        if (longitude != null) {
            stmt.bindDouble(8, longitude);
        }
 
        Double latitude = entity.latitude;
        if (latitude != null) {
            stmt.bindDouble(9, latitude);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ActivityCheckIn entity) {
        // Wraps the platform statement so both bind paths share the one mapping above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public ActivityCheckIn readEntity(Cursor cursor, int offset) {
        // Reads nine columns from offset on. A NULL column becomes a null field, so a row with no
        // coordinates gives null longitude and latitude rather than 0.0.
        ActivityCheckIn entity = new ActivityCheckIn( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // activityCode
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // lineNumber
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // handledBy
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // handledByName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // location
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // longitude
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8) // latitude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ActivityCheckIn entity, int offset) {
        // Same mapping as the constructor form, but it fills an existing object in place and
        // overwrites all nine fields, with null where the column is NULL.
        entity.activityCode = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.lineNumber = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.handledBy = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.handledByName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.date = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.time = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.location = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.longitude = cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7);
        entity.latitude = cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8);
     }
    
    /**
     * The rowid SQLite assigns on insert has no field to go to, so it is dropped.
     */
    @Override
    protected final Void updateKeyAfterInsert(ActivityCheckIn entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(ActivityCheckIn entity) {
        return null;
    }

    @Override
    public boolean hasKey(ActivityCheckIn entity) {
        // Always false, so no check-in is ever seen as already stored under a key.
        return false;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
