/*
 * Base activity for the main screens that joins an inactivity timeout, network-state tracking and
 * fragment navigation. A java.util.Timer task posts message 1 to the handler, which calls
 * showLogon. The task is restarted on every user interaction and on resume, and cancelled on stop.
 * onResume also shows the logon when more than the timeout has passed since onStop. Network
 * changes are compared with wasOnline: going offline clears cookies and sends a local broadcast,
 * and coming back online shows the logon. Fragments go through openFragment, and back presses
 * depend on isTopLevel, the back-stack count and the fragment tagged "third".
 */
package b1.mobile.android.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import annotation.DynamicTitle;
import app.DataAccessListener;
import core.mobile.android.AppConstants;
import core.mobile.android.AppContext;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.commonlistwidget.commoneditor.CommonEditorListener;
import app.mobile.util.Logger;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.URIParser;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dao.session.DaoManager;
import model.BusinessObject;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import b1.service.mobile.android.R;

/**
 * Base for the main screens: it runs an inactivity timeout that shows the logon, tracks
 * online/offline changes, and keeps the main content in the R.id.main container under the tag
 * "main".
 */
public abstract class BaseMainActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, BaseActivity.NetworkStateListener, CommonEditorListener {

    protected View progressView;
    /**
     * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000. The scheduled task and the
     * elapsed-time check in onResume both use it.
     */
    protected final long inactivityTimeout = 30 * 60 * 1000;
    /**
     * The task now scheduled on timer. A cancelled TimerTask cannot be scheduled again, so
     * startInactivityTimer creates a new one each time.
     */
    protected TimerTask inactivityTask;
    /**
     * Cleared by the first onNetWorkStateChange call, so that call never shows a toast.
     */
    private boolean isFirstNetworkCheck = true;

    /**
     * handle iactivity task
     */
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                showLogon();
            super.handleMessage(msg);
        }

    };

    /**
     * The listener is used to compose formal data access flow.
     */
    private final DataAccessListener dataAccessListener = new DataAccessListener() {

        @Override public void onDataAccessSuccess(BusinessObject bo) {
            BaseMainActivity.super.getDataAccessListener().onDataAccessSuccess(bo);
        }

        @Override public void onDataAccessFailed(BusinessObject bo, Throwable error) {
            BaseMainActivity.super.getDataAccessListener().onDataAccessFailed(bo, error);
        }

        @Override
        public void onPreDataAccess() {
            BaseMainActivity.super.getDataAccessListener().onPreDataAccess();
        }

        @Override
        public void onPreDataAccess(BusinessObject bo) {}

        @Override
        public void onPostDataAccess() {
            BaseMainActivity.super.getDataAccessListener().onPostDataAccess();
        }

        @Override
        public void onPostDataAccess(BusinessObject bo) {}
    };

    @Override
    public DataAccessListener getDataAccessListener() {
        return dataAccessListener;
    }

    @Override
    protected View getProgressView() {
        return progressView;
    }

    /**
     * check List fragment valid or not
     * 
     * @param fragment
     *            the check object
     * @return result
     */
    protected boolean canShowFragment(Fragment fragment)
    {
        return fragment != null;
    }

    private void hideKeyboardFromWindow(IBinder windowToken) {
        // A null token leaves the keyboard as it is.
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a gesture is checked, so a drag that leaves the field does not close
        // the keyboard.
        if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
            View currentView = this.getCurrentFocus();
            // isTouchOutside returns false for a null or non-EditText focus, so currentView is
            // non-null whenever getWindowToken is reached.
            if (isTouchOutside(currentView, event))
                hideKeyboardFromWindow(currentView.getWindowToken());
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the touch position with the focused field's bounds in window coordinates. Example:
     * a field at (100, 200) sized 300 x 50 covers 100 < x < 400 and 200 < y < 250, so a touch at
     * (50, 220) is outside. The comparisons are strict, so a touch exactly on an edge also counts
     * as outside.
     */
    private boolean isTouchOutside(View currentView, MotionEvent event) {
        if (currentView == null || !(currentView instanceof EditText))
            return false;

        int coordinates[] = {
                0, 0
        };
        currentView.getLocationInWindow(coordinates);
        int locationX = coordinates[0], locationY = coordinates[1];
        int height = currentView.getHeight() + locationY;
        int width = currentView.getWidth() + locationX;

        return !(event.getX() > locationX && event.getX() < width && event.getY() > locationY && event
                .getY() < height);
    }

    private DataAccessListFragment2 dataAccessListFragment;

    @Override
    public void setDataAccessListFragment(DataAccessListFragment2 fragment) {
        dataAccessListFragment = fragment;
    }

    /**
     * Chooses which branch onBackPressed takes: the back-stack and "third" fragment handling when
     * false, the URI and default handling when true.
     */
    protected boolean isTopLevel = true;

    protected String getFragmentTag(Fragment fragment) {
        // traverse to find the top parent fragment
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment.getTag();
    }

    /**
     * Records which pane the fragment was opened from, judged by the tag of its outermost parent.
     * "second" gives FromSecondary, "first" gives FromFirst, and any other tag, including null,
     * gives FromThird. Nothing changes unless isExitAllowed() returns true.
     */
    public void setOpenFragmentType(DataAccessListFragment2 fragment, int revision) {

        if (this.isExitAllowed()) {// whether allow to exit
            String fragmentTag = getFragmentTag(fragment);
            if ("second".equals(fragmentTag)) {
                openFragmentType = OpenFragmentType.FromSecondary;
            } else if ("first".equals(fragmentTag)) {
                openFragmentType = OpenFragmentType.FromFirst;
            } else {
                openFragmentType = OpenFragmentType.FromThird;
            }
        }
    }

    @Override
    public void onBackPressed() {

        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();

        // The registered list fragment is told first, on every back press, before the activity
        // decides how to navigate.
        if (this.dataAccessListFragment != null) {
            dataAccessListFragment.onBackPressed();
        }

        if (!isTopLevel) {
            // With at most two entries, the default back is not used. At exactly two, popBackStack() runs
            // first, and then the "third" fragment is removed.
            if (fragmentManager.getBackStackEntryCount() <= 2) {
                if (fragmentManager.getBackStackEntryCount() == 2) {
                    getSupportFragmentManager().popBackStack();
                }
                removeThirdFragment();
            } else
                super.onBackPressed();
        } else {
            // On the top level, a pending URI with one back-stack entry calls onSessionReady
            // instead of popping that last entry.
            if (this.uriParser != null && fragmentManager.getBackStackEntryCount() == 1) {
                this.onSessionReady();
            } else
                super.onBackPressed();
        }
    };

    /**
     * force show Actionbar icon
     * 
     * @param menuItemId
     *            menu item id
     * @param menu
     *            the menu
     * @return result of show menu
     */
    @Override
    public boolean onMenuOpened(int menuItemId, Menu menu)
    {
        // Only for the action-bar menu of class MenuBuilder. Its setOptionalIconsVisible method is
        // found and called by reflection so that icons show in the overflow list. Any failure is
        // ignored and the menu opens as usual.
        if (menuItemId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method method = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible",
                            Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(menuItemId, menu);
    }

    @Override
    public void onNetWorkStateChange() {
        // The first call only records that a check has happened. Later calls show a toast only
        // when the device is offline.
        if (!NetworkUtils.isOnline() && !this.isFirstNetworkCheck) {
            Toast.makeText(this, ResourceUtils.getString(NetworkUtils.isOnline() ? R.string.NETWORK_CONNECTED
                    : R.string.NETWORK_DISCONNECTED), Toast.LENGTH_LONG).show();
        }

        if (this.isFirstNetworkCheck) // mark not first time check if need at
                                      // next time
            this.isFirstNetworkCheck = false;

        // wasOnline starts from the state when the activity was constructed, and only a change
        // from it acts. Going offline clears the cookies and sends the LOCAL_BROADCAST_OFFLINE
        // local broadcast. Coming back online shows the logon.
        if (this.wasOnline && !NetworkUtils.isOnline()) {
            // go to offline mode
            AppContext.getApplication().clearCookies();
            this.wasOnline = false;

            Intent intent = new Intent("LOCAL_BROADCAST_OFFLINE");
            LocalBroadcastManager.getInstance(AppContext.getInstance().getApplication()).sendBroadcast(intent);
        }
        if (!this.wasOnline && NetworkUtils.isOnline()) {
            this.wasOnline = true;
            showLogon();
        }

    }

    private boolean wasOnline = NetworkUtils.isOnline();

    @Override
    boolean isDoubleBackExitEnabled(){
        // Double-back-to-exit is turned off for the main screens.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each item title is rewrapped in a white ForegroundColorSpan. An exception, such as from
        // a null title, stops the loop and leaves the later items unchanged.
        try {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem mi = menu.getItem(i);

                String menuTitle = mi.getTitle().toString();
                Spannable newMenuTitle = new SpannableString(menuTitle);
                newMenuTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, newMenuTitle.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mi.setTitle(newMenuTitle);

            }
        } catch (Exception e) {

        }

        // true lets the menu be displayed.
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // The database name is read from the key written in onSaveInstanceState. It must be
        // restored before onSessionReady runs, so the session is rebuilt against the same
        // database.
        DaoManager.currentDbName = savedInstanceState.getString("currentDbName"); // restore current db name.
        this.onSessionReady();
    }

    /**
     * Long.MAX_VALUE before the first onStop makes now - lastStopTime negative, so the first
     * onResume never shows the logon.
     */
    protected long lastStopTime = Long.MAX_VALUE;

    protected boolean isActive = true;

    @Override
    protected void onResume()
    {
        super.onResume();
        if (!isActive) {
            isActive = true;
        }

        Calendar now = Calendar.getInstance();
        // Example: stopped at time T and resumed at T + 1,860,000 ms (31 minutes) gives 1,860,000
        // > 1,800,000, so the logon is shown. Resumed after 29 minutes, the timer is restarted
        // instead.
        long l = now.getTimeInMillis() - lastStopTime;
        if (l > inactivityTimeout)
            showLogon();
        else {
            // Cancelling before starting keeps only one task pending.
            cancelInactivityTimer();
            startInactivityTimer();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // save current db name into bundle.
        savedInstanceState.putString("currentDbName", DaoManager.currentDbName);
        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.main);
        if (mainFragment != null)
            getSupportFragmentManager().putFragment(savedInstanceState, "fragment", mainFragment);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        isActive = false;
        // onResume reads this stop time. The task is cancelled because the elapsed-time check
        // takes its place while the activity is stopped.
        lastStopTime = Calendar.getInstance().getTimeInMillis();
        cancelInactivityTimer();
    }

    @Override
    protected void onDestroy()
    {
        cancelInactivityTimer();
        // Timer.cancel ends the timer thread, and after it the timer accepts no further tasks.
        timer.cancel();
        super.onDestroy();
    }

    // reset the timer whether the event is captured by a window
    @Override
    public void onUserInteraction()
    {
        // Every touch, key or trackball event restarts the 30-minute countdown.
        super.onUserInteraction();
        cancelInactivityTimer();
        startInactivityTimer();
    }

    /**
     * Starts as FromThird. setOpenFragmentType changes it, and showFragment resets it to Unknown.
     */
    protected OpenFragmentType openFragmentType = OpenFragmentType.FromThird;

    protected URIParser uriParser = null;

    protected DataAccessListFragment2 listFragment = null;

    public void openFragment(Fragment f) {
        // Null is ignored. Dialog fragments are shown through showDialog, and all others go to
        // showFragment.
        if (f == null) return;
        if (DialogFragment.class.isInstance(f)) // dialog fragment use show directly
            showDialog((DialogFragment) f);
        else
            showFragment(f);
    }

    public void openFragmentWithArguments(Fragment f, Bundle args) {
        if (f == null) return;
        f.setArguments(args);// params
        openFragment(f);
    }

    public void openFragmentClass(Class<? extends Fragment> c, Bundle args) {
        Fragment f = null;
        try {
            // newInstance needs an accessible no-argument constructor. If it fails, the error is
            // logged, f stays null, and openFragmentWithArguments returns without showing
            // anything.
            f = c.newInstance();
        } catch (InstantiationException e) {
            Logger.error(e,e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.error(e,e.getMessage());
        }
        openFragmentWithArguments(f, args);
    }

    protected Timer timer = new Timer();

    protected Stack<Fragment> fragmentStack = new Stack<Fragment>();

    protected void removeThirdFragment()
    {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        // Removes the fragment tagged "third" if present. No back-stack entry is added, so back
        // cannot bring it back.
        Fragment thirdF = fm.findFragmentByTag("third");
        if (thirdF != null) {
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(thirdF);
            transaction.commit();
        }
    }

    /**
     * A valid fragment is put in R.id.main under the tag "main", and the transaction is added
     * to the back stack.
     */
    protected void showFragment(Fragment fromFragment)
    {
        if (this.canShowFragment(fromFragment)) {
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if(Build.VERSION.SDK_INT > AppConstants.ACTIVITY_REQUEST_CODE){
                transaction.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
            getSupportFragmentManager();
            // add to back stack
            transaction.replace(R.id.main, fromFragment, "main");
            transaction.addToBackStack(null);
            transaction.commit();
            this.getActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Runs even when canShowFragment rejects the fragment, so the open type is cleared either
        // way.
        this.openFragmentType = OpenFragmentType.Unknown;
    }

    /**
     * Sets the title from the DynamicTitle annotation on the fragment in R.id.main. A non-zero
     * static_res sets both the window title and the custom action-bar text. Otherwise a non-empty
     * dynamic names a no-argument method on the fragment, and its String result becomes the
     * action-bar text, with the app name as fallback if the call fails. With no fragment the app
     * name is used. A fragment without the annotation leaves the title unchanged. EULA, for
     * example, declares static_res = R.string.EULA.
     */
    public void updateActionBarTitle() {
        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.main);
        // dynamic update title
        int staticTitleId = AppContext.getInstance().getStringConfig().getAppName();
        if (mainFragment != null) {
            Class<?> clazz = mainFragment.getClass();
            if (clazz.isAnnotationPresent(DynamicTitle.class)) {
                DynamicTitle t = clazz.getAnnotation(DynamicTitle.class);

                int static_res = t.static_res();
                String dynamic = t.dynamic();

                if (static_res != 0) {
                    this.setTitle(static_res);
                    this.getActionBarTextView().setText(static_res);
                } else if (!dynamic.isEmpty()) {
                    try {
                        // no parameters need to pass to dynamic title method.
                        Method m = clazz.getDeclaredMethod(dynamic);
                        ReflectionUtil.setAccessible(m, true);
                        this.getActionBarTextView().setText((String) m.invoke(mainFragment));
                    } catch (Exception e) {
                        Logger.error(e, "set title error");
                        this.setTitle(staticTitleId);
                    }
                } else
                    this.setTitle(staticTitleId);
            }
        }
        else
            this.setTitle(staticTitleId);
        // when UI pop to one level, disable the upper level button
         if (getSupportFragmentManager().getBackStackEntryCount() == 0)
             this.getActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Each call switches the action bar to show only a custom view and sets
     * R.layout.fragment_actionbar as that view again. It then returns the view's
     * R.id.actionbar_text.
     */
    private TextView getActionBarTextView() {
        ActionBar actionbar = getActionBar();
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setCustomView(R.layout.fragment_actionbar);

        View customView = actionbar.getCustomView();

        TextView textView = (TextView) customView.findViewById(R.id.actionbar_text);

        return textView;
    }

    protected void startInactivityTimer()
    {
        // A one-shot task that runs on the Timer thread after inactivityTimeout. It only posts
        // message 1, so showLogon runs on the handler's thread.
        inactivityTask = new TimerTask() {
            @Override
            public void run()
            {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(inactivityTask, inactivityTimeout);
    }

    protected void cancelInactivityTimer()
    {
        // Only the task is cancelled; the timer stays usable for the next schedule.
        if (timer != null && inactivityTask != null)
            inactivityTask.cancel();
    }
}
