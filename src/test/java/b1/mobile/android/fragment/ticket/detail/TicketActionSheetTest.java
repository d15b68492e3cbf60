/*
 * Tests under Robolectric the more-actions sheet behind a ticket's floating action button and the
 * screens its rows open, against the tdetail stub. Tickets are opened with
 * TicketScreens.openTicket. moreActions taps the button, picks a row in the sheet and pumps so the
 * chosen screen can load. In the stub data, Heating check has a resolution, a customer and a
 * contract, while Boiler leaks has neither a resolution nor a valid contract. A declared service
 * version of 2.05 trims the sheet to its core actions.
 */
package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.businesspartner.AddressMapFragment;
import b1.mobile.android.fragment.ticket.detail.action.TicketResolutionEditFragment;
import b1.service.mobile.android.R;

/** The "more actions" sheet of a ticket and the resolution, customer and contract screens (jobs 42-45). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TicketActionSheetTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start("/stub/tdetail.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    private static void moreActions(MainActivity main, String row) {
        // Uses fixed pumps rather than waiting on a condition: 300 ms for the sheet to appear and
        // 1000 ms for the chosen screen.
        main.findViewById(R.id.floatingActionButton).performClick();
        AppDriver.pump(300);
        AppDriver.clickInDialog(row);
        AppDriver.pump(1000);
    }

    @Test
    public void sheetOffersTheTicketsActions() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        main.findViewById(R.id.floatingActionButton).performClick();
        AppDriver.pump(300);

        String sheet = AppDriver.dialogTexts();
        // Each of these rows must be in the sheet text, and the failure message prints the whole
        // sheet.
        for (String row : new String[]{"Sales Orders", "Resolution", "Attachments", "Service Contract", "Customer",
                "Solutions", "Related Tickets", "Create Follow-up"}) {
            assertTrue(row + " in:\n" + sheet, sheet.contains(row));
        }
        AppDriver.clickInDialog("Cancel");
        // Cancel closes the sheet and leaves no dialog open.
        assertEquals(null, AppDriver.dialog());
    }

    @Test
    public void olderServiceOffersOnlyTheCoreActions() throws Exception {
        // An older declared service version drops the newer rows from the sheet, while Resolution
        // and Service Contract remain.
        app.stub.addData("{\"Settings\": {\"MobileServiceVersion\": \"2.05\"}}");
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        main.findViewById(R.id.floatingActionButton).performClick();
        AppDriver.pump(300);

        String sheet = AppDriver.dialogTexts();
        assertTrue(sheet, sheet.contains("Resolution") && sheet.contains("Service Contract"));
        assertFalse(sheet, sheet.contains("Customer") || sheet.contains("Solutions") || sheet.contains("Related Tickets")
                || sheet.contains("Create Follow-up"));
    }

    @Test
    public void resolutionIsShownAndEdited() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        moreActions(main, "Resolution");
        // The stored resolution is shown over two lines.
        assertTrue(AppDriver.screen(main), AppDriver.screen(main).contains("Valve replaced\nSystem bled"));

        AppDriver.click(main, "Edit");
        TicketScreens.firstEdit(main).setText("Valve replaced, system bled and tested");
        AppDriver.click(main, "Done");
        // Done asks for confirmation before saving, and OK sends the change.
        AppDriver.clickInDialog("OK");
        // Polls the stub's copy of ticket 21 until its Resolution matches the new text; read
        // exceptions become AssertionError.
        AppDriver.waitFor("the resolution at the server", () -> {
            try {
                return "Valve replaced, system bled and tested".equals(
                        new JSONObject(app.stubCall("GET", "ServiceCalls?$key=21", null)).getString("Resolution"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        AppDriver.waitFor("the new resolution on its screen",
                () -> AppDriver.screen(main).contains("Valve replaced, system bled and tested"));
    }

    @Test
    public void editOfAnEmptyResolutionIsCancelledAtOnce() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Boiler leaks");
        moreActions(main, "Resolution");
        AppDriver.click(main, "Edit");
        assertTrue(AppDriver.topFragment(main) instanceof TicketResolutionEditFragment);

        // On an empty resolution with nothing entered, Cancel closes the editor without asking for
        // confirmation.
        AppDriver.click(main, "Cancel");
        AppDriver.waitFor("the resolution", () -> !(AppDriver.topFragment(main) instanceof TicketResolutionEditFragment));
        assertEquals(null, AppDriver.dialog());
    }

    @Test
    public void customerShowsContactsAndAddresses() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        moreActions(main, "Customer");

        String screen = AppDriver.screen(main);
        for (String shown : new String[]{"Boiler Works", "C100", "Ann Smith", "Telephone 1\n555-0100", "Mobile Phone\n555-0199",
                "office@boiler.example", "Bill To\nPO Box 9, Springfield", "Ship To\n1600 Amphitheatre Parkway, Mountain View"}) {
            assertTrue(shown + " in:\n" + screen, screen.contains(shown));
        }
        TicketScreens.installDialer();
        TicketScreens.tap(main, "Call");
        Intent dialed = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialed.getAction());
        // The dialed number is the Telephone 1 value, not the mobile number that is also shown.
        assertEquals("555-0100", dialed.getData().getSchemeSpecificPart());

        // Tapping an address opens the map screen, which shows that same address.
        TicketScreens.tap(main, "PO Box 9, Springfield");
        assertTrue(AppDriver.topFragment(main) instanceof AddressMapFragment);
        assertTrue(AppDriver.screen(main).contains("PO Box 9, Springfield"));
    }

    @Test
    public void contractShowsItsTermsAndLines() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        moreActions(main, "Service Contract");
        AppDriver.waitFor("the contract", () -> AppDriver.screen(main).contains("Contract Type"));
        String screen = AppDriver.screen(main);
        for (String shown : new String[]{"Serial Number", "Jan 1, 2024", "Dec 31, 2030", "Service Type\nRegular", "Full service"}) {
            assertTrue(shown + " in:\n" + screen, screen.contains(shown));
        }

        // Tapping Contract Type opens a list headed Contract Type - Serial Number with the
        // contract's lines.
        TicketScreens.tap(main, "Contract Type");
        screen = AppDriver.screen(main);
        for (String shown : new String[]{"Contract Type - Serial Number", "B-200", "SN-1", "M-77"}) {
            assertTrue(shown + " in:\n" + screen, screen.contains(shown));
        }
    }

    @Test
    public void ticketWithoutContractLeadsToNoContract() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Boiler leaks");
        assertTrue(AppDriver.screen(main), AppDriver.screen(main).contains("No valid service contract"));

        // Without a contract the row leads nowhere. Both tapping it and choosing Service Contract
        // from the sheet leave the ticket detail on top.
        TicketScreens.tap(main, "No valid service contract");
        assertTrue(AppDriver.topFragment(main) instanceof TicketDetailFragment);
        main.findViewById(R.id.floatingActionButton).performClick();
        AppDriver.pump(300);
        AppDriver.clickInDialog("Service Contract");
        assertTrue(AppDriver.topFragment(main) instanceof TicketDetailFragment);
    }
}
