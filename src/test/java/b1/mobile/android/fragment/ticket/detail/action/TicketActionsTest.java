/*
 * Opens a ticket from its own stub data set and follows the actions reachable from the detail
 * screen: related tickets, solutions with attachments, a new follow-up, and the item's service
 * history. openTicket logs on, opens the row with the given subject and waits until the scheduling
 * has loaded. moreAction opens the floating action button's sheet and picks a row by its text.
 * Results are checked on the screen, on the options menu through its shadow, or, for the
 * follow-up, on the schedulings the stub holds for service call 31, which schedulings reads. Each
 * test gets a fresh stub from startStub and stopStub.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.service.mobile.android.R;

/**
 * What the ticket detail opens besides editing: related tickets, knowledge-base solutions,
 * follow-up scheduling, service history of the item (jobs 46, 47, 49, 51).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TicketActionsTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start("/stub/tactions.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    /** Logs on and opens the ticket of the list row that shows subject. */
    static MainActivity openTicket(AppDriver app, String subject) throws Exception {
        MainActivity main = app.logonToMain();
        AppDriver.waitFor("the ticket list", () -> AppDriver.screen(main).contains(subject));
        AppDriver.click(main, subject);
        // The detail counts as open only once its scheduling has loaded; the pump after it gives
        // the rest of the screen time to fill before the test reads it.
        AppDriver.waitFor("the ticket detail", () -> AppDriver.topFragment(main) instanceof TicketDetailFragment
                && ((TicketDetailFragment) AppDriver.topFragment(main)).scheduling.isLoaded());
        AppDriver.pump(500);
        return main;
    }

    /** Opens the "more actions" sheet of the ticket detail and taps its row. */
    static void moreAction(MainActivity main, String row) {
        // The floating action button opens the more-actions sheet, shown as a dialog whose rows
        // are picked by their text.
        main.findViewById(R.id.floatingActionButton).performClick();
        AppDriver.pump(200);
        AppDriver.clickInDialog(row);
        AppDriver.pump(500);
    }

    @Test
    public void relatedTicketsListTheOtherSchedulingsAndOpenTheTechniciansOwn() throws Exception {
        MainActivity main = openTicket(app, "Heater service");
        moreAction(main, "Related Tickets");
        AppDriver.waitFor("the related tickets", () -> AppDriver.screen(main).contains("Third visit"));
        String list = AppDriver.screen(main);
        // The count in the title is padded to two digits: two related schedulings give "(02)".
        assertTrue(list, list.contains("Related Tickets (02)"));
        // Second visit must be listed before Third visit.
        assertTrue(list, list.indexOf("Second visit") < list.indexOf("Third visit"));
        // The opened scheduling is not among its own related tickets; its text "Check burner"
        // comes back in the follow-up remark tested below.
        assertFalse(list, list.contains("Check burner"));

        // another technician's visit: details only, no way into it
        AppDriver.click(main, "Second visit");
        AppDriver.waitFor("the related ticket", () -> AppDriver.screen(main).contains("Technician Five"));
        // Menu item id 1 is the way into a related ticket, and it is absent for another
        // technician's visit.
        assertNull(shadowOf(main).getOptionsMenu().findItem(1));
        // Back returns to the related list so the other row can be opened.
        main.onBackPressed();
        AppDriver.pump(300);

        // the technician's own visit opens as a ticket
        AppDriver.click(main, "Third visit");
        AppDriver.waitFor("the related ticket", () -> AppDriver.screen(main).contains("Related Ticket - 3"));
        // performIdentifierAction returns true when item 1 was handled; here that opens the visit
        // as a full ticket.
        assertTrue(shadowOf(main).getOptionsMenu().performIdentifierAction(1, 0));
        AppDriver.waitFor("the ticket of line 3", () -> AppDriver.topFragment(main) instanceof TicketDetailFragment
                && ((TicketDetailFragment) AppDriver.topFragment(main)).scheduling.isLoaded());
        AppDriver.pump(300);
        assertEquals(Long.valueOf(3), ((TicketDetailFragment) AppDriver.topFragment(main)).scheduling.lineNum);
        assertTrue(AppDriver.screen(main), AppDriver.screen(main).contains("Third visit"));
    }

    @Test
    public void solutionsShowTheKnowledgeBaseEntryAndItsAttachments() throws Exception {
        MainActivity main = openTicket(app, "Heater service");
        moreAction(main, "Solutions");
        AppDriver.waitFor("the solutions", () -> AppDriver.screen(main).contains("Replace the burner seal"));

        AppDriver.click(main, "Replace the burner seal");
        AppDriver.waitFor("the solution", () -> AppDriver.screen(main).contains("Solution - 51"));
        String detail = AppDriver.screen(main);
        assertTrue(detail, detail.contains("Worn seal"));
        assertTrue(detail, detail.contains("Water under the heater"));

        AppDriver.click(main, "Attachment");
        AppDriver.waitFor("the solution's attachments", () -> AppDriver.screen(main).contains("seal-drawing.pdf"));
        // read-only: no "add"
        assertEquals(0, shadowOf(main).getOptionsMenu().size());
    }

    @Test
    public void followUpAddsASchedulingToTheCallOnTheServer() throws Exception {
        MainActivity main = openTicket(app, "Heater service");
        moreAction(main, "Create Follow-up");
        // Choosing the action asks first; the follow-up is sent to the server only after Yes.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("A follow-up ticket has been created."));
        AppDriver.clickInDialog("Yes");

        // The call had three schedulings, so the follow-up is the fourth, at index 3 with LineNum
        // 4.
        AppDriver.waitFor("the follow-up on the server", () -> schedulings(app).length() == 4);
        JSONObject followUp = schedulings(app).getJSONObject(3);
        assertEquals(4, followUp.getInt("LineNum"));
        // The follow-up goes to technician 3. It is open, starts today, lasts 15 minutes, and its
        // remark names call 1031 and the opened ticket's text.
        assertEquals("3", followUp.getString("Technician"));
        assertEquals("tNO", followUp.getString("IsClosed"));
        assertEquals(AppDriver.today(), followUp.getString("StartDate"));
        assertEquals("15.0", followUp.getString("Duration"));
        assertEquals("du_Minuts", followUp.getString("DurationType"));
        assertEquals("Follow-up of service call 1031. Check burner", followUp.getString("Remark"));
    }

    static JSONArray schedulings(AppDriver app) {
        try {
            // Reads service call 31 from the stub and returns its schedulings; read or parse
            // failures become an AssertionError, so callers inside a wait need no try block.
            return new JSONObject(app.stubCall("GET", "ServiceCalls?$key=31", null)).getJSONArray("ServiceCallSchedulings");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void serviceHistoryListsTheOtherCallsOfTheItemAndOpensOne() throws Exception {
        MainActivity main = openTicket(app, "Heater service");
        // The history is opened through its own layout on the detail screen, not through the
        // more-actions sheet.
        main.findViewById(R.id.service_history_layout).performClick();
        AppDriver.waitFor("the history", () -> AppDriver.screen(main).contains("Boiler leaks"));
        String list = AppDriver.screen(main);
        // Only one other call of the item is listed, "(01)", and Pump noise is not among them.
        assertTrue(list, list.contains("Service History (01)"));
        assertFalse(list, list.contains("Pump noise"));

        AppDriver.click(main, "Boiler leaks");
        AppDriver.waitFor("the history entry", () -> AppDriver.screen(main).contains("Water under the boiler"));
        // The opened entry shows call number 1011 somewhere on the screen.
        assertNotNull(AppDriver.findText(main.getWindow().getDecorView(), "1011"));
    }
}
