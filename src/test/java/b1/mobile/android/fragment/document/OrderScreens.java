package b1.mobile.android.fragment.document;

import static b1.mobile.android.AppDriver.click;
import static b1.mobile.android.AppDriver.clickInDialog;
import static b1.mobile.android.AppDriver.dialog;
import static b1.mobile.android.AppDriver.pump;
import static b1.mobile.android.AppDriver.screen;
import static b1.mobile.android.AppDriver.texts;
import static b1.mobile.android.AppDriver.waitFor;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.appcompat.view.menu.ActionMenuItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.service.mobile.android.R;

/**
 * The way to the sales orders of service call 1013 (stub/orders.json), the rows of the list on
 * top whatever part of it is laid out (Robolectric's TabHost stacks the tab indicators over the
 * document screens' list), the action bar items, and the server's store.
 */
public final class OrderScreens {

    private OrderScreens() {
    }

    /** Logs on, opens ticket 1013 and its "Sales Orders" action: the Open / All / Approval tabs. */
    public static MainActivity openOrders(AppDriver app) throws Exception {
        return openOrders(app.logonToMain());
    }

    /** From the main screen, ticket 1013 and its "Sales Orders" action. */
    public static MainActivity openOrders(MainActivity main) {
        waitFor("today's tickets", () -> screen(main).contains("Heater check"));
        click(main, "Heater check");
        waitFor("the ticket", () -> main.findViewById(R.id.floatingActionButton) != null);
        return ordersOfTheTicket(main);
    }

    /** From the ticket, its action sheet, "Sales Orders". */
    public static MainActivity ordersOfTheTicket(MainActivity main) {
        main.findViewById(R.id.floatingActionButton).performClick();
        pump(200);
        clickInDialog(main.getString(R.string.SALES_ORDERS));
        waitFor("the orders", () -> screen(main).contains("5101 - Boiler Works"));
        return main;
    }

    /** From the orders list, "+": the new order's screen. */
    public static void newOrder(MainActivity main) {
        clickMenu(main, 1, 1, null);
        waitFor("the new order", () -> rows(main).contains("Business Partner"));
    }

    /** From an order's screen, "Items", picks the items showing these texts and takes them. */
    public static void pickItems(MainActivity main, String... items) {
        clickRow(main, main.getString(R.string.ITEMS));
        for (String item : items) {
            waitFor("item " + item, () -> rows(main).contains(item));
            clickRow(main, item);
        }
        clickMenu(main, 1, 1, main.getString(R.string.COMMON_DONE));
        waitFor("the cart", () -> rows(main).contains(main.getString(R.string.DOCUMENT_TOTAL)));
    }

    /**
     * From an order's screen, "Items" (the cart), the line showing item, its "Quantity" editor;
     * types the quantity and takes the line and the cart.
     */
    public static void setQuantity(MainActivity main, String item, String quantity) {
        clickRow(main, main.getString(R.string.ITEMS));
        waitFor("the cart", () -> rows(main).contains(item));
        clickRow(main, item);
        waitFor("the line", () -> rows(main).contains(main.getString(R.string.QUANTITY)));
        clickRow(main, main.getString(R.string.QUANTITY));
        typeInDialog(R.id.textEditValue, quantity);
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_DONE));
        waitFor("the cart again", () -> rows(main).contains(main.getString(R.string.DOCUMENT_TOTAL)));
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_DONE));
        waitFor("the order again", () -> rows(main).contains(main.getString(R.string.BUSINESS_PARTNER)));
    }

    /** The list of the screen on top. */
    public static ListView list(Activity activity) {
        return topList(activity.getWindow().getDecorView());
    }

    private static ListView topList(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        ListView found = v instanceof ListView && v.getId() == android.R.id.list ? (ListView) v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView inner = topList(((ViewGroup) v).getChildAt(i));
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    /** The texts of every row of the list on top, one row a line, each row made by its adapter. */
    public static String rows(Activity activity) {
        ListView list = list(activity);
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.append(texts(adapter.getView(i, null, list)).replace('\n', ' ').trim()).append('\n');
        }
        return out.toString();
    }

    /** Taps the first row of the list on top that shows text. */
    public static void clickRow(Activity activity, String text) {
        ListView list = list(activity);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (texts(row).replace('\n', ' ').contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                pump(300);
                return;
            }
        }
        fail("no row shows '" + text + "' in:\n" + rows(activity));
    }

    /** Types into the edit field of the row of the list on top that shows title. */
    public static void typeInRow(Activity activity, String title, String text) {
        ListView list = list(activity);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (texts(row).contains(title) && row.findViewById(R.id.textEditValue) != null) {
                ((android.widget.TextView) row.findViewById(R.id.textEditValue)).setText(text);
                pump(100);
                return;
            }
        }
        fail("no row to type in shows '" + title + "' in:\n" + rows(activity));
    }

    /** Taps a tab of a document screen (H, C, L, A). */
    public static void tab(Activity activity, String tag) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        pump(200);
    }

    /** Taps the action bar item of this group and id, or of this title when it is not null. */
    public static void clickMenu(Activity activity, int group, int id, String title) {
        pump(100);
        List<ActionMenuItemView> items = new ArrayList<>();
        collectMenu(activity.getWindow().getDecorView(), items);
        String seen = "";
        for (ActionMenuItemView v : items) {
            MenuItem item = v.getItemData();
            seen += item.getGroupId() + "/" + item.getItemId() + " '" + item.getTitle() + "' ";
            if (title != null ? title.contentEquals(item.getTitle()) : item.getGroupId() == group && item.getItemId() == id) {
                v.performClick();
                pump(300);
                return;
            }
        }
        fail("no such action; the bar has " + seen);
    }

    private static void collectMenu(View v, List<ActionMenuItemView> items) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof ActionMenuItemView) {
            items.add((ActionMenuItemView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectMenu(((ViewGroup) v).getChildAt(i), items);
            }
        }
    }

    /** Types into the edit field of the dialog that shows now and taps its OK. */
    public static void typeInDialog(int fieldId, String text) {
        ((android.widget.TextView) dialog().findViewById(fieldId)).setText(text);
        clickInDialog("OK");
    }

    /** One object of the stub's store. */
    public static JSONObject stored(AppDriver app, String resource, Object key) throws Exception {
        return new JSONObject(app.stubCall("GET", resource + "?$key=" + key, null));
    }

    /** The objects of a collection of the stub's store. */
    public static JSONArray storedAll(AppDriver app, String resource) throws Exception {
        return new JSONArray(app.stubCall("GET", resource, null));
    }
}
