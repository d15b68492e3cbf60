/*
 * Runs the logon settings screen, where the user either picks a demo system or enters a server
 * address and port, and then routes to the matching logon fragment. In server mode it asks the
 * server for LoginInformation; loginInfoListener then either picks a password or domain-user
 * fragment or, when the reported version enables OIDC, starts an AppAuth authorization-code flow.
 * That flow runs startAuth, doAuth, onActivityResult, the code exchange, the company lookup and
 * oIDCLogin, and ends in loginSuccess, which saves the session and opens the main activity.
 * AppAuth objects are built on a single background thread and read on the main thread, so they
 * must exist before startAuth runs.
 */
package b1.mobile.android.fragment.login.logonFragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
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
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import app.DataAccessListener;
import core.mobile.android.AppContext;
import core.mobile.android.IDataChangeListener;
import core.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.fragment.login.EulaDialogHelper;
import b1.mobile.android.fragment.login.loginPicker.LoginChooseDemoPickerFragment;
import app.mobile.http.agent.DemoServerGenerator;
import app.mobile.http.agent.MobileServiceAgent;
import b1.mobile.http.exception.SLDLogonException;
import b1.mobile.mbo.fake.authenticate.DemoEntity;
import app.mobile.mbo.gdpr.GdprHelper;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginConfig;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.login.UserCompany;
import b1.mobile.mbo.login.UserCompanyResult;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AppSettings;
import app.mobile.util.AuthTokenProvider;
import app.mobile.util.NetworkUtils;
import app.mobile.util.PreferenceStore;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.ToastUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import callback.HttpCallListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

import oidc.OidcAgent;
import request.ConnectionCheckRequest;
import app.net2.DefaultHttpConnectionFactory;
import network.NetworkManager;
import model.BusinessObject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The annotation names getTitle, which returns the settings string as this screen's title; nothing
 * in this class calls getTitle directly.
 */
@DynamicTitle(dynamic = "getTitle")
public class OIDCLogonFragment extends Fragment implements View.OnTouchListener, IDataChangeListener, BaseActivity.NetworkStateListener, DataAccessListener {
    /**
     * Set in onCreateView. The anonymous listeners use it to hand this fragment to the demo picker
     * and to reach its views.
     */
    OIDCLogonFragment self;

    View selfView;

    private static final String TAG = "OIDCLogonFragment";

    Button saveButton;

    protected TextView appNameTextView;

    EditText serverEditText;

    EditText portEditText;

    Switch demoSystemSwitch;

    TextView chooseDemoButton;

    protected PreferenceStore spfUtils;
    protected View mIndicator = null;
    EulaDialogHelper eulaHelper = null;
    /**
     * Makes the first network-state notification do nothing but clear this flag.
     */
    private boolean firstEnterFlag = true;
    /**
     * While true, the demo system is fixed to the first generated demo entity and the demo picker
     * is never wired to the button.
     */
    private boolean singleDemoDB = true;
    /**
     * Used by oIDCLogin to report a failed connection check, and by onActivityResult for results
     * that carry OidcAgent.REQUEST_CODE.
     */
    private OidcAgent oidcAgent = new OidcAgent();
    /**
     * Runs initializeAppAuth off the main thread. onStop shuts it down and onStart creates a new
     * one when needed.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    // auth stuff
    private volatile AuthorizationService mAuthService;
    /**
     * Created fresh by each server-mode save in requestLoginInformation. callSuccess,
     * completeSetting and startAuth read it, so it stays null until the first such request.
     */
    private LoginInformation loginInformation;
    /**
     * Volatile like mAuthService, because initializeAppAuth assigns both on the executor thread
     * while the main thread reads them.
     */
    private volatile AuthTokenProvider mAuthStateManager;


    /**
     * From API level M onward the color comes from ResourceUtils; older platforms use the
     * deprecated Resources.getColor.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private int getColorCompat(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ResourceUtils.getColor(id);
        } else {
            return getResources().getColor(id);
        }
    }

    /**
     * Consumes all touches on this view
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks each event on the root view as handled, so it is not passed on to
        // the parent container.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        self = this;
        selfView = inflater.inflate(R.layout.logon_oidc_fragment, container, false);
        selfView.setOnTouchListener(this);

        // init button
        chooseDemoButton = (TextView) selfView.findViewById(R.id.chooseDemoButton);
        // With a single demo database, the session's demo server name is set to the first entity
        // and the button only shows its label. Otherwise the button opens the picker.
        if (singleDemoDB) {
            DemoEntity demo = DemoServerGenerator.getDemoEntities().get(0);
            LoginSession.setDemoServerName(demo.serverName);
            chooseDemoButton.setText(ResourceUtils.getStringByName(demo.serverName));
        } else {
            chooseDemoButton.setOnClickListener(chooseDemoButtonClickListener);
        }

        saveButton = (Button) selfView.findViewById(R.id.nextButton);
        saveButton.setOnClickListener(saveButtonClickListener);

        demoSystemSwitch = (Switch) selfView.findViewById(R.id.demoSystemSwitch);
        demoSystemSwitch.setOnCheckedChangeListener(demoSystemSwitchOnCheckedChangeListener);

        serverEditText = (EditText) selfView.findViewById(R.id.serverEditText);
        portEditText = (EditText) selfView.findViewById(R.id.portEditText);
        appNameTextView = (TextView) selfView.findViewById(R.id.appNameTextView);
        // Must be created before initContent and previousLoginType run, because checkIfNoSettings
        // reads it. onStart also relies on it for the EULA check.
        spfUtils = new PreferenceStore(getActivity(), "B1Prefs");

        // init content
        initContent();

        // loading indicator
        mIndicator = selfView.findViewById(R.id.indicator);
        // When the layout has no indicator view, a full-size one is inflated and appended; this
        // assumes the root view is a ViewGroup.
        if (mIndicator == null) {
            mIndicator = inflater.inflate(R.layout.indicator, null);
            ((ViewGroup) selfView).addView(mIndicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // set copy right text
        TextView copyRightTextView = (TextView) selfView.findViewById(R.id.copyright);
        String copyRight = String.format(ResourceUtils.getString(R.string.COPY_RIGHT), "2023");
        copyRightTextView.setText(copyRight.replace("(c)", "\u00a9"));
        // Runs last, after the views are set up, because it may replace this fragment at once with
        // the logon fragment of the previous successful login.
        previousLoginType();

        return selfView;
    }

    /**
     * Restore login type of last successful login
     */
    private void previousLoginType() {
        // Redirects only when offline data is off in AppSettings and a login has succeeded before,
        // since loginSuccess clears noSettingsBefore. Demo wins first. For example, domain user on
        // plus offline data on leads to ODDomainUserLogonFragment.
        if (!AppSettings.getInstance().isOfflineData() && !checkIfNoSettings()) {
            if (LoginSession.isDemo()) {
                ((LogonActivity) getActivity()).replaceWithFragment(new DemoLogonFragment());
            } else if (LoginSession.isEnableDomainUser() && LoginSession.isOfflineData()) {
                ((LogonActivity) getActivity()).replaceWithFragment(new ODDomainUserLogonFragment());
            } else if (LoginSession.isEnableDomainUser() && !LoginSession.isOfflineData()) {
                ((LogonActivity) getActivity()).replaceWithFragment(new OPDomainUserLogonFragment());
            } else if (LoginSession.isOfflineData()) {
                ((LogonActivity) getActivity()).replaceWithFragment(new ODUserLogonFragment());
            } else {
                ((LogonActivity) getActivity()).replaceWithFragment(new SBOUserLogonFragment());
            }
        }
    }

    /**
     * Decide if it has login record before
     */
    private boolean checkIfNoSettings() {
        // Missing key reads as true, so a fresh install counts as having no settings until
        // loginSuccess writes false.
        return spfUtils.getBooleanOr("noSettingsBefore", true);
    }

    /**
     * Decide if it is first time use
     */
    private boolean checkIfFirstUse() {
        // Missing key reads as true, which makes onStart show the EULA dialog.
        return spfUtils.getBooleanOr("isFirstTimeUse", true);
    }

    protected void hideLoading() {
        // mIndicator is only set in onCreateView, so the loading helpers must not run before the
        // view exists.
        mIndicator.setVisibility(View.GONE);
    }

    protected void showLoading() {
        mIndicator.setVisibility(View.VISIBLE);
    }

    protected void directToMainActivity() {
        Intent intent = new Intent();
        // The main activity class comes from AppContext. Finishing the host activity removes the
        // logon screen from the back stack.
        intent.setClass(getActivity(), AppContext.getInstance().getActivityClass());
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Callbacks for the server-info request. The pre and post hooks lock the inputs and show the
     * indicator around the call, whatever the outcome.
     */
    protected HttpCallListener loginInfoListener = new HttpCallListener() {

        @Override
        public void onPreExecute() {
            disableButton();
            showLoading();
        }

        @Override
        public void callFailed(Throwable exceptionMessage) {
            // An SLDLogonException resets the stored version and the session to a plain online,
            // non-domain login with no company, then falls back to the password fragment. Both
            // paths check getActivity because the callback can arrive after the fragment is
            // detached.
            if (SLDLogonException.class.isInstance(exceptionMessage)) {
                VersionController.resetCurrentVersion();
                LoginSession.setEnableDomainUser("false");
                LoginSession.setCompanyDb("");
                LoginSession.setOfflineData(false);
                if (getActivity() != null)
                    ((LogonActivity) getActivity()).replaceWithFragment(new SBOUserLogonFragment());
            } else if (getActivity() != null) {
                ((LogonActivity) getActivity()).getDataAccessListener().onDataAccessFailed(null, exceptionMessage);
            }
        }

        @Override
        public void callSuccess(String result) {
            // set the mobile service version reported by the server
            VersionController.setCurrentVersion(Float.parseFloat(loginInformation.MobileServiceVersion));
            if (VersionController.isOidcEnabled()) {
                AlertDialogs.showCancelableDialog((LogonActivity) getActivity(), String.format(ResourceUtils.getString(R.string.OIDC_SUBTITLE), ResourceUtils.getString(AppContext.getInstance().getStringConfig().getAppName()),
                        LoginSession.getServerAddress().replace("https://", "")), ResourceUtils.getString(R.string.OIDC_LOGIN_MSG), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAuth();
                    }

                });
            } else if (loginInformation.isValid()) {
                completeSetting();
            } else {
                ToastUtils.showToast(getContext(), ResourceUtils.getString(R.string.OPERATION_FAILURE));
                Log.e(TAG, "login  information error");
            }
        }

        @Override
        public void onPostExecute() {
            // Runs after callSuccess, so the indicator hides even when OIDC is about to start;
            // doAuth shows it again.
            hideLoading();
            enableButton();
        }
    };

    /**
     * Picks the next fragment from the server's flags. SSO combined with OD or OP passes
     * loginInformation to a domain-user fragment. Plain OD or OP first sets the session's domain
     * and offline flags. If neither OD nor OP is set, nothing is replaced.
     */
    private void completeSetting() {
        LoginSession.setCompanyDb("");
        LogonActivity activity = (LogonActivity) getActivity();
        if (loginInformation.isSSOEnabled() && loginInformation.isOD()) {
            activity.replaceWithFragment(new ODDomainUserLogonFragment(loginInformation));
        } else if (loginInformation.isSSOEnabled() && loginInformation.isOP()) {
            activity.replaceWithFragment(new OPDomainUserLogonFragment(loginInformation));
        } else if (loginInformation.isOD()) {

            LoginSession.setEnableDomainUser("false");
            LoginSession.setOfflineData(true);
            activity.replaceWithFragment(new ODUserLogonFragment());
        } else if (loginInformation.isOP()) {
            LoginSession.setEnableDomainUser("false");
            LoginSession.setOfflineData(false);
            activity.replaceWithFragment(new SBOUserLogonFragment());
        }
    }

    /**
     * Open the demo server picker
     */
    private View.OnClickListener chooseDemoButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ((LogonActivity) getActivity()).replaceWithFragment(new LoginChooseDemoPickerFragment(self));
        }
    };

    /**
     * Check the input value
     */
    private View.OnClickListener saveButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The demo flag is stored before validation, so it follows the switch even when
            // validation then fails.
            LoginSession.setDemo(demoSystemSwitch.isChecked());
            if (demoSystemSwitch.isChecked()) {
                // Every demo setting is looked up in DemoServerGenerator by the chosen server
                // name. The database type is written through a PreferenceStore on the application
                // context rather than through spfUtils.
                if (isValidatedToSaveDemo()) {
                    String demoserver = LoginSession.getDemoServerName();
                    VersionController.setCurrentVersion(DemoServerGenerator.getMobileServiceVersion(demoserver));
                    LoginSession.setDemoServerAddress(DemoServerGenerator.getServer(demoserver));
                    LoginSession.setCompanyDb(DemoServerGenerator.getCompany(demoserver));
                    LoginSession.setUserName(DemoServerGenerator.getUserCode(demoserver));
                    LoginSession.setPassword(DemoServerGenerator.getPassword(demoserver));
                    LoginSession.setDemoServerPort(DemoServerGenerator.getPort(demoserver));
                    LoginSession.setOfflineData(DemoServerGenerator.isOnDemandLogin(demoserver));
                    LoginSession.setEnableDomainUser(null);
                    PreferenceStore preference = new PreferenceStore(AppContext.getInstance().getApplication());
                    preference.putString("DB_TYPE", DemoServerGenerator.getDbType(demoserver));
                    ((LogonActivity) getActivity()).replaceWithFragment(new DemoLogonFragment());
                }
            } else {
                // The raw field text is stored in LoginSession first, because
                // requestLoginInformation reads the address and port back from there.
                if (isValidatedToSave()) {
                    LoginSession.setServerAddress(serverEditText.getText().toString());
                    LoginSession.setServerPort(portEditText.getText().toString());
                    requestLoginInformation();
                }
            }
        }
    };

    /**
     * Switch between demo and server mode
     */
    private CompoundButton.OnCheckedChangeListener demoSystemSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A checked switch means demo mode, so setMode receives the inverse.
            setMode(!isChecked);
        }
    };

    private void setMode(boolean isOnMode) {
        // true enables the server and port fields and disables the demo picker; false does the
        // reverse.
        chooseDemoButton.setEnabled(!isOnMode);
        serverEditText.setEnabled(isOnMode);
        portEditText.setEnabled(isOnMode);
        // Keeps the switch in step with the mode. CompoundButton calls its listener only when the
        // state actually changes, so calling this from that listener does not loop.
        demoSystemSwitch.setChecked(!isOnMode);
    }

    /**
     * Validate the data you input
     */
    private boolean isValidatedToSave() {
        // The server must be non-empty. The port must be a non-empty integer other than zero:
        // "abc" and "0" show NONULL_PORT, while "443" passes.
        if (StringUtils.isNullOrEmpty(serverEditText.getText().toString().toLowerCase())) {
            Toast.makeText(getActivity(), R.string.NONULL_SERVER, Toast.LENGTH_LONG).show();
            return false;
        } else if (TextUtils.isEmpty(portEditText.getText()) || !StringUtils.isInteger(portEditText.getText().toString())
                || Integer.parseInt(portEditText.getText().toString()) == 0) {
            Toast.makeText(getActivity(), R.string.NONULL_PORT, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private boolean isValidatedToSaveDemo() {
        // An empty demo server name means no demo has been chosen yet.
        if ("".equals(LoginSession.getDemoServerName())) {
            Toast.makeText(getActivity(), R.string.CHOOSE_DEMOSERVER_FIRST, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void requestLoginInformation() {
        // A new LoginInformation is sent for each request with an empty impersonated user. The
        // agent fills it in and reports through loginInfoListener.
        loginInformation = new LoginInformation();
        loginInformation.impersonatedUser = "";
        new MobileServiceAgent(loginInfoListener).login(loginInformation, LoginSession.getServerAddress(), LoginSession.getServerPort());
    }

    /**
     * Fills the screen from the session. Demo mode shows the active server address and port with
     * the fields disabled; server mode shows the stored address and port.
     */
    public void initContent() {
        appNameTextView.setText(AppContext.getInstance().getStringConfig().getAppName());
        if (LoginSession.isDemo()) {
            setMode(false);
            // With no demo name stored, the button shows the CHOOSE_DEMOSERVER prompt instead of a
            // server label.
            if (StringUtils.isNullOrEmpty(LoginSession.getDemoServerName())) {
                chooseDemoButton.setText(R.string.CHOOSE_DEMOSERVER);
            } else {
                chooseDemoButton.setText(ResourceUtils.getStringByName(LoginSession.getDemoServerName()));
            }
            serverEditText.setText(LoginSession.getActiveServerAddress());
            portEditText.setText(LoginSession.getActiveServerPort());
        } else {
            setMode(true);
            serverEditText.setText(LoginSession.getServerAddress());
            portEditText.setText(LoginSession.getServerPort());
        }
    }

    @Override
    public void onDataChanged(Object data, Object extra) {
        // Called back by the demo picker. The label is refreshed only while demo mode is on, and
        // both arguments are ignored.
        if (demoSystemSwitch.isChecked()) {
            self.chooseDemoButton.setText(ResourceUtils.getStringByName(LoginSession.getDemoServerName()));
        }

    }

    @Override
    public void onNetWorkStateChange() {
        // After the first notification, a toast appears only when NetworkUtils reports the device
        // offline.
        if (!NetworkUtils.isOnline() && !firstEnterFlag) {
            Toast.makeText(getActivity(), ResourceUtils.getString(NetworkUtils.isOnline() ? R.string.NETWORK_CONNECTED : R.string.NETWORK_DISCONNECTED),
                    Toast.LENGTH_LONG).show();
        }

        if (firstEnterFlag) {
            firstEnterFlag = false;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The EULA dialog appears while isFirstTimeUse is true. The null check keeps it to one
        // helper per fragment instance across repeated onStart calls.
        if (checkIfFirstUse() && eulaHelper == null) {
            eulaHelper = new EulaDialogHelper(getActivity(), getResources(), spfUtils);
            eulaHelper.showEulaDialog();
        }
        // The executor is only shut down after onStop. AppAuth is set up again only if no service
        // exists yet, for example when shutdownNow cancelled the setup that onCreate queued before
        // it ran.
        if (mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
            if (mAuthService == null) {
                mExecutor.submit(this::initializeAppAuth);
            }
        }
    }

    /**
     * Stores the chosen company, then checks the connection through the NetworkManager queue.
     * Success leads to loginSuccess; an error hides the indicator and lets oidcAgent report it.
     */
    public void oIDCLogin(UserCompany selCompany) {
        showLoading();
        LoginSession.setCompany(selCompany);
        ConnectionCheckRequest connectionCheckRequest = new ConnectionCheckRequest(Connect.getInstance());
        connectionCheckRequest.setListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                loginSuccess();
            }
        });

        connectionCheckRequest.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                oidcAgent.reportError(OIDCLogonFragment.this);
            }
        });

        NetworkManager.getInstance().add(connectionCheckRequest.build());
    }

    /**
     * login success
     */
    private void loginSuccess() {
        // Other components in the app are notified of the logon through a local broadcast before
        // the session is saved.
        Intent logonIntent = new Intent("LOCAL_BROADCAST_LOGON");
        LocalBroadcastManager.getInstance(AppContext.getInstance().getApplication()).sendBroadcast(logonIntent);
        //Set mobile service version
        if (VersionController.isVersionZero() || LoginSession.isDemo()) {
            VersionController.setCurrentVersion(Float.parseFloat(Connect.getInstance().currentMobileServiceVersion));
        }
        LoginSession.setLoggedIn(true);
        LoginSession.saveToPreferences();

        spfUtils.putBoolean("OP", LoginInformation.getInstance().isOPLogin());
        // Clearing noSettingsBefore makes previousLoginType jump straight to the matching logon
        // fragment on the next visit; the offline failure count restarts at zero.
        spfUtils.putBoolean("noSettingsBefore", false);
        spfUtils.putInt("OFFLINE_LOGON_FAIL_COUNT", 0);
        // remember whether OIDC is enabled
        AppSettings.getInstance().setOidcEnabled(VersionController.isOidcEnabled());
        // Runs the GDPR status check, then opens the main activity and finishes this one.
        GdprHelper.checkGdprStatus();
        directToMainActivity();
    }

    private void getUserCompany(DataAccessListener listener) {
        // The result comes back through the given listener. This fragment passes itself, so
        // onDataAccessSuccess receives the UserCompanyResult.
        UserCompanyResult userCompanyListResult = new UserCompanyResult();
        userCompanyListResult.get(listener);
    }


    /**
     * Fetches the OpenID configuration from the issuer asynchronously
     */
    void startAuth() {
        // The issuer URL comes from the last server response, and mAuthStateManager must already
        // be set by initializeAppAuth. A fetched configuration replaces the saved AuthState before
        // doAuth runs; a failure shows the exception's description.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(this.loginInformation.IssuerURL),
                (config, exception) -> {
                    if (config != null) {
                        mAuthStateManager.saveState(new AuthState(config));
                        doAuth();
                    } else if (exception != null) {
                        ToastUtils.showToast(getContext(), exception.errorDescription);
                    }
                }, DefaultHttpConnectionFactory.INSTANCE);
    }


    private void doAuth() {
        showLoading();
        // Builds an authorization-code request from the saved configuration and LoginConfig's
        // client id, redirect URI and scope. It opens in a custom tab with the theme toolbar
        // color. Request code 10000 is the one onActivityResult matches, and the indicator stays
        // visible until a result arrives.
        final LoginConfig authConfig = AppContext.getLoginManager();
        AuthorizationRequest.Builder builder =
                new AuthorizationRequest.Builder(mAuthStateManager.getAuthState().getAuthorizationServiceConfiguration(), authConfig.getClientId()
                        , "code", Uri.parse(authConfig.getRedirectUri()))
                        .setScope(authConfig.getScope());
        AuthorizationRequest authRequest = builder.build();
        CustomTabsIntent.Builder customTabBuilder = mAuthService.createCustomTabsIntentBuilder(authRequest.toUri());
        customTabBuilder.setToolbarColor(getColorCompat(R.color.account_theme_color));
        CustomTabsIntent tabIntent = customTabBuilder.build();
        Intent intent = mAuthService.getAuthorizationRequestIntent(authRequest, tabIntent);
        startActivityForResult(intent, 10000);
    }

    /**
     * Runs on mExecutor. The token provider is obtained before the service so that both exist when
     * the flow starts.
     */
    private void initializeAppAuth() {
        mAuthStateManager = AuthTokenProvider.getInstance(AppContext.getApplication());
        Log.i(TAG, "Initializing AppAuth");
        recreateAuthorizationService();
    }

    /**
     * Disposes the existing authorization service and creates a new instance.
     */
    private void recreateAuthorizationService() {
        // Releases the old service before replacing it, so at most one instance stays open.
        if (mAuthService != null) {
            mAuthService.dispose();
        }
        mAuthService = AuthTokenProvider.createAuthorizationService(AppContext.getApplication());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a closed tab, only hides the indicator.
        if (resultCode != Activity.RESULT_OK) {
            hideLoading();
            return;
        }
        // Results with OidcAgent.REQUEST_CODE go to the agent, the one started by doAuth is read as
        // an AppAuth authorization response. LogonActivity hands every result to all fragments
        // once more under the activity's request code; the code can be exchanged only once.
        if (requestCode == OidcAgent.REQUEST_CODE) {
            oidcAgent.handleAuthResult();
        } else if (requestCode == 10000) {
            updateAccessToken(data);
            // The company is cleared here, because the company lookup after the token exchange
            // chooses a new one.
            LoginSession.setCompanyDb("");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup starts here, before the view exists; later steps such as startAuth and
        // updateAccessToken expect it to have finished.
        mExecutor.submit(this::initializeAppAuth);
    }

    private void updateAccessToken(Intent data) {
        AuthorizationResponse authResp = null;
        // AppAuth stores the serialized authorization response under this extra. Malformed JSON is
        // rethrown as an unchecked IllegalArgumentException that this class does not catch.
        try {
            authResp = AuthorizationResponse.jsonDeserialize(data.getStringExtra("net.openid.appauth.AuthorizationResponse"));
        } catch (JSONException ex) {
            throw new IllegalArgumentException("Intent contains malformed auth response", ex);
        }
        if (authResp != null) {
            mAuthStateManager.updateAfterAuthorization(authResp, null);
        }

        // The token exchange continues only when the response carries an authorization code;
        // otherwise the indicator is hidden and the user is told to authorize again.
        if (authResp != null && authResp.authorizationCode != null) {
            mAuthStateManager.updateAfterAuthorization(authResp, null);
            exchangeAuthorizationCode(authResp);
        } else {
            hideLoading();
            ToastUtils.showToast(getContext(), "No authorization state retained - reauthorization required");
        }
    }

    /**
     * Exchanges the authorization code for tokens
     */
    private void exchangeAuthorizationCode(AuthorizationResponse authResp) {
        // The token request is built from the authorization response, and its result is routed to
        // handleCodeExchangeResponse.
        performTokenRequest(
                authResp.createTokenExchangeRequest(),
                (tokenResponse, authException) -> handleCodeExchangeResponse(tokenResponse, authException));
    }

    /**
     * Performs the token request with the client authentication of the current state
     */
    private void performTokenRequest(TokenRequest request, AuthorizationService.TokenResponseCallback callback) {
        ClientAuthentication clientAuthentication;
        try {
            // If the current state cannot build client authentication, the request is logged and
            // dropped, and the indicator is hidden with a failure message.
            clientAuthentication = mAuthStateManager.getAuthState().getClientAuthentication();
        } catch (ClientAuthentication.UnsupportedAuthenticationMethod ex) {
            Log.d(TAG, "Token request cannot be made, client authentication for the token "
                            + "endpoint could not be constructed (%s)",
                    ex);
            hideLoading();
            ToastUtils.showToast(getContext(), ResourceUtils.getString(R.string.OPERATION_FAILURE));
            return;
        }

        // AppAuth performs the network call and then invokes the callback.
        mAuthService.performTokenRequest(request, clientAuthentication, callback);
    }

    private void handleCodeExchangeResponse(
            @Nullable TokenResponse tokenResponse,
            @Nullable AuthorizationException authException) {
        // The indicator is hidden first on every outcome. The response or exception is then folded
        // into the stored state, and isAuthorized decides the branch.
        hideLoading();
        mAuthStateManager.updateAfterTokenResponse(tokenResponse, authException);

        if (!mAuthStateManager.getAuthState().isAuthorized()) {
            // Without an exception, the toast shows only the fixed prefix.
            String reason = "Authorization Code exchange failed" + ((authException != null)
                    ? authException.errorDescription
                    : "");
            ToastUtils.showToast(getContext(), reason);

        } else {
            // Once authorized, the user's companies are fetched, with this fragment as the
            // listener.
            getUserCompany(this);
        }
    }

    private String getTitle() {
        return ResourceUtils.getString(R.string.SETTINGS);
    }

    private void disableButton() {
        // Locks all four inputs while the server-info request runs.
        chooseDemoButton.setEnabled(false);
        saveButton.setEnabled(false);
        serverEditText.setEnabled(false);
        portEditText.setEnabled(false);
    }

    private void enableButton() {
        // Unlocks all four inputs unconditionally, whatever the current mode.
        chooseDemoButton.setEnabled(true);
        saveButton.setEnabled(true);
        serverEditText.setEnabled(true);
        portEditText.setEnabled(true);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObj) {
        // A Connect result goes straight to loginSuccess. For companies, exactly one binding logs
        // in at once; zero or several push a chooser whose selection calls oIDCLogin.
        if (businessObj instanceof Connect) {
            loginSuccess();
        } else if (businessObj instanceof UserCompanyResult) {
            UserCompanyResult companyResult = (UserCompanyResult) businessObj;
            if (companyResult.getUserBindings().results.size() == 1) {
                oIDCLogin(companyResult.getUserBindings().results.get(0));
            } else {
                OIDCChooseCompanyFragment companyFragment = new OIDCChooseCompanyFragment(new IDataChangeListener() {
                    @Override
                    public void onDataChanged(Object data, Object sender) {
                        UserCompany selCompany = (UserCompany) data;
                        oIDCLogin(selCompany);
                    }

                });

                companyFragment.setItems(companyResult.getUserBindings().getResults());
                ((LogonActivity) getActivity()).addFragmentToBackStack(companyFragment);
            }
        }
    }

    @Override
    public void onDataAccessFailed(BusinessObject businessObj, Throwable throwable) {
        // Any data failure hides the indicator and shows a generic failure toast.
        hideLoading();
        ToastUtils.showToast(getContext(), ResourceUtils.getString(R.string.OPERATION_FAILURE));
    }

    @Override
    public void onPreDataAccess(BusinessObject businessObj) {
    }

    @Override
    public void onPostDataAccess(BusinessObject businessObj) {
    }

    @Override
    public void onPreDataAccess() {
    }

    @Override
    public void onPostDataAccess() {
    }

    @Override
    public void onStop() {
        super.onStop();
        // shutdownNow also cancels a setup task that has not started yet; onStart handles this by
        // creating a new executor.
        mExecutor.shutdownNow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the authorization service when the fragment is destroyed; the field keeps its
        // reference.
        if (mAuthService != null) {
            mAuthService.dispose();
        }
    }
}
