/*
 * Tests of the home screen's ticket list against the tmain.json data. Each test logs on through
 * AppDriver, which leaves the MainActivity in main for the helpers to read and click. The tests
 * cover open and closed tickets of the day, the refresh after new data, the status and priority
 * panel, the month calendar, and the sync into the device calendar through the DeviceCalendar
 * provider defined here. The last test covers the map screen, whose markers are geocoded here by
 * hand. Server data is added per test with app.stub.addData before or after logon.
 */
package mobile.android.fragment.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.mobile.util.GeocoderUtils;
import app.mobile.util.MapEventHandler;
import b1.mobile.android.AppDriver;
import b1.mobile.android.fragment.ticket.detail.GeocoderBackend;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.ticket.map.TicketListMapFragment;
import b1.mobile.android.fragment.ticket.map.TicketMapDecorator;
import b1.mobile.mbo.service.Scheduling;
import b1.service.mobile.android.R;

/**
 * The ticket list of the home screen: tickets by day (job 23), the status/priority filter (24), the
 * month calendar (25), the device calendar sync (26) and one day's tickets on the map (27).
 * Data: data.json (open tickets 1011 high and 1012 low today) plus stub/tmain.json (a closed
 * ticket 1021 today, and a ticket of another technician today).
 */
@RunWith(RobolectricTestRunner.class)
public class TicketListTest {

    private AppDriver app;
    /**
     * Set by toTicketList or by the test itself. Every helper reads it, so a test must log on
     * before calling any of them.
     */
    private MainActivity main;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start("/stub/tmain.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    private void toTicketList() throws Exception {
        main = app.logonToMain();
        AppDriver.waitFor("today's tickets", () -> screen().contains("Boiler leaks"));
    }

    private String screen() {
        return AppDriver.screen(main);
    }

    private String today(int count) {
        // The day header is the TODAY string and the count padded to two digits. For example, 2
        // gives " (02)" after the label.
        return main.getString(R.string.TODAY) + String.format(" (%02d)", count);
    }

    /** Clicks the action bar icon made from this drawable. */
    private void clickMenuIcon(int drawable) {
        // Action bar icons appear after the fragment builds its menu, so the click waits for a
        // matching enabled icon.
        AppDriver.waitFor("the action bar icon " + main.getResources().getResourceEntryName(drawable), () -> menuIcon(drawable) != null);
        menuIcon(drawable).performClick();
        AppDriver.pump(200);
    }

    private ActionMenuItemView menuIcon(int drawable) {
        // Collects every action bar item view in the window and returns the first enabled one
        // whose icon came from the given drawable id.
        List<ActionMenuItemView> icons = new ArrayList<>();
        collectIcons(main.getWindow().getDecorView(), icons);
        for (ActionMenuItemView icon : icons) {
            if (shadowOf(icon.getItemData().getIcon()).getCreatedFromResId() == drawable && icon.getItemData().isEnabled()) {
                return icon;
            }
        }
        return null;
    }

    private static void collectIcons(View v, List<ActionMenuItemView> out) {
        // Depth-first walk. It does not look inside an ActionMenuItemView itself, only inside
        // other ViewGroups.
        if (v instanceof ActionMenuItemView) {
            out.add((ActionMenuItemView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectIcons(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void listsTheTechniciansOpenTicketsOfTheDayAndRefreshes() throws Exception {
        toTicketList();
        String screen = screen();
        // Only technician 3's open tickets of today count, so the header reads 2. The closed
        // ticket and the other technician's ticket must not appear.
        assertTrue(screen, screen.contains(today(2)));
        assertTrue(screen, screen.contains("Pump noise"));
        assertFalse("closed ticket shown under the Open filter", screen.contains("Fan repaired"));
        assertFalse("another technician's ticket shown", screen.contains("Roof vent"));

        // a ticket planned on the server meanwhile shows after the list is refreshed
        app.stub.addData("{\"Data\": {\"ServiceCalls\": [{\"ServiceCallID\": 32, \"DocNum\": 1032, \"Subject\": \"Valve swap\","
                + " \"CustomerCode\": \"C100\", \"Priority\": \"scp_Low\", \"Status\": -3, \"ServiceCallSchedulings\": [{\"ServiceCallID\": 32,"
                + " \"LineNum\": 1, \"Technician\": 3, \"StartDate\": \"" + AppDriver.today() + "\", \"StartTime\": \"15:00\","
                + " \"EndDate\": \"" + AppDriver.today() + "\", \"EndTime\": \"16:00\", \"IsClosed\": \"tNO\"}]}]}}");
        // The new call for technician 3 at 15:00 today is only seen after the change broadcast,
        // which is what makes the list reload.
        ServiceCallBroadcasts.broadcastChange();
        AppDriver.waitFor("the refreshed list", () -> screen().contains(today(3)));
        // Read from the adapter, so the new ticket is seen even if its row is off screen. The
        // expected order puts it after the two earlier tickets.
        assertEquals(java.util.Arrays.asList("Boiler leaks", "Pump noise", "Valve swap"), listedSubjects());
    }

    /** The subjects of the tickets in the list, scrolled out of sight or not. */
    private List<String> listedSubjects() {
        // Non-ticket rows such as day headers are skipped by the instanceof check.
        ListView list = main.findViewById(android.R.id.list);
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof TicketDecorator) {
                subjects.add(((TicketDecorator) list.getAdapter().getItem(i)).getData().serviceCall.subject);
            }
        }
        return subjects;
    }

    /** The basic data the server holds for the user from now on. */
    private void basicData(String technician, String multipleSchedulings) {
        // Adds one ServiceBasicData row for user tech01 with the given technician id and the
        // tYES/tNO multiple-schedulings flag. Tests call it before logon so that the logon reads
        // it.
        app.stub.addData("{\"Data\": {\"ServiceBasicData\": [{\"UserCode\": \"tech01\", \"TechnicianID\": \"" + technician
                + "\", \"EnableMultipleSchedulings\": \"" + multipleSchedulings + "\"}]}}");
    }

    @Test
    public void withMultipleSchedulingsOffTheListWarnsAndStaysEmpty() throws Exception {
        // With multiple schedulings off, the logon warns. After the pump the list must still be
        // empty of today's tickets.
        basicData("3", "tNO");
        main = app.logonToMain();
        AppDriver.waitFor("the warning", () -> AppDriver.dialogTexts().contains(main.getString(R.string.CHECK_MULTIPLE_SCHEDULINGS)));
        AppDriver.pump(1000);
        assertFalse(screen(), screen().contains("Boiler leaks"));
    }

    @Test
    public void aUserWhoIsNoTechnicianIsToldSo() throws Exception {
        // An empty technician id makes the logon show the not-a-technician notice.
        basicData("", "tYES");
        main = app.logonToMain();
        AppDriver.waitFor("the notice", () -> AppDriver.dialogTexts().contains(main.getString(R.string.NOT_TECHNICIAN)));
    }

    @Test
    public void filtersByStatusAndPriorityAndDropsAnUnconfirmedChoice() throws Exception {
        toTicketList();
        AppDriver.click(main, "Status: Open");
        // Closed plus OK leaves only the closed ticket, and the header count drops to 1.
        main.findViewById(R.id.statusClosed).performClick();
        AppDriver.click(main, main.getString(R.string.COMMON_OK));
        String screen = screen();
        assertTrue(screen, screen.contains("Fan repaired") && screen.contains(today(1)));
        assertFalse(screen, screen.contains("Boiler leaks") || screen.contains("Pump noise"));

        AppDriver.click(main, "Status: Closed");
        // Status All and priority High together leave only the high-priority ticket.
        main.findViewById(R.id.statusAll).performClick();
        main.findViewById(R.id.prioHigh).performClick();
        AppDriver.click(main, main.getString(R.string.COMMON_OK));
        screen = screen();
        assertTrue(screen, screen.contains("Boiler leaks") && screen.contains("Priority: High"));
        assertFalse(screen, screen.contains("Pump noise") || screen.contains("Fan repaired"));

        // a choice left without OK is dropped when the panel closes
        AppDriver.click(main, "Priority: High");
        // The new choice shows in the header at once. Closing the panel by its header without OK
        // must bring back High and its list.
        main.findViewById(R.id.prioLow).performClick();
        assertTrue(screen(), screen().contains("Priority: Low"));
        main.findViewById(R.id.filterHeaderLayout).performClick();
        screen = screen();
        assertTrue(screen, screen.contains("Priority: High") && screen.contains("Boiler leaks"));
        assertFalse(screen, screen.contains("Pump noise"));
    }

    /** The day cells of the shown month, from the 1st on. */
    private List<ViewGroup> monthCells() {
        View calendar = main.findViewById(R.id.myCalendarLayout);
        List<ViewGroup> cells = new ArrayList<>();
        // Walks 42 consecutive cell ids from the first one. Cells before the first "1" belong to
        // the month before and are skipped. Collection stops at the next "1", which starts the
        // month after, so index i holds day i + 1.
        for (int id = 134213632; id < 134213632 + 42; id++) {
            ViewGroup cell = calendar.findViewById(id);
            String day = ((TextView) cell.findViewById(R.id.day)).getText().toString();
            if (day.equals("1")) {
                if (!cells.isEmpty()) {
                    break;
                }
                cells.add(cell);
            } else if (!cells.isEmpty()) {
                cells.add(cell);
            }
        }
        return cells;
    }

    private static boolean marked(ViewGroup cell) {
        // A cell counts as marked when its second child is visible.
        return cell.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void calendarMarksTheDaysWithOpenTicketsAndJumpsToAChosenDay() throws Exception {
        Calendar other = Calendar.getInstance();
        int today = other.get(Calendar.DAY_OF_MONTH);
        // The other day is the 1st of the current month, or the 2nd when today is the 1st. It
        // always falls in the shown month and never on today.
        other.set(Calendar.DAY_OF_MONTH, today == 1 ? 2 : 1);
        String otherDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(other.getTime());
        // Adds a low-priority open ticket on that other day, so its cell must be marked too.
        app.stub.addData("{\"Data\": {\"ServiceCalls\": [{\"ServiceCallID\": 31, \"DocNum\": 1031, \"Subject\": \"Gate check\","
                + " \"CustomerCode\": \"C100\", \"Priority\": \"scp_Low\", \"Status\": -3, \"ServiceCallSchedulings\": [{\"ServiceCallID\": 31,"
                + " \"LineNum\": 1, \"Technician\": 3, \"StartDate\": \"" + otherDay + "\", \"StartTime\": \"08:00\","
                + " \"EndDate\": \"" + otherDay + "\", \"EndTime\": \"09:00\", \"IsClosed\": \"tNO\"}]}]}}");
        toTicketList();
        clickMenuIcon(R.drawable.icon_calendar);
        assertNotNull("no calendar panel", main.findViewById(R.id.myCalendarLayout));
        // The marks are drawn after the month's tickets load, hence the wait on today's cell.
        AppDriver.waitFor("today marked", () -> marked(monthCells().get(today - 1)));
        ViewGroup otherCell = monthCells().get(other.get(Calendar.DAY_OF_MONTH) - 1);
        assertTrue("the other ticket's day is not marked", marked(otherCell));
        int free = other.get(Calendar.DAY_OF_MONTH) == 1 ? 3 : today == 2 ? 3 : 2;
        assertFalse("a day without tickets is marked", marked(monthCells().get(free - 1)));

        // Tapping a day closes the panel and switches the list to that date. The header then shows
        // the date as "MMM d, yyyy" with the count " (01)" and no TODAY label.
        AppDriver.clickViewOrRow(otherCell.findViewById(R.id.day));
        AppDriver.pump(500);
        assertNull("the calendar stays open", main.findViewById(R.id.myCalendarLayout));
        String screen = screen();
        assertTrue(screen, screen.contains(new SimpleDateFormat("MMM d, yyyy", Locale.US).format(other.getTime()) + " (01)"));
        assertTrue(screen, screen.contains("Gate check"));
        assertFalse(screen, screen.contains("Boiler leaks") || screen.contains(main.getString(R.string.TODAY)));

        clickMenuIcon(R.drawable.icon_calendar);
        AppDriver.waitFor("today marked", () -> marked(monthCells().get(today - 1)));
        // Choosing today again brings back the two tickets of today.
        AppDriver.clickViewOrRow(monthCells().get(today - 1).findViewById(R.id.day));
        AppDriver.waitFor("today's tickets again", () -> screen().contains("Boiler leaks"));
        assertTrue(screen(), screen().contains(today(2)));
    }

    /** A stand-in for the device's calendar provider: one writable calendar, events kept in SQLite. */
    public static class DeviceCalendar extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, " + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " INTEGER)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, " + CalendarContract.Events.CALENDAR_ID + " INTEGER, "
                    + CalendarContract.Events.TITLE + " TEXT, " + CalendarContract.Events.DESCRIPTION + " TEXT, "
                    + CalendarContract.Events.EVENT_LOCATION + " TEXT, " + CalendarContract.Events.DTSTART + " INTEGER, "
                    + CalendarContract.Events.DTEND + " INTEGER, " + CalendarContract.Events.EVENT_TIMEZONE + " TEXT)");
            db.execSQL("INSERT INTO calendars VALUES (5, " + CalendarContract.Calendars.CAL_ACCESS_OWNER + ")");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // No group-by or having: the selection, arguments and sort order are passed straight
            // through to SQLite.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI, as a provider's insert result is expected to
            // be.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public void shutdown() {
            // Closes the in-memory database, which drops every stored event.
            db.close();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Maps each event's title to its start time. Every event must be on calendar 5, and a title
     * seen twice fails the put check, which catches a sync writing a ticket twice.
     */
    private Map<String, Long> deviceEvents() {
        Map<String, Long> events = new HashMap<>();
        try (Cursor c = main.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Events.CALENDAR_ID},
                null, null, null)) {
            while (c.moveToNext()) {
                assertEquals(5, c.getLong(2));
                assertNull("one event a ticket", events.put(c.getString(0), c.getLong(1)));
            }
        }
        return events;
    }

    @Test
    public void syncWritesTheOpenTicketsIntoTheDeviceCalendarOnceAndOnlyWithPermission() throws Exception {
        // Registers the provider under the calendar authority, so the app's calendar queries and
        // inserts reach it.
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        toTicketList();

        // Without calendar permission the sync asks for access, and after a pump no event has been
        // written.
        clickMenuIcon(R.drawable.icon_calendar_sync);
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(main.getString(R.string.CALENDAR_ACCESS)));
        AppDriver.pump(1000);
        assertEquals(Collections.emptyMap(), deviceEvents());
        AppDriver.dialog().dismiss();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        clickMenuIcon(R.drawable.icon_calendar_sync);
        // The success toast marks the end of the sync. Two open tickets become two events, Boiler
        // leaks starting at 09:00 local time today.
        AppDriver.waitFor("the sync", () -> main.getString(R.string.OPERATION_SUCCESSFUL).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Long> events = deviceEvents();
        assertEquals(events.toString(), 2, events.size());
        Calendar nine = Calendar.getInstance();
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        nine.set(Calendar.SECOND, 0);
        nine.set(Calendar.MILLISECOND, 0);
        assertEquals(Long.valueOf(nine.getTimeInMillis()), events.get("Boiler leaks"));
        assertTrue(events.toString(), events.containsKey("Pump noise"));

        // The toast is reset, or the wait would see the first sync's toast and pass at once.
        ShadowToast.reset();
        clickMenuIcon(R.drawable.icon_calendar_sync);
        AppDriver.waitFor("the second sync", () -> main.getString(R.string.OPERATION_SUCCESSFUL).equals(ShadowToast.getTextOfLatestToast()));
        // A second sync must leave the events unchanged: no new entries and no duplicates.
        assertEquals(events, deviceEvents());
        calendar.shutdown();
    }

    @Test
    @Config(shadows = GeocoderBackend.class)
    public void mapShowsTheDaysListedTicketsAndGeocodesTheirAddresses() throws Exception {
        // The geocoder shadow knows only this one place, so only a ticket at that address can
        // resolve.
        GeocoderBackend.addPlace("1 Main St", 40.5, -74.25);
        toTicketList();
        AppDriver.click(main, "Map");
        AppDriver.waitFor("the map screen", () -> AppDriver.topFragment(main) instanceof TicketListMapFragment);
        // The map screen's sheet lists the day's tickets as TicketMapDecorator items. Their
        // schedulings are collected to drive the taps and the geocoding below.
        ListView sheet = main.findViewById(R.id.ticket_list);
        List<Scheduling> tickets = new ArrayList<>();
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            tickets.add(((TicketMapDecorator) sheet.getAdapter().getItem(i)).getData());
        }
        String screen = screen();
        assertTrue(screen, screen.contains(today(2)) && screen.contains("1011") && screen.contains("1012"));
        assertEquals(2, tickets.size());
        // a tapped row shows its ticket below the list, also before its address is on the map
        sheet.performItemClick(null, 1, 1);
        assertEquals(tickets.get(1).serviceCall.subject,
                ((TextView) main.findViewById(R.id.detail_subject)).getText().toString());

        // what the map's getData does for each ticket once the map is ready (no map under Robolectric)
        Map<Long, LatLng> markers = new HashMap<>();
        // Each ticket's address is geocoded the way the map screen does it. Only ticket 1011's
        // address is known to the shadow, so only it gets a marker. The assertion right after the
        // loop expects the callbacks to have run by then.
        for (Scheduling ticket : tickets) {
            GeocoderUtils.geocodeAddress(ticket.addressText, new MapEventHandler() {
                @Override
                public void onLocationSelected(String address, LatLng location) {
                    markers.put(ticket.serviceCall.docNum, location);
                }
            });
        }
        assertEquals(Collections.singletonMap(1011L, new LatLng(40.5, -74.25)), markers);
    }
}
