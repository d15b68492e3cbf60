/*
 * Handles the headers of document drafts through the same document DAO base class used for
 * deliveries, so columns, binding and reading all come from the base. This class supplies the
 * DRAFT table name, the Draft entity type, the creation of empty Draft objects and the passing of
 * the session to attached entities. Properties points at the base property objects, so a query
 * written against DraftDao names the same columns as one written against the base.
 */
package b1.mobile.dao.greendao;

import app.dao.session.MobileDaoSession;

import android.database.Cursor;

import b1.mobile.mbo.salesdocument.draft.Draft;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRAFT": the headers of document drafts, keyed by docEntry stored in "_id".
 * The lines are in DraftLineDao, the business partner in BusinessPartnerDao under bpId.
 */
public class DraftDao extends BaseOtherDocumentDao<Draft> {

    public static final String TABLENAME = "DRAFT";

    /**
     * Properties of entity Draft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A static reference to the base object, not a copy. A query built from
         * DraftDao.Properties and one from the base properties use one column definition.
         */
        public final static Property DocEntry = BaseOtherDocumentDao.Properties.DocEntry;
        public final static Property DocNum = BaseOtherDocumentDao.Properties.DocNum;
        public final static Property DocDate = BaseOtherDocumentDao.Properties.DocDate;
        public final static Property DocDueDate = BaseOtherDocumentDao.Properties.DocDueDate;
        public final static Property TaxDate = BaseOtherDocumentDao.Properties.TaxDate;
        public final static Property DocType = BaseOtherDocumentDao.Properties.DocType;
        public final static Property ObjType = BaseOtherDocumentDao.Properties.ObjType;
        public final static Property CardCode = BaseOtherDocumentDao.Properties.CardCode;
        public final static Property CardName = BaseOtherDocumentDao.Properties.CardName;
        public final static Property NumAtCard = BaseOtherDocumentDao.Properties.NumAtCard;
        public final static Property DocCurrency = BaseOtherDocumentDao.Properties.DocCurrency;
        public final static Property DocTotal = BaseOtherDocumentDao.Properties.DocTotal;
        public final static Property DocTotalFc = BaseOtherDocumentDao.Properties.DocTotalFc;
        public final static Property DocTotalSys = BaseOtherDocumentDao.Properties.DocTotalSys;
        public final static Property DocTotalVL = BaseOtherDocumentDao.Properties.DocTotalVL;
        public final static Property Series = BaseOtherDocumentDao.Properties.Series;
        public final static Property SeriesName = BaseOtherDocumentDao.Properties.SeriesName;
        public final static Property Cancelled = BaseOtherDocumentDao.Properties.Cancelled;
        public final static Property DocumentStatus = BaseOtherDocumentDao.Properties.DocumentStatus;
        public final static Property BranchId = BaseOtherDocumentDao.Properties.BranchId;
        public final static Property BranchName = BaseOtherDocumentDao.Properties.BranchName;
        public final static Property SalesPersonCode = BaseOtherDocumentDao.Properties.SalesPersonCode;
        public final static Property SalesPersonName = BaseOtherDocumentDao.Properties.SalesPersonName;
        public final static Property ContactPersonCode = BaseOtherDocumentDao.Properties.ContactPersonCode;
        public final static Property ContactPersonName = BaseOtherDocumentDao.Properties.ContactPersonName;
        public final static Property VatSum = BaseOtherDocumentDao.Properties.VatSum;
        public final static Property VatSumFc = BaseOtherDocumentDao.Properties.VatSumFc;
        public final static Property VatSumSys = BaseOtherDocumentDao.Properties.VatSumSys;
        public final static Property VatSumVL = BaseOtherDocumentDao.Properties.VatSumVL;
        public final static Property DiscountPercent = BaseOtherDocumentDao.Properties.DiscountPercent;
        public final static Property TotalDiscount = BaseOtherDocumentDao.Properties.TotalDiscount;
        public final static Property TotalDiscountFC = BaseOtherDocumentDao.Properties.TotalDiscountFC;
        public final static Property TotalDiscountSC = BaseOtherDocumentDao.Properties.TotalDiscountSC;
        public final static Property TotalDiscountVL = BaseOtherDocumentDao.Properties.TotalDiscountVL;
        public final static Property TotalBeforeDiscountVL = BaseOtherDocumentDao.Properties.TotalBeforeDiscountVL;
        public final static Property PriceMode = BaseOtherDocumentDao.Properties.PriceMode;
        public final static Property RoundingDiffAmount = BaseOtherDocumentDao.Properties.RoundingDiffAmount;
        public final static Property RoundingDiffAmountFC = BaseOtherDocumentDao.Properties.RoundingDiffAmountFC;
        public final static Property RoundingDiffAmountSC = BaseOtherDocumentDao.Properties.RoundingDiffAmountSC;
        public final static Property RoundingVL = BaseOtherDocumentDao.Properties.RoundingVL;
        public final static Property Comments = BaseOtherDocumentDao.Properties.Comments;
        public final static Property PaymentMethod = BaseOtherDocumentDao.Properties.PaymentMethod;
        public final static Property PaymentGroupCode = BaseOtherDocumentDao.Properties.PaymentGroupCode;
        public final static Property PaymentGroupName = BaseOtherDocumentDao.Properties.PaymentGroupName;
        public final static Property PayToCode = BaseOtherDocumentDao.Properties.PayToCode;
        public final static Property BillTo = BaseOtherDocumentDao.Properties.BillTo;
        public final static Property ShipToCode = BaseOtherDocumentDao.Properties.ShipToCode;
        public final static Property ShipTo = BaseOtherDocumentDao.Properties.ShipTo;
        public final static Property PaidToDate = BaseOtherDocumentDao.Properties.PaidToDate;
        public final static Property PaidToDateFC = BaseOtherDocumentDao.Properties.PaidToDateFC;
        public final static Property PaidToDateSys = BaseOtherDocumentDao.Properties.PaidToDateSys;
        public final static Property PaidToDateVL = BaseOtherDocumentDao.Properties.PaidToDateVL;
        public final static Property Project = BaseOtherDocumentDao.Properties.Project;
        public final static Property Reference1 = BaseOtherDocumentDao.Properties.Reference1;
        public final static Property AuthorizationStatus = BaseOtherDocumentDao.Properties.AuthorizationStatus;
        public final static Property TransportationCode = BaseOtherDocumentDao.Properties.TransportationCode;
        public final static Property TotalGrossProfit = BaseOtherDocumentDao.Properties.TotalGrossProfit;
        /**
         * Like every property here, BpId takes its type, ordinal and column name from the base
         * class. Edits belong there and reach DeliveryDao too.
         */
        public final static Property BpId = BaseOtherDocumentDao.Properties.BpId;
    }

    /**
     * Holds the session given to the constructor so that attachEntity can set it on each Draft. It
     * is assigned after the super constructor finishes.
     */
    private MobileDaoSession daoSession;

    public DraftDao(DaoConfig config, MobileDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same four-argument helper builds DELIVERY with an identical empty last argument. The
        // DRAFT table therefore differs from it only by TABLENAME.
        createTable(db, ifNotExists, TABLENAME, "");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing true adds IF EXISTS, so a missing DRAFT table is not an error. With false,
        // SQLite raises one.
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected final void attachEntity(Draft entity) {
        // The base attachment comes first and the session second. Final stops subclasses from
        // changing that order or leaving out the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Draft readEntity(Cursor cursor, int offset) {
        // The base class is generic and cannot create a Draft, so this builds an empty one. The
        // inherited three-argument readEntity then fills every column starting at offset, and the
        // filled object is returned.
        Draft entity = new Draft();
        readEntity(cursor, entity, offset);
        return entity;
    }
}
