package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;

/**
 * The ticket's address on a map and the navigation to it (job 41). The map itself (Google Maps)
 * needs Play services, which Robolectric has not: the map never reports ready, so no marker is
 * drawn and the address is not geocoded onto it. What the app does around the map runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TicketMapTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start("/stub/tdetail.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    @Test
    public void addressOpensTheMapAndNavigatesWithAMapApp() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        TicketScreens.tap(main, "1600 Amphitheatre Parkway, Mountain View");
        assertTrue(AppDriver.topFragment(main) instanceof CheckMapFragment);

        TicketScreens.tap(main, "Navigate");
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("The map could not be opened."));
        assertNull(shadowOf(main).getNextStartedActivity());
        AppDriver.dialog().dismiss();

        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        TicketScreens.tap(main, "Navigate");
        AppDriver.clickInDialog("Google Maps");

        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("com.google.android.apps.maps", started.getPackage());
        assertTrue(started.getDataString(), started.getDataString().endsWith("?q=1600+Amphitheatre+Parkway,+Mountain+View"));
    }
}
