/*
 * Supplies the invoice-specific hooks of BaseOtherDocumentLine: the table name INV1 and the
 * session's InvoiceLineDao. Invoice.save stamps each line's docEntry before saving it.
 */
package b1.mobile.mbo.salesdocument.invoice;

import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.InvoiceLineDao;
import b1.mobile.mbo.salesdocument.BaseOtherDocumentLine;

/**
 * Line of an A/R invoice, stored locally by InvoiceLineDao.
 */
public class InvoiceLine extends BaseOtherDocumentLine {

    public final static String TABLE_NAME = "INV1";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected InvoiceLineDao getDao(MobileDaoSession daoSession) {
        return daoSession.getInvoiceLineDao();
    }
}
