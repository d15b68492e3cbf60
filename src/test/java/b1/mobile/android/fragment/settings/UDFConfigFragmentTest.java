/*
 * Checks under Robolectric that turning off a user-defined field in the UDF settings hides that
 * field on a ticket's detail screen. The test seeds the stub with a ticket that carries two such
 * fields and views it once. It then goes through Settings, UDF Configuration and Ticket Details
 * with openTicketDetailFields, flips one switch found by switchOf and saves with Done. Finally it
 * reopens the module to see that the choice was kept, backs out to the ticket list and opens the
 * ticket again.
 */
package b1.mobile.android.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;

/** Choose which user fields are shown, per module (job 82). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UDFConfigFragmentTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start("/stub/settings.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    /**
     * Finds the view with the title text and returns the first Switch among that view's siblings.
     * The test fails when there is none, for example if the title sits deeper than one level below
     * the row.
     */
    private static Switch switchOf(MainActivity main, String title) {
        View row = AppDriver.findText(main.getWindow().getDecorView(), title);
        ViewGroup parent = (ViewGroup) row.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof Switch) {
                return (Switch) parent.getChildAt(i);
            }
        }
        throw new AssertionError("no switch beside " + title);
    }

    private static void openTicketDetailFields(MainActivity main) {
        AppDriver.click(main, "Settings");
        AppDriver.waitFor("the settings", () -> AppDriver.screen(main).contains("UDF Configuration"));
        AppDriver.click(main, "UDF Configuration");
        AppDriver.waitFor("the modules", () -> AppDriver.screen(main).contains("Ticket Details"));
        AppDriver.click(main, "Ticket Details");
        // Gate Code comes from the server's field list, so seeing it means the module's fields
        // have loaded.
        AppDriver.waitFor("the fields of the server", () -> AppDriver.screen(main).contains("Gate Code"));
    }

    @Test
    public void aFieldSwitchedOffIsNoLongerShownOnTheTicket() throws Exception {
        // StartDate and EndDate are set to today so the ticket appears in today's list, which the
        // test waits for after logon.
        app.stub.addData("{\"Data\": {\"ServiceCalls\": [{\"ServiceCallID\": 14, \"DocNum\": 1014, \"Subject\": \"Gate repair\","
                + " \"CustomerCode\": \"C100\", \"CustomerName\": \"Boiler Works\", \"Priority\": \"scp_Low\", \"Status\": -3,"
                + " \"UserDefinedFields\": [{\"Name\": \"U_Floor\", \"Description\": \"Floor\", \"Type\": \"db_Alpha\", \"Value\": \"3\"},"
                + " {\"Name\": \"U_Gate\", \"Description\": \"Gate Code\", \"Type\": \"db_Alpha\", \"Value\": \"4711\"}],"
                + " \"ServiceCallSchedulings\": [{\"ServiceCallID\": 14, \"LineNum\": 1, \"Technician\": 3, \"StartDate\": \"" + AppDriver.today()
                + "\", \"StartTime\": \"15:00\", \"EndDate\": \"" + AppDriver.today() + "\", \"EndTime\": \"16:00\", \"IsClosed\": \"tNO\", \"ActualDurationType\": \"du_Hours\"}]}]}}");
        MainActivity main = app.logonToMain();
        AppDriver.waitFor("today's tickets", () -> AppDriver.screen(main).contains("Gate repair"));
        AppDriver.click(main, "Gate repair");
        AppDriver.waitFor("the ticket with both fields", () -> AppDriver.screen(main).contains("Gate Code\n4711"));
        // Backs out of the ticket so the test can reach Settings from the main screen.
        main.onBackPressed();
        AppDriver.pump(200);

        openTicketDetailFields(main);
        String screen = AppDriver.screen(main);
        assertTrue(screen, screen.contains("Floor"));
        // Both fields start switched on before any choice is saved.
        assertTrue(switchOf(main, "Floor").isChecked() && switchOf(main, "Gate Code").isChecked());

        switchOf(main, "Gate Code").performClick();
        AppDriver.pump(200);
        // Done saves the choice and goes back to the module list, recognised by its Sales Orders
        // row.
        AppDriver.click(main, "Done");
        AppDriver.waitFor("the modules again", () -> AppDriver.screen(main).contains("Sales Orders"));

        AppDriver.click(main, "Ticket Details");
        AppDriver.waitFor("the fields of the server", () -> AppDriver.screen(main).contains("Gate Code"));
        assertTrue(switchOf(main, "Floor").isChecked());
        assertEquals(false, switchOf(main, "Gate Code").isChecked());

        // Pops every back-stack entry to get back to the main list that holds the ticket row.
        while (main.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            main.onBackPressed();
            AppDriver.pump(200);
        }
        AppDriver.click(main, "Gate repair");
        // Floor appearing shows the ticket detail has loaded, so the later check that Gate Code is
        // absent means something.
        AppDriver.waitFor("the ticket", () -> AppDriver.screen(main).contains("Floor"));
        screen = AppDriver.screen(main);
        assertTrue(screen, !screen.contains("Gate Code") && !screen.contains("4711"));
    }
}
