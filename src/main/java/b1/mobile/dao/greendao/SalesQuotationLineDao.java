/*
 * Stores, loads and queries the lines of sales quotations in SALES_QUOTATION_LINE through
 * greenDAO's AbstractDao, keyed by a Long row id. The same ordinal ties the Properties list, the
 * CREATE TABLE column list, bindValues and both readEntity methods together: column n is Property
 * n, bind index n+1 and cursor index offset+n, so any added or moved column must change all five
 * in step. On insert, a null id is left unbound, SQLite assigns the row id and
 * updateKeyAfterInsert writes it back into the entity. Lines of one document are fetched by
 * docEntry through a query that is built once, cached on the DAO and reused with a new parameter
 * on each call.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;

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
 * DAO for table "SALES_QUOTATION_LINE", keyed by the row id stored in "_id". DOC_ENTRY is the docEntry of the
 * document; the unique (DOC_ENTRY, LINE_NUM) index makes a repeated save of a line replace it.
 */
public class SalesQuotationLineDao extends AbstractDao<SalesQuotationLine, Long> {

    /**
     * createTable and dropTable spell the table name out in their SQL instead of using this
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "SALES_QUOTATION_LINE";

    /**
     * Properties of entity SalesQuotationLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: the column's position in the table, its cursor index
         * relative to the offset, and its bind index minus one. Only id is flagged as the primary
         * key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property docEntry = new Property(1, Long.class, "docEntry", false, "DOC_ENTRY");
        public final static Property itemCode = new Property(2, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property taxOnly = new Property(3, String.class, "taxOnly", false, "TAX_ONLY");
        public final static Property discountPercent = new Property(4, String.class, "discountPercent", false, "DISCOUNT_PERCENT");
        public final static Property warehouseCode = new Property(5, String.class, "warehouseCode", false, "WAREHOUSE_CODE");
        /**
         * Amounts and quantities such as this are String properties stored as TEXT. Comparisons
         * and ordering in a QueryBuilder are therefore textual, so "10" sorts before "9".
         */
        public final static Property quantity = new Property(6, String.class, "quantity", false, "QUANTITY");
        public final static Property priceAfterVAT = new Property(7, String.class, "priceAfterVAT", false, "PRICE_AFTER_VAT");
        public final static Property vatGroup = new Property(8, String.class, "vatGroup", false, "VAT_GROUP");
        public final static Property taxCode = new Property(9, String.class, "taxCode", false, "TAX_CODE");
        public final static Property unitPrice = new Property(10, String.class, "unitPrice", false, "UNIT_PRICE");
        /**
         * Stored as TEXT and part of the unique index with docEntry, so "1" and "01" count as
         * different line numbers.
         */
        public final static Property lineNum = new Property(11, String.class, "lineNum", false, "LINE_NUM");
        public final static Property lineType = new Property(12, String.class, "lineType", false, "LINE_TYPE");
        public final static Property remainingOpenQuantity = new Property(13, String.class, "remainingOpenQuantity", false, "REMAINING_OPEN_QUANTITY");
        public final static Property lineTotal = new Property(14, String.class, "lineTotal", false, "LINE_TOTAL");
        public final static Property rowTotalFC = new Property(15, String.class, "rowTotalFC", false, "ROW_TOTAL_FC");
        public final static Property rowTotalSC = new Property(16, String.class, "rowTotalSC", false, "ROW_TOTAL_SC");
        public final static Property currency = new Property(17, String.class, "currency", false, "CURRENCY");
        public final static Property itemDescription = new Property(18, String.class, "itemDescription", false, "ITEM_DESCRIPTION");
        public final static Property shipDate = new Property(19, String.class, "shipDate", false, "SHIP_DATE");
        public final static Property unitsOfMeasurment = new Property(20, String.class, "unitsOfMeasurment", false, "UNITS_OF_MEASURMENT");
        public final static Property price = new Property(21, String.class, "price", false, "PRICE");
        public final static Property costingCode = new Property(22, String.class, "costingCode", false, "COSTING_CODE");
        public final static Property costingCode2 = new Property(23, String.class, "costingCode2", false, "COSTING_CODE2");
        public final static Property costingCode3 = new Property(24, String.class, "costingCode3", false, "COSTING_CODE3");
        public final static Property costingCode4 = new Property(25, String.class, "costingCode4", false, "COSTING_CODE4");
        public final static Property costingCode5 = new Property(26, String.class, "costingCode5", false, "COSTING_CODE5");
        public final static Property measureUnit = new Property(27, String.class, "measureUnit", false, "MEASURE_UNIT");
        public final static Property projectCode = new Property(28, String.class, "projectCode", false, "PROJECT_CODE");
        public final static Property baseEntry = new Property(29, String.class, "baseEntry", false, "BASE_ENTRY");
        public final static Property baseType = new Property(30, String.class, "baseType", false, "BASE_TYPE");
        public final static Property baseLine = new Property(31, String.class, "baseLine", false, "BASE_LINE");
        public final static Property projectName = new Property(32, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property warehouseName = new Property(33, String.class, "warehouseName", false, "WAREHOUSE_NAME");
        public final static Property lineTotalVL = new Property(34, String.class, "lineTotalVL", false, "LINE_TOTAL_VL");
        public final static Property docCurrency = new Property(35, String.class, "docCurrency", false, "DOC_CURRENCY");
        /**
         * Besides id and docEntry, this is the only Long column. The reading code must use getLong
         * for these three and getString for the rest.
         */
        public final static Property objectIndex = new Property(36, Long.class, "objectIndex", false, "OBJECT_INDEX");
        public final static Property grossPrice = new Property(37, String.class, "grossPrice", false, "GROSS_PRICE");
        public final static Property grossTotal = new Property(38, String.class, "grossTotal", false, "GROSS_TOTAL");
        public final static Property grossTotalFC = new Property(39, String.class, "grossTotalFC", false, "GROSS_TOTAL_FC");
        public final static Property grossTotalSC = new Property(40, String.class, "grossTotalSC", false, "GROSS_TOTAL_SC");
    }

    /**
     * Handed to every attached line in attachEntity.
     */
    private MobileDaoSession daoSession;

    /**
     * Null until the first call of _querySalesQuotation_DocumentLines builds it. After that it is
     * reused for every docEntry.
     */
    private Query<SalesQuotationLine> querySalesQuotation_DocumentLinesQuery;

    public SalesQuotationLineDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both statements, so with ifNotExists true, running createTable
        // again skips both the existing table and the existing index instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order must match the Properties ordinals and the bind and read indexes. _id
        // is INTEGER PRIMARY KEY, so it is the SQLite row id.
        db.execSQL("CREATE TABLE " + constraint + "\"SALES_QUOTATION_LINE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOC_ENTRY\" INTEGER," + // 1: docEntry
                "\"ITEM_CODE\" TEXT," + // 2: itemCode
                "\"TAX_ONLY\" TEXT," + // 3: taxOnly
                "\"DISCOUNT_PERCENT\" TEXT," + // 4: discountPercent
                "\"WAREHOUSE_CODE\" TEXT," + // 5: warehouseCode
                "\"QUANTITY\" TEXT," + // 6: quantity
                "\"PRICE_AFTER_VAT\" TEXT," + // 7: priceAfterVAT
                "\"VAT_GROUP\" TEXT," + // 8: vatGroup
                "\"TAX_CODE\" TEXT," + // 9: taxCode
                "\"UNIT_PRICE\" TEXT," + // 10: unitPrice
                "\"LINE_NUM\" TEXT," + // 11: lineNum
                "\"LINE_TYPE\" TEXT," + // 12: lineType
                "\"REMAINING_OPEN_QUANTITY\" TEXT," + // 13: remainingOpenQuantity
                "\"LINE_TOTAL\" TEXT," + // 14: lineTotal
                "\"ROW_TOTAL_FC\" TEXT," + // 15: rowTotalFC
                "\"ROW_TOTAL_SC\" TEXT," + // 16: rowTotalSC
                "\"CURRENCY\" TEXT," + // 17: currency
                "\"ITEM_DESCRIPTION\" TEXT," + // 18: itemDescription
                "\"SHIP_DATE\" TEXT," + // 19: shipDate
                "\"UNITS_OF_MEASURMENT\" TEXT," + // 20: unitsOfMeasurment
                "\"PRICE\" TEXT," + // 21: price
                "\"COSTING_CODE\" TEXT," + // 22: costingCode
                "\"COSTING_CODE2\" TEXT," + // 23: costingCode2
                "\"COSTING_CODE3\" TEXT," + // 24: costingCode3
                "\"COSTING_CODE4\" TEXT," + // 25: costingCode4
                "\"COSTING_CODE5\" TEXT," + // 26: costingCode5
                "\"MEASURE_UNIT\" TEXT," + // 27: measureUnit
                "\"PROJECT_CODE\" TEXT," + // 28: projectCode
                "\"BASE_ENTRY\" TEXT," + // 29: baseEntry
                "\"BASE_TYPE\" TEXT," + // 30: baseType
                "\"BASE_LINE\" TEXT," + // 31: baseLine
                "\"PROJECT_NAME\" TEXT," + // 32: projectName
                "\"WAREHOUSE_NAME\" TEXT," + // 33: warehouseName
                "\"LINE_TOTAL_VL\" TEXT," + // 34: lineTotalVL
                "\"DOC_CURRENCY\" TEXT," + // 35: docCurrency
                "\"OBJECT_INDEX\" INTEGER," + // 36: objectIndex
                "\"GROSS_PRICE\" TEXT," + // 37: grossPrice
                "\"GROSS_TOTAL\" TEXT," + // 38: grossTotal
                "\"GROSS_TOTAL_FC\" TEXT," + // 39: grossTotalFC
                "\"GROSS_TOTAL_SC\" TEXT);"); // 40: grossTotalSC
        // Two rows with the same DOC_ENTRY and LINE_NUM, for example 5 and "0", make a plain
        // insert fail with a constraint error; greenDAO's insertOrReplace removes the old row
        // instead. SQLite treats NULLs as distinct in a unique index, so lines whose docEntry or
        // lineNum is null never collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SALES_QUOTATION_LINE_DOC_ENTRY_LINE_NUM ON \"SALES_QUOTATION_LINE\"" +
                " (\"DOC_ENTRY\" ASC,\"LINE_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the table's indexes along with the table, so the unique index needs no
        // statement of its own.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALES_QUOTATION_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SalesQuotationLine entity) {
        // The statement is cached and reused across entities, and null fields below are skipped
        // rather than bound. Clearing first makes every skipped parameter NULL; without it, a null
        // field would keep the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A line with a null docEntry is stored with a NULL DOC_ENTRY and is never returned by the
        // docEntry query.
        Long docEntry = entity.getDocEntry();
        if (docEntry != null) {
            stmt.bindLong(2, docEntry);
        }

        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            stmt.bindString(3, itemCode);
        }

        String taxOnly = entity.getTaxOnly();
        if (taxOnly != null) {
            stmt.bindString(4, taxOnly);
        }

        String discountPercent = entity.getDiscountPercent();
        if (discountPercent != null) {
            stmt.bindString(5, discountPercent);
        }

        String warehouseCode = entity.getWarehouseCode();
        if (warehouseCode != null) {
            stmt.bindString(6, warehouseCode);
        }

        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(7, quantity);
        }

        String priceAfterVAT = entity.getPriceAfterVAT();
        if (priceAfterVAT != null) {
            stmt.bindString(8, priceAfterVAT);
        }

        String vatGroup = entity.getVatGroup();
        if (vatGroup != null) {
            stmt.bindString(9, vatGroup);
        }

        String taxCode = entity.getTaxCode();
        if (taxCode != null) {
            stmt.bindString(10, taxCode);
        }

        String unitPrice = entity.getUnitPrice();
        if (unitPrice != null) {
            stmt.bindString(11, unitPrice);
        }

        // Ordinal 11 is bound at index 12. Every bind index in this method is the Property ordinal
        // plus one, because SQLite parameters count from 1.
        String lineNum = entity.getLineNum();
        if (lineNum != null) {
            stmt.bindString(12, lineNum);
        }

        String lineType = entity.getLineType();
        if (lineType != null) {
            stmt.bindString(13, lineType);
        }

        String remainingOpenQuantity = entity.getRemainingOpenQuantity();
        if (remainingOpenQuantity != null) {
            stmt.bindString(14, remainingOpenQuantity);
        }

        String lineTotal = entity.getLineTotal();
        if (lineTotal != null) {
            stmt.bindString(15, lineTotal);
        }

        String rowTotalFC = entity.getRowTotalFC();
        if (rowTotalFC != null) {
            stmt.bindString(16, rowTotalFC);
        }

        String rowTotalSC = entity.getRowTotalSC();
        if (rowTotalSC != null) {
            stmt.bindString(17, rowTotalSC);
        }

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(18, currency);
        }

        // Unlike its neighbours, this value is read from the public field rather than through a
        // getter.
        String itemDescription = entity.itemDescription;
        if (itemDescription != null) {
            stmt.bindString(19, itemDescription);
        }

        String shipDate = entity.getShipDate();
        if (shipDate != null) {
            stmt.bindString(20, shipDate);
        }

        String unitsOfMeasurment = entity.getUnitsOfMeasurment();
        if (unitsOfMeasurment != null) {
            stmt.bindString(21, unitsOfMeasurment);
        }

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(22, price);
        }

        String costingCode = entity.getCostingCode();
        if (costingCode != null) {
            stmt.bindString(23, costingCode);
        }

        String costingCode2 = entity.getCostingCode2();
        if (costingCode2 != null) {
            stmt.bindString(24, costingCode2);
        }

        String costingCode3 = entity.getCostingCode3();
        if (costingCode3 != null) {
            stmt.bindString(25, costingCode3);
        }

        String costingCode4 = entity.getCostingCode4();
        if (costingCode4 != null) {
            stmt.bindString(26, costingCode4);
        }

        String costingCode5 = entity.getCostingCode5();
        if (costingCode5 != null) {
            stmt.bindString(27, costingCode5);
        }

        String measureUnit = entity.getMeasureUnit();
        if (measureUnit != null) {
            stmt.bindString(28, measureUnit);
        }

        String projectCode = entity.getProjectCode();
        if (projectCode != null) {
            stmt.bindString(29, projectCode);
        }

        String baseEntry = entity.getBaseEntry();
        if (baseEntry != null) {
            stmt.bindString(30, baseEntry);
        }

        String baseType = entity.getBaseType();
        if (baseType != null) {
            stmt.bindString(31, baseType);
        }

        String baseLine = entity.getBaseLine();
        if (baseLine != null) {
            stmt.bindString(32, baseLine);
        }

        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(33, projectName);
        }

        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(34, warehouseName);
        }

        String lineTotalVL = entity.getLineTotalVL();
        if (lineTotalVL != null) {
            stmt.bindString(35, lineTotalVL);
        }

        String docCurrency = entity.getDocCurrency();
        if (docCurrency != null) {
            stmt.bindString(36, docCurrency);
        }

        // Bound as an integer to match the INTEGER column; the other two Long fields are id and
        // docEntry.
        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(37, objectIndex);
        }

        String grossPrice = entity.getGrossPrice();
        if (grossPrice != null) {
            stmt.bindString(38, grossPrice);
        }

        String grossTotal = entity.getGrossTotal();
        if (grossTotal != null) {
            stmt.bindString(39, grossTotal);
        }

        String grossTotalFC = entity.getGrossTotalFC();
        if (grossTotalFC != null) {
            stmt.bindString(40, grossTotalFC);
        }

        // Index 41 is the last parameter, ordinal 40 plus one, so the statement must have exactly
        // 41 placeholders in column order.
        String grossTotalSC = entity.getGrossTotalSC();
        if (grossTotalSC != null) {
            stmt.bindString(41, grossTotalSC);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SalesQuotationLine entity) {
        // Wraps the platform statement so that both bindValues overloads share the single binding
        // routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(SalesQuotationLine entity) {
        // The base attach step runs first, and only then is the session stored on the entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id. A NULL column gives a null key rather than the value getLong would
        // return for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SalesQuotationLine readEntity(Cursor cursor, int offset) {
        // Arguments must follow the constructor's parameter order, which here matches the column
        // ordinals 0 to 40. Every column goes through an isNull check, so NULL comes back as null
        // rather than as a default value from the cursor.
        SalesQuotationLine entity = new SalesQuotationLine( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // docEntry
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // taxOnly
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // discountPercent
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // warehouseCode
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // quantity
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // priceAfterVAT
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // vatGroup
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // taxCode
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // unitPrice
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lineNum
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lineType
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remainingOpenQuantity
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lineTotal
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // rowTotalFC
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // rowTotalSC
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // currency
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // itemDescription
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // shipDate
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // unitsOfMeasurment
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // price
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // costingCode
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // costingCode2
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // costingCode3
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // costingCode4
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // costingCode5
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // measureUnit
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // projectCode
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // baseEntry
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // baseType
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // baseLine
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // projectName
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // warehouseName
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // lineTotalVL
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // docCurrency
                cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // objectIndex
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // grossPrice
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // grossTotal
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // grossTotalFC
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40) // grossTotalSC
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SalesQuotationLine entity, int offset) {
        // Overwrites every field of an existing instance in place, for example when greenDAO
        // refreshes an entity. A NULL column sets its field to null, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDocEntry(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItemCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTaxOnly(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDiscountPercent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWarehouseCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQuantity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPriceAfterVAT(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVatGroup(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTaxCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUnitPrice(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLineNum(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLineType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemainingOpenQuantity(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLineTotal(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRowTotalFC(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRowTotalSC(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCurrency(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setItemDescription(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setShipDate(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUnitsOfMeasurment(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPrice(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCostingCode(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCostingCode2(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCostingCode3(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCostingCode4(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCostingCode5(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setMeasureUnit(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setProjectCode(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setBaseEntry(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setBaseType(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setBaseLine(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setProjectName(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setWarehouseName(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLineTotalVL(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setDocCurrency(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        // getLong is used here for the INTEGER column, matching bindLong in bindValues.
        entity.setObjectIndex(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setGrossPrice(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setGrossTotal(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setGrossTotalFC(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setGrossTotalSC(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
    }

    @Override
    protected final Long updateKeyAfterInsert(SalesQuotationLine entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the row id from the insert is the new _id. If SQLite
        // assigns 7, the entity's id becomes 7 and is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SalesQuotationLine entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SalesQuotationLine entity) {
        // There is no null check here, so the entity must not be null. An entity not yet inserted
        // with a null id reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Returns the lines of the document with the given docEntry. */
    public List<SalesQuotationLine> _querySalesQuotation_DocumentLines(Long docEntry) {
        // Locking only guards the one-time build, so two threads calling at once cannot both build
        // and store a query.
        synchronized (this) {
            if (querySalesQuotation_DocumentLinesQuery == null) {
                QueryBuilder<SalesQuotationLine> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real docEntry is set on every call
                // before the query runs.
                queryBuilder.where(Properties.docEntry.eq(null));
                querySalesQuotation_DocumentLinesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the cached query, so one thread
        // setting its parameter does not change another thread's run.
        Query<SalesQuotationLine> query = querySalesQuotation_DocumentLinesQuery.forCurrentThread();
        // Parameter 0 is the placeholder reserved by eq(null). For docEntry 42 the query selects
        // the rows whose DOC_ENTRY is 42.
        query.setParameter(0, docEntry);
        // The query has no ORDER BY, so lines come back in whatever order SQLite returns them, not
        // sorted by lineNum.
        return query.list();
    }
}
