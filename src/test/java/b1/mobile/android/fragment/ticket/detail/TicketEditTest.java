/*
 * Edits fields on the ticket detail screen, confirms each edit with Done and OK, and checks the
 * value the stub server then holds for service call 21. Scheduling fields such as duration,
 * remarks and start and end times are read from the call's first scheduling line through
 * storedLine. The call's own user-defined fields are looked up by name through storedUserField.
 * The helper done clicks Done, confirms, and polls the stub until the given check holds, so each
 * test states only what it edits and what the server must end up with. Dates and times are set
 * directly on the pickers inside their dialogs and accepted with the positive button.
 */
package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Locale;
import java.util.concurrent.Callable;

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
import b1.service.mobile.android.R;

/** The edits of a ticket's scheduling and user fields, each saved to the server (jobs 35-39). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TicketEditTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start("/stub/tdetail.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    private JSONObject storedCall() throws Exception {
        return new JSONObject(app.stubCall("GET", "ServiceCalls?$key=21", null));
    }

    private JSONObject storedLine() throws Exception {
        return storedCall().getJSONArray("ServiceCallSchedulings").getJSONObject(0);
    }

    /**
     * Scans the call's UserDefinedFields in order and returns the Value of the first entry whose
     * Name matches; optString gives "" for an entry without a Value, and null means no entry has
     * that name.
     */
    private String storedUserField(String name) throws Exception {
        JSONArray fields = storedCall().getJSONArray("UserDefinedFields");
        for (int i = 0; i < fields.length(); i++) {
            if (name.equals(fields.getJSONObject(i).getString("Name"))) {
                return fields.getJSONObject(i).optString("Value");
            }
        }
        return null;
    }

    /** Done in the action bar, then yes in the confirmation, and the save reaches the server. */
    private void done(MainActivity main, String what, Callable<Boolean> saved) {
        AppDriver.click(main, "Done");
        AppDriver.clickInDialog("OK");
        // Polls until saved returns true; checked exceptions from reading the stub are turned into
        // an AssertionError carrying the cause, since the predicate cannot throw them.
        AppDriver.waitFor(what, () -> {
            try {
                return saved.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private static EditText editShowing(MainActivity main, String text) {
        // Casts whatever view shows the text, so it throws ClassCastException if that view is not
        // a text field.
        return (EditText) AppDriver.findText(main.getWindow().getDecorView(), text);
    }

    /** Sets the time picker of the date/time dialog that shows now and presses OK. */
    private static void pickTime(int hour, int minute) {
        AlertDialog dialog = (AlertDialog) AppDriver.dialog();
        TimePicker time = dialog.findViewById(R.id.timePicker);
        // setHour takes a 24-hour value; the dialog's date picker is left as it is, so only the
        // time changes.
        time.setHour(hour);
        time.setMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pumps the app after the click so the dialog's result is applied before the caller goes
        // on.
        AppDriver.pump(200);
    }

    @Test
    public void actualDurationIsSaved() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        TicketScreens.tap(main, "Actual Duration");

        ((EditText) main.findViewById(R.id.textEditValue)).setText("45");
        // The unit is chosen after the number is typed; the server then holds "45" with the
        // minutes type checked below.
        TicketScreens.tap(main, "Minutes");
        done(main, "the duration at the server", () -> "45".equals(storedLine().optString("ActualDuration")));

        // The stored unit code is "du_Minuts", spelled as the server field has it.
        assertEquals("du_Minuts", storedLine().getString("ActualDurationType"));
    }

    @Test
    public void remarksAreSaved() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        TicketScreens.tap(main, "Remarks");

        editShowing(main, "Bring gauge").setText("Bring gauge and ladder");
        done(main, "the remark at the server", () -> "Bring gauge and ladder".equals(storedLine().optString("Remark")));
    }

    @Test
    public void cancelledEditKeepsTheRemark() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        TicketScreens.tap(main, "Remarks");
        editShowing(main, "Bring gauge").setText("Nothing");

        AppDriver.click(main, "Cancel");
        // Cancelling after changing the text asks before the change is thrown away.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("Discard the changes to Remarks?"));
        AppDriver.clickInDialog("OK");
        AppDriver.waitFor("the ticket", () -> AppDriver.topFragment(main) instanceof TicketDetailFragment);
        assertTrue(AppDriver.screen(main), AppDriver.screen(main).contains("Remarks\nBring gauge"));
        // Waits before reading the server, so a save sent despite the cancel would have time to
        // arrive and fail the check.
        AppDriver.pump(500);
        assertEquals("Bring gauge", storedLine().getString("Remark"));
    }

    @Test
    public void scheduledStartAndEndAreSaved() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        // Tapping the start-time title opens the scheduling editor with its Start Date and End
        // Date rows.
        TicketScreens.tapView(main.findViewById(R.id.txtStartTimeTitle));

        TicketScreens.tap(main, "Start Date");
        pickTime(10, 30);
        TicketScreens.tap(main, "End Date");
        pickTime(11, 45);
        // Polls on the start time only; the end time and duration are checked once the save has
        // arrived.
        done(main, "the new times at the server", () -> storedLine().optString("StartTime").startsWith("10:30"));

        JSONObject line = storedLine();
        assertTrue(line.toString(), line.getString("EndTime").startsWith("11:45"));
        // From 10:30 to 11:45 is 75 minutes, stored as 75 / 60 = 1.25 with the hours type.
        assertEquals("1.25", line.getString("Duration"));
        assertEquals("du_Hours", line.getString("DurationType"));
    }

    @Test
    public void textUserFieldOfTheSchedulingIsSavedOnItsLine() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        TicketScreens.tap(main, "Crew");

        editShowing(main, "A").setText("B");
        // Matches on the serialized array, where org.json writes "Value":"B" without spaces, so
        // the check passes if any field on the line now holds B.
        done(main, "the line's user field at the server",
                () -> storedLine().getJSONArray("UserDefinedFields").toString().contains("\"Value\":\"B\""));
    }

    @Test
    public void dateUserFieldIsSavedAsADate() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        TicketScreens.tap(main, "Next Visit");

        // The label is tapped again on the screen that the first tap opened, and a dialog with a
        // date picker is then expected.
        TicketScreens.tap(main, "Next Visit");
        AlertDialog dialog = (AlertDialog) AppDriver.dialog();
        DatePicker date = dialog.findViewById(R.id.datePicker);
        assertEquals("the picker starts at the field's date", "2027-01-15",
                String.format(Locale.US, "%d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDayOfMonth()));
        // Month 1 here is February, so the field should become 2027-02-01.
        date.updateDate(2027, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.pump(200);
        // Waits for any change from the old date, then checks the exact new value.
        done(main, "the date at the server", () -> !"2027-01-15".equals(storedUserField("U_Visit")));

        assertEquals("2027-02-01", storedUserField("U_Visit"));
    }

    @Test
    public void listUserFieldTakesTheChosenValue() throws Exception {
        MainActivity main = TicketScreens.openTicket(app, "Heating check");
        TicketScreens.tap(main, "Access");

        TicketScreens.tap(main, "O - Open site");
        // The list row shows a code and a description, but only the code "O" is stored in
        // U_Access.
        done(main, "the chosen value at the server", () -> "O".equals(storedUserField("U_Access")));
    }
}
