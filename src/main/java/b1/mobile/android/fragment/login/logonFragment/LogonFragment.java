/*
 * Drives the sign-in screen: it binds the layout's widgets, switches between the
 * user-code/password form and a touch-ID panel, and signs the user in either online through a
 * connection check or offline against the user and password kept in VaultStore. A tap on the logon
 * button sets islogining and disables back press; logon() copies the credentials into
 * LoginSession, then picks onlineLogon or offlineLogon by network state, and every failure path
 * clears islogining and re-enables back press. Choosing a company calls the server through
 * httpListener, whose results go to the subclass hooks onHttpSuccess and onHttpFailed, and the
 * chosen company comes back through onDataChanged. Failed offline logons are counted in
 * preferences, and five of them block offline logon until a successful online logon resets the
 * count.
 */
package b1.mobile.android.fragment.login.logonFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.mobile.android.AppContext;
import core.mobile.android.Application;
import core.mobile.android.IDataChangeListener;
import core.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.mbo.fake.authenticate.DomainUserCompanyEntity;
import app.mobile.mbo.gdpr.GDPRCheck;
import app.mobile.mbo.gdpr.GdprHelper;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.login.TouchMode;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AppSettings;
import app.mobile.util.NetworkUtils;
import app.mobile.util.PreferenceStore;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.VaultStore;
import b1.mobile.view.ClearableEditText;
import b1.mobile.view.TouchIdDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import callback.HttpCallListener;

import b1.service.mobile.android.R;

import app.mobile.http.agent.MobileServiceAgent;

public abstract class LogonFragment extends Fragment implements BaseActivity.NetworkStateListener, View.OnClickListener, View.OnTouchListener, IDataChangeListener {
    /**
     * Preference key for the count of failed offline logons. logon() refuses offline logon once it
     * reaches 5, and both a successful offline logon and a successful online logon write it back
     * to 0.
     */
    public static final String OFFLINE_LOGON_FAIL_COUNT = "OFFLINE_LOGON_FAIL_COUNT";
    /**
     * Action of the local broadcast that onlineLogon sends as soon as the connection check
     * succeeds.
     */
    public static final String LOCAL_BROADCAST_LOGON = "LOCAL_BROADCAST_LOGON";
    private TouchIdDialog touchIdDialog;

    protected TextView appNameTextView;
    protected ClearableEditText tokenEditText;
    protected ClearableEditText userNameEditText;
    protected EditText chooseDBEditText;
    protected View chooseDBSeperator;
    protected TextView chooseDBTextView;
    protected Button logonButton;
    protected Button previousButton;
    protected TextView versionTextView;
    protected TextView copyRight;
    protected TextView chooseDBIconTextView;
    protected TextView touchUserCode;
    /**
     * spfUtils is the "B1Prefs" store and logonSpfUtils the application-context store that holds
     * the offline fail count. Both are created in onCreateView, so the logon paths rely on that
     * having run first.
     */
    protected PreferenceStore companySpfUtils;
    protected PreferenceStore spfUtils;
    protected PreferenceStore logonSpfUtils;
    /**
     * Set by chooseCompany; onDataChanged uses it to look up the chosen company's localization, so
     * a company entity is expected only after chooseCompany has run.
     */
    protected LoginInformation loginInformation;
    protected ImageView backgroundLayout;
    protected MobileServiceAgent authenticationAgent;
    /**
     * Holds this fragment once onCreateView runs; subclasses hand it to the company picker as the
     * listener, and onDataChanged writes the company name through it.
     */
    protected LogonFragment logonFragment = null;

    private View touchIDView;
    protected View mNormalLayout;
    protected View mTouchIDLayout;
    protected View mTouch2Noraml;
    protected View mNoram2Touch;

    int unAbleColor = ResourceUtils.getColor(AppContext.getInstance().getColorConfig().getDisabledColorId());
    int enAbleColor = ResourceUtils.getColor(AppContext.getInstance().getColorConfig().getEnabledColorId());
    int clear_color_id = ResourceUtils.getColor(AppContext.getInstance().getColorConfig().getEnabledColorId());
    protected BaseActivity parentActivity;

    /**
     * Only the settings button and the company field follow the network state here; the logon
     * button is left alone, because logon() also has an offline path.
     */
    private void changeButtonByNetWorkState() {
        boolean online = NetworkUtils.isOnline();
        setSettingButton(online);
        setChooseDBTextEdit(online);
    }

    private void disableBackPress() {
        if (getParentActivity() != null) {
            getParentActivity().disableBackPress();
        }
    }

    private BaseActivity getParentActivity() {
        return parentActivity;
    }

    /**
     * Shows the user-code/password form and records in LoginSession that touch ID is switched off.
     */
    private void hideTouchMode(){
        mNormalLayout.setVisibility(View.VISIBLE);
        mTouchIDLayout.setVisibility(View.GONE);
        LoginSession.current.setTouchIdEnabled(false);
    }

    /**
     * Looks up every widget from selfView, so it must run after selfView is inflated and before
     * setWidgetListener, which attaches listeners to these fields.
     */
    private void initWidget() {
        appNameTextView = (TextView) selfView.findViewById(R.id.appNameTextView);
        userNameEditText = (ClearableEditText) selfView.findViewById(R.id.userNameEditText);
        tokenEditText = (ClearableEditText) selfView.findViewById(R.id.pwdEditText);
        chooseDBEditText = (EditText) selfView.findViewById(R.id.chooseDBEditText);
        chooseDBSeperator = selfView.findViewById(R.id.separatorChooseDB);
        chooseDBTextView = (TextView) selfView.findViewById(R.id.chooseDBTextView);
        chooseDBIconTextView = (TextView)selfView.findViewById(R.id.chooseDBIconTextView);
        logonButton = (Button) selfView.findViewById(R.id.logonButton);
        previousButton = (Button) selfView.findViewById(R.id.previousButton);
        versionTextView = (TextView) selfView.findViewById(R.id.versionTextView);
        copyRight = (TextView) selfView.findViewById(R.id.copyright);
        backgroundLayout = (ImageView) selfView.findViewById(R.id.background_layout);
        touchIDView = selfView.findViewById(R.id.touch_mode);

        mNormalLayout = selfView.findViewById(R.id.normal_logon_layout);
        mTouchIDLayout = selfView.findViewById(R.id.touch_mode_layout);
        mTouch2Noraml = selfView.findViewById(R.id.touch_mode_2_normal);
        mNoram2Touch = selfView.findViewById(R.id.normal_2_touch_mode);
        touchUserCode = selfView.findViewById(R.id.touch_mode_user_code);

        String date = "2023";
        String copyRightText = String.format(ResourceUtils.getString(R.string.COPY_RIGHT), date);
        // Turns the plain "(c)" in the resource text into the © sign.
        copyRightText = copyRightText.replace("(c)", "©");
        copyRight.setText(copyRightText);

        // The switch to touch mode is hidden when no touch-ID setting has been saved or when there
        // is no active network.
        if (TextUtils.isEmpty(AppSettings.getInstance().getTouchIdEnabledValue()) || NetworkUtils.getActiveNetworkInfo(getContext()) == null) {
            mNoram2Touch.setVisibility(View.GONE);
        }
        // The screen opens in touch mode only when LoginSession reports touch ID as ready;
        // otherwise it opens on the normal form, which also clears the session's touch-ID flag.
        if (LoginSession.current.isTouchIdReady(getContext())) {
            showTouchMode();
        } else {
            hideTouchMode();
        }
    }

    private void setWidgetListener() {
        chooseDBEditText.setOnClickListener(this);
        logonButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        selfView.setOnTouchListener(this);
        touchIDView.setOnClickListener(this);
        mTouch2Noraml.setOnClickListener(this);
        mNoram2Touch.setOnClickListener(this);
    }

    /**
     * Shows the touch-ID panel, marks touch ID as enabled in LoginSession and greets the saved
     * user and company read through a fresh AppSettings instance.
     */
    private void showTouchMode(){
        mNormalLayout.setVisibility(View.GONE);
        mTouchIDLayout.setVisibility(View.VISIBLE);
        LoginSession.current.setTouchIdEnabled(true);
        AppSettings appSettings = new AppSettings();
        touchUserCode.setText(String.format(ResourceUtils.getString(R.string.TOUCH_ID_LOGIN),
                appSettings.getUserName(), appSettings.getCompanyName()));
    }

    /**
     * verify the user code when offline logon
     * @param userName the user code
     * @return true when it matches the saved user (was logoned before)
     */
    private boolean verifyOfflineUser (String userName){
        String savedUserAndPass = VaultStore.getInstance().getUser();
        // The comparison is exact and case-sensitive. logon() passes the untrimmed field text, so
        // a user code typed with spaces around it fails this check.
        return !StringUtils.isNullOrEmpty(userName) && userName.equals(savedUserAndPass);
    }

    /**
     * True only when both values are non-empty and equal the user and password now held in
     * LoginSession. offlineLogon passes the vault values, so this checks that logon() copied
     * matching credentials into the session.
     */
    private boolean verifyUAndP (String userName, String password){
        return !StringUtils.isNullOrEmpty(userName) && !StringUtils.isNullOrEmpty(password)
                && userName.equals(LoginSession.getUserName()) && password.equals(LoginSession.getPassword());
    }

    /**
     * Sends only the typed user code, as impersonatedUser, to the configured server. httpListener
     * disables the buttons and shows the indicator around the call, then hands the result to
     * onHttpSuccess or onHttpFailed.
     */
    protected void chooseCompany() {
        loginInformation = new LoginInformation();
        loginInformation.impersonatedUser = userNameEditText.getText().toString();
        authenticationAgent = new MobileServiceAgent(getHttpListener());

        authenticationAgent.login(loginInformation, LoginSession.getServerAddress(), LoginSession.getServerPort());
    }

    protected void directToMainActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AppContext.getInstance().getActivityClass());
        startActivity(intent);
        // Finishing the host activity keeps the back key from returning to the logon screen.
        getActivity().finish();
    }

    protected void enableBackPress() {
        if (getParentActivity() != null) {
            getParentActivity().enableBackPress();
        }
    }

    /**
     * Builds a new PreferenceStore over the application on every call; onlineLogon uses it to
     * store the OP flag.
     */
    public PreferenceStore getAppSpfUtils() {
        Application application = AppContext.getInstance().getApplication();
        return new PreferenceStore(application);
    }

    protected HttpCallListener getHttpListener() {
        return httpListener;
    }

    /**
     * True when any argument is null or has length zero; called with no arguments it returns
     * false. Callers trim the user code themselves, but not the password.
     */
    protected boolean hasEmpty(String... args) {
        for (String arg : args) {
            if (TextUtils.isEmpty(arg))
                return true;
        }
        return false;
    }

    protected void hideLoading() {
        mIndicator.setVisibility(View.GONE);
    }

    /**
     * Runs on every onStart, so the password field is cleared each time the screen becomes visible
     * again, while the user code is left as it is.
     */
    protected void initContent() {
        appNameTextView.setText(AppContext.getInstance().getStringConfig().getAppName());
        initUserHint();
        userNameEditText.setEnabled(true);
        tokenEditText.setEnabled(true);
        tokenEditText.setText("");

        String companyNameDesc = LoginSession.getCompanyDb();
        // With no company database in the session, the field shows the "choose company" prompt;
        // otherwise it shows the stored company name, not the database name.
        if (StringUtils.isNullOrEmpty(companyNameDesc)) {
            chooseDBEditText.setText(R.string.CHOOSE_COMPANY);
        } else {
            chooseDBEditText.setText(LoginSession.getCompanyName());
        }
    }

    protected void initUserHint() {
        userNameEditText.setHint(ResourceUtils.getString(R.string.USER_ID));
    }

    /**
     * Checks the server address first and then the port, and toasts the first one that is missing.
     * On failure it also resets islogining and back press, just as the logon checks do.
     */
    protected boolean isValidatedToChooseCompany() {
        if (StringUtils.isNullOrEmpty(LoginSession.getServerAddress())) {
            Toast.makeText(getActivity(), R.string.NONULL_SERVER, Toast.LENGTH_LONG).show();
        } else if (StringUtils.isNullOrEmpty(LoginSession.getServerPort())) {
            Toast.makeText(getActivity(), R.string.NONULL_PORT, Toast.LENGTH_LONG).show();
        } else {
            return true;
        }
        islogining = false;
        enableBackPress();
        return false;
    }

    /**
     * Requires a trimmed user code, a password (not trimmed) and the active server address, active
     * port and company database. For example, a filled form with no company chosen stops at the
     * settings toast.
     */
    protected boolean isValidatedToLogon() {
        if (hasEmpty(userNameEditText.getText().toString().trim())) {
            Toast.makeText(getActivity(), R.string.NONULL_USERCODE, Toast.LENGTH_SHORT).show();
        } else if (hasEmpty(tokenEditText.getText().toString())) {
            Toast.makeText(getActivity(), R.string.NONULL_PASSWORD, Toast.LENGTH_SHORT).show();
        } else if (hasEmpty(LoginSession.getActiveServerAddress(), LoginSession.getActiveServerPort(), LoginSession.getCompanyDb())) {
            Toast.makeText(getActivity(), R.string.NONULL_SETTINGS, Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        islogining = false;
        enableBackPress();
        return false;
    }

    protected void logon() {
        ((LogonActivity) getActivity()).hideSoftKeyboard();
        // Offline and without touch ID, the typed user must be the one saved in the vault before
        // anything is written into the session.
        if (!NetworkUtils.isOnline() && !LoginSession.current.isTouchIdReady(getContext())) {
            if (!verifyOfflineUser(userNameEditText.getText().toString())) {
                Toast.makeText(getContext(), R.string.OFFLINE_INVALID_USER, Toast.LENGTH_SHORT).show();
                islogining = false;
                enableBackPress();
                return;
            }
        }
        //保存用户信息
        String password;
        // Without touch ID the credentials come from the form. With touch ID they come from the
        // vault, because the form may be empty and a log off clears the session user.
        if (!LoginSession.current.isTouchIdReady(getContext())) {
            LoginSession.setUserName(userNameEditText.getText().toString().trim());
            password = tokenEditText.getText().toString();
        } else {
            // the user the touch screen names (a log off clears the session's user)
            LoginSession.setUserName(VaultStore.getInstance().getUser());
            password = VaultStore.getInstance().getPassword();
        }
        LoginSession.setPassword(password);

        // Touch-ID logons skip form validation, since the form fields are not used on that path.
        if (!LoginSession.current.isTouchIdReady(getContext()) && !isValidatedToLogon()) {
            return;
        }
        // 在线重新登录
        if (NetworkUtils.isOnline()) {
            logonOnClick();
        }
        // 离线登录或者touch ID登录
        else {
            //检验登录次数
            int logonCount = logonSpfUtils.getInt(OFFLINE_LOGON_FAIL_COUNT, 0);
            if (logonCount < 5) {
                offlineLogon();
            } else {
                AlertDialogs.showNonCancelableDialog(getParentActivity(), ResourceUtils.getString(R.string.LOGIN_FAILED_TITLE), ResourceUtils.getString(R.string.OFFLINE_BLOCKED));
                islogining = false;
                enableBackPress();
            }
        }
    }

    /**
     * Hook for subclasses; by default it goes straight to onlineLogon.
     */
    protected void logonOnClick() {
        onlineLogon();
    }

    protected void offlineLogon() {
        String savedUserName = VaultStore.getInstance().getUser();
        String savedPassword = VaultStore.getInstance().getPassword();

        // In touch mode the entered user is the vault user that logon() put into the session, and
        // the entered password is the saved password itself, so only the session match decides the
        // result.
        boolean touchMode = LoginSession.current.isTouchIdReady(getContext());
        String enteredUserName = touchMode ? LoginSession.getUserName() : userNameEditText.getText().toString().trim();
        String enteredPassword = touchMode ? savedPassword : tokenEditText.getText().toString();

        // Succeeds only when the vault holds a non-empty user and password, both equal the session
        // values, and both equal what was entered.
        if (verifyUAndP(savedUserName, savedPassword)
                && savedUserName.equals(enteredUserName) && savedPassword.equals(enteredPassword)) {
            LoginSession.setLoggedIn(Boolean.TRUE);

            directToMainActivity();
            // The fail count is cleared after the main activity has been started, so a success
            // always restarts the five-attempt allowance.
            logonSpfUtils.putInt(OFFLINE_LOGON_FAIL_COUNT, 0);
        } else {
            islogining = false;
            int failCount = logonSpfUtils.getInt(OFFLINE_LOGON_FAIL_COUNT, 0);
            failCount += 1;
            logonSpfUtils.putInt(OFFLINE_LOGON_FAIL_COUNT, failCount);
            enableBackPress();
            // Tries left after this failure, for example a stored count of 3 becomes 4, leaving 1,
            // which picks the singular text; a count of 0 becomes 1, leaving 4, which picks the
            // plural text.
            int leftTime = 5 - failCount;
            String content = "";
            if (leftTime == 1) {
                content = String.format(ResourceUtils.getString(R.string.OFFLINE_INVALID_PASSWORD), leftTime);
            } else {
                content = String.format(ResourceUtils.getString(R.string.OFFLINE_INVALID_PASSWORD_S), leftTime);
            }
            AlertDialogs.showNonCancelableDialog(getParentActivity(), ResourceUtils.getString(R.string.LOGIN_FAILED_TITLE), content);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other Context makes this cast throw
        // ClassCastException.
        parentActivity = (BaseActivity)context;
    }

    @Override
    public void onClick(View v) {
        int btns = v.getId();
        if (btns == R.id.logonButton) {
            // islogining keeps repeated taps from starting a second logon while one is in
            // progress; every failure path resets it.
            if (islogining) {
                return;
            }
            islogining = true;
            disableBackPress();
            Application app = AppContext.getApplication();
            // Cookies are cleared before each logon attempt so the new session starts without an
            // earlier session's cookies.
            app.clearCookies();

            logon();
        } else if (btns == R.id.previousButton) {
            ((LogonActivity) getActivity()).onBackPressed();
        } else if (btns == R.id.chooseDBEditText) {
            if (isValidatedToChooseCompany()) {
                chooseCompany();
            }
        } else if (btns == R.id.touch_mode) {
            // The dialog reports back through onDataChanged, with itself as the source.
            touchIdDialog = new TouchIdDialog(getContext(), this);
            touchIdDialog.show();
        } else if (btns == R.id.touch_mode_2_normal) {
            hideTouchMode();
        } else if (btns == R.id.normal_2_touch_mode) {
            showTouchMode();
        }
    }

    protected View selfView;
    protected View mIndicator = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initWidget fills the fields that setWidgetListener and
        // changeButtonByNetWorkState use, and the user code is restored from the session
        // afterwards.
        View logonView = inflater.inflate(R.layout.logon_fragment_2, container, false);
        selfView = logonView;
        logonFragment = this;
        initWidget();
        setWidgetListener();
        changeButtonByNetWorkState();

        ((BaseActivity) getActivity()).setNetworkStateListener(this);
        userNameEditText.setText(LoginSession.getUserName());

        Application application = AppContext.getInstance().getApplication();
        versionTextView.setText(String.format(ResourceUtils.getString(R.string.VERSION), application.getAppVersion()));
        // These stores must exist before any logon runs, because logon() and offlineLogon read and
        // write the fail count through logonSpfUtils.
        spfUtils = new PreferenceStore(getActivity(), "B1Prefs");
        logonSpfUtils = new PreferenceStore(AppContext.getApplication().getApplicationContext());

        // Called with true, this enables the logon button outright; the settings button and
        // company field are still enabled only when the device is online.
        setButtonEnable(true);
        logonButton.setTextColor(ResourceUtils.getColor(R.color.white_snow));
        previousButton.setTextColor(ResourceUtils.getColor(R.color.white_snow));

        backgroundLayout.setImageResource(R.drawable.login_background_service);

        TextView appName = selfView.findViewById(R.id.touch_id_appname);
        appName.setText(AppContext.getInstance().getStringConfig().getAppName());

        ImageView appLogo = selfView.findViewById(R.id.touch_app_logo);
        appLogo.setImageResource(R.drawable.b1logo);

        // If the layout has no indicator, one is inflated and laid over the whole root; this
        // requires the inflated root to be a ViewGroup.
        mIndicator = selfView.findViewById(R.id.indicator);
        if (mIndicator == null) {
            mIndicator = inflater.inflate(R.layout.indicator, null);
            ((ViewGroup) selfView).addView(mIndicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return selfView;

    }

    @Override
    public void onDataChanged(Object data, Object source) {
        if (data == null || !(data instanceof DomainUserCompanyEntity)) {
            if (data instanceof GDPRCheck) {
                directToMainActivity();
                return;
            } else if (source instanceof TouchIdDialog){
                if (data instanceof TouchMode){
                    LoginSession.resetTouchMode();
                    logon();
                } else if (data != null && data.toString().equalsIgnoreCase("cancel_touch_mode")){
                    hideTouchMode();
                }
                return;
            }
        } else {
            DomainUserCompanyEntity dbItem = (DomainUserCompanyEntity) data;
            String company = dbItem.company;
            // An entity without a company code changes nothing and leaves the field text as it
            // was.
            if (StringUtils.isNullOrEmpty(company)) {
                return;
            } else {
                // The localization comes from the LoginInformation that chooseCompany built, and
                // it is stored as the session's local path next to the company database and name.
                String companyLocalization = loginInformation.getCompanyLocalization(company);
                LoginSession.setCompanyDb(company);
                LoginSession.setCompanyName(dbItem.companyName);
                LoginSession.setLocalPath(companyLocalization);
            }
        }
        // Reached for an accepted company and for data that matched none of the cases above;
        // either way it shows the session's current company name.
        logonFragment.chooseDBEditText.setText(LoginSession.getCompanyName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the logon flag and back press are reset so that a
        // logon left unfinished while it was hidden does not block the button.
        if (!hidden) {
            islogining = false;
            enableBackPress();
        }
    }

    protected abstract void onHttpFailed(Throwable e);

    protected abstract void onHttpSuccess();

    @Override
    public void onNetWorkStateChange() {
        // The toast appears only when there is no connection. Its text then follows isOnline.
        if (!NetworkUtils.isOnline()) {
            int connectText = NetworkUtils.isOnline() ? R.string.NETWORK_CONNECTED : R.string.NETWORK_DISCONNECTED;
            Toast.makeText(getActivity(), ResourceUtils.getString(connectText), Toast.LENGTH_LONG).show();
        }
        // Runs for both a lost connection and a restored one, so the settings button and company
        // field always follow the current state.
        changeButtonByNetWorkState();
    }

    @Override
    public void onStart() {
        super.onStart();
        initContent();
    }

    /**
     * Consumes every touch that reaches the root view, so the touch does not pass through to views
     * behind this fragment.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 拦截触摸事件
        return true;
    }

    /**
     * Listener for the company lookup started in chooseCompany. The buttons stay disabled and the
     * indicator stays visible from onPreExecute until onPostExecute.
     */
    private HttpCallListener httpListener = new HttpCallListener() {
        @Override
        public void callFailed(Throwable error) {
            onHttpFailed(error);
        }

        @Override
        public void callSuccess(String response) {
            onHttpSuccess();
        }

        @Override
        public void onPreExecute() {
            setButtonEnable(false);
            showLoading();
        }

        @Override
        public void onPostExecute() {
            hideLoading();
            setButtonEnable(true);
        }
    };

    /**
     * Passed to the agent used by onlineLogon. Only failures act here, showing the error message
     * or a generic server-error toast when no error is given.
     */
    protected HttpCallListener logonListener = new HttpCallListener() {
        @Override
        public void callFailed(Throwable error) {
            if (error == null) {
                Toast.makeText(getActivity(), R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void callSuccess(String response) {

        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onPostExecute() {

        }
    };

    /**
     * Checks the server connection, with retries, and finishes the logon in the success callback.
     * The indicator stays visible on success, because the activity then finishes.
     */
    protected void onlineLogon() {
        ((LogonActivity)getActivity()).onOnlineLogonStart();
        showLoading();
        MobileServiceAgent agent = new MobileServiceAgent(logonListener);

        agent.retryCheckConnection(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Intent logonBroadcast = new Intent(LOCAL_BROADCAST_LOGON);
                LocalBroadcastManager.getInstance(AppContext.getInstance().getApplication()).sendBroadcast(logonBroadcast);

                // The stored service version is set from the connection info only when none is
                // known yet or the previous session was an offline logon; the version text must
                // parse as a float.
                if (VersionController.isVersionZero() || LoginSession.isOfflineLogon()) {
                    VersionController.setCurrentVersion(Float.parseFloat(Connect.getInstance().currentMobileServiceVersion));
                }

                //赋值登陆的SESSION.
                LoginSession.setLoggedIn(Boolean.TRUE);
                // Marks the session as logged in and saves it to preferences before the settings
                // and flags below are written.
                LoginSession.saveToPreferences();
                //保存当前是否为OP模式
                boolean isOpLogin = LoginInformation.getInstance().isOPLogin();
                // Stores whether this logon is in OP mode under the "OP" key in the application
                // preferences, and records in "B1Prefs" that settings now exist.
                getAppSpfUtils().putBoolean(KEY_OP_CURRENT, isOpLogin);
                spfUtils.putBoolean(KEY_NO_SETTINGS, false);

                logonSpfUtils.putInt(OFFLINE_LOGON_FAIL_COUNT, 0);

                AppSettings.getInstance().setOidcEnabled(VersionController.isOidcEnabled());

                GdprHelper.checkGdprStatus();

                enableBackPress();
                directToMainActivity();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes everything that onClick and onlineLogon set up so that the user can try
                // again.
                islogining = false;
                hideLoading();
                enableBackPress();
                AlertDialogs.showDialog(getParentActivity(),
                        ResourceUtils.getString(R.string.LOGIN_FAILED_TITLE),
                        ((LogonActivity)getActivity()).getErrorMessage(error),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button hands control to the activity's error
                                // handling; other buttons just close the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ((LogonActivity)getActivity()).onLogonErrorConfirmed();
                                }
                            }
                        },
                        false);
            }
        });
    }

    /**
     * Applies one enabled state to all three controls; the settings button and company field also
     * need a connection to become enabled.
     */
    protected void setButtonEnable(boolean isEnable) {
        setLogonButton(isEnable);
        setSettingButton(isEnable);
        setChooseDBTextEdit(isEnable);
    }

    protected void setChooseDBTextEdit(boolean isEnable) {
        /*
         * 只有enable的时候且在线， 才可点击
         */
        if (isEnable && NetworkUtils.isOnline()) {
            chooseDBEditText.setEnabled(true);
            chooseDBEditText.setAlpha(1f);
        } else {
            chooseDBEditText.setEnabled(false);
            chooseDBEditText.setAlpha(.5f);
        }
    }

    protected void setLogonButton(boolean isEnable) {
        logonButton.setEnabled(isEnable);
        logonButton.setBackground(isEnable ? ResourceUtils.getDrawable(R.drawable.logon_blue_round_button) : ResourceUtils.getDrawable(R.drawable.logon_unable_blue_round_button));
    }

    /**
     * Offline, the settings button stays disabled even when enabling is requested, and its
     * background switches to the disabled drawable.
     */
    protected void setSettingButton(boolean isEnable) {
        if (isEnable && NetworkUtils.isOnline()){
            previousButton.setEnabled(true);
            previousButton.setBackground(ResourceUtils.getDrawable(R.drawable.logon_blue_round_button));
        } else {
            previousButton.setEnabled(false);
            previousButton.setBackground(ResourceUtils.getDrawable(R.drawable.logon_unable_blue_round_button));
        }
    }

    protected void showLoading() {
        mIndicator.setVisibility(View.VISIBLE);
    }

    public static final String KEY_NO_SETTINGS = "noSettingsBefore";
    public static final String KEY_OP_CURRENT = "OP";
    /**
     * True from a logon tap until that attempt fails; it is also reset when the fragment is shown
     * again.
     */
    public boolean islogining = false;
}
