/*
 * Drives the app under Robolectric against a stub server seeded from /stub/orders.json, through
 * the sales order screens of one service call. Each test clicks through the screens, reads what
 * they show as text through screen and rows, and checks what the stub has stored through stored.
 * The waitFor checks cover screens whose content arrives after a click. The paging test builds
 * extra order records and the matching service call expense rows, puts them into the stub, and
 * then calls the list fragment's refresh and scroll callbacks directly. Because @Before and @After
 * run around every test, each test gets a stub of its own, and the documents one test adds or
 * changes do not carry over to the next.
 */
package b1.mobile.android.fragment.document;

import static b1.mobile.android.AppDriver.click;
import static b1.mobile.android.AppDriver.clickInDialog;
import static b1.mobile.android.AppDriver.dialogTexts;
import static b1.mobile.android.AppDriver.screen;
import static b1.mobile.android.AppDriver.topFragment;
import static b1.mobile.android.AppDriver.waitFor;
import static b1.mobile.android.fragment.document.OrderScreens.clickMenu;
import static b1.mobile.android.fragment.document.OrderScreens.clickRow;
import static b1.mobile.android.fragment.document.OrderScreens.rows;
import static b1.mobile.android.fragment.document.OrderScreens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.document.documentline.DocumentLineDetailFragment;
import b1.service.mobile.android.R;

/**
 * The sales orders of a service call: the Open / All / Approval status tabs (jobs 59, 68), an
 * order's detail and line detail (60), cancelling it (61, with the warnings of 74), and a draft's
 * detail, added to a document or edited (69).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderListTest {

    /**
     * The driver of this test's stub server and app, replaced before each test.
     */
    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        // Every test starts from the same seeded orders, so document numbers such as 5101, 201 and
        // 104 can be relied on.
        app = AppDriver.start("/stub/orders.json");
    }

    @After
    public void stopStub() {
        // Ends the stub started for this test.
        app.stop();
    }

    /**
     * The Open and All tabs are both laid out at once, so their texts share one screen string. The
     * number of times an order appears there tells how many tabs list it.
     */
    @Test
    public void tabsListTheCallsOpenAndAllOrdersAndMyDrafts() throws Exception {
        MainActivity main = OrderScreens.openOrders(app);
        String screen = screen(main);
        // Open tab: 5101 only; All tab: 5101 and the closed 5102; never the order of another call
        assertEquals(screen, 2, count(screen, "5101 - Boiler Works"));
        // Order 5102 appears exactly once, which places it in the All tab alone.
        assertEquals(screen, 1, count(screen, "5102 - Boiler Works"));
        assertTrue(screen, screen.contains("25.00 USD"));
        assertFalse(screen, screen.contains("5301"));

        // Opening the approval tab loads the drafts, and they show up only after the tab is
        // selected.
        click(main, main.getString(R.string.APPROVAL_STATUS));
        waitFor("my drafts", () -> screen(main).contains("201 - Boiler Works"));
        screen = screen(main);
        assertTrue(screen, screen.contains("202 - Boiler Works"));
        assertTrue(screen, screen.contains(main.getString(R.string.APPROVAL_APPROVED)));
        assertTrue(screen, screen.contains(main.getString(R.string.APPROVAL_REJECTED)));
        // the draft of another originator is not mine
        assertFalse(screen, screen.contains("203 - Boiler Works"));

        click(main, "201 - Boiler Works");
        // The check waits for both the fragment type and its Manager row, because the fragment can
        // be on top before its rows are filled.
        waitFor("the draft", () -> topFragment(main) instanceof ServiceOrderDraftDetailFragment && rows(main).contains("Manager"));
        OrderScreens.tab(main, "C");
        // The contents shown after tab "C" count the draft's lines, here a single one as Items
        // (01).
        assertTrue(screen(main), screen(main).contains("Items (01)"));
    }

    /**
     * Order 5101 has DocEntry 101, matching the DocNum = 5000 + DocEntry pattern the paging test
     * also uses (5000 + 101 = 5101). That is why the stored order is looked up by 101.
     */
    @Test
    public void detailShowsTheOrderAndItsLinesAndCancelClosesItOnTheServer() throws Exception {
        MainActivity main = OrderScreens.openOrders(app);
        click(main, "5101 - Boiler Works");
        waitFor("the order", () -> rows(main).contains("Customer C100"));
        assertTrue(rows(main), rows(main).contains(main.getString(R.string.DOCUMENTSTATUS_OPEN)));

        OrderScreens.tab(main, "C");
        String contents = rows(main);
        assertTrue(contents, contents.contains("Pump seal P-10"));
        assertTrue(contents, contents.contains("25.00 USD"));
        // Tapping the item row opens that line's own detail fragment.
        clickRow(main, "Pump seal");
        waitFor("the line", () -> topFragment(main) instanceof DocumentLineDetailFragment);
        assertTrue(rows(main), rows(main).contains("Quantity 2"));
        // Going back must land on ServiceOrderDetailFragment before the menu is clicked, or the
        // menu click would reach the line detail instead.
        main.onBackPressed();
        waitFor("the order again", () -> topFragment(main) instanceof ServiceOrderDetailFragment);

        // The cancel runs in three steps: the menu, then the CANCEL_ORDER choice, then an OK on
        // the CANCEL_DOC_MSG confirmation.
        clickMenu(main, 1, 1, null);
        clickInDialog(main.getString(R.string.CANCEL_ORDER));
        assertTrue(dialogTexts(), dialogTexts().contains(main.getString(R.string.CANCEL_DOC_MSG)));
        clickInDialog(main.getString(R.string.COMMON_OK));
        waitFor("the cancel", () -> dialogTexts().contains(main.getString(R.string.CANCEL_DOC_CANCELED)));
        // Both fields are read from the stub's stored copy, so the check covers what the server
        // holds and not only the screen.
        assertEquals("tYES", stored(app, "Orders", 101).getString("Cancelled"));
        assertEquals("bost_Close", stored(app, "Orders", 101).getString("DocumentStatus"));
    }

    @Test
    public void cancelOfAnOrderClosedMeanwhileIsReportedAsFailed() throws Exception {
        MainActivity main = OrderScreens.openOrders(app);
        click(main, "5101 - Boiler Works");
        waitFor("the order", () -> rows(main).contains("Customer C100"));
        // From here on, the stub answers the cancel PATCH of order 101 with an empty object. The
        // app must then show DOCUMENT_CANCEL_MESSAGE_F rather than CANCEL_DOC_CANCELED.
        app.stubCall("PATCH", "Orders?$key=101&$action=Cancel", "{}");

        clickMenu(main, 1, 1, null);
        clickInDialog(main.getString(R.string.CANCEL_ORDER));
        clickInDialog(main.getString(R.string.COMMON_OK));
        waitFor("the refusal", () -> dialogTexts().contains(main.getString(R.string.DOCUMENT_CANCEL_MESSAGE_F)));
    }

    /**
     * Draft 201 is approved and draft 202 rejected in the seed data, so the same first menu entry
     * adds one and opens the other for editing.
     */
    @Test
    public void approvedDraftIsAddedToADocumentAndRejectedDraftIsEdited() throws Exception {
        MainActivity main = OrderScreens.openOrders(app);
        click(main, main.getString(R.string.APPROVAL_STATUS));
        waitFor("my drafts", () -> screen(main).contains("201 - Boiler Works"));

        click(main, "201 - Boiler Works");
        waitFor("the draft", () -> topFragment(main) instanceof ServiceOrderDraftDetailFragment && rows(main).contains("Manager"));
        // On the approved draft, the first menu entry makes a document and returns to the list.
        clickMenu(main, 0, 0, null);
        waitFor("the draft list", () -> topFragment(main) instanceof ServiceOrderListViewPagerFragment);
        // an order of its own made from the draft
        JSONObject added = stored(app, "Orders", 104);
        // ObjType, DocNum and CardCode are compared as the stub stored them. The quantity is
        // checked in the raw JSON text because it sits inside the nested line array.
        assertEquals("17", added.getString("ObjType"));
        assertEquals(104, added.getInt("DocNum"));
        assertEquals("C100", added.getString("CardCode"));
        assertTrue(added.toString(), added.toString().contains("\"Quantity\":4"));

        click(main, "202 - Boiler Works");
        waitFor("the rejected draft", () -> topFragment(main) instanceof ServiceOrderDraftDetailFragment && rows(main).contains("Manager"));
        clickMenu(main, 0, 0, null);
        waitFor("the draft's edit screen", () -> rows(main).contains("Items Valve"));
        // The quantity is typed into the Valve line of the edit screen, then saved from the menu
        // entry labelled COMMON_SAVE.
        OrderScreens.setQuantity(main, "Valve", "3");
        clickMenu(main, 0, 0, main.getString(R.string.COMMON_SAVE));
        waitFor("the saved draft", () -> topFragment(main) instanceof ServiceOrderListViewPagerFragment);
        String draft = stored(app, "Drafts", 202).toString();
        // The saved draft holds the typed quantity as the string "3", unlike the number 4 in the
        // order added above.
        assertTrue(draft, draft.contains("\"Quantity\":\"3\""));
    }

    @Test
    public void refreshAfterLoadingMoreListsEachOrderOnceFromTheFirstPage() throws Exception {
        // 25 orders of the call: 101, 102 and 104..126 (103 is another call's)
        StringBuilder orders = new StringBuilder();
        StringBuilder expenses = new StringBuilder();
        // The loop runs over entries 101 to 126. Orders are built only for 104 to 126 (23 of them,
        // with 101 and 102 coming from the seed), and expense rows for every entry but 103 (25
        // rows). The first element of each array is written without a leading comma.
        for (int entry = 101; entry <= 126; entry++) {
            if (entry >= 104) {
                // DocNum is 5000 + entry, so entry 104 is listed as 5104, in line with 101 shown
                // as 5101.
                orders.append(entry == 104 ? "" : ", ").append("{\"DocEntry\": ").append(entry).append(", \"DocNum\": ").append(5000 + entry)
                        .append(", \"DocType\": \"dDocument_Items\", \"CardCode\": \"C100\", \"CardName\": \"Boiler Works\",")
                        .append(" \"DocCurrency\": \"USD\", \"DocTotal\": 1, \"DocumentStatus\": \"bost_Open\", \"DocumentLines\": []}");
            }
            if (entry != 103) {
                expenses.append(entry == 101 ? "" : ", ").append("{\"DocEntry\": ").append(entry)
                        .append(", \"DocumentType\": \"edt_Order\", \"SpecificDocumentType\": \"dDocument_Items\"}");
            }
        }
        MainActivity main = OrderScreens.openOrders(app);
        // The orders are added after the screens have loaded, so only a refresh can bring them in.
        app.stub.addData("{\"Data\": {\"Orders\": [" + orders + "]}}");
        // Setting the call's expense rows in the stubbed PATCH answer ties all 25 orders to call
        // 13.
        app.stubCall("PATCH", "ServiceCalls?$key=13", "{\"ServiceCallInventoryExpenses\": [" + expenses + "]}");
        ServiceOrderListFragment tab = null;
        // The tab whose list holds the closed order 5102 is the All tab, since the Open tab lists
        // only 5101. If several match, the last one is kept.
        for (Fragment f : topFragment(main).getChildFragmentManager().getFragments()) {
            tab = f instanceof ServiceOrderListFragment && listed((ServiceOrderListFragment) f).contains("5102 - Boiler Works") ? (ServiceOrderListFragment) f : tab;
        }
        // An effectively final copy is kept so the waitFor lambdas can use it.
        ServiceOrderListFragment all = tab;
        all.onRefresh();
        // The first page holds 20 of the 25 orders.
        waitFor("the first page", () -> listed(all).size() == 20);

        scrollToTheEnd(all);
        // Scrolling to the end loads the remaining 5, for 20 + 5 = 25.
        waitFor("the second page", () -> listed(all).size() == 25);
        // the last page is there: no more pages
        scrollToTheEnd(all);
        all.onRefresh();
        waitFor("the first page again", () -> listed(all).size() == 20);
        // Putting the list into a set keeps its size at 20 only if no order is listed twice after
        // the refresh.
        assertEquals(listed(all).toString(), 20, new HashSet<>(listed(all)).size());
        assertTrue(listed(all).toString(), listed(all).contains("5101 - Boiler Works"));
        // paging is on again
        scrollToTheEnd(all);
        waitFor("the second page again", () -> listed(all).size() == 25);
        assertEquals(listed(all).toString(), 25, new HashSet<>(listed(all)).size());
    }

    /**
     * Reports a scroll where the last visible row is the last item. With total 20, the first
     * visible row is 1 and 19 rows are visible, and 1 + 19 reaches 20.
     */
    private static void scrollToTheEnd(ServiceOrderListFragment tab) {
        int total = tab.getListView().getAdapter().getCount();
        tab.onScroll(tab.getListView(), 1, total - 1, total);
    }

    /** The orders listed by a tab, a text each. */
    private static List<String> listed(ServiceOrderListFragment tab) {
        // Returns an empty list while the tab has no adapter.
        List<String> orders = new ArrayList<>();
        ListView list = tab.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A fresh view is built for each row, and the first "<digits> - Boiler Works" text in
            // it is taken. Rows without such a text are skipped.
            Matcher m = Pattern.compile("\\d+ - Boiler Works")
                    .matcher(AppDriver.texts(adapter.getView(i, null, list)));
            if (m.find()) {
                orders.add(m.group());
            }
        }
        return orders;
    }

    /**
     * The next search starts one character after the previous match, so overlapping occurrences
     * count too: "aaa" holds "aa" twice.
     */
    private static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }
}
