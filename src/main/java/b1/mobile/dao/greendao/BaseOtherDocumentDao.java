/*
 * Shared greenDAO mapping for document headers: the 58 columns of BaseOtherDocument, from docEntry
 * in "_id" to bpId in BP_ID. Each concrete DAO names its own table and passes it to createTable
 * and dropTable, optionally with extra columns after BP_ID, and inherits bindValues, readKey,
 * readEntity and the key methods, which all follow one column order. Property ordinal n is bound
 * at n + 1 and read at cursor offset + n, so all three must stay aligned whenever a column is
 * added, moved or removed. Being abstract, the class leaves construction of new entity instances
 * to each concrete DAO.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.salesdocument.BaseOtherDocument;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The columns of a document header table, one per field of BaseOtherDocument, keyed by docEntry
 * stored in "_id". Each document kind has its own table and a DAO that extends this one.
 */
public abstract class BaseOtherDocumentDao<T extends BaseOtherDocument> extends AbstractDao<T, Long> {

    /**
     * Properties of BaseOtherDocument. DaoConfig reads the properties from the nested class of
     * each concrete DAO, so those name these.
     */
    public static class Properties {
        /**
         * docEntry is the only property flagged as primary key; mapped to "_id" it is also the
         * SQLite row id of the header.
         */
        public final static Property DocEntry = new Property(0, Long.class, "docEntry", true, "_id");
        /**
         * Like most fields here, docNum is a String on a TEXT column; each column name is the
         * field name in upper case with underscores, e.g. paidToDateFC becomes PAID_TO_DATE_FC.
         */
        public final static Property DocNum = new Property(1, String.class, "docNum", false, "DOC_NUM");
        public final static Property DocDate = new Property(2, String.class, "docDate", false, "DOC_DATE");
        public final static Property DocDueDate = new Property(3, String.class, "docDueDate", false, "DOC_DUE_DATE");
        public final static Property TaxDate = new Property(4, String.class, "taxDate", false, "TAX_DATE");
        public final static Property DocType = new Property(5, String.class, "docType", false, "DOC_TYPE");
        public final static Property ObjType = new Property(6, String.class, "objType", false, "OBJ_TYPE");
        public final static Property CardCode = new Property(7, String.class, "cardCode", false, "CARD_CODE");
        public final static Property CardName = new Property(8, String.class, "cardName", false, "CARD_NAME");
        public final static Property NumAtCard = new Property(9, String.class, "numAtCard", false, "NUM_AT_CARD");
        public final static Property DocCurrency = new Property(10, String.class, "docCurrency", false, "DOC_CURRENCY");
        /**
         * The three document totals are the only Double properties and map to REAL columns; the
         * other amounts, such as vatSum or discountPercent, are kept as text exactly as given.
         */
        public final static Property DocTotal = new Property(11, Double.class, "docTotal", false, "DOC_TOTAL");
        public final static Property DocTotalFc = new Property(12, Double.class, "docTotalFc", false, "DOC_TOTAL_FC");
        public final static Property DocTotalSys = new Property(13, Double.class, "docTotalSys", false, "DOC_TOTAL_SYS");
        /**
         * Despite its place among the totals, docTotalVL is a String and goes to a TEXT column.
         */
        public final static Property DocTotalVL = new Property(14, String.class, "docTotalVL", false, "DOC_TOTAL_VL");
        public final static Property Series = new Property(15, String.class, "series", false, "SERIES");
        public final static Property SeriesName = new Property(16, String.class, "seriesName", false, "SERIES_NAME");
        public final static Property Cancelled = new Property(17, String.class, "cancelled", false, "CANCELLED");
        public final static Property DocumentStatus = new Property(18, String.class, "documentStatus", false, "DOCUMENT_STATUS");
        public final static Property BranchId = new Property(19, String.class, "branchId", false, "BRANCH_ID");
        public final static Property BranchName = new Property(20, String.class, "branchName", false, "BRANCH_NAME");
        public final static Property SalesPersonCode = new Property(21, String.class, "salesPersonCode", false, "SALES_PERSON_CODE");
        public final static Property SalesPersonName = new Property(22, String.class, "salesPersonName", false, "SALES_PERSON_NAME");
        public final static Property ContactPersonCode = new Property(23, String.class, "contactPersonCode", false, "CONTACT_PERSON_CODE");
        public final static Property ContactPersonName = new Property(24, String.class, "contactPersonName", false, "CONTACT_PERSON_NAME");
        public final static Property VatSum = new Property(25, String.class, "vatSum", false, "VAT_SUM");
        public final static Property VatSumFc = new Property(26, String.class, "vatSumFc", false, "VAT_SUM_FC");
        public final static Property VatSumSys = new Property(27, String.class, "vatSumSys", false, "VAT_SUM_SYS");
        public final static Property VatSumVL = new Property(28, String.class, "vatSumVL", false, "VAT_SUM_VL");
        public final static Property DiscountPercent = new Property(29, String.class, "discountPercent", false, "DISCOUNT_PERCENT");
        public final static Property TotalDiscount = new Property(30, String.class, "totalDiscount", false, "TOTAL_DISCOUNT");
        public final static Property TotalDiscountFC = new Property(31, String.class, "totalDiscountFC", false, "TOTAL_DISCOUNT_FC");
        public final static Property TotalDiscountSC = new Property(32, String.class, "totalDiscountSC", false, "TOTAL_DISCOUNT_SC");
        public final static Property TotalDiscountVL = new Property(33, String.class, "totalDiscountVL", false, "TOTAL_DISCOUNT_VL");
        public final static Property TotalBeforeDiscountVL = new Property(34, String.class, "totalBeforeDiscountVL", false, "TOTAL_BEFORE_DISCOUNT_VL");
        public final static Property PriceMode = new Property(35, String.class, "priceMode", false, "PRICE_MODE");
        public final static Property RoundingDiffAmount = new Property(36, String.class, "roundingDiffAmount", false, "ROUNDING_DIFF_AMOUNT");
        public final static Property RoundingDiffAmountFC = new Property(37, String.class, "roundingDiffAmountFC", false, "ROUNDING_DIFF_AMOUNT_FC");
        public final static Property RoundingDiffAmountSC = new Property(38, String.class, "roundingDiffAmountSC", false, "ROUNDING_DIFF_AMOUNT_SC");
        public final static Property RoundingVL = new Property(39, String.class, "roundingVL", false, "ROUNDING_VL");
        public final static Property Comments = new Property(40, String.class, "comments", false, "COMMENTS");
        public final static Property PaymentMethod = new Property(41, String.class, "paymentMethod", false, "PAYMENT_METHOD");
        public final static Property PaymentGroupCode = new Property(42, String.class, "paymentGroupCode", false, "PAYMENT_GROUP_CODE");
        public final static Property PaymentGroupName = new Property(43, String.class, "paymentGroupName", false, "PAYMENT_GROUP_NAME");
        public final static Property PayToCode = new Property(44, String.class, "payToCode", false, "PAY_TO_CODE");
        public final static Property BillTo = new Property(45, String.class, "billTo", false, "BILL_TO");
        public final static Property ShipToCode = new Property(46, String.class, "shipToCode", false, "SHIP_TO_CODE");
        public final static Property ShipTo = new Property(47, String.class, "shipTo", false, "SHIP_TO");
        public final static Property PaidToDate = new Property(48, String.class, "paidToDate", false, "PAID_TO_DATE");
        public final static Property PaidToDateFC = new Property(49, String.class, "paidToDateFC", false, "PAID_TO_DATE_FC");
        public final static Property PaidToDateSys = new Property(50, String.class, "paidToDateSys", false, "PAID_TO_DATE_SYS");
        public final static Property PaidToDateVL = new Property(51, String.class, "paidToDateVL", false, "PAID_TO_DATE_VL");
        public final static Property Project = new Property(52, String.class, "project", false, "PROJECT");
        public final static Property Reference1 = new Property(53, String.class, "reference1", false, "REFERENCE1");
        public final static Property AuthorizationStatus = new Property(54, String.class, "authorizationStatus", false, "AUTHORIZATION_STATUS");
        public final static Property TransportationCode = new Property(55, String.class, "transportationCode", false, "TRANSPORTATION_CODE");
        public final static Property TotalGrossProfit = new Property(56, String.class, "totalGrossProfit", false, "TOTAL_GROSS_PROFIT");
        /**
         * bpId is the only primitive property, so it has no null state and maps to the NOT NULL
         * BP_ID column.
         */
        public final static Property BpId = new Property(57, long.class, "bpId", false, "BP_ID");
    }

    /**
     * Takes any AbstractDaoSession, so each concrete DAO passes on whichever session it is built
     * with.
     */
    protected BaseOtherDocumentDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates a header table; moreColumns is empty or starts with a comma. */
    protected static void createTable(Database db, boolean ifNotExists, String tableName, String moreColumns) {
        // With the flag set, creating a table that already exists is skipped instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns follow Property ordinal order, so column n of a select matches ordinal n as
        // readEntity expects; moreColumns is pasted right after BP_ID, so an empty string ends the
        // statement with NOT NULL ); while a value such as , "X" TEXT yields NOT NULL , "X" TEXT);
        // with X as column 58.
        db.execSQL("CREATE TABLE " + constraint + "\"" + tableName + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: docEntry
                "\"DOC_NUM\" TEXT," + // 1: docNum
                "\"DOC_DATE\" TEXT," + // 2: docDate
                "\"DOC_DUE_DATE\" TEXT," + // 3: docDueDate
                "\"TAX_DATE\" TEXT," + // 4: taxDate
                "\"DOC_TYPE\" TEXT," + // 5: docType
                "\"OBJ_TYPE\" TEXT," + // 6: objType
                "\"CARD_CODE\" TEXT," + // 7: cardCode
                "\"CARD_NAME\" TEXT," + // 8: cardName
                "\"NUM_AT_CARD\" TEXT," + // 9: numAtCard
                "\"DOC_CURRENCY\" TEXT," + // 10: docCurrency
                "\"DOC_TOTAL\" REAL," + // 11: docTotal
                "\"DOC_TOTAL_FC\" REAL," + // 12: docTotalFc
                "\"DOC_TOTAL_SYS\" REAL," + // 13: docTotalSys
                "\"DOC_TOTAL_VL\" TEXT," + // 14: docTotalVL
                "\"SERIES\" TEXT," + // 15: series
                "\"SERIES_NAME\" TEXT," + // 16: seriesName
                "\"CANCELLED\" TEXT," + // 17: cancelled
                "\"DOCUMENT_STATUS\" TEXT," + // 18: documentStatus
                "\"BRANCH_ID\" TEXT," + // 19: branchId
                "\"BRANCH_NAME\" TEXT," + // 20: branchName
                "\"SALES_PERSON_CODE\" TEXT," + // 21: salesPersonCode
                "\"SALES_PERSON_NAME\" TEXT," + // 22: salesPersonName
                "\"CONTACT_PERSON_CODE\" TEXT," + // 23: contactPersonCode
                "\"CONTACT_PERSON_NAME\" TEXT," + // 24: contactPersonName
                "\"VAT_SUM\" TEXT," + // 25: vatSum
                "\"VAT_SUM_FC\" TEXT," + // 26: vatSumFc
                "\"VAT_SUM_SYS\" TEXT," + // 27: vatSumSys
                "\"VAT_SUM_VL\" TEXT," + // 28: vatSumVL
                "\"DISCOUNT_PERCENT\" TEXT," + // 29: discountPercent
                "\"TOTAL_DISCOUNT\" TEXT," + // 30: totalDiscount
                "\"TOTAL_DISCOUNT_FC\" TEXT," + // 31: totalDiscountFC
                "\"TOTAL_DISCOUNT_SC\" TEXT," + // 32: totalDiscountSC
                "\"TOTAL_DISCOUNT_VL\" TEXT," + // 33: totalDiscountVL
                "\"TOTAL_BEFORE_DISCOUNT_VL\" TEXT," + // 34: totalBeforeDiscountVL
                "\"PRICE_MODE\" TEXT," + // 35: priceMode
                "\"ROUNDING_DIFF_AMOUNT\" TEXT," + // 36: roundingDiffAmount
                "\"ROUNDING_DIFF_AMOUNT_FC\" TEXT," + // 37: roundingDiffAmountFC
                "\"ROUNDING_DIFF_AMOUNT_SC\" TEXT," + // 38: roundingDiffAmountSC
                "\"ROUNDING_VL\" TEXT," + // 39: roundingVL
                "\"COMMENTS\" TEXT," + // 40: comments
                "\"PAYMENT_METHOD\" TEXT," + // 41: paymentMethod
                "\"PAYMENT_GROUP_CODE\" TEXT," + // 42: paymentGroupCode
                "\"PAYMENT_GROUP_NAME\" TEXT," + // 43: paymentGroupName
                "\"PAY_TO_CODE\" TEXT," + // 44: payToCode
                "\"BILL_TO\" TEXT," + // 45: billTo
                "\"SHIP_TO_CODE\" TEXT," + // 46: shipToCode
                "\"SHIP_TO\" TEXT," + // 47: shipTo
                "\"PAID_TO_DATE\" TEXT," + // 48: paidToDate
                "\"PAID_TO_DATE_FC\" TEXT," + // 49: paidToDateFC
                "\"PAID_TO_DATE_SYS\" TEXT," + // 50: paidToDateSys
                "\"PAID_TO_DATE_VL\" TEXT," + // 51: paidToDateVL
                "\"PROJECT\" TEXT," + // 52: project
                "\"REFERENCE1\" TEXT," + // 53: reference1
                "\"AUTHORIZATION_STATUS\" TEXT," + // 54: authorizationStatus
                "\"TRANSPORTATION_CODE\" TEXT," + // 55: transportationCode
                "\"TOTAL_GROSS_PROFIT\" TEXT," + // 56: totalGrossProfit
                "\"BP_ID\" INTEGER NOT NULL " + moreColumns + ");"); // 57: bpId
    }

    /**
     * Mirrors createTable: each concrete DAO passes its own table name, and with ifExists dropping
     * a missing table is a no-op instead of an error.
     */
    protected static void dropTable(Database db, boolean ifExists, String tableName) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tableName + "\"";
        db.execSQL(sql);
    }

    /**
     * Not final, unlike the SQLiteStatement overload, so a DAO whose table has extra columns can
     * override it, call this for indexes 1 to 58 and bind its own columns from 59.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first makes each null field skipped below bind as NULL instead of a value left
        // from the previous entity on a reused statement.
        stmt.clearBindings();

        Long docEntry = entity.docEntry;
        // A null docEntry leaves "_id" NULL, so on insert SQLite assigns a new row id, which
        // updateKeyAfterInsert then stores in the entity.
        if (docEntry != null) {
            stmt.bindLong(1, docEntry);
        }

        String docNum = entity.docNum;
        if (docNum != null) {
            stmt.bindString(2, docNum);
        }

        String docDate = entity.docDate;
        // Dates are bound as the strings the entity holds; no parsing or format check happens on
        // the way in.
        if (docDate != null) {
            stmt.bindString(3, docDate);
        }

        String docDueDate = entity.docDueDate;
        if (docDueDate != null) {
            stmt.bindString(4, docDueDate);
        }

        String taxDate = entity.taxDate;
        if (taxDate != null) {
            stmt.bindString(5, taxDate);
        }

        String docType = entity.docType;
        if (docType != null) {
            stmt.bindString(6, docType);
        }

        String objType = entity.objType;
        if (objType != null) {
            stmt.bindString(7, objType);
        }

        String cardCode = entity.cardCode;
        if (cardCode != null) {
            // Example of the index shift: cardCode has ordinal 7, so it binds at 8 here and
            // readEntity reads it at offset + 7.
            stmt.bindString(8, cardCode);
        }

        String cardName = entity.cardName;
        if (cardName != null) {
            stmt.bindString(9, cardName);
        }

        String numAtCard = entity.numAtCard;
        if (numAtCard != null) {
            stmt.bindString(10, numAtCard);
        }

        String docCurrency = entity.docCurrency;
        if (docCurrency != null) {
            stmt.bindString(11, docCurrency);
        }

        Double docTotal = entity.docTotal;
        if (docTotal != null) {
            // bindDouble keeps the total as a number in its REAL column; a null total stays NULL
            // rather than becoming 0.
            stmt.bindDouble(12, docTotal);
        }

        Double docTotalFc = entity.docTotalFc;
        if (docTotalFc != null) {
            stmt.bindDouble(13, docTotalFc);
        }

        Double docTotalSys = entity.docTotalSys;
        if (docTotalSys != null) {
            stmt.bindDouble(14, docTotalSys);
        }

        String docTotalVL = entity.docTotalVL;
        // docTotalVL sits between the Double totals but is a String, so it is bound with
        // bindString.
        if (docTotalVL != null) {
            stmt.bindString(15, docTotalVL);
        }

        String series = entity.series;
        if (series != null) {
            stmt.bindString(16, series);
        }

        String seriesName = entity.seriesName;
        if (seriesName != null) {
            stmt.bindString(17, seriesName);
        }

        String cancelled = entity.cancelled;
        if (cancelled != null) {
            stmt.bindString(18, cancelled);
        }

        String documentStatus = entity.documentStatus;
        if (documentStatus != null) {
            stmt.bindString(19, documentStatus);
        }

        String branchId = entity.branchId;
        if (branchId != null) {
            stmt.bindString(20, branchId);
        }

        String branchName = entity.branchName;
        if (branchName != null) {
            stmt.bindString(21, branchName);
        }

        String salesPersonCode = entity.salesPersonCode;
        if (salesPersonCode != null) {
            stmt.bindString(22, salesPersonCode);
        }

        String salesPersonName = entity.salesPersonName;
        if (salesPersonName != null) {
            stmt.bindString(23, salesPersonName);
        }

        String contactPersonCode = entity.contactPersonCode;
        if (contactPersonCode != null) {
            stmt.bindString(24, contactPersonCode);
        }

        String contactPersonName = entity.contactPersonName;
        if (contactPersonName != null) {
            stmt.bindString(25, contactPersonName);
        }

        String vatSum = entity.vatSum;
        if (vatSum != null) {
            // vatSum and the other amount fields from here on are bound as strings, so the columns
            // hold the text unchanged and SQL sorting on them follows text order, e.g. "10" before
            // "9".
            stmt.bindString(26, vatSum);
        }

        String vatSumFc = entity.vatSumFc;
        if (vatSumFc != null) {
            stmt.bindString(27, vatSumFc);
        }

        String vatSumSys = entity.vatSumSys;
        if (vatSumSys != null) {
            stmt.bindString(28, vatSumSys);
        }

        String vatSumVL = entity.vatSumVL;
        if (vatSumVL != null) {
            stmt.bindString(29, vatSumVL);
        }

        String discountPercent = entity.discountPercent;
        if (discountPercent != null) {
            stmt.bindString(30, discountPercent);
        }

        String totalDiscount = entity.totalDiscount;
        if (totalDiscount != null) {
            stmt.bindString(31, totalDiscount);
        }

        String totalDiscountFC = entity.totalDiscountFC;
        if (totalDiscountFC != null) {
            stmt.bindString(32, totalDiscountFC);
        }

        String totalDiscountSC = entity.totalDiscountSC;
        if (totalDiscountSC != null) {
            stmt.bindString(33, totalDiscountSC);
        }

        String totalDiscountVL = entity.totalDiscountVL;
        if (totalDiscountVL != null) {
            stmt.bindString(34, totalDiscountVL);
        }

        String totalBeforeDiscountVL = entity.totalBeforeDiscountVL;
        if (totalBeforeDiscountVL != null) {
            stmt.bindString(35, totalBeforeDiscountVL);
        }

        String priceMode = entity.priceMode;
        if (priceMode != null) {
            stmt.bindString(36, priceMode);
        }

        String roundingDiffAmount = entity.roundingDiffAmount;
        if (roundingDiffAmount != null) {
            stmt.bindString(37, roundingDiffAmount);
        }

        String roundingDiffAmountFC = entity.roundingDiffAmountFC;
        if (roundingDiffAmountFC != null) {
            stmt.bindString(38, roundingDiffAmountFC);
        }

        String roundingDiffAmountSC = entity.roundingDiffAmountSC;
        if (roundingDiffAmountSC != null) {
            stmt.bindString(39, roundingDiffAmountSC);
        }

        String roundingVL = entity.roundingVL;
        if (roundingVL != null) {
            stmt.bindString(40, roundingVL);
        }

        String comments = entity.comments;
        if (comments != null) {
            stmt.bindString(41, comments);
        }

        String paymentMethod = entity.paymentMethod;
        if (paymentMethod != null) {
            stmt.bindString(42, paymentMethod);
        }

        String paymentGroupCode = entity.paymentGroupCode;
        if (paymentGroupCode != null) {
            stmt.bindString(43, paymentGroupCode);
        }

        String paymentGroupName = entity.paymentGroupName;
        if (paymentGroupName != null) {
            stmt.bindString(44, paymentGroupName);
        }

        String payToCode = entity.payToCode;
        if (payToCode != null) {
            stmt.bindString(45, payToCode);
        }

        String billTo = entity.billTo;
        if (billTo != null) {
            stmt.bindString(46, billTo);
        }

        String shipToCode = entity.shipToCode;
        if (shipToCode != null) {
            stmt.bindString(47, shipToCode);
        }

        String shipTo = entity.shipTo;
        if (shipTo != null) {
            stmt.bindString(48, shipTo);
        }

        String paidToDate = entity.paidToDate;
        if (paidToDate != null) {
            stmt.bindString(49, paidToDate);
        }

        String paidToDateFC = entity.paidToDateFC;
        if (paidToDateFC != null) {
            stmt.bindString(50, paidToDateFC);
        }

        String paidToDateSys = entity.paidToDateSys;
        if (paidToDateSys != null) {
            stmt.bindString(51, paidToDateSys);
        }

        String paidToDateVL = entity.paidToDateVL;
        if (paidToDateVL != null) {
            stmt.bindString(52, paidToDateVL);
        }

        String project = entity.project;
        if (project != null) {
            stmt.bindString(53, project);
        }

        String reference1 = entity.reference1;
        if (reference1 != null) {
            stmt.bindString(54, reference1);
        }

        String authorizationStatus = entity.authorizationStatus;
        if (authorizationStatus != null) {
            stmt.bindString(55, authorizationStatus);
        }

        String transportationCode = entity.transportationCode;
        if (transportationCode != null) {
            stmt.bindString(56, transportationCode);
        }

        String totalGrossProfit = entity.totalGrossProfit;
        if (totalGrossProfit != null) {
            // totalGrossProfit, ordinal 56, is the last nullable field and binds at 57, just
            // before bpId at 58.
            stmt.bindString(57, totalGrossProfit);
        }

        // The only unconditional bind: bpId is a primitive long and BP_ID is NOT NULL, so every
        // inserted row gets a value here.
        stmt.bindLong(58, entity.getBpId());
    }

    /**
     * Final wrapper, so both statement types go through the one overridable binding routine above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * docEntry is column 0, so the key sits at offset + 0; offset is where this table's columns
     * start in the cursor row, 0 for a plain select.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Fills an existing instance in place, column by column in ordinal order, turning each NULL
     * column into a Java null; columns a subclass adds after BP_ID are not read here.
     */
    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        entity.docEntry = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.docNum = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // Dates come back as the stored text, unchanged and unparsed.
        entity.docDate = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.docDueDate = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.taxDate = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.docType = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.objType = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // Example: with offset 0 cardCode is cursor column 7; if this table's columns started at 3
        // in a joined row, it would be read from column 10.
        entity.cardCode = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.cardName = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.numAtCard = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.docCurrency = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        // getDouble matches the Double fields and their REAL columns, while the neighbouring
        // docTotalVL and the later amounts are read with getString.
        entity.docTotal = cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11);
        entity.docTotalFc = cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12);
        entity.docTotalSys = cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13);
        entity.docTotalVL = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.series = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.seriesName = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.cancelled = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.documentStatus = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.branchId = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.branchName = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.salesPersonCode = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.salesPersonName = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.contactPersonCode = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.contactPersonName = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.vatSum = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.vatSumFc = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.vatSumSys = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.vatSumVL = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.discountPercent = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        entity.totalDiscount = cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30);
        entity.totalDiscountFC = cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31);
        entity.totalDiscountSC = cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32);
        entity.totalDiscountVL = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        entity.totalBeforeDiscountVL = cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34);
        entity.priceMode = cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35);
        entity.roundingDiffAmount = cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36);
        entity.roundingDiffAmountFC = cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37);
        entity.roundingDiffAmountSC = cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38);
        entity.roundingVL = cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39);
        entity.comments = cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40);
        entity.paymentMethod = cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41);
        entity.paymentGroupCode = cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42);
        entity.paymentGroupName = cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43);
        entity.payToCode = cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44);
        entity.billTo = cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45);
        entity.shipToCode = cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46);
        entity.shipTo = cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47);
        entity.paidToDate = cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48);
        entity.paidToDateFC = cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49);
        entity.paidToDateSys = cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50);
        entity.paidToDateVL = cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51);
        entity.project = cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52);
        entity.reference1 = cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53);
        entity.authorizationStatus = cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54);
        entity.transportationCode = cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55);
        // totalGrossProfit is the last nullable column, read at offset + 56.
        entity.totalGrossProfit = cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56);
        // No null check is needed here, since BP_ID is declared NOT NULL by createTable and bpId
        // is a primitive.
        entity.setBpId(cursor.getLong(offset + 57));
    }

    /**
     * rowId is the id SQLite gave the new row; as "_id" is the primary key it equals docEntry
     * whenever one was supplied.
     */
    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        entity.docEntry = rowId;
        return rowId;
    }

    /**
     * Null-safe, unlike hasKey, which reads docEntry directly and needs a non-null entity.
     */
    @Override
    public Long getKey(T entity) {
        if (entity != null) {
            return entity.docEntry;
        } else {
            return null;
        }
    }

    /**
     * An entity whose docEntry is null counts as not yet stored under a key.
     */
    @Override
    public boolean hasKey(T entity) {
        return entity.docEntry != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
