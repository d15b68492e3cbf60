/*
 * Holds one shared set of service-module settings for the current user, such as flags, codes and
 * IDs, each kept as a String. The settings are filled from the server or from local preferences.
 * Callers obtain the single instance through getInstance and call get. When the device is online,
 * loading is delegated to the CacheBusinessObject base class. When offline, the fields are read
 * back from a PreferenceStore under the same keys that save writes. A prior save is therefore what
 * makes offline reads return data; id is not among the stored values.
 */
package b1.mobile.mbo.service;

import app.DataAccessListener;
import core.mobile.android.AppContext;
import core.mobile.android.Application;
import b1.mobile.dao.greendao.ServiceBasicDataDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.CacheBusinessObject;
import app.mobile.util.NetworkUtils;
import app.mobile.util.PreferenceStore;

public class ServiceBasicData extends CacheBusinessObject {
    /**
     * The preference keys below are shared by save and getOfflineData. Renaming any of them breaks
     * offline reads of values saved under the old key.
     */
    private static final String USER_CODE_TAG = "USER_CODE_TAG";
    private static final String TECHNICIAN_SETTINGS_GROUP_CODE_TAG = "TECHNICIAN_SETTINGS_GROUP_CODE_TAG";
    private static final String ADVANCE_DASHBORD_TAG = "ADVANCE_DASHBORD_TAG";
    private static final String COUNTRY_TAG = "COUNTRY_TAG";
    private static final String CUSTOMIXED_GROUP_TAG = "CUSTOMIXED_GROUP_TAG";
    private static final String ENABLE_ACTUAL_DURATION_TAG = "ENABLE_ACTUAL_DURATION_TAG";
    private static final String ENABLE_EDIT_TIME_TAG = "ENABLE_EDIT_TIME_TAG";
    private static final String ENABLE_FOLLOW_UP_TAG = "ENABLE_FOLLOW_UP_TAG";
    private static final String ENABLE_MULTIPLE_SCHEDULINGS_TAG = "ENABLE_MULTIPLE_SCHEDULINGS_TAG";
    private static final String ENABLE_REJECT_TAG = "ENABLE_REJECT_TAG";
    private static final String ENABLE_RESIGN_TAG = "ENABLE_RESIGN_TAG";
    private static final String ENABLE_SIGNATURE_TAG = "ENABLE_SIGNATURE_TAG";
    private static final String ENABLE_STAR_RATING_TAG = "ENABLE_STAR_RATING_TAG";
    private static final String ENABLE_TECHNICIAN_ID_TAG = "ENABLE_TECHNICIAN_ID_TAG";
    private static final String ENABLE_UNIQUESERIAL_NO_TAG = "ENABLE_UNIQUESERIAL_NO_TAG";

    /**
     * The row key used by queryStatement. The private constructor fixes it at 1 for the shared
     * instance, but copyFrom and setId can overwrite it.
     */
    public Long id;

    @BaseApi.ApiProperty("TechnicianSettingsGroupCode")
    public String technicianSettingsGroupCode;

    @BaseApi.ApiProperty("UserCode")
    public String userCode;

    @BaseApi.ApiProperty("AdvancedDashBoard")
    public String advancedDashBoard;

    @BaseApi.ApiProperty("Country")
    public String country;

    @BaseApi.ApiProperty("CustomizedGroup")
    public String customizedGroup;

    @BaseApi.ApiProperty("EnableActualDuration")
    public String enableActualDuration;

    @BaseApi.ApiProperty("EnableEditTime")
    public String enableEditTime;

    @BaseApi.ApiProperty("EnableFollowup")
    public String enableFollowup;

    @BaseApi.ApiProperty("EnableMultipleSchedulings")
    public String enableMultipleSchedulings;

    @BaseApi.ApiProperty("EnableReject")
    public String enableReject;

    @BaseApi.ApiProperty("EnableResign")
    public String enableResign;

    @BaseApi.ApiProperty("EnableSignature")
    public String enableSignature;

    @BaseApi.ApiProperty("EnableStarRating")
    public String enableStarRating;


    @BaseApi.ApiProperty("TechnicianID")
    public String technicianID;

    @BaseApi.ApiProperty("UniqueSerialNo")
    public String uniqueSerialNo;

    /**
     * Only InstanceHolder calls this constructor, so the shared instance starts with id 1,
     * technicianSettingsGroupCode "-1" and every other field null.
     */
    private ServiceBasicData(){
        this.id = 1L;
        technicianSettingsGroupCode = "-1";
    }

    /**
     * The argument order differs from the field declaration order: userCode comes before
     * technicianSettingsGroupCode. Callers must pass the values in this order.
     */
    public ServiceBasicData(Long id,String userCode,String technicianSettingsGroupCode,String advancedDashBoard,String country,String customizedGroup,String enableActualDuration,String enableEditTime,String enableFollowup,String enableMultipleSchedulings,
                            String enableReject, String enableResign,String enableSignature,String enableStarRating,String technicianID,String uniqueSerialNo){
        this.id=id;
        this.userCode=userCode;
        this.technicianSettingsGroupCode=technicianSettingsGroupCode;
        this.advancedDashBoard=advancedDashBoard;
        this.country=country;
        this.customizedGroup=customizedGroup;
        this.enableActualDuration=enableActualDuration;
        this.enableEditTime=enableEditTime;
        this.enableFollowup=enableFollowup;
        this.enableMultipleSchedulings=enableMultipleSchedulings;
        this.enableReject=enableReject;
        this.enableResign=enableResign;
        this.enableSignature=enableSignature;
        this.enableStarRating=enableStarRating;
        this.technicianID=technicianID;
        this.uniqueSerialNo=uniqueSerialNo;
    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily. The
     * JVM's class-initialisation rules make that creation happen once, even across threads.
     */
    public static ServiceBasicData getInstance(){
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void copyFrom(BaseBusinessObject other) {
        // The base-class state is copied first. The fields of this class, including id, are then
        // copied only when other is a ServiceBasicData; any other type leaves them unchanged.
        super.copyFrom(other);

        if (other instanceof ServiceBasicData) {
            ServiceBasicData dataother = (ServiceBasicData) other;
            this.id=dataother.id;
            this.advancedDashBoard=dataother.advancedDashBoard;
            this.country=dataother.country;
            this.customizedGroup=dataother.customizedGroup;
            this.enableActualDuration=dataother.enableActualDuration;
            this.enableEditTime=dataother.enableEditTime;
            this.enableFollowup=dataother.enableFollowup;
            this.enableMultipleSchedulings=dataother.enableMultipleSchedulings;
            this.enableReject=dataother.enableReject;
            this.enableResign=dataother.enableResign;
            this.enableSignature=dataother.enableSignature;
            this.enableStarRating=dataother.enableStarRating;
            this.technicianID=dataother.technicianID;
            this.technicianSettingsGroupCode=dataother.technicianSettingsGroupCode;
            this.uniqueSerialNo=dataother.uniqueSerialNo;
            this.userCode=dataother.userCode;
        }

    }

    @Override
    public void get(DataAccessListener dataaccesslistener){

        // Online, the base class performs the fetch and notifies the listener. Offline, the fields
        // are loaded from preferences and success is reported synchronously with this object. No
        // failure callback is made in the offline path.
        if(NetworkUtils.isOnline()){
            super.get(dataaccesslistener);
        }else{
            getOfflineData();
            // A null listener is allowed offline. The data is still loaded into this instance.
            if (dataaccesslistener != null) {
                dataaccesslistener.onDataAccessSuccess(this);
            }
        }

    }
    /**
     * Overwrites every stored field except id with the value under its key, in the same
     * key-to-field pairing that save uses. It then marks the object as loaded.
     */
    private void getOfflineData(){

        AppContext.getInstance();
        Application application = AppContext.getApplication();
        PreferenceStore preference = new PreferenceStore(application, true);
        userCode=preference.getString(USER_CODE_TAG);
        technicianSettingsGroupCode=preference.getString(TECHNICIAN_SETTINGS_GROUP_CODE_TAG);
        advancedDashBoard=preference.getString(ADVANCE_DASHBORD_TAG);
        country=preference.getString(COUNTRY_TAG);
        customizedGroup=preference.getString(CUSTOMIXED_GROUP_TAG);
        enableActualDuration=preference.getString(ENABLE_ACTUAL_DURATION_TAG);
        enableEditTime=preference.getString(ENABLE_EDIT_TIME_TAG);
        enableFollowup=preference.getString(ENABLE_FOLLOW_UP_TAG);
        enableMultipleSchedulings=preference.getString(ENABLE_MULTIPLE_SCHEDULINGS_TAG);
        enableReject=preference.getString(ENABLE_REJECT_TAG);
        enableResign=preference.getString(ENABLE_RESIGN_TAG);
        enableSignature=preference.getString(ENABLE_SIGNATURE_TAG);
        enableStarRating=preference.getString(ENABLE_STAR_RATING_TAG);
        // technicianID is read from the key named ENABLE_TECHNICIAN_ID_TAG. This matches the key
        // save writes it under, so the pair must stay in step.
        technicianID=preference.getString(ENABLE_TECHNICIAN_ID_TAG);
        uniqueSerialNo=preference.getString(ENABLE_UNIQUESERIAL_NO_TAG);

        setLoaded();
    }

    @Override
    public void save(){
        AppContext.getInstance();
        Application application = AppContext.getApplication();
        PreferenceStore preference = new PreferenceStore(application, true);
        preference.putString(USER_CODE_TAG,userCode);
        preference.putString(TECHNICIAN_SETTINGS_GROUP_CODE_TAG,technicianSettingsGroupCode);
        preference.putString(ADVANCE_DASHBORD_TAG,advancedDashBoard);
        preference.putString(COUNTRY_TAG,country);
        preference.putString(CUSTOMIXED_GROUP_TAG,customizedGroup);
        preference.putString(ENABLE_ACTUAL_DURATION_TAG,enableActualDuration);
        preference.putString(ENABLE_EDIT_TIME_TAG,enableEditTime);
        preference.putString(ENABLE_FOLLOW_UP_TAG,enableFollowup);
        preference.putString(ENABLE_MULTIPLE_SCHEDULINGS_TAG,enableMultipleSchedulings);
        preference.putString(ENABLE_REJECT_TAG,enableReject);
        preference.putString(ENABLE_RESIGN_TAG,enableResign);
        preference.putString(ENABLE_SIGNATURE_TAG,enableSignature);
        preference.putString(ENABLE_STAR_RATING_TAG,enableStarRating);
        preference.putString(ENABLE_TECHNICIAN_ID_TAG,technicianID);
        preference.putString(ENABLE_UNIQUESERIAL_NO_TAG,uniqueSerialNo);
    }


    public String getAdvancedDashBoard() {
        return advancedDashBoard;
    }

    public String getCountry() {
        return country;
    }

    public String getCustomizedGroup() {
        return customizedGroup;
    }

    public String getEnableActualDuration() {
        return enableActualDuration;
    }

    public String getEnableEditTime() {
        return enableEditTime;
    }

    public String getEnableFollowup() {
        return enableFollowup;
    }

    public String getEnableMultipleSchedulings() {
        return enableMultipleSchedulings;
    }

    public String getEnableReject() {
        return enableReject;
    }

    public String getEnableResign() {
        return enableResign;
    }

    public String getEnableSignature() {
        return enableSignature;
    }

    public String getEnableStarRating() {
        return enableStarRating;
    }

    public Long getId() {
        return id;
    }

    public String getTechnicianID() {
        return technicianID;
    }

    public String getTechnicianSettingsGroupCode() {
        return technicianSettingsGroupCode;
    }

    public String getUniqueSerialNo() {
        return uniqueSerialNo;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setAdvancedDashBoard(String advancedDashBoard) {
        this.advancedDashBoard = advancedDashBoard;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomizedGroup(String customizedGroup) {
        this.customizedGroup = customizedGroup;
    }

    public void setEnableActualDuration(String enableActualDuration) {
        this.enableActualDuration = enableActualDuration;
    }

    public void setEnableEditTime(String enableEditTime) {
        this.enableEditTime = enableEditTime;
    }

    public void setEnableFollowup(String enableFollowup) {
        this.enableFollowup = enableFollowup;
    }

    public void setEnableMultipleSchedulings(String enableMultipleSchedulings) {
        this.enableMultipleSchedulings = enableMultipleSchedulings;
    }

    public void setEnableReject(String enableReject) {
        this.enableReject = enableReject;
    }

    public void setEnableResign(String enableResign) {
        this.enableResign = enableResign;
    }

    public void setEnableSignature(String enableSignature) {
        this.enableSignature = enableSignature;
    }

    public void setEnableStarRating(String enableStarRating) {
        this.enableStarRating = enableStarRating;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTechnicianID(String technicianID) {
        this.technicianID = technicianID;
    }

    public void setTechnicianSettingsGroupCode(String technicianSettingsGroupCode) {
        this.technicianSettingsGroupCode = technicianSettingsGroupCode;
    }

    public void setUniqueSerialNo(String uniqueSerialNo) {
        this.uniqueSerialNo = uniqueSerialNo;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public String queryStatement() {
        // Builds a where-clause fragment from the DAO's id column. For example, with id 1 the
        // result is the column name followed by " = 1". A null id gives " = null".
        return String.format("%s = %s", ServiceBasicDataDao.Properties.id.columnName,id);
    }

    /**
     * Returns true only for the exact value "tNO". enableMultipleSchedulings must be non-null
     * here, because equals is called on it and a null value throws NullPointerException.
     */
    public boolean isNotEnableMultipleSchedulings(){
        return enableMultipleSchedulings.equals("tNO");
    }

    /**
     * Returns true only for the exact value "usn_None". uniqueSerialNo must be non-null for the
     * same reason as the check above.
     */
    public boolean isUniqueSerialNoNone(){
        return uniqueSerialNo.equals("usn_None");
    }


    /**
     * Holder for the lazily created singleton returned by getInstance.
     */
    private static class InstanceHolder {
        private static final ServiceBasicData INSTANCE = new ServiceBasicData();
    }
}
