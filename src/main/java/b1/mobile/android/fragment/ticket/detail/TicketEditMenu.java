/*
 * Turns the action bar into an edit-mode bar for a detail screen: the custom view's button becomes
 * Cancel and a Done item is added to the menu, both routed to the given DetailEditable. Cancel
 * calls onCancel at once when nothing changed and otherwise asks for confirmation first. Done
 * always asks for confirmation, then calls onDone unless the demo limitation applies, in which
 * case only a toast is shown. Both dialogs read the action bar title at click time, so they quote
 * whatever title is showing then.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import core.mobile.android.AppContext;
import b1.mobile.android.widget.IOSDialog;
import app.mobile.util.DialogUtil;
import app.mobile.util.AppSettings;
import app.mobile.util.ResourceUtils;
import b1.mobile.mbo.login.LoginSession;
import b1.service.mobile.android.R;

public class TicketEditMenu
{
    /**
     * Needs an activity whose support action bar already has a custom view holding actionbar_text
     * and actionbar_button, since both lookups go through getCustomView. Returns the added Done
     * item so the caller can keep or adjust it.
     */
    public static MenuItem createMenuItem(Menu menu, final AppCompatActivity activity, final DetailEditable editable)
    {
        ActionBar actionBar = activity.getSupportActionBar();
        final TextView titleView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_text);
        final TextView buttonView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_button);
        // Resource id 0 clears any background, so the button shows as plain white text.
        buttonView.setBackgroundResource(0);
        buttonView.setText(ResourceUtils.getString(R.string.COMMON_CANCEL));
        buttonView.setTextColor(AppContext.getApplication().getResources().getColor(R.color.white_snow));
        buttonView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // An unmodified editor is left without a prompt; otherwise the dialog's only
                // button performs the cancel.
                if (editable.isUnModified()) editable.onCancel();
                else
                {
                    String title = titleView.getText().toString();
                    DialogUtil.createDialog(activity, ResourceUtils.getString(R.string.MESSAGE),
                            String.format(ResourceUtils.getString(R.string.SERVICE_EDIT_CANCEL_MESSAGE), title), "")
                            .setNegativeVisible(false)
                            .setPositiveButton(new IOSDialog.OnDialogAction()
                            {
                                @Override public void onAction()
                                {
                                    editable.onCancel();
                                }
                            }).show();

                }
            }
        });
        // Group, id and order are all 0, and the item is shown in the bar rather than in the
        // overflow.
        MenuItem item = menu.add(0, 0, 0, ResourceUtils.getString(R.string.COMMON_DONE));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override public boolean onMenuItemClick(MenuItem item)
            {
                String title = titleView.getText().toString();
                DialogUtil.createDialog(activity, ResourceUtils.getString(R.string.MESSAGE),
                        String.format(ResourceUtils.getString(R.string.SERVICE_EDIT_DONE_MESSAGE), title), "")
                        .setNegativeVisible(false)
                        .setPositiveButton(new IOSDialog.OnDialogAction()
                        {
                            @Override public void onAction()
                            {
                                if (!isDemoLimited())
                                {
                                    editable.onDone();
                                }
                                else
                                {
                                    Toast.makeText(activity, ResourceUtils.getString(R.string.DEMO_SERVER_LIMITATION), Toast.LENGTH_LONG).show();
                                }
                            }
                        }).show();
                // Returning false leaves the click unconsumed, so the usual menu handling still
                // runs after the dialog is shown.
                return false;
            }
        });
        return item;
    }

    public static boolean isDemoLimited()
    {
        // Both the app setting and the login session must be in demo mode; either one alone does
        // not block saving.
        boolean isDemoLimited = AppSettings.getInstance().isDemo() && LoginSession.isDemo();
        return isDemoLimited;
    }
}
