/*
 * Checks MainActivity's home screen and its opening of screens from links. shownTab finds the
 * visible page of the home pager, and tabs and the settings button are clicked by their texts. A
 * link is a URIParser put under the "URI" extra, either in the Intent MainActivity starts with or
 * in a later onNewIntent. The tests then check which fragment is on top and how deep the back
 * stack is.
 */
package b1.mobile.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.mobile.util.URIParser;
import b1.mobile.android.AppDriver;
import b1.mobile.android.fragment.b1a.ServiceKPIFragment;
import b1.mobile.android.fragment.module.ServiceHomeViewPagerFragment;
import b1.mobile.android.fragment.settings.SettingsFragment;
import b1.service.mobile.android.R;
import mobile.android.fragment.ticket.TicketListFragment;

/** The home screen: its tabs and settings button (job 22), and opening a screen from a link (job 28). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        app = AppDriver.start();
    }

    @After
    public void stopStub() {
        app.stop();
    }

    /** The tab page the home screen shows now. */
    private static Fragment shownTab(MainActivity main) {
        // The home fragment sits in R.id.main, and its child fragment manager holds the tab pages;
        // the page with the user-visible hint set is the one shown.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main);
        Fragment shown = null;
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tab.getUserVisibleHint()) {
                // More than one visible page fails the test; if none is visible, null is returned.
                assertNull("two tabs shown", shown);
                shown = tab;
            }
        }
        return shown;
    }

    @Test
    public void homeTabsSwitchBetweenTicketsAndKpiAndTheButtonOpensSettings() throws Exception {
        MainActivity main = app.logonToMain();
        AppDriver.waitFor("today's tickets", () -> AppDriver.screen(main).contains("Boiler leaks"));
        assertTrue(String.valueOf(shownTab(main)), shownTab(main) instanceof TicketListFragment);

        AppDriver.click(main, "KPI");
        assertTrue(String.valueOf(shownTab(main)), shownTab(main) instanceof ServiceKPIFragment);
        AppDriver.click(main, "Tickets");
        assertTrue(String.valueOf(shownTab(main)), shownTab(main) instanceof TicketListFragment);

        AppDriver.click(main, main.getString(R.string.SETTINGS));
        AppDriver.waitFor("the settings screen", () -> AppDriver.topFragment(main) instanceof SettingsFragment);
        // Settings is pushed onto the back stack as its single entry, above the home screen.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aLinkOpensTheScreenItNamesAndAnUnknownOneGoesHome() throws Exception {
        LogonActivity logon = app.launch();
        app.enterServer(logon);
        Intent next = app.logon(logon, AppDriver.USER, AppDriver.PASSWORD);
        assertNotNull(AppDriver.dialogTexts(), next);
        // The part after "open/" is the fragment's full class name, and the query parameter
        // from=link is expected in that fragment's arguments.
        next.putExtra("URI", new URIParser("b1service://open/" + SettingsFragment.class.getName() + "?from=link"));
        // The Intent logon produced is reused, so MainActivity starts with the same extras a real
        // logon gives it, plus the link.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppDriver.waitFor("the linked screen", () -> AppDriver.topFragment(main) instanceof SettingsFragment);
        assertEquals("link", AppDriver.topFragment(main).getArguments().getString("from"));

        // For a class name that does not exist, the back stack ends empty and the home pager is on
        // top.
        main.onNewIntent(new Intent().putExtra("URI", new URIParser("b1service://open/no.such.Screen")));
        AppDriver.pump(500);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(AppDriver.topFragment(main) instanceof ServiceHomeViewPagerFragment);
    }
}
