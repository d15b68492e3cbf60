/*
 * Maps invoice line rows to InvoiceLine objects on top of BaseOtherDocumentLineDao, which owns the
 * column definitions, table creation and row reading; this class fixes only the table name and the
 * concrete line type. The newEntity hook gives the base class a blank InvoiceLine to fill.
 * attachEntity gives each line this DAO's MobileDaoSession after the base class's own attach step.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import b1.mobile.mbo.salesdocument.invoice.InvoiceLine;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INVOICE_LINE", the lines of InvoiceLine.
 */
public class InvoiceLineDao extends BaseOtherDocumentLineDao<InvoiceLine> {

    /**
     * Passed to the inherited static helpers so the shared line layout is created and dropped
     * under this table name.
     */
    public static final String TABLENAME = "INVOICE_LINE";

    /**
     * Properties of entity InvoiceLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * All constants alias the base class's Property objects rather than declaring new ones, so
         * a query built with InvoiceLineDao.Properties.docEntry matches exactly the column that
         * the base class reads and writes.
         */
        public final static Property id = BaseOtherDocumentLineDao.Properties.id;
        public final static Property docEntry = BaseOtherDocumentLineDao.Properties.docEntry;
        public final static Property itemCode = BaseOtherDocumentLineDao.Properties.itemCode;
        public final static Property taxOnly = BaseOtherDocumentLineDao.Properties.taxOnly;
        public final static Property discountPercent = BaseOtherDocumentLineDao.Properties.discountPercent;
        public final static Property warehouseCode = BaseOtherDocumentLineDao.Properties.warehouseCode;
        public final static Property quantity = BaseOtherDocumentLineDao.Properties.quantity;
        public final static Property priceAfterVAT = BaseOtherDocumentLineDao.Properties.priceAfterVAT;
        public final static Property vatGroup = BaseOtherDocumentLineDao.Properties.vatGroup;
        public final static Property taxCode = BaseOtherDocumentLineDao.Properties.taxCode;
        public final static Property unitPrice = BaseOtherDocumentLineDao.Properties.unitPrice;
        public final static Property lineNum = BaseOtherDocumentLineDao.Properties.lineNum;
        public final static Property lineType = BaseOtherDocumentLineDao.Properties.lineType;
        public final static Property remainingOpenQuantity = BaseOtherDocumentLineDao.Properties.remainingOpenQuantity;
        public final static Property lineTotal = BaseOtherDocumentLineDao.Properties.lineTotal;
        public final static Property rowTotalFC = BaseOtherDocumentLineDao.Properties.rowTotalFC;
        public final static Property rowTotalSC = BaseOtherDocumentLineDao.Properties.rowTotalSC;
        public final static Property currency = BaseOtherDocumentLineDao.Properties.currency;
        public final static Property itemDescription = BaseOtherDocumentLineDao.Properties.itemDescription;
        public final static Property shipDate = BaseOtherDocumentLineDao.Properties.shipDate;
        public final static Property unitsOfMeasurment = BaseOtherDocumentLineDao.Properties.unitsOfMeasurment;
        public final static Property price = BaseOtherDocumentLineDao.Properties.price;
        public final static Property costingCode = BaseOtherDocumentLineDao.Properties.costingCode;
        public final static Property costingCode2 = BaseOtherDocumentLineDao.Properties.costingCode2;
        public final static Property costingCode3 = BaseOtherDocumentLineDao.Properties.costingCode3;
        public final static Property costingCode4 = BaseOtherDocumentLineDao.Properties.costingCode4;
        public final static Property costingCode5 = BaseOtherDocumentLineDao.Properties.costingCode5;
        public final static Property measureUnit = BaseOtherDocumentLineDao.Properties.measureUnit;
        public final static Property projectCode = BaseOtherDocumentLineDao.Properties.projectCode;
        public final static Property baseEntry = BaseOtherDocumentLineDao.Properties.baseEntry;
        public final static Property baseType = BaseOtherDocumentLineDao.Properties.baseType;
        public final static Property baseLine = BaseOtherDocumentLineDao.Properties.baseLine;
        public final static Property projectName = BaseOtherDocumentLineDao.Properties.projectName;
        public final static Property warehouseName = BaseOtherDocumentLineDao.Properties.warehouseName;
        public final static Property lineTotalVL = BaseOtherDocumentLineDao.Properties.lineTotalVL;
        public final static Property docCurrency = BaseOtherDocumentLineDao.Properties.docCurrency;
        public final static Property objectIndex = BaseOtherDocumentLineDao.Properties.objectIndex;
        public final static Property grossPrice = BaseOtherDocumentLineDao.Properties.grossPrice;
        public final static Property grossTotal = BaseOtherDocumentLineDao.Properties.grossTotal;
        public final static Property grossTotalFC = BaseOtherDocumentLineDao.Properties.grossTotalFC;
        public final static Property grossTotalSC = BaseOtherDocumentLineDao.Properties.grossTotalSC;
    }

    /**
     * Typed session kept for attachEntity; the superclass receives the same object through the
     * constructor.
     */
    private MobileDaoSession daoSession;

    /**
     * Only forwards config and session; the table name and the properties reach greenDAO through
     * the DaoConfig it builds for this DAO.
     */
    public InvoiceLineDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Unlike InvoiceDao, this calls the three-argument helper, with no extra string argument.
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected InvoiceLine newEntity() {
        // The base class is generic in the line type and, because of type erasure, cannot
        // instantiate that type itself, so this hook supplies a new empty InvoiceLine each time
        // the base class needs one.
        return new InvoiceLine();
    }

    @Override
    protected final void attachEntity(InvoiceLine entity) {
        // Runs the base class's attach step before adding the session, so overriding this method
        // does not lose that step.
        super.attachEntity(entity);
        // Without this assignment, a line attached by this DAO would carry no session from it.
        entity.__setDaoSession(daoSession);
    }
}
