/*
 * Holds one shared list of branch places, seeded with a blank entry, that is loaded through the
 * data access layer. loadData stores the listener and starts the fetch with this list as callback.
 * Results are then reported back through onDataAccessSuccess or onDataAccessFailed, so loadData
 * must run before any callback arrives.
 */
package b1.mobile.mbo.salesdocument;

import android.text.TextUtils;

import app.DataService;
import app.DataAccessListener;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import model.BusinessObject;
import dataaccess.DataAccessCallback;

public class BusinessPlaceList extends BaseBusinessObjectList<BusinessPlace> implements DataAccessListener, DataAccessCallback {

    private static BusinessPlaceList mInstance = null;
    private DataAccessListener listener = null;
    private boolean isDataLoaded = false;

    /**
     * Lazily creates the single instance and adds one entry with empty id and name. That entry is
     * added only on first creation, before any load.
     */
    public static BusinessPlaceList getInstance() {
        if(mInstance == null) {
            mInstance = new BusinessPlaceList();
            BusinessPlace businessPlace = new BusinessPlace();
            businessPlace.bplID = "";
            businessPlace.bplName = "";
            mInstance.add(businessPlace);
        }
        return mInstance;
    }

    /**
     * Linear search by bplID. An empty or null code returns "" before the loop, so the blank seed
     * entry never matches; an unknown code also yields "".
     */
    public String getBONameByCode(String code) {
        if(TextUtils.isEmpty(code)){
            return "";
        }
        for (BusinessPlace businessPlace:mCollection) {
            if (businessPlace.bplID.equals(code)) {
                return businessPlace.bplName;
            }
        }
        return "";
    }

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    public  Object getData(){
        return mCollection;
    }

    /**
     * Keeps the listener for the callbacks below and passes this list itself as the callback.
     */
    @Override
    public void loadData(DataAccessListener listener) {
        this.listener = listener;
        get(this);
    }

    @Override
    public boolean isDataLoaded() {
        return this.isDataLoaded;
    }

    @Override
    public void onPreDataAccess() {

    }

    @Override
    public void onPreDataAccess(BusinessObject businessObject) {

    }

    /**
     * Marks the list loaded and notifies the listener only when the callback concerns this list;
     * callbacks for other objects are ignored.
     */
    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        if (businessObject == this) {
            this.isDataLoaded = true;
            listener.onDataAccessSuccess(this);
        }
    }

    @Override
    public void onDataAccessFailed(BusinessObject businessObject, Throwable throwable) {
        // Failures are forwarded for any object, and isDataLoaded stays unchanged.
        listener.onDataAccessFailed(businessObject, throwable);
    }

    @Override
    public void onPostDataAccess() {

    }

    @Override
    public void onPostDataAccess(BusinessObject businessObject) {

    }
}
