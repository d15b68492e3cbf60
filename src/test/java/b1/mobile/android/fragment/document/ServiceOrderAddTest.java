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
        MainActivity main = OrderScreens.openOrders(app);
        OrderScreens.newOrder(main);
        assertTrue(rows(main), rows(main).contains("Business Partner Boiler Works"));

        OrderScreens.pickItems(main, "Pump seal", "Valve V-20");
        assertTrue(rows(main), rows(main).contains("Pump seal P-10"));
        assertTrue(rows(main), rows(main).contains("Valve V-20"));
        assertTrue(rows(main), rows(main).contains("42.50 USD"));
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_DONE));
        waitFor("the order", () -> rows(main).contains("Business Partner"));
        OrderScreens.setQuantity(main, "Pump seal", "3");
        assertTrue(rows(main), rows(main).contains("67.50 USD"));
        String dueDate = setDeliveryDate(main, 7);

        clickMenu(main, 0, 0, main.getString(R.string.COMMON_CREATE));
        waitFor("the orders", () -> topFragment(main) instanceof ServiceOrderListViewPagerFragment);
        assertEquals(main.getString(R.string.OPERATION_SUCCESSFUL), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        waitFor("the ticket", () -> main.findViewById(R.id.floatingActionButton) != null);
        OrderScreens.ordersOfTheTicket(main);
        waitFor("the new order", () -> screen(main).contains("104 - Boiler Works"));
        JSONObject order = stored(app, "Orders", 104);
        assertEquals("C100", order.getString("CardCode"));
        assertTrue(order.getString("DocDueDate"), order.getString("DocDueDate").startsWith(dueDate));
        String lines = order.getJSONArray("DocumentLines").toString();
        assertTrue(lines, lines.contains("\"ItemCode\":\"P-10\"") && lines.contains("\"Quantity\":\"3\""));
        assertTrue(lines, lines.contains("\"ItemCode\":\"V-20\""));
        String expenses = stored(app, "ServiceCalls", 13).getJSONArray("ServiceCallInventoryExpenses").toString();
        assertTrue(expenses, expenses.contains("\"DocEntry\":104"));
    }

    @Test
    public void orderThatNeedsApprovalIsNotAdded() throws Exception {
        app.stub.addData("{\"Data\": {\"ApprovalTemplates\": [{\"ApprovalTemplatesName\": \"Large orders\", \"ObjectType\": \"17\"}]}}");
        MainActivity main = OrderScreens.openOrders(app);
        OrderScreens.newOrder(main);
        OrderScreens.pickItems(main, "Valve V-20");
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_DONE));
        waitFor("the order", () -> rows(main).contains("Items Valve"));

        clickMenu(main, 0, 0, main.getString(R.string.COMMON_CREATE));
        waitFor("the refusal", () -> dialogTexts().contains(main.getString(R.string.CAN_NOT_ADD_SALESORDER_DRAFT)));
        assertEquals(3, storedAll(app, "Orders").length());
        assertEquals(0, storedAll(app, "Drafts").length() - 3);
    }

    @Test
    public void duplicateAddsACopyAndEditSavesTheOrder() throws Exception {
        MainActivity main = OrderScreens.openOrders(app);
        click(main, "5101 - Boiler Works");
        waitFor("the order", () -> rows(main).contains("Customer C100"));

        clickMenu(main, 1, 1, null);
        clickInDialog(main.getString(R.string.duplicate));
        waitFor("the copy", () -> rows(main).contains("Items Pump seal"));
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_CREATE));
        waitFor("the order again", () -> topFragment(main) instanceof ServiceOrderDetailFragment);
        String copy = stored(app, "Orders", 104).toString();
        assertTrue(copy, copy.contains("\"CardCode\":\"C100\"") && copy.contains("\"ItemCode\":\"P-10\""));
        assertTrue(copy, copy.contains("\"Quantity\":\"2\""));

        clickMenu(main, 0, 0, null);
        waitFor("the edit screen", () -> rows(main).contains("Remarks Seals for the heater"));
        String dueDate = setDeliveryDate(main, 3);
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_SAVE));
        waitFor("the save", () -> topFragment(main) instanceof ServiceOrderDetailFragment);
        JSONObject order = stored(app, "Orders", 101);
        assertTrue(order.getString("DocDueDate"), order.getString("DocDueDate").startsWith(dueDate));
        assertEquals("Seals for the heater", order.getString("Comments"));
    }

    @Test
    public void anotherPartnerAndUserFieldsGoIntoTheNewOrder() throws Exception {
        MainActivity main = OrderScreens.openOrders(app);
        OrderScreens.newOrder(main);

        clickRow(main, main.getString(R.string.BUSINESS_PARTNER));
        waitFor("the partners", () -> screen(main).contains("Cold Store"));
        assertTrue(screen(main), screen(main).contains("Lead Lab"));
        click(main, "Cold Store");
        assertTrue(dialogTexts(), dialogTexts().contains(main.getString(R.string.SALESORDER_WARNING)));
        clickInDialog(main.getString(R.string.COMMON_OK));
        waitFor("the partner", () -> rows(main).contains("Business Partner Cold Store"));

        clickRow(main, main.getString(R.string.UDF_TITLE));
        waitFor("the user fields", () -> topFragment(main) instanceof UDFAddFragment && rows(main).contains("Gate code"));
        clickRow(main, "Urgency");
        waitFor("the values", () -> screen(main).contains("H - High"));
        click(main, "H - High");
        waitFor("the user fields again", () -> rows(main).contains("Urgency High"));
        OrderScreens.typeInRow(main, "Gate code", "7");
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_DONE));
        waitFor("the order", () -> rows(main).contains("Business Partner Cold Store"));

        OrderScreens.pickItems(main, "Valve V-20");
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_DONE));
        waitFor("the order", () -> rows(main).contains("Items Valve"));
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_CREATE));
        waitFor("the new order", () -> topFragment(main) instanceof ServiceOrderListViewPagerFragment);
        JSONObject order = stored(app, "Orders", 104);
        assertEquals("C200", order.getString("CardCode"));
        String fields = order.getJSONArray("UserDefinedFields").toString();
        assertTrue(fields, fields.contains("\"Urgency\"") && fields.contains("\"H\""));
        assertTrue(fields, fields.contains("\"Gate\"") && fields.contains("\"7\""));
    }

    /** Taps "Delivery Date", moves the date picker days ahead and takes it; the date as stored. */
    private static String setDeliveryDate(MainActivity main, int days) {
        clickRow(main, main.getString(R.string.DELIVERY_DATE));
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, days);
        DatePicker picker = dialog().findViewById(R.id.datePicker);
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        clickInDialog(main.getString(R.string.COMMON_OK));
        String shown = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
        waitFor("the delivery date", () -> rows(main).contains(main.getString(R.string.DELIVERY_DATE) + " " + shown));
        return shown;
    }
}
