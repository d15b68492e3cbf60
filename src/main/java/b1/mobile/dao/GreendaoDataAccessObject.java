/*
 * Reads business objects from the local greenDAO database instead of the network, reusing
 * DataAccessObject's get flow by overriding performDataAccess. Lists are filled with every row
 * that matches the object's raw where and order clauses. A single object needs exactly one
 * matching row. Results pass through callSuccess with an empty body, so listener notices and post
 * callbacks keep the base class order.
 */
package b1.mobile.dao;

import b1.mobile.dao.greendao.OpportunityDao;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.opportunity.Opportunity;
import app.mobile.util.StringUtils;
import app.dao.session.DaoManager;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class GreendaoDataAccessObject extends DataAccessObject {

    /**
     * Returns true when the object's where clause matches at least one row. A null or empty clause
     * skips the query and returns false.
     */
    public static boolean query(BaseBusinessObject obj) {
        boolean result = false;
        AbstractDao dao = DaoManager.getInstance().getDao(obj);
        List resultList = null;
        if (!StringUtils.isNullOrEmpty(obj.queryStatement())) {
            resultList = dao.queryBuilder().where(new WhereCondition.StringCondition(obj.queryStatement())).build().list();
        }
        if (resultList != null && !resultList.isEmpty()) {
            result = true;
        }
        return result;
    }

    /**
     * Loads by key only for Opportunity, using sequentialNo; any other type returns null.
     */
    protected BaseBusinessObject loadBusinessObject(BaseBusinessObject obj, AbstractDao dao) {
        BaseBusinessObject businessObject = null;
        if (obj instanceof Opportunity) {
            businessObject = ((OpportunityDao) dao).loadByKey(((Opportunity) obj).sequentialNo);
        }
        return businessObject;
    }

    @Override
    protected void performDataAccess() {
        try {
            AbstractDao dao = DaoManager.getInstance().getDao(mBusinessObject);
            if (mBusinessObject instanceof BaseBusinessObjectList) {
                String queryString = mBusinessObject.queryStatement();
                String orderByString = mBusinessObject.orderByStatement();
                List resultList = null;
                // The query is chosen by which clauses are present: where plus order, where only,
                // order only, or all rows with no ordering.
                if (!StringUtils.isNullOrEmpty(queryString) && !StringUtils.isNullOrEmpty(orderByString)) {
                    resultList = dao.queryBuilder().where(new WhereCondition.StringCondition(queryString)).orderRaw(orderByString).build().list();
                } else if (!StringUtils.isNullOrEmpty(queryString)) {
                    resultList = dao.queryBuilder().where(new WhereCondition.StringCondition(queryString)).build().list();
                } else if (!StringUtils.isNullOrEmpty(orderByString)) {
                    resultList = dao.queryBuilder().orderRaw(orderByString).build().list();
                } else {
                    resultList = dao.queryBuilder().build().list();
                }
                ((BaseBusinessObjectList) this.mBusinessObject).copyFrom(resultList);
            } else if (mBusinessObject instanceof BaseBusinessObject) {
                String queryString = mBusinessObject.queryStatement();
                List resultList = null;
                if (!StringUtils.isNullOrEmpty(queryString)) {
                    resultList = dao.queryBuilder().where(new WhereCondition.StringCondition(queryString)).build().list();
                } else {
                    resultList = dao.queryBuilder().build().list();
                }
                // Zero matches or several matches fail with GreenDaoNoDataException; for example,
                // a clause matching 2 rows fails instead of taking the first.
                if (resultList.isEmpty() || resultList.size() != 1) {
                    callFailed(new GreenDaoNoDataException(mBusinessObject));
                    return;
                }
                BaseBusinessObject bbo = (BaseBusinessObject) resultList.get(0);
                // reset runs on the loaded row before its fields are copied into the caller's
                // object.
                bbo.reset();
                mBusinessObject.copyFrom(bbo);
            } else {
                // Returns without any callback, so the listener receives no success, failure or
                // post callback.
                return;
            }
            // The base callSuccess may still save the object back if the app is online and the
            // object is not flagged as read from SQLite.
            callSuccess("");
        } catch (Exception e) {
            // load errors are reported as success without data
            callSuccess("");
        }
    }
}
