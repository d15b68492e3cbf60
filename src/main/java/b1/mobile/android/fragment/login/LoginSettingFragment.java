/*
 * Settings screen of the logon flow, where the user either picks the demo system or enters an
 * HTTPS server and port, and Save turns that choice into the next logon screen. A demo save copies
 * the demo server's settings into the static LoginSession and opens the demo logon screen
 * directly. A server save stores address and port, asks the mobile service for login information,
 * and routes on its SSO and OD/OP flags. When the service version enables OIDC, the AppAuth path
 * fetches the issuer configuration, builds an authorization request and a Custom Tabs intent on
 * one background executor, and launches the browser; a successful result opens the company
 * database chooser.
 */
package b1.mobile.android.fragment.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import core.mobile.android.AppContext;
import core.mobile.android.Application;
import core.mobile.android.IDataChangeListener;
import core.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.fragment.login.loginChoose.LoginChooseDBFragment;
import b1.mobile.android.fragment.login.loginPicker.LoginChooseDemoPickerFragment;
import b1.mobile.android.fragment.login.logonFragment.DemoLogonFragment;
import b1.mobile.android.fragment.login.logonFragment.LogonFragment;
import b1.mobile.android.fragment.login.logonFragment.ODDomainUserLogonFragment;
import b1.mobile.android.fragment.login.logonFragment.ODUserLogonFragment;
import b1.mobile.android.fragment.login.logonFragment.OPDomainUserLogonFragment;
import b1.mobile.android.fragment.login.logonFragment.SBOUserLogonFragment;
import app.mobile.http.agent.DemoServerGenerator;
import app.mobile.http.agent.MobileServiceAgent;
import b1.mobile.http.exception.SLDLogonException;
import b1.mobile.mbo.fake.authenticate.DemoEntity;
import b1.mobile.mbo.login.LoginConfig;
import b1.mobile.mbo.login.LoginInformation;
import app.mobile.util.AuthTokenProvider;
import app.mobile.util.NetworkUtils;
import app.mobile.util.PreferenceStore;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import callback.HttpCallListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.browser.AnyBrowserMatcher;
import net.openid.appauth.browser.BrowserMatcher;

import app.net2.DefaultHttpConnectionFactory;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

/**
 * getTitle, named in the annotation, supplies the localized SETTINGS string; onDataChanged
 * refreshes the demo label, and this instance is what the demo picker receives.
 */
@DynamicTitle(dynamic = "getTitle")
public class LoginSettingFragment extends Fragment implements View.OnTouchListener, IDataChangeListener, BaseActivity.NetworkStateListener {
    private static final String TAG = "LoginSettingFragment";
    TextView chooseDemoButton;
    Button saveButton;
    Button cancelButton;
    Switch demoSystemSwitch;

    EditText serverEditText;
    EditText portEditText;
    /**
     * Holds this fragment so the anonymous listeners can hand it on, e.g. to the demo picker.
     */
    LoginSettingFragment self;
    View selfView;
    /**
     * Loading overlay, taken from the layout or inflated and added in onCreateView;
     * show/hideLoading need it set first.
     */
    protected View mIndicator = null;
    protected PreferenceStore spfUtils;
    EulaDialogHelper eulaHelper = null;
    /**
     * True until the first network notification arrives, so that initial notification raises no
     * toast.
     */
    private boolean firstEnterFlag = true;

    /**
     * A missing preference counts as first use, so a fresh install shows the EULA.
     */
    private boolean checkIfFirstUse() {
        return spfUtils.getBooleanOr("isFirstTimeUse", true);
    }

    private boolean singleDemoDB = true;

    /**
     * Clears the company database, pops this screen, then picks the logon screen from the login
     * information fetched by requestLoginInformation; loginInformation must already be filled.
     */
    private void completeSetting(){
        b1.mobile.mbo.login.LoginSession.setCompanyDb("");
        LogonActivity activity = ((LogonActivity) getActivity());
        // Popped before the next screen is shown; if neither OD nor OP matches, the method returns
        // after this pop with no new screen.
        activity.onBackPressed();
        LogonFragment nextFragment = null;
        // SSO is tested first, so an SSO-enabled OD server gets the domain-user screen even though
        // isOD would also match the plain OD branch.
        if (loginInformation.isSSOEnabled() && loginInformation.isOD()) {
            nextFragment = new ODDomainUserLogonFragment(loginInformation);
        } else if (loginInformation.isSSOEnabled() && loginInformation.isOP()) {
            nextFragment = new OPDomainUserLogonFragment(loginInformation);
        } else if (loginInformation.isOD()) {
            b1.mobile.mbo.login.LoginSession.setEnableDomainUser("false");
            // Plain OD logons mark offline data on, while the OP branch below marks it off.
            b1.mobile.mbo.login.LoginSession.setOfflineData(Boolean.TRUE);
            nextFragment = new ODUserLogonFragment();
        } else if (loginInformation.isOP()) {
            b1.mobile.mbo.login.LoginSession.setEnableDomainUser("false");
            b1.mobile.mbo.login.LoginSession.setOfflineData(Boolean.FALSE);
            nextFragment = new SBOUserLogonFragment();
        } else {
            return ;
        }
        activity.showLogonFragment(nextFragment);
    }
    private BrowserMatcher mBrowserMatcher = AnyBrowserMatcher.INSTANCE;
    /**
     * Single-threaded, so background tasks run in submission order: initializeAppAuth completes
     * before any warm-up task queued after it. Replaced in onStart after onStop shuts it down.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Written on the executor or callback threads and read on others, hence atomic references.
     */
    private final AtomicReference<AuthorizationRequest> mAuthRequest = new AtomicReference<>();
    private final AtomicReference<CustomTabsIntent> mAuthIntent = new AtomicReference<>();
    /**
     * Released by warmUpBrowser once the Custom Tabs intent exists; doAuth waits on it.
     */
    private CountDownLatch mAuthIntentLatch = new CountDownLatch(1);
    private AuthorizationService mAuthService;
    private AuthTokenProvider mAuthStateManager;

    /**
     * Requires mAuthStateManager to hold an auth state with a service configuration; builds an
     * authorization-code request with the configured client id, redirect URI and scope.
     */
    private void createAuthRequest() {
        LoginConfig loginConfig = AppContext.getLoginManager();
        AuthorizationRequest.Builder authRequestBuilder = new AuthorizationRequest.Builder(
                mAuthStateManager.getAuthState().getAuthorizationServiceConfiguration(), // the authorization service configuration
                loginConfig.getClientId(),
                "code",
                Uri.parse(loginConfig.getRedirectUri())
        )
                .setScope(loginConfig.getScope());

        mAuthRequest.set(authRequestBuilder.build());
    }

    /**
     * Lets AppAuth open any installed browser and route its HTTP calls through the app's
     * connection factory.
     */
    private AuthorizationService createAuthorizationService() {
        AppAuthConfiguration.Builder builder = new AppAuthConfiguration.Builder();
        builder.setBrowserMatcher(mBrowserMatcher);
        builder.setConnectionBuilder(DefaultHttpConnectionFactory.INSTANCE);
        return new AuthorizationService(getContext(), builder.build());
    }

    /**
     * Blocks until the warm-up task has stored the intent; if interrupted it only logs and goes on
     * with whatever intent is present.
     */
    private void doAuth() {
        try {
            mAuthIntentLatch.await();
        } catch (InterruptedException ex) {
            Log.w(TAG, "Interrupted while waiting for auth intent");
        }

        Intent intent = mAuthService.getAuthorizationRequestIntent(
                mAuthRequest.get(),
                mAuthIntent.get());
        // onActivityResult does not test this request code; any RESULT_OK result continues the
        // flow.
        startActivityForResult(intent, 9999);
    }

    private String getTitle() {
        return ResourceUtils.getString(R.string.SETTINGS);
    }

    private boolean isValidatedToSave() {
        //if it is online demo or regular demo, no need to check ip address and port
        //only check the case:user to new setting
        String gwServer = serverEditText.getText().toString().toLowerCase();
        String port = portEditText.getText().toString();
        if (StringUtils.isNullOrEmpty(gwServer)) {
            Toast.makeText(getActivity(), R.string.NONULL_SERVER, Toast.LENGTH_LONG).show();
            return false;
        } else if (TextUtils.isEmpty(port) || !StringUtils.isInteger(port) || Integer.parseInt(port) == 0) {
            Toast.makeText(getActivity(), R.string.NONULL_PORT, Toast.LENGTH_LONG).show();
            return false;
        } else if (!gwServer.startsWith("https")) {
            Toast.makeText(getActivity(), R.string.INVALID_SERVER, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Locks the form while the login-information request is in flight; enableButton reverses it.
     */
    private void disableButton() {
        chooseDemoButton.setEnabled(false);
        saveButton.setEnabled(false);
        cancelButton.setEnabled(false);
        serverEditText.setEnabled(false);
        portEditText.setEnabled(false);
    }

    private void enableButton() {
        chooseDemoButton.setEnabled(true);
        saveButton.setEnabled(true);
        cancelButton.setEnabled(true);
        serverEditText.setEnabled(true);
        portEditText.setEnabled(true);
    }

    /**
     * Only the demo server name is checked; every other demo setting comes from
     * DemoServerGenerator on save.
     */
    private boolean isValidatedToSaveDemo() {
        if ("".equals(b1.mobile.mbo.login.LoginSession.getDemoServerName())) {
            Toast.makeText(getActivity(), R.string.CHOOSE_DEMOSERVER_FIRST, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Disposes any previous service and clears the cached request and intent so none built for the
     * old service is reused.
     */
    private void recreateAuthorizationService() {
        if (mAuthService != null) {
            mAuthService.dispose();
        }
        mAuthService = createAuthorizationService();
        mAuthRequest.set(null);
        mAuthIntent.set(null);
    }

    private LoginInformation loginInformation;
    /**
     * Drives the UI around the login-information call and decides what follows it.
     */
    protected HttpCallListener loginInfoListener = new HttpCallListener() {

        @Override
        public void onPreExecute() {
            disableButton();
            showLoading();

        }

        @Override
        public void onPostExecute() {
            hideLoading();
            enableButton();
        }

        @Override
        public void callFailed(Throwable ex) {
            // An SLDLogonException resets the stored version and session flags and falls back to
            // the standard SBO user logon screen; other errors go to the activity's data-access
            // listener. Both paths skip the UI work when the fragment is detached.
            if (SLDLogonException.class.isInstance(ex)) {
                VersionController.resetCurrentVersion();
                b1.mobile.mbo.login.LoginSession.setEnableDomainUser("false");
                b1.mobile.mbo.login.LoginSession.setCompanyDb("");
                b1.mobile.mbo.login.LoginSession.setOfflineData(Boolean.FALSE);
                if(getActivity() != null) {
                    LogonFragment lg = new SBOUserLogonFragment();
                    LogonActivity activity = (LogonActivity) getActivity();
                    activity.showLogonFragment(lg);
                }
            } else {
                if(getActivity() != null) {
                    LogonActivity activity = (LogonActivity) getActivity();
                    activity.getDataAccessListener().onDataAccessFailed(null, ex);
                }
            }
        }

        @Override
        public void callSuccess(String dummy) {
            // E.g. "10.0" becomes 10.0f; a non-numeric value makes parseFloat throw before the
            // version is stored.
            Float version = Float.parseFloat(loginInformation.MobileServiceVersion);
            VersionController.setCurrentVersion(version);
            // With OIDC the browser flow runs before any logon screen; otherwise completeSetting
            // routes directly. Invalid information leads nowhere further here.
            if (loginInformation.isValid()) {
                if (VersionController.isOidcEnabled())
                    startAuth();
                else
                    completeSetting();
            }
        }
    };

    /**
     * A fresh LoginInformation each call, filled by the agent and read later by the listener
     * through the field; address and port are read back from LoginSession, so they must be stored
     * first.
     */
    private void requestLoginInformation() {
        loginInformation = new LoginInformation();
        loginInformation.impersonatedUser = "";
        MobileServiceAgent agent = new MobileServiceAgent(loginInfoListener);
        agent.login(loginInformation, b1.mobile.mbo.login.LoginSession.getServerAddress(), b1.mobile.mbo.login.LoginSession.getServerPort());
    }

    private View.OnClickListener saveButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The demo flag is stored before validation, so it changes even when the save is then
            // rejected.
            b1.mobile.mbo.login.LoginSession.setDemo(demoSystemSwitch.isChecked());
            if (demoSystemSwitch.isChecked()) {
                if (isValidatedToSaveDemo()) {
                    String demoServer = b1.mobile.mbo.login.LoginSession.getDemoServerName();
                    String dbType = DemoServerGenerator.getDbType(demoServer);
                    String route = DemoServerGenerator.getInstance(demoServer);
                    String dbUserName = DemoServerGenerator.getCompany(demoServer);
                    String dbPassword = DemoServerGenerator.getCompanyLocalization(demoServer);
                    String gwServer = DemoServerGenerator.getServer(demoServer);
                    String gwPort = DemoServerGenerator.getPort(demoServer);
                    Boolean onDemandLoginEnabled = DemoServerGenerator.isOnDemandLogin(demoServer);
                    // Each value is looked up by demo server name and written into the session for
                    // the demo logon screen.
                    b1.mobile.mbo.login.LoginSession.setDbInstance(route);
                    b1.mobile.mbo.login.LoginSession.setCompanyDb(dbUserName);
                    b1.mobile.mbo.login.LoginSession.setLocalPath(dbPassword);
                    b1.mobile.mbo.login.LoginSession.setDemoServerAddress(gwServer);
                    b1.mobile.mbo.login.LoginSession.setDemoServerPort(gwPort);
                    b1.mobile.mbo.login.LoginSession.setOfflineData(onDemandLoginEnabled);
                    b1.mobile.mbo.login.LoginSession.setEnableDomainUser(null);
                    AppContext.getInstance();
                    Application application = AppContext.getApplication();
                    // Local store built from the Application, distinct from the B1Prefs store held
                    // in the field it shadows.
                    PreferenceStore spfUtils = new PreferenceStore(application);
                    spfUtils.putString("DB_TYPE", dbType);
                    LogonActivity activity = (LogonActivity) getActivity();
                    // Pops this screen, then opens the demo logon screen on top.
                    activity.onBackPressed();
                    LogonFragment lg = new DemoLogonFragment();
                    activity.showLogonFragment(lg);
                }
            } else {
                if (isValidatedToSave()) {
                    // Raw text is stored, not the lowercased copy used in validation.
                    b1.mobile.mbo.login.LoginSession.setServerAddress(serverEditText.getText().toString());
                    b1.mobile.mbo.login.LoginSession.setServerPort(portEditText.getText().toString());
                    requestLoginInformation();
                }
            }

        }
    };

    private View.OnClickListener cancelButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogonActivity activity = (LogonActivity) getActivity();
            activity.onBackPressed();
        }
    };
    /**
     * Opens the demo picker with this fragment passed to it.
     */
    private View.OnClickListener chooseDemoButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogonActivity activity = (LogonActivity) getActivity();
            LoginChooseDemoPickerFragment dialog = new LoginChooseDemoPickerFragment(self);
            activity.showFragment(dialog);
        }
    };


    /**
     * Consumes every touch reaching the root view so it is not handed on to views underneath.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * isOnline true: server and port editable, demo button disabled, switch off; false reverses
     * all four.
     */
    private void setMode(boolean isOnline) {
        chooseDemoButton.setEnabled(!isOnline);
        serverEditText.setEnabled(isOnline);
        portEditText.setEnabled(isOnline);
        demoSystemSwitch.setChecked(!isOnline);
    }

    private CompoundButton.OnCheckedChangeListener demoSystemSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // setMode sets the switch to the value it already has, which raises no second change
            // event.
            setMode(!isChecked);
        }
    };

    /**
     * Ignores both values and rereads the demo server name from the session; only relabels while
     * the demo switch is on.
     */
    @Override
    public void onDataChanged(Object oldValue, Object newValue) {
        if (demoSystemSwitch.isChecked()) {
            self.chooseDemoButton.setText(ResourceUtils.getStringByName(b1.mobile.mbo.login.LoginSession.getDemoServerName()));
        }
    }

    /**
     * Demo mode shows the active server address and port with the fields disabled; otherwise the
     * saved server settings are editable.
     */
    public void initContent() {
        if (b1.mobile.mbo.login.LoginSession.isDemo()) {
            setMode(false);
            if (StringUtils.isNullOrEmpty(b1.mobile.mbo.login.LoginSession.getDemoServerName())) {
                chooseDemoButton.setText(R.string.CHOOSE_DEMOSERVER);
            } else {
                chooseDemoButton.setText(ResourceUtils.getStringByName(b1.mobile.mbo.login.LoginSession.getDemoServerName()));
            }
            serverEditText.setText(b1.mobile.mbo.login.LoginSession.getActiveServerAddress());
            portEditText.setText(b1.mobile.mbo.login.LoginSession.getActiveServerPort());
        } else {
            setMode(true);
            serverEditText.setText(b1.mobile.mbo.login.LoginSession.getServerAddress());
            portEditText.setText(b1.mobile.mbo.login.LoginSession.getServerPort());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        self = this;
        selfView = inflater.inflate(R.layout.logon_setting_fragment_2, container, false);
        selfView.setOnTouchListener(this);
        RelativeLayout titleLayout = selfView.findViewById(R.id.title_layout);
        titleLayout.setBackgroundColor(ResourceUtils.getColor(AppContext.getInstance().getColorConfig().getTitleBarColor()));

        chooseDemoButton = (TextView) selfView.findViewById(R.id.chooseDemoButton);
        // Preselects the first demo entity and labels the button with it; the picker listener is
        // attached only in the other branch.
        if (singleDemoDB) {
            DemoEntity demoEntity = DemoServerGenerator.getDemoEntities().get(0);
            b1.mobile.mbo.login.LoginSession.setDemoServerName(demoEntity.serverName);
            chooseDemoButton.setText(ResourceUtils.getStringByName(demoEntity.serverName));
        } else {
            chooseDemoButton.setOnClickListener(chooseDemoButtonClickListener);
        }

        saveButton = (Button) selfView.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(saveButtonClickListener);
        cancelButton = (Button) selfView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(cancelButtonClickListener);
        demoSystemSwitch = (Switch) selfView.findViewById(R.id.demoSystemSwitch);
        demoSystemSwitch.setOnCheckedChangeListener(demoSystemSwitchOnCheckedChangeListener);

        serverEditText = (EditText) selfView.findViewById(R.id.serverEditText);
        portEditText = (EditText) selfView.findViewById(R.id.portEditText);
        // Created before onStart, which reads it through checkIfFirstUse.
        spfUtils = new PreferenceStore(getActivity(), "B1Prefs");
        initContent();

        mIndicator = selfView.findViewById(R.id.indicator);

        // Fallback when the layout has no indicator: one is inflated and added full-size, -1 being
        // MATCH_PARENT; selfView must be a ViewGroup.
        if (null == mIndicator) {
            View indicator = inflater.inflate(R.layout.indicator, null);
            mIndicator = indicator;
            ((ViewGroup) selfView).addView(indicator, new ViewGroup.LayoutParams(-1, -1));
        }

        // create the auth state manager and authorization service in the background
        mExecutor.submit(() -> initializeAppAuth());
        return selfView;
    }

    /**
     * Creates the auth state manager and the authorization service. If an authorization
     * service configuration is already known, the authorization request is prepared and the
     * browser instance (see {@link #warmUpBrowser()}) is warmed up.
     */
    private void initializeAppAuth() {
        mAuthStateManager = AuthTokenProvider.getInstance(getContext());
        Log.i(TAG, "Initializing AppAuth");
        recreateAuthorizationService();

        // A configuration saved earlier lets the request and browser intent be prepared ahead;
        // without one, startAuth fetches it from the issuer later.
        if (mAuthStateManager.getAuthState().getAuthorizationServiceConfiguration() != null) {
            Log.i(TAG, "auth config already established");
            initializeClient();
        }
    }

    /**
     * From API 23 the color comes through ResourceUtils; older devices use the Resources lookup.
     */
    @TargetApi(23)
    private int getColorCompat(int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return ResourceUtils.getColor(resId);
        } else {
            return getResources().getColor(resId);
        }
    }

    /**
     * Prepares the authorization request on the UI thread.
     */
    private void initializeClient() {
        // Posted to the UI thread because initializeAppAuth runs on the executor; needs the
        // fragment attached to an activity.
        this.getActivity().runOnUiThread(() -> {
            initializeAuthRequest();
        });
    }

    /* initiates authorization. */
    void startAuth() {
        // A null configuration reports the exception to the activity's data-access listener;
        // otherwise the state is saved, the request built, and doAuth waits for the browser intent
        // before launching it.
        AuthorizationServiceConfiguration.fetchFromIssuer(
                Uri.parse(loginInformation.IssuerURL),
                (AuthorizationServiceConfiguration serviceConfig,
                 AuthorizationException ex) -> {
                    if (serviceConfig == null) {
                        Log.e(TAG, "Failed to fetch authorization service configuration", ex);
                        if (getActivity() != null) {
                            ((LogonActivity) getActivity()).getDataAccessListener().onDataAccessFailed(null, ex);
                        }
                        return;
                    }
                    mAuthStateManager.saveState(new AuthState(serviceConfig));
                    initializeAuthRequest();
                    doAuth();
                },
                DefaultHttpConnectionFactory.INSTANCE);
    }

    /**
     * Builds the authorization request and warms up the browser instance.
     */
    private void initializeAuthRequest() {
        createAuthRequest();
        warmUpBrowser();
    }

    /**
     * Builds the custom tabs intent for the authorization request in the background.
     */
    private void warmUpBrowser() {
        // A new latch is made before the task is queued, so doAuth waits for this intent rather
        // than one counted down earlier.
        mAuthIntentLatch = new CountDownLatch(1);
        mExecutor.execute(() -> {
            Log.i(TAG, "Warming up browser instance for auth request");
            CustomTabsIntent.Builder intentBuilder =
                    mAuthService.createCustomTabsIntentBuilder(mAuthRequest.get().toUri());

            // Needs mAuthRequest already set by createAuthRequest, which runs just before this
            // method.
            intentBuilder.setToolbarColor(getColorCompat(R.color.account_theme_color));

            mAuthIntent.set(intentBuilder.build());
            mAuthIntentLatch.countDown();
        });
    }

    /**
     * Any non-OK result, including a closed browser, leaves the user on this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) return;

        b1.mobile.mbo.login.LoginSession.setCompanyDb("");
        // Company database is cleared and the chooser opened with a listener that does nothing.
        LoginChooseDBFragment chooseDBFragment = new LoginChooseDBFragment(null, new IDataChangeListener() {
            @Override
            public void onDataChanged(Object oldValue, Object newValue) {
            }
        });

        LogonActivity activity = (LogonActivity)getActivity();
        activity.showFragment(chooseDBFragment);
    }

    @Override
    public void onNetWorkStateChange() {
        // Later changes toast the new connectivity state only while the app is in the foreground.
        if (!NetworkUtils.isInBackground(getActivity()) && !firstEnterFlag) {
            Toast.makeText(getActivity(), NetworkUtils.isOnline() ? ResourceUtils.getString(R.string.NETWORK_CONNECTED) : ResourceUtils.getString(R.string.NETWORK_DISCONNECTED), 1).show();
        }
        if (firstEnterFlag) {
            firstEnterFlag = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The EULA dialog is created at most once per fragment instance and only while the
        // first-use preference is still true.
        if (checkIfFirstUse()) {
            if (eulaHelper == null) {
                eulaHelper = new EulaDialogHelper(getActivity(), getResources(), spfUtils);
                eulaHelper.showEulaDialog();
            }
        }

        // Restores the executor shut down in onStop so background AppAuth work can be queued
        // again.
        if (mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // shutdownNow interrupts running tasks and drops queued ones, such as a pending browser
        // warm-up.
        mExecutor.shutdownNow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the AppAuth service; the executor was already stopped in onStop.
        if (mAuthService != null) {
            mAuthService.dispose();
        }
    }

    protected void hideLoading() {
        mIndicator.setVisibility(View.GONE);
    }

    protected void showLoading() {
        mIndicator.setVisibility(View.VISIBLE);
    }
}
