/*
 * Keeps one shared, lazily created list of sales stages and the filter used to fetch them. The
 * optional status becomes a where clause for the local store (queryStatement) and a filter for the
 * remote service (getFilterCause). Local results sort by the stage key column and remote results
 * by stage number. loadData records the caller, clears the loaded flag and starts a fetch with
 * this object as the callback. On success the list marks itself loaded, takes the first and last
 * stage keys as minSequence and maxSequence, and notifies the caller; save stores the filter and
 * then each stage.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.dao.greendao.SalesStageDao;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.StringUtils;
import app.dao.session.DaoManager;
import app.DataAccessListener;
import model.BusinessObject;
import dataaccess.DataAccessCallback;

import java.util.ArrayList;
import java.util.List;

public class PipelineStageList extends BaseBusinessObjectList<SalesStage> implements DataAccessCallback, DataAccessListener {
    private static PipelineStageList instance;
    /**
     * Key of the first and last stage in collection order after a successful load; a load that
     * returns no stages leaves both at their previous values.
     */
    public String minSequence;
    public String maxSequence;
    /**
     * Optional filter; null or empty adds no condition, so both query methods return an empty
     * string.
     */
    public String status;
    private DataAccessListener listener = null;
    private boolean isDataLoaded = false;

    /**
     * Creates the instance on first call and returns that same object afterwards, so status,
     * listener and loaded state are shared by every caller.
     */
    public static PipelineStageList getInstance(){
        if (instance == null){
            instance = new PipelineStageList();
        }
        return instance;
    }

    @Override
    public String queryStatement() {
        // With status "Open" this yields "<status column> = 'Open'". At most one condition is ever
        // added, so joining with " and " returns it unchanged.
        List<String> conditions = new ArrayList<>();
        StringBuffer query = new StringBuffer();

        if (!StringUtils.isNullOrEmpty(this.status)) {
            conditions.add(String.format("%s = '%s'", SalesStageDao.Properties.Status.columnName, escapeLiteral(this.status)));
        }

        if (conditions.size() != 0) {
            query.append(StringUtils.join(conditions.toArray(new String[conditions.size()]),
                    0, conditions.size(), " and "));
        }

        return query.toString();
    }

    @Override
    public String getFilterCause() {
        List<String> conditions = new ArrayList<>();
        StringBuffer query = new StringBuffer();

        if (!StringUtils.isNullOrEmpty(this.status)) {
            // The same condition in the remote filter syntax, for example Status eq 'Open'.
            conditions.add(String.format("Status eq '%s'", escapeLiteral(this.status)));
        }

        if (conditions.size() != 0) {
            query.append(StringUtils.join(conditions.toArray(new String[conditions.size()]),
                    0, conditions.size(), " and "));
        }

        return query.toString();
    }

    /**
     * Doubles single quotes so a value such as O'Neil becomes O''Neil and stays one quoted
     * literal; null passes through unchanged.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public String getOrderByField() {
        return SalesStageDao.Properties.StageKey.columnName;
    }

    @Override
    public String getOrderByCause() {
        return "Stageno asc";
    }

    public Object getData() {
        return mCollection;
    }

    @Override
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    @Override
    public void loadData(DataAccessListener listener) {
        // Clearing the flag first makes isDataLoaded report false while a reload is running;
        // loadData must run before any callback, because listener is set only here.
        this.isDataLoaded = false;
        this.listener = listener;
        this.get(this);
    }

    @Override
    public void onPreDataAccess() {

    }

    @Override
    public void onPostDataAccess() {

    }

    @Override
    public void onDataAccessSuccess(BusinessObject dataAccessInfo) {
        // Callbacks about other objects are ignored, so the caller hears only about this list.
        if (dataAccessInfo == this) {
            this.isDataLoaded = true;

            if (mCollection.size() >0) {
                minSequence = mCollection.get(0).stageKey;
                maxSequence = mCollection.get(mCollection.size() - 1).stageKey;
            }
            listener.onDataAccessSuccess(this);
        }
    }

    @Override
    public void onDataAccessFailed(BusinessObject dataAccessInfo, Throwable e) {
        // Unlike success, failures are passed on for whichever object reported them.
        listener.onDataAccessFailed(dataAccessInfo, e);
    }

    @Override
    public void onPreDataAccess(BusinessObject dataAccessInfo) {
    }

    @Override
    public void onPostDataAccess(BusinessObject dataAccessInfo) {
    }

    @Override
    public void save(){
        // The filter is saved before the stages it selected.
        DaoManager.getInstance().saveFilter(this);
        for(SalesStage stage : mCollection){
            stage.save();
        }
    }
}
