/*
 * Tests driving the closing of a ticket through the app's screens with AppDriver, then reading
 * back from the server what the app wrote. Each test gets a new driver started from the tactions
 * data file in @Before and stopped in @After. The first test picks an order, checks the summary,
 * signs on SignatureActivity and confirms. It then checks that the scheduling was closed, the
 * order was recorded and the signature PNG was attached. The second test opens the report of a
 * closed ticket and makes its PDF. The static helpers, openReport among them, are shared with
 * ReceiptPrintTest.
 */
package b1.mobile.android.fragment.ticket.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.activity.SignatureActivity;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.service.mobile.android.R;

/**
 * Closing a ticket: sales orders to report, summary, customer signature, the closed-ticket report
 * and its PDF (jobs 53, 54, 55, 56, 57).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CloseTicketTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        // Every test starts from the same data file, so the ticket ids 31 and 32 and the subjects
        // asserted below hold in each test.
        app = AppDriver.start("/stub/tactions.json");
    }

    @After
    public void stopStub() {
        // Pairs with the start in @Before, so each test runs against a driver of its own.
        app.stop();
    }

    /**
     * Gives eight digits, year then month then day. Locale.US keeps them ASCII digits whatever the
     * device locale is. The result is appended to the expected attachment names, such as
     * "ServiceCall1031Sig" followed by the date.
     */
    static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * Reads the call as the server now holds it, so assertions see what the app wrote and not what
     * it shows. For example, id 31 requests "ServiceCalls?$key=31".
     */
    static JSONObject call(AppDriver app, long id) throws Exception {
        return new JSONObject(app.stubCall("GET", "ServiceCalls?$key=" + id, null));
    }

    static void waitForTicket(MainActivity main) {
        // Both conditions are needed: the detail fragment is pushed before its scheduling finishes
        // loading, and callers click buttons that depend on that data.
        AppDriver.waitFor("the ticket", () -> AppDriver.topFragment(main) instanceof TicketDetailFragment
                && ((TicketDetailFragment) AppDriver.topFragment(main)).scheduling.isLoaded());
        AppDriver.pump(300);
    }

    /** Shows the closed tickets in the list (filter Status: Closed) and opens the report of one. */
    public static void openReport(MainActivity main, String subject) {
        // Expects the list with its default "Status: Open" filter, so it must be called on a
        // freshly logged-on main screen. It switches the filter to Closed and confirms with OK.
        // Then it opens the ticket with the given subject and waits until the report fragment
        // shows its "Grand Total".
        AppDriver.waitFor("the ticket list", () -> AppDriver.screen(main).contains("Status: Open"));
        AppDriver.click(main, "Status: Open");
        AppDriver.click(main, "Closed");
        AppDriver.click(main, "OK");
        AppDriver.waitFor("the closed tickets", () -> AppDriver.screen(main).contains(subject));
        AppDriver.click(main, subject);
        waitForTicket(main);
        AppDriver.click(main, "Report");
        AppDriver.waitFor("the report", () -> AppDriver.topFragment(main) instanceof TicketReportFragment
                && AppDriver.screen(main).contains("Grand Total"));
    }

    static void stroke(View view) {
        // Sends one gesture: all four events share downTime t and are 10 ms apart. The pointer
        // goes down at (20,20), moves through (80,60) to (150,30) and lifts there, which leaves a
        // line on the pad that counts as a signature.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 150, 30, 0));
    }

    @Test
    public void closesTheTicketWithTheChosenOrdersAndTheCustomersSignature() throws Exception {
        // Logs on and returns the main activity that the helpers read and click through.
        MainActivity main = app.logonToMain();
        AppDriver.waitFor("the ticket list", () -> AppDriver.screen(main).contains("Heater service"));
        AppDriver.click(main, "Heater service");
        waitForTicket(main);

        // the orders of the call to report with the ticket
        AppDriver.click(main, "Next");
        // The first Next leads from the ticket to the call's sales orders. The wait is needed
        // because the orders load after the screen opens.
        AppDriver.waitFor("the orders", () -> AppDriver.screen(main).contains("Sales Order 161"));
        // Selecting the order before Next puts it on the summary and, later, into the closed
        // scheduling's SalesOrders.
        AppDriver.click(main, "Sales Order 161");
        AppDriver.click(main, "Next");

        // the summary: the ticket and the chosen order
        AppDriver.waitFor("the summary", () -> AppDriver.topFragment(main) instanceof TicketPreviewFragment
                && AppDriver.screen(main).contains("Grand Total"));
        // The screen text is captured once and passed as the failure message, so a failed check
        // prints what was shown.
        String summary = AppDriver.screen(main);
        assertTrue(summary, summary.contains("Sales Order 161"));
        assertTrue(summary, summary.contains("S-5 : Seal kit"));
        assertTrue(summary, summary.contains("120.00 USD"));
        assertTrue(summary, summary.contains("Seals replaced"));
        // Before signing, the server still has the first scheduling open. This proves that the
        // "tYES" checked after the signature comes from this close.
        assertEquals("tNO", call(app, 31).getJSONArray("ServiceCallSchedulings").getJSONObject(0).getString("IsClosed"));

        AppDriver.click(main, "Signature");
        // Robolectric does not launch the activity started for a result. The test takes the
        // recorded intent and builds SignatureActivity from it with setup(), which creates, starts
        // and resumes it.
        ShadowActivity shadow = shadowOf(main);
        Intent signatureIntent = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(SignatureActivity.class.getName(), signatureIntent.getComponent().getClassName());
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, signatureIntent).setup().get();

        // nothing signed yet
        signature.findViewById(R.id.textDone).performClick();
        AppDriver.pump(200);
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("Please sign first."));
        AppDriver.clickInDialog("OK");

        // After one stroke, Done asks for confirmation. Only OK in that dialog finishes the
        // activity.
        stroke(signature.findViewById(R.id.drawView));
        signature.findViewById(R.id.textDone).performClick();
        AppDriver.pump(200);
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("The ticket will be closed. Continue?"));
        AppDriver.clickInDialog("OK");
        AppDriver.waitFor("the signature screen to close", signature::isFinishing);
        // The result is checked on the signature activity and then handed to main by hand with
        // receiveResult. Robolectric does not deliver it between the two activities on its own.
        assertEquals(Activity.RESULT_OK, shadowOf(signature).getResultCode());
        shadow.receiveResult(signatureIntent, Activity.RESULT_OK, shadowOf(signature).getResultIntent());

        // the report of the closed ticket
        AppDriver.waitFor("the report", () -> AppDriver.topFragment(main) instanceof TicketReportFragment
                && AppDriver.screen(main).contains("This ticket has been closed."));
        assertTrue(AppDriver.screen(main), AppDriver.screen(main).contains("Sales Order 161"));
        // One back-stack entry remains after closing, so the report is shown directly and not over
        // the stacked summary screens.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());

        JSONObject closed = call(app, 31);
        JSONObject line = closed.getJSONArray("ServiceCallSchedulings").getJSONObject(0);
        // Only the first scheduling line is closed. Its SalesOrders holds "61" and its
        // SignatureName is the call's DocNum 1031 with "Sig", today's date and ".png". The second
        // line stays "tNO", so closing touches only the ticket's own line.
        assertEquals("tYES", line.getString("IsClosed"));
        assertEquals("61", line.getString("SalesOrders"));
        String name = "ServiceCall1031Sig" + today();
        assertEquals(name + ".png", line.getString("SignatureName"));
        assertEquals("tNO", closed.getJSONArray("ServiceCallSchedulings").getJSONObject(1).getString("IsClosed"));
        JSONObject attachment = closed.getJSONObject("Attachment");
        // The attachment line stores the file name without its extension, while SignatureName
        // carries ".png".
        assertEquals(name, attachment.getJSONArray("Attachments2_Lines").getJSONObject(0).getString("FileName"));
        // The file is fetched by the attachment's AbsoluteEntry and the quoted file name with
        // extension, exactly as the server keeps it.
        byte[] png = app.stubBytes("GET", "DownloadAttachment?$key=" + attachment.getLong("AbsoluteEntry")
                + "&$filename='" + name + ".png'", null);
        Bitmap signed = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The uploaded PNG must decode to an image more than 150 pixels wide.
        assertTrue(signed.getWidth() > 150);
    }

    @Test
    public void reportOfAClosedTicketShowsTheSignatureAndMakesThePdfReport() throws Exception {
        MainActivity main = app.logonToMain();
        // the signature the customer gave, kept with the call on the server
        Bitmap sig = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        sig.eraseColor(0xff000000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        sig.compress(Bitmap.CompressFormat.PNG, 100, png);
        app.stubCall("POST", "UploadAttachment", "{\"File\":\"" + Base64.getEncoder().encodeToString(png.toByteArray())
                + "\",\"FileName\":\"ServiceCall1032Sig.png\",\"BusinessObjectType\":\"ServiceCalls\",\"BusinessObjectCode\":\"32\"}");

        openReport(main, "Valve replaced");
        TicketReportFragment report = (TicketReportFragment) AppDriver.topFragment(main);
        String screen = AppDriver.screen(main);
        assertTrue(screen, screen.contains("This ticket has been closed."));
        assertTrue(screen, screen.contains("New valve fitted"));
        assertTrue(screen, screen.contains("Sales Order 161"));
        // The signature arrives from the server after the report is shown, so the test polls the
        // report's items until a SignatureItem appears.
        AppDriver.waitFor("the signature from the server", () -> signature(report) != null);
        assertEquals(60, signature(report).getWidth());

        // more -> Report: the PDF of the mobile service, shown and kept with the call
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Fires the options menu item with id 1, which opens a dialog listing the report actions.
        shadowOf(main).getOptionsMenu().performIdentifierAction(1, 0);
        AppDriver.pump(200);
        AppDriver.clickInDialog("Report");
        String name = "ServiceCall1032Report" + today();
        // The report is done once the call's Attachment names it. The call helper throws checked
        // exceptions, which the lambda cannot, so they are rethrown as AssertionError.
        AppDriver.waitFor("the report kept with the call", () -> {
            try {
                return call(app, 32).getJSONObject("Attachment").toString().contains(name);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Once uploaded, the PDF is also opened: the next started activity must be a view intent
        // typed application/pdf.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        JSONObject attachment = call(app, 32).getJSONObject("Attachment");
        JSONArray lines = attachment.getJSONArray("Attachments2_Lines");
        // The last attachment line is the PDF, added after the signature PNG already on the call.
        assertEquals("pdf", lines.getJSONObject(lines.length() - 1).getString("FileExtension"));
        byte[] pdf = app.stubBytes("GET", "DownloadAttachment?$key=" + attachment.getLong("AbsoluteEntry")
                + "&$filename='" + name + ".pdf'", null);
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text for its
        // header and the title line.
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue(text, text.startsWith("%PDF"));
        assertTrue(text, text.contains("Service call 1032: Valve replaced"));
    }

    /** The signature the report shows, or null. */
    static Bitmap signature(TicketReportFragment report) {
        // Returns the bitmap of the first SignatureItem in the report's list, or null while there
        // is none. The wait above relies on that null.
        for (int i = 0; i < report.listItemCollection.count(); i++) {
            Object item = report.listItemCollection.getItem(i);
            if (item instanceof b1.mobile.android.widget.SignatureItem) {
                return ((b1.mobile.android.widget.SignatureItem) item).getData();
            }
        }
        return null;
    }
}
