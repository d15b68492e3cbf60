package core.mobile.android;

/**
 * The app's own application for tests. Robolectric calls onTerminate after each test, which a
 * device never does; the app's onTerminate ends the process (System.exit), so it is skipped here.
 */
public class TestServiceApplication extends ServiceApplication {

    @Override
    public void onCreate() {
        // Each test starts the app as a new process would: the singletons made for the application
        // of the test before are dropped, and session and version are read from this one's settings.
        for (Class<?> c : new Class<?>[]{app.mobile.util.AppSettings.class, app.mobile.util.AuthTokenProvider.class,
                app.mobile.util.UdfPreferences.class, org.robolectric.util.ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.sybase.persistence.VaultDatabaseHelper")}) {
            org.robolectric.util.ReflectionHelpers.setStaticField(c, "instance", null);
        }
        org.robolectric.util.ReflectionHelpers.setStaticField(app.dao.session.DaoManager.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(b1.mobile.mbo.common.CompanyService.class, "mInstance", null);
        app.dao.session.DaoManager.currentDbName = null;
        b1.mobile.mbo.login.Connect.resetInstance();
        // FileProvider keeps its roots per process; they name the folders of the test before
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        super.onCreate();
        // the layout files the detail store copies once a process, into this test's cache folder
        b1.mobile.android.fragment.BundledFragmentDetailStore.copyRawDetailFiles();
        org.robolectric.util.ReflectionHelpers.setStaticField(b1.mobile.android.fragment.module.ServiceHomeViewPagerFragment.class,
                "fragment", new b1.mobile.android.fragment.module.ServiceHomeViewPagerFragment());
        b1.mobile.mbo.service.ServiceBasicData.getInstance().clear();
        b1.mobile.mbo.login.LoginSession.clear();
        b1.mobile.mbo.login.LoginSession.setLoggedIn(false);
        VersionController.resetCurrentVersion();
    }

    @Override
    public void onTerminate() {
        // The main screens a test left open are closed, as on a device before the next session:
        // the home screen is one fragment for the whole process and can be on one activity at a time.
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (b1.mobile.android.activity.BaseActivity activity : new java.util.ArrayList<>(activities)) {
            if (!(activity instanceof b1.mobile.android.activity.MainActivity)) {
                continue;
            }
            androidx.lifecycle.Lifecycle.State state = activity.getLifecycle().getCurrentState();
            if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                instrumentation.callActivityOnPause(activity);
            }
            if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                instrumentation.callActivityOnStop(activity);
            }
            if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
                instrumentation.callActivityOnDestroy(activity);
            }
        }
    }
}
