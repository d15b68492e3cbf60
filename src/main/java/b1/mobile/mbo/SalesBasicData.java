/*
 * Caches one set of sales basic data, made up of a code, a name and two dashboard strings, and can
 * store it in preferences. Online, get delegates to CacheBusinessObject.get. Offline, it rebuilds
 * the fields from the values save last wrote, marks the object loaded and reports success at once.
 * getInstance creates a shared instance lazily, though the public constructors also allow separate
 * objects. A Code of -1 is the value used before loading, after clear and when nothing was saved.
 */
package b1.mobile.mbo;

import core.mobile.android.Application;
import core.mobile.android.AppContext;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.CacheBusinessObject;
import app.DataAccessListener;
import app.mobile.util.NetworkUtils;
import app.mobile.util.PreferenceStore;

public class SalesBasicData extends CacheBusinessObject {

    /**
     * Preference keys. save and getOfflineData must use the same four keys, or offline reads will
     * not find the saved values.
     */
    private static final String CODE_TAG = "CODE_TAG";
    private static final String NAME_TAG = "NAME_TAG";
    private static final String ADVANCE_DASHBORD_TAG = "ADVANCE_DASHBORD_TAG";
    private static final String CUSTOMER_ADVANCED_DASH_BOARD_TAG = "CUSTOMER_ADVANCED_DASH_BOARD_TAG";
    
    public Long id;

    /**
     * Each annotated field names the API property it corresponds to.
     */
    @BaseApi.ApiProperty(value = "Code")
    public Long Code;

    @BaseApi.ApiProperty(value = "Name")
    public String Name;

    @BaseApi.ApiProperty(value = "AdvancedDashBoard")
    public String AdvancedDashBoard;

    @BaseApi.ApiProperty(value = "CustomerAdvancedDashBoard")
    public String customerAdvancedDashBoard;
    
    public static SalesBasicData getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance only when getInstance first touches this class,
     * and class initialization ensures it is created once across threads.
     */
    private static class InstanceHolder {
        private static final SalesBasicData instance = new SalesBasicData();
    }

    public SalesBasicData(Long id, Long code, String name, String advancedDashboard, String customerDashboard) {
        this.id = id;
        this.Code = code;
        this.Name = name;
        this.AdvancedDashBoard = advancedDashboard;
        this.customerAdvancedDashBoard = customerDashboard;
    }

    public SalesBasicData() {
        // -1 means no code, the same value that clear and the offline default use.
        this.Code = -1L;
    }

    private void getOfflineData() {
        AppContext.getInstance();
        Application application = AppContext.getApplication();
        PreferenceStore pref = new PreferenceStore(application, true);
        // Code is stored as text, and when nothing has been saved the default "-1" parses to -1L.
        this.Code = Long.parseLong(pref.getStringOr(CODE_TAG, "-1"));
        this.Name = pref.getString(NAME_TAG);
        this.AdvancedDashBoard = pref.getString(ADVANCE_DASHBORD_TAG);
        this.customerAdvancedDashBoard = pref.getString(CUSTOMER_ADVANCED_DASH_BOARD_TAG);
        // Flags the object as loaded even when every value came from defaults.
        this.setLoaded();
    }

    @Override
    public void clear() {
        // Resets the parent state first, then returns the fields to their unloaded values.
        super.clear();
        this.Code = -1L;
        this.Name = null;
        this.AdvancedDashBoard = null;
        this.customerAdvancedDashBoard = null;
    }

    @Override
    public void get(DataAccessListener listener) {
        // Offline, the listener is called right away with this object, and a null listener is
        // allowed; online, the parent get decides when and how the listener is called.
        if (NetworkUtils.isOnline()) {
            super.get(listener);
        } else {
            getOfflineData();
            if (listener != null) {
                listener.onDataAccessSuccess(this);
            }
        }
    }

    public String getAdvancedDashBoard() {
        return AdvancedDashBoard;
    }

    public Long getCode() {
        return Code;
    }

    public String getCustomerAdvancedDashBoard() {
        return customerAdvancedDashBoard;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return Name;
    }

    @Override
    public void save() {
        AppContext.getInstance();
        Application application = AppContext.getApplication();
        PreferenceStore pref = new PreferenceStore(application, true);
        // Concatenating with an empty string turns the Long into text, so 42 becomes "42", which
        // getOfflineData parses back.
        pref.putString(CODE_TAG, Code + "");
        pref.putString(NAME_TAG, this.Name);
        pref.putString(ADVANCE_DASHBORD_TAG, this.AdvancedDashBoard);
        pref.putString(CUSTOMER_ADVANCED_DASH_BOARD_TAG, this.customerAdvancedDashBoard);
    }

    public void setAdvancedDashBoard(String advancedDashBoard) {
        AdvancedDashBoard = advancedDashBoard;
    }

    public void setCode(Long code) {
        Code = code;
    }

    public void setCustomerAdvancedDashBoard(String customerAdvancedDashBoard) {
        this.customerAdvancedDashBoard = customerAdvancedDashBoard;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        Name = name;
    }

}
