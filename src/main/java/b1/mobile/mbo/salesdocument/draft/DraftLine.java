/*
 * Supplies the draft-specific hooks of BaseOtherDocumentLine: the table name DRF1 and the
 * session's DraftLineDao. Draft.save sets each line's docEntry before saving it.
 */
package b1.mobile.mbo.salesdocument.draft;

import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.DraftLineDao;
import b1.mobile.mbo.salesdocument.BaseOtherDocumentLine;

/**
 * Line of a document draft, stored locally by DraftLineDao.
 */
public class DraftLine extends BaseOtherDocumentLine {

    public final static String TABLE_NAME = "DRF1";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected DraftLineDao getDao(MobileDaoSession daoSession) {
        return daoSession.getDraftLineDao();
    }
}
