/*
 * Supplies the delivery-specific hooks of BaseOtherDocumentLine: the table name DLN1 and the
 * session's DeliveryLineDao. Delivery.save sets each line's docEntry before saving it.
 */
package b1.mobile.mbo.salesdocument.delivery;

import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.DeliveryLineDao;
import b1.mobile.mbo.salesdocument.BaseOtherDocumentLine;

/**
 * Line of a delivery, stored locally by DeliveryLineDao.
 */
public class DeliveryLine extends BaseOtherDocumentLine {

    public final static String TABLE_NAME = "DLN1";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected DeliveryLineDao getDao(MobileDaoSession daoSession) {
        return daoSession.getDeliveryLineDao();
    }
}
