/*
 * Takes a technician through the sales orders of a service call against the orders.json stub,
 * using OrderScreens to move between list screens and to read the stub's data. Each test starts
 * its own stub and logs on, and some first change the data: PATCH gives a business partner a
 * ship-to address, and addData adds approval templates, company settings, projects or user-field
 * metadata. The tests then drive the order screens by row texts and action bar items. They check
 * both what the screens show and the Orders, Drafts and ServiceCalls records the stub holds
 * afterwards. chooseShipTo and setDeliveryDate are shared steps that also wait until the chosen
 * value shows in its row.
 */
package b1.mobile.android.fragment.document;

import static b1.mobile.android.AppDriver.click;
import static b1.mobile.android.AppDriver.clickInDialog;
import static b1.mobile.android.AppDriver.dialog;
import static b1.mobile.android.AppDriver.dialogTexts;
import static b1.mobile.android.AppDriver.screen;
import static b1.mobile.android.AppDriver.topFragment;
import static b1.mobile.android.AppDriver.waitFor;
import static b1.mobile.android.fragment.document.OrderScreens.clickMenu;
import static b1.mobile.android.fragment.document.OrderScreens.clickRow;
import static b1.mobile.android.fragment.document.OrderScreens.rows;
import static b1.mobile.android.fragment.document.OrderScreens.stored;
import static b1.mobile.android.fragment.document.OrderScreens.storedAll;
import static b1.mobile.android.fragment.document.OrderScreens.typeInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.miscellaneous.UDFAddFragment;
import b1.service.mobile.android.R;

/**
 * A new sales order for the service call (job 62) with its item lines (64, 65), the field editor
 * dialogs (73), duplicate and edit of an order (63), another business partner (67) and the
 * order's user-defined fields (72).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderAddTest {

    private AppDriver app;

    /**
     * A new stub for every test, so PATCHes and addData calls never carry over into another test.
     */
    @Before
    public void startStub() throws Exception {
        app = AppDriver.start("/stub/orders.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    @Test
    public void createsAnOrderForTheCallWithItsLines() throws Exception {
        MainActivity main = app.logonToMain();
        // Gives partner C100 a bo_ShipTo address named Plant before the orders open, so the new
        // order's Ship To can offer it.
        app.stubCall("PATCH", "BusinessPartners?$key='C100'", "{\"BPAddresses\": [{\"AddressName\": \"Plant\","
                + " \"AddressType\": \"bo_ShipTo\", \"Street\": \"1 Main St\", \"City\": \"Boilerton\"}]}");
        OrderScreens.openOrders(main);
        OrderScreens.newOrder(main);
        // The new order starts with the call's partner and the Primary series already chosen; the
        // stored order is later checked for Series 7.
        assertTrue(rows(main), rows(main).contains("Business Partner Boiler Works"));
        // the default series, preselected
        assertTrue(rows(main), rows(main).contains(main.getString(R.string.SERIES) + " Primary"));

        OrderScreens.pickItems(main, "Pump seal", "Valve V-20");
        assertTrue(rows(main), rows(main).contains("Pump seal P-10"));
        assertTrue(rows(main), rows(main).contains("Valve V-20"));
        // With Pump seal at 12.50 the cart totals 42.50, which leaves 30.00 for the valve line.
        assertTrue(rows(main), rows(main).contains("42.50 USD"));
        assertTrue(rows(main), rows(main).contains(main.getString(R.string.UNIT_PRICE) + ": 12.50 USD"));
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_DONE));
        waitFor("the order", () -> rows(main).contains("Business Partner"));
        // a zero quantity is cleared and asked for again when another cell of the line changes
        clickRow(main, main.getString(R.string.ITEMS));
        waitFor("the cart", () -> rows(main).contains("Pump seal"));
        clickRow(main, "Pump seal");
        waitFor("the line", () -> rows(main).contains(main.getString(R.string.QUANTITY)));
        clickRow(main, main.getString(R.string.QUANTITY));
        // Quantity 0 is refused with QUANTITY_NOT_EMPTY, and the field is cleared.
        typeInDialog(R.id.textEditValue, "0");
        assertTrue(dialogTexts(), dialogTexts().contains(main.getString(R.string.QUANTITY_NOT_EMPTY)));
        clickInDialog("OK");
        // Changing the unit price while the quantity is still empty brings the same message again,
        // so the line cannot be left without a quantity.
        clickRow(main, main.getString(R.string.UNIT_PRICE));
        typeInDialog(R.id.textEditValue, "12.50");
        assertTrue(dialogTexts(), dialogTexts().contains(main.getString(R.string.QUANTITY_NOT_EMPTY)));
        clickInDialog("OK");
        clickRow(main, main.getString(R.string.QUANTITY));
        typeInDialog(R.id.textEditValue, "3");
        // Two Done taps: the first leaves the line for the cart, the second leaves the cart for
        // the order.
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_DONE));
        waitFor("the cart again", () -> rows(main).contains(main.getString(R.string.DOCUMENT_TOTAL)));
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_DONE));
        waitFor("the order again", () -> rows(main).contains(main.getString(R.string.BUSINESS_PARTNER)));
        // After quantity 3 the total is 3 x 12.50 + 30.00 = 67.50.
        assertTrue(rows(main), rows(main).contains("67.50 USD"));
        // A due date seven days ahead; its yyyy-MM-dd text is later matched against the start of
        // the stored DocDueDate.
        String dueDate = setDeliveryDate(main, 7);
        // the call's partner's ship-to address
        chooseShipTo(main, "Plant", "1 Main St, Boilerton");

        // Create returns to the orders pager and shows the OPERATION_SUCCESSFUL toast.
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_CREATE));
        waitFor("the orders", () -> topFragment(main) instanceof ServiceOrderListViewPagerFragment);
        assertEquals(main.getString(R.string.OPERATION_SUCCESSFUL), ShadowToast.getTextOfLatestToast());
        // listed at once in the Open tab and in the All tab
        waitFor("the new order", () -> screen(main).split("104 - Boiler Works", -1).length == 3);
        // The stored order keeps the partner, address, series and date chosen; quantities are
        // stored as strings, hence the quoted "3".
        JSONObject order = stored(app, "Orders", 104);
        assertEquals("C100", order.getString("CardCode"));
        assertEquals("Plant", order.getString("ShipToCode"));
        assertEquals(7, order.getInt("Series"));
        assertTrue(order.getString("DocDueDate"), order.getString("DocDueDate").startsWith(dueDate));
        String lines = order.getJSONArray("DocumentLines").toString();
        assertTrue(lines, lines.contains("\"ItemCode\":\"P-10\"") && lines.contains("\"Quantity\":\"3\""));
        assertTrue(lines, lines.contains("\"ItemCode\":\"V-20\""));
        // Service call 13 lists the new order in its inventory expenses by DocEntry 104, which
        // ties the order to the call.
        String expenses = stored(app, "ServiceCalls", 13).getJSONArray("ServiceCallInventoryExpenses").toString();
        assertTrue(expenses, expenses.contains("\"DocEntry\":104"));
        // priced by the server, and its detail opens
        assertTrue(screen(main), screen(main).contains("67.50 USD"));
        click(main, "104 - Boiler Works");
        waitFor("the new order's detail", () -> topFragment(main) instanceof ServiceOrderDetailFragment && rows(main).contains("Customer C100"));
        // Tab C of the order's detail shows the same total.
        OrderScreens.tab(main, "C");
        assertTrue(rows(main), rows(main).contains("67.50 USD"));
    }

    @Test
    public void orderThatNeedsApprovalIsNotAdded() throws Exception {
        // An approval template with ObjectType 17, added before logon, makes Create refuse the
        // order with CAN_NOT_ADD_SALESORDER_DRAFT.
        app.stub.addData("{\"Data\": {\"ApprovalTemplates\": [{\"ApprovalTemplatesName\": \"Large orders\", \"ObjectType\": \"17\"}]}}");
        MainActivity main = OrderScreens.openOrders(app);
        OrderScreens.newOrder(main);
        OrderScreens.pickItems(main, "Valve V-20");
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_DONE));
        waitFor("the order", () -> rows(main).contains("Items Valve"));

        clickMenu(main, 0, 0, main.getString(R.string.COMMON_CREATE));
        waitFor("the refusal", () -> dialogTexts().contains(main.getString(R.string.CAN_NOT_ADD_SALESORDER_DRAFT)));
        // Neither collection grows: Orders keeps its three records, and the difference shows that
        // Drafts keeps its three as well.
        assertEquals(3, storedAll(app, "Orders").length());
        assertEquals(0, storedAll(app, "Drafts").length() - 3);
    }

    @Test
    public void duplicateAddsACopyAndEditSavesTheOrderOrADraftToApprove() throws Exception {
        MainActivity main = app.logonToMain();
        app.stubCall("PATCH", "BusinessPartners?$key='C100'", "{\"BPAddresses\": [{\"AddressName\": \"Plant\","
                + " \"AddressType\": \"bo_ShipTo\", \"Street\": \"1 Main St\", \"City\": \"Boilerton\"}]}");
        OrderScreens.openOrders(main);
        click(main, "5101 - Boiler Works");
        waitFor("the order", () -> rows(main).contains("Customer C100"));

        // Item 1/1 of the bar opens a dialog that offers duplicate, which fills a new order from
        // this one.
        clickMenu(main, 1, 1, null);
        clickInDialog(main.getString(R.string.duplicate));
        waitFor("the copy", () -> rows(main).contains("Items Pump seal"));
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_CREATE));
        waitFor("the order again", () -> topFragment(main) instanceof ServiceOrderDetailFragment);
        // The copy is added as order 104 with partner C100 and item P-10 at quantity 2.
        String copy = stored(app, "Orders", 104).toString();
        assertTrue(copy, copy.contains("\"CardCode\":\"C100\"") && copy.contains("\"ItemCode\":\"P-10\""));
        assertTrue(copy, copy.contains("\"Quantity\":\"2\""));

        // Item 0/0 of the detail opens the edit screen of order 101.
        clickMenu(main, 0, 0, null);
        waitFor("the edit screen", () -> rows(main).contains("Remarks Seals for the heater"));
        String savedDate = setDeliveryDate(main, 3);
        // the order's partner, read from the local database, offers its ship-to address
        chooseShipTo(main, "Plant", "1 Main St, Boilerton");
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_SAVE));
        waitFor("the save", () -> topFragment(main) instanceof ServiceOrderDetailFragment);
        // The save changes order 101 in place: the new due date and Plant are stored on it.
        assertTrue(stored(app, "Orders", 101).getString("DocDueDate").startsWith(savedDate));
        assertEquals("Plant", stored(app, "Orders", 101).getString("ShipToCode"));

        // an edit that needs approval: the order stays as it is, the edit becomes a draft
        app.stub.addData("{\"Data\": {\"ApprovalTemplates\": [{\"ApprovalTemplatesName\": \"Large orders\", \"ObjectType\": \"17\"}]}}");
        clickMenu(main, 0, 0, null);
        waitFor("the edit screen", () -> rows(main).contains("Remarks Seals for the heater"));
        // Five days ahead and quantity 3, so the edit differs from the saved order in its header
        // and in a line.
        String dueDate = setDeliveryDate(main, 5);
        OrderScreens.setQuantity(main, "Pump seal", "3");
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_SAVE));
        // Save now asks for DOCUMENT_APPROVAL_REQUIRED; OK creates draft 204 instead of changing
        // 101, and DRAFT_DOCUMENT_CREATED is shown.
        waitFor("the approval", () -> dialogTexts().contains(main.getString(R.string.DOCUMENT_APPROVAL_REQUIRED)));
        clickInDialog(main.getString(android.R.string.ok));
        waitFor("the save", () -> topFragment(main) instanceof ServiceOrderDetailFragment);
        assertEquals(main.getString(R.string.DRAFT_DOCUMENT_CREATED), ShadowToast.getTextOfLatestToast());
        // Order 101 keeps the earlier saved date, while draft 204 holds the new date and the
        // order's remarks as Comments.
        JSONObject order = stored(app, "Orders", 101);
        assertTrue(order.getString("DocDueDate"), order.getString("DocDueDate").startsWith(savedDate));
        JSONObject draft = stored(app, "Drafts", 204);
        assertTrue(draft.getString("DocDueDate"), draft.getString("DocDueDate").startsWith(dueDate));
        assertEquals("Seals for the heater", draft.getString("Comments"));
        // Back on the orders pager, the APPROVAL_STATUS tab lists the draft.
        main.onBackPressed();
        click(main, main.getString(R.string.APPROVAL_STATUS));
        waitFor("the draft", () -> screen(main).contains("204 - Boiler Works"));
        // pending, with its request, and priced as edited (3 x 12.50)
        click(main, "204 - Boiler Works");
        // The draft's detail shows the template name Large orders as its request, together with
        // APPROVAL_PENDING.
        waitFor("the pending draft", () -> topFragment(main) instanceof ServiceOrderDraftDetailFragment && rows(main).contains("Large orders"));
        assertTrue(rows(main), rows(main).contains(main.getString(R.string.APPROVAL_PENDING)));
        OrderScreens.tab(main, "C");
        assertTrue(rows(main), rows(main).contains("37.50 USD"));
    }

    @Test
    public void anotherPartnerAndUserFieldsGoIntoTheNewOrder() throws Exception {
        // Enables branches, adds project HB and an ORDR user field Start of subtype st_Time with
        // default 930; the Urgency and Gate code fields used below come from the fixture.
        app.stub.addData("{\"Data\": {\"CompanyService\": [{\"EnableBranches\": \"tYES\"}],"
                + " \"Projects\": [{\"Code\": \"HB\", \"Name\": \"Harbour\"}],"
                + " \"UserFieldsMD\": [{\"TableName\": \"ORDR\", \"Name\": \"Start\", \"Description\": \"Start time\","
                + " \"Type\": \"db_Numeric\", \"SubType\": \"st_Time\", \"FieldID\": 2, \"Mandatory\": \"tNO\", \"DefaultValue\": \"930\"}]}}");
        MainActivity main = OrderScreens.openOrders(app);
        // Made after logon but before the new order opens, so C200 has a Dock ship-to address when
        // it is chosen.
        app.stubCall("PATCH", "BusinessPartners?$key='C200'", "{\"BPAddresses\": [{\"AddressName\": \"Dock\","
                + " \"AddressType\": \"bo_ShipTo\", \"Street\": \"2 Pier Road\", \"City\": \"Harbour\"}]}");
        OrderScreens.newOrder(main);
        // With branches enabled, the new order has a Branch row.
        assertTrue(rows(main), rows(main).contains(main.getString(R.string.BRANCH)));

        clickRow(main, main.getString(R.string.BUSINESS_PARTNER));
        waitFor("the partners", () -> screen(main).contains("Cold Store"));
        assertTrue(screen(main), screen(main).contains("Lead Lab"));
        click(main, "Cold Store");
        // Choosing a partner other than the call's brings SALESORDER_WARNING, which must be
        // confirmed with OK before Cold Store becomes the partner.
        assertTrue(dialogTexts(), dialogTexts().contains(main.getString(R.string.SALESORDER_WARNING)));
        clickInDialog(main.getString(R.string.COMMON_OK));
        waitFor("the partner", () -> rows(main).contains("Business Partner Cold Store"));

        clickRow(main, main.getString(R.string.UDF_TITLE));
        waitFor("the user fields", () -> topFragment(main) instanceof UDFAddFragment && rows(main).contains("Gate code"));
        // a time default of hmm digits shows as hh:mm
        assertTrue(rows(main), rows(main).contains("Start time 09:30"));
        // Urgency is a list of values: its row opens the values, H - High is picked, and the row
        // shows High while the stored field gets the code H.
        clickRow(main, "Urgency");
        waitFor("the values", () -> screen(main).contains("H - High"));
        click(main, "H - High");
        waitFor("the user fields again", () -> rows(main).contains("Urgency High"));
        // Gate code is typed into the row's own edit field; no dialog opens.
        OrderScreens.typeInRow(main, "Gate code", "7");
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_DONE));
        waitFor("the order", () -> rows(main).contains("Business Partner Cold Store"));

        // before any line: an address (its row shows it, its price preview fails nothing), a project
        chooseShipTo(main, "Dock", "2 Pier Road, Harbour");
        clickRow(main, main.getString(R.string.BP_PROJECT));
        waitFor("the projects", () -> rows(main).contains("HB - Harbour"));
        clickRow(main, "HB - Harbour");
        waitFor("the project", () -> rows(main).contains(main.getString(R.string.BP_PROJECT) + " HB"));
        // Empty dialog text means that no error dialog came up after the address and project were
        // set on an order without lines.
        assertEquals("", dialogTexts());

        OrderScreens.pickItems(main, "Valve V-20");
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_DONE));
        waitFor("the order", () -> rows(main).contains("Items Valve"));
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_CREATE));
        waitFor("the new order", () -> topFragment(main) instanceof ServiceOrderListViewPagerFragment);
        JSONObject order = stored(app, "Orders", 104);
        assertEquals("C200", order.getString("CardCode"));
        assertEquals("Dock", order.getString("ShipToCode"));
        assertEquals("HB", order.getString("Project"));
        // User fields are stored in a UserDefinedFields array; the checks look only for the names
        // and values in its JSON text, so Gate code is matched as Gate.
        String fields = order.getJSONArray("UserDefinedFields").toString();
        assertTrue(fields, fields.contains("\"Urgency\"") && fields.contains("\"H\""));
        assertTrue(fields, fields.contains("\"Gate\"") && fields.contains("\"7\""));
    }

    /** Taps "Ship To", picks the partner's address of that name and waits for its text in the row. */
    private static void chooseShipTo(MainActivity main, String name, String text) {
        clickRow(main, main.getString(R.string.SHIP_TO));
        waitFor("the addresses", () -> rows(main).contains(name));
        clickRow(main, name);
        // The row must show SHIP_TO, a space and the address text, for example 1 Main St,
        // Boilerton.
        waitFor("the address", () -> rows(main).contains(main.getString(R.string.SHIP_TO) + " " + text));
    }

    /** Taps "Delivery Date", moves the date picker days ahead and takes it; the date as stored. */
    private static String setDeliveryDate(MainActivity main, int days) {
        clickRow(main, main.getString(R.string.DELIVERY_DATE));
        Calendar date = Calendar.getInstance();
        // Calendar.add carries over into the next month and year, so seven days from the 28th
        // lands in the next month; the picker takes the 0-based month straight from the Calendar.
        date.add(Calendar.DATE, days);
        DatePicker picker = dialog().findViewById(R.id.datePicker);
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        clickInDialog(main.getString(R.string.COMMON_OK));
        // Formatted with Locale.US so the digits stay the same on any device locale; the row must
        // show this text, and it is returned to be matched against the start of DocDueDate.
        String shown = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
        waitFor("the delivery date", () -> rows(main).contains(main.getString(R.string.DELIVERY_DATE) + " " + shown));
        return shown;
    }
}
