/*
 * Drives the ticket detail screen of a running app against a stub server loaded from one JSON
 * file, and checks what the screen shows and what its Call, Check In, Check Out and More
 * Information actions do. Each test starts a fresh stub in startStub and stops it in stopStub.
 * Tests reach the screen through TicketScreens.openTicket and act through TicketScreens.tap. They
 * then read the effect from the screen text, from Robolectric shadows (toasts and started intents)
 * or from the call the stub holds, which storedCall fetches. Address lookups go through
 * GeocoderBackend, which the class configuration registers as a Robolectric shadow.
 */
package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.service.mobile.android.R;

/** The ticket detail screen and its quick actions (jobs 31, 32, 33, 34). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", shadows = GeocoderBackend.class)
public class TicketDetailTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start("/stub/tdetail.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    /**
     * Reads service call 21 back from the stub as JSON; the check-in tests poll it to see what the
     * app has saved on the call's first scheduling line.
     */
    private JSONObject storedCall() throws Exception {
        return new JSONObject(app.stubCall("GET", "ServiceCalls?$key=21", null));
    }

    @Test
    public void showsTheTicketOfTheServer() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        String screen = AppDriver.screen(main);
        // Each expected text is checked on its own, and the failure message carries the whole
        // screen dump so a missing label can be found.
        for (String shown : new String[]{"1021", "Customer: Boiler Works", "Contact Person: Ann Smith", "Valid service contract",
                "1600 Amphitheatre Parkway, Mountain View", "Repair", "Leakage", "Bring gauge", "B-200", "SN-1",
                "Floor", "Key at desk", "Ticket Details - Open"}) {
            assertTrue(shown + " in:\n" + screen, screen.contains(shown));
        }
    }

    @Test
    public void callDialsTheCustomersTelephone() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        TicketScreens.tap(main, "Call");
        // With no app on the device that accepts a dial intent, the tap ends in this toast and
        // starts nothing.
        assertEquals("The operation failed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Registers an activity that handles ACTION_DIAL for tel URIs, so the second tap has a
        // target.
        TicketScreens.installDialer();
        TicketScreens.tap(main, "Call");

        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        // For a tel URI the scheme-specific part is the number after "tel:", here the customer's
        // telephone from the stub.
        assertEquals("+15550123", started.getData().getSchemeSpecificPart());
    }

    @Test
    public void checkInSavesTimeAndPlaceThenCheckOut() throws Exception {
        // Both location permissions are granted first, so Check In goes straight to the location
        // fix instead of the permission message that checkInNeedsTheLocation checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Gives the shadow geocoder the ticket's address at the same coordinates as the device fix
        // below, so the check-in location resolves to that address.
        GeocoderBackend.addPlace("1600 Amphitheatre Parkway, Mountain View", 37.422, -122.084);
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        // the device knows where it is just now (the app takes a fix of at most a minute)
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.422);
        here.setLongitude(-122.084);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        // Only GPS is enabled and only GPS holds a last known fix, so the app's location comes
        // from this one fix.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        TicketScreens.tap(main, "Check In");
        // Confirms the check-in question; the save reaches the server later, hence the wait that
        // follows.
        AppDriver.clickInDialog("OK");
        AppDriver.waitFor("the check-in at the server", () -> {
            try {
                return !storedCall().getJSONArray("ServiceCallSchedulings").getJSONObject(0).optString("CheckInDate").isEmpty();
            } catch (Exception e) {
                // The wait predicate cannot throw checked JSON exceptions, so any read or parse
                // failure becomes a test failure that carries its cause.
                throw new AssertionError(e);
            }
        });
        JSONObject line = storedCall().getJSONArray("ServiceCallSchedulings").getJSONObject(0);
        // Coordinates are stored as text with six decimals: 37.422 becomes "37.422000" and
        // -122.084 becomes "-122.084000".
        assertEquals("37.422000", line.getString("CheckInLatitude"));
        assertEquals("-122.084000", line.getString("CheckInLongitude"));
        assertEquals("1600 Amphitheatre Parkway, Mountain View", line.getString("CheckInLocation"));
        // The screen must show Check Out before it can be tapped.
        AppDriver.waitFor("the check-out button", () -> AppDriver.screen(main).contains("Check Out"));

        TicketScreens.tap(main, "Check Out");
        AppDriver.clickInDialog("OK");
        AppDriver.waitFor("the check-out at the server", () -> {
            try {
                return !storedCall().getJSONArray("ServiceCallSchedulings").getJSONObject(0).optString("CheckOutDate").isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void checkInNeedsTheLocation() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        TicketScreens.tap(main, "Check In");
        // Without location permission, the first tap shows a dialog with the
        // LOCATION_SERVICE_GRANTED text rather than checking in.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(main.getString(R.string.LOCATION_SERVICE_GRANTED)));
        AppDriver.dialog().dismiss();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Disables every provider the manager reports, so even with permission granted no fix can
        // be had.
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setProviderEnabled(provider, false);
        }
        TicketScreens.tap(main, "Check In");
        AppDriver.clickInDialog("OK");
        // With no fix, the confirmed check-in ends in a toast with the same string instead of a
        // save.
        AppDriver.waitFor("the message about the location", () -> main.getString(R.string.LOCATION_SERVICE_GRANTED)
                .equals(ShadowToast.getTextOfLatestToast()));
        // optString yields "" both when CheckInDate is absent and when it is empty, so either way
        // nothing was checked in.
        assertEquals("", storedCall().getJSONArray("ServiceCallSchedulings").getJSONObject(0).optString("CheckInDate"));
        assertTrue(AppDriver.screen(main).contains("Check In"));
    }

    @Test
    public void moreInformationShowsWhoHandlesTheCall() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");

        TicketScreens.tap(main, "More Information");
        // The handler's name arrives after the tap, so the test waits for it before reading the
        // rest of the screen.
        AppDriver.waitFor("the handler's name", () -> AppDriver.screen(main).contains("Technician One"));
        String screen = AppDriver.screen(main);
        assertTrue(screen, screen.contains("Radiators stay cold"));
        assertTrue(screen, screen.contains("Telephone"));
    }
}
