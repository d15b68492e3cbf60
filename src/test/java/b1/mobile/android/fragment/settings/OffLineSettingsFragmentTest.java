/*
 * Drives the offline settings screen against a stub seeded from /stub/settings.json and checks the
 * local database through storedCalls. openOfflineSettings logs on and opens the screen; download
 * runs the Download Data flow through the mobile-data question and the end message; tapRow and
 * pickDate click rows and date dialogs. The helpers are static and not private, so
 * OfflineEditedListFragmentTest reuses them. The database is cleared in setup, so each test starts
 * with no stored calls.
 */
package b1.mobile.android.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dao.session.DaoManager;
import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.mbo.service.ServiceCall;
import b1.service.mobile.android.R;

/** Offline settings: overview, download for offline use, custom range, clear cache (jobs 77, 78, 79, 81). */
@RunWith(RobolectricTestRunner.class)
public class OffLineSettingsFragmentTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        // a new process's database: the one an earlier test of this JVM opened is closed
        DaoManager.getInstance().clear();
        app = AppDriver.start("/stub/settings.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    /** Taps a row that handles its own clicks (as a finger does: the row, not the list). */
    static void tapRow(Activity activity, String text) {
        // Climbs from the view showing the text to the direct child of the AdapterView, the row
        // itself; the text must be on screen, since the climb starts from the view findText
        // returns.
        View v = AppDriver.findText(activity.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Pumps 200 ms so the row's handler has run before the caller continues.
        AppDriver.pump(200);
    }

    public static MainActivity openOfflineSettings(AppDriver app) throws Exception {
        // Each click waits for text of the next screen, so the next click does not land on a
        // screen still loading; "Cache Size" marks the offline settings screen.
        MainActivity main = app.logonToMain();
        AppDriver.click(main, "Settings");
        AppDriver.waitFor("the settings", () -> AppDriver.screen(main).contains("Offline Settings"));
        AppDriver.click(main, "Offline Settings");
        AppDriver.waitFor("the offline settings", () -> AppDriver.screen(main).contains("Cache Size"));
        return main;
    }

    /** Download Data -> the range -> Download (confirmed on mobile data); waits for the end message. */
    public static void download(MainActivity main, String range, String message) {
        tapRow(main, "Download Data");
        AppDriver.click(main, range);
        AppDriver.click(main, "Download");
        // Under the test's network the download first asks about mobile data; the first OK starts
        // it and the second closes the end message.
        AppDriver.waitFor("the mobile data question", () -> AppDriver.dialogTexts().contains("mobile network"));
        AppDriver.clickInDialog("OK");
        AppDriver.waitFor(message, () -> AppDriver.dialogTexts().contains(message));
        AppDriver.clickInDialog("OK");
    }

    /** The subjects of the service calls in the local database. */
    public static List<String> storedCalls() {
        List<String> subjects = new ArrayList<>();
        // Loads every ServiceCall row through the session; sorting by subject makes the
        // comparisons independent of storage order.
        for (Object o : DaoManager.getSession().getDao(new ServiceCall()).loadAll()) {
            subjects.add(((ServiceCall) o).subject);
        }
        Collections.sort(subjects);
        return subjects;
    }

    @Test
    public void downloadsTheTicketsOfTheRangeIntoTheLocalDatabase() throws Exception {
        MainActivity main = openOfflineSettings(app);
        // Only the count before the slash is checked, so the rest of the cache line may vary.
        assertTrue(AppDriver.screen(main), AppDriver.screen(main).contains("0 Tickets/"));
        assertEquals(List.of(), storedCalls());

        download(main, "Today", "The data has been downloaded.");
        // The Today range stores exactly these two calls.
        assertEquals(List.of("Boiler leaks", "Pump noise"), storedCalls());

        // Back to the overview, whose count must move from 0 to 2.
        main.onBackPressed();
        AppDriver.waitFor("the offline settings", () -> AppDriver.screen(main).contains("2 Tickets/"));
    }

    /** Opens the date row of the range screen and picks the day in its date dialog. */
    static void pickDate(MainActivity main, String row, Calendar day) {
        AppDriver.click(main, row);
        // Requiring the datePicker view means only the date dialog satisfies the wait, not another
        // dialog.
        AppDriver.waitFor("the date dialog", () -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.datePicker) != null);
        ((DatePicker) AppDriver.dialog().findViewById(R.id.datePicker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        AppDriver.clickInDialog("OK");
    }

    @Test
    public void downloadsTheCustomDateRange() throws Exception {
        // The seeded call lies ten days ahead, outside Today: if today is day D, the call is on
        // D+10 and the range picked below runs from D+8 to D+12.
        Calendar in10 = Calendar.getInstance();
        in10.add(Calendar.DATE, 10);
        // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the default locale, so the dates
        // match the overview text built with the same pattern.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in10.getTime());
        // Adds call 13 "Annual check" with one open scheduling on that day for technician 3.
        app.stub.addData("{\"Data\": {\"ServiceCalls\": [{\"ServiceCallID\": 13, \"DocNum\": 1013, \"Subject\": \"Annual check\","
                + " \"CustomerCode\": \"C100\", \"Status\": -3, \"ServiceCallSchedulings\": [{\"ServiceCallID\": 13, \"LineNum\": 1,"
                + " \"Technician\": 3, \"StartDate\": \"" + day + "\", \"StartTime\": \"09:00\", \"EndDate\": \"" + day + "\","
                + " \"EndTime\": \"11:00\", \"IsClosed\": \"tNO\"}]}]}}");
        MainActivity main = openOfflineSettings(app);

        tapRow(main, "Download Data");
        AppDriver.click(main, "Date Range");
        AppDriver.waitFor("the date range", () -> AppDriver.screen(main).contains("Start Date"));
        // Clones, so that from and to move independently of in10.
        Calendar from = (Calendar) in10.clone();
        from.add(Calendar.DATE, -2);
        Calendar to = (Calendar) in10.clone();
        to.add(Calendar.DATE, 2);
        pickDate(main, "Start Date", from);
        pickDate(main, "End Date", to);
        AppDriver.click(main, "Done");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // "Next 3 Months" only marks the return to the range list; the custom range stays selected
        // for Download.
        AppDriver.waitFor("the download list", () -> AppDriver.screen(main).contains("Next 3 Months"));

        AppDriver.click(main, "Download");
        AppDriver.waitFor("the mobile data question", () -> AppDriver.dialogTexts().contains("mobile network"));
        AppDriver.clickInDialog("OK");
        AppDriver.waitFor("the end of the download", () -> AppDriver.dialogTexts().contains("The data has been downloaded."));
        AppDriver.clickInDialog("OK");
        assertEquals(List.of("Annual check"), storedCalls());

        main.onBackPressed();
        // The overview shows the custom range as "From yyyy-MM-dd To yyyy-MM-dd".
        AppDriver.waitFor("the range in the overview", () -> AppDriver.screen(main)
                .contains("From " + f.format(from.getTime()) + " To " + f.format(to.getTime())));

        // a fixed range chosen after the custom one downloads the fixed range, beside the custom one
        download(main, "Today", "The data has been downloaded.");
        // Downloading Today afterwards adds its two calls and keeps the custom range's call.
        assertEquals(List.of("Annual check", "Boiler leaks", "Pump noise"), storedCalls());
    }

    @Test
    public void clearCacheEmptiesTheLocalDatabaseOnlyWhenTicketsAreDownloaded() throws Exception {
        MainActivity main = openOfflineSettings(app);
        // nothing downloaded: the row does nothing
        tapRow(main, "Clear Cache");
        // An empty text means no dialog opened.
        assertEquals("", AppDriver.dialogTexts());

        download(main, "Today", "The data has been downloaded.");
        main.onBackPressed();
        AppDriver.waitFor("the offline settings", () -> AppDriver.screen(main).contains("2 Tickets/"));
        tapRow(main, "Clear Cache");
        // With tickets stored, the row asks first; Yes empties the ServiceCall table, and the
        // overview shows zero tickets and a last-cleared time.
        AppDriver.waitFor("the question", () -> AppDriver.dialogTexts().contains("Clear all data downloaded for offline use?"));
        AppDriver.clickInDialog("Yes");
        assertEquals(List.of(), storedCalls());
        String screen = AppDriver.screen(main);
        assertTrue(screen, screen.contains("0 Tickets/") && screen.contains("Last cleared: "));
    }
}
