package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;

/** Ways of the ticket detail tests to reach and touch the screens (a helper, not a test). */
final class TicketScreens {

    private TicketScreens() {
    }

    /**
     * Touches the view that shows text as a finger does: the innermost clickable view around it
     * takes the touch, else the list row that holds it.
     */
    static void tap(Activity activity, String text) {
        View view = AppDriver.findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows '" + text + "' in:\n" + AppDriver.screen(activity), view);
        tapView(view);
    }

    static void tapView(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() && v.hasOnClickListeners()) {
                v.performClick();
                AppDriver.pump(300);
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AppDriver.clickViewOrRow(v);
                return;
            }
        }
        AppDriver.clickViewOrRow(view);
    }

    /** Puts a phone app on the device that takes dial intents. */
    static void installDialer() throws Exception {
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, dial);
    }

    /** The first text field of the screen. */
    static EditText firstEdit(Activity activity) {
        EditText edit = firstEdit(activity.getWindow().getDecorView());
        assertNotNull("no text field in:\n" + AppDriver.screen(activity), edit);
        return edit;
    }

    private static EditText firstEdit(View v) {
        if (v instanceof EditText && v.getVisibility() == View.VISIBLE) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs on and opens the ticket whose subject is shown in today's list. */
    static MainActivity openTicket(AppDriver app, String subject) throws Exception {
        MainActivity main = app.logonToMain();
        AppDriver.waitFor("today's tickets", () -> AppDriver.screen(main).contains(subject));
        AppDriver.click(main, subject);
        AppDriver.waitFor("the ticket detail", () -> AppDriver.topFragment(main) instanceof TicketDetailFragment
                && ((TicketDetailFragment) AppDriver.topFragment(main)).scheduling.isLoaded());
        AppDriver.pump(300);
        return main;
    }
}
