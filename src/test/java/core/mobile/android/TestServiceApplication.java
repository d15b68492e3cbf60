package core.mobile.android;

/**
 * The app's own application for tests. Robolectric calls onTerminate after each test, which a
 * device never does; the app's onTerminate ends the process (System.exit), so it is skipped here.
 */
public class TestServiceApplication extends ServiceApplication {

    @Override
    public void onTerminate() {
    }
}
