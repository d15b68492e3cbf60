/*
 * Hosts the app's fragments in the R.id.main container and keeps an optional side panel, the
 * action bar title and a local fragment stack in step with the support back stack. onCreate sets
 * up the window, drops any restored fragments or adds the home fragment, and registers a back
 * stack listener. Every back stack change then retitles the action bar and runs updateBackStack,
 * which posts delayed messages that collapse or restore the panel. Fragments opened from lists,
 * URIs or settings pass through openFragment, which sends dialogs and plain fragments down
 * separate paths. onSessionReady tears down the session and hands over to LogonActivity.
 */
package b1.mobile.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.mobile.android.AppConstants;
import core.mobile.android.AppContext;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.module.ServiceHomeViewPagerFragment;
import b1.mobile.android.fragment.settings.SettingsFragment;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginSession;
import app.mobile.util.FeatureFlags;
import app.mobile.util.FileUtils;
import app.mobile.util.Logger;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.SessionHelper;
import app.mobile.util.URIParser;
import b1.mobile.view.PanelLayout;
import b1.service.mobile.android.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dao.session.DaoManager;
import annotation.DynamicTitle;

import java.lang.reflect.Method;

public class MainActivity extends BaseMainActivity implements View.OnClickListener
{
    /* UI */

    protected PanelLayout panelLayout = null;

    /**
     * True while the side panel is expanded; the panel layout starts expanded.
     */
    protected boolean panelShown = true;

    /* handlers that run after back stack changes */

    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            MainActivity.this.isExitAllowed();
        }
    };

    /**
     * Runs 200 ms after each back stack change, once the transaction that caused it has finished.
     * It acts only when isExitAllowed() is true, the only case where initPanels sets panelLayout.
     * One entry with the panel collapsed restores the panel, and two or more entries with it
     * expanded collapse it; for example, pushing a second fragment (count 1 to 2) hides an
     * expanded panel.
     */
    Handler backStackHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (isExitAllowed())
            {
                final int count = getSupportFragmentManager().getBackStackEntryCount();
                if (count == 1 && !panelShown)
                {
                    MainActivity.this.showPanel();
                } else if (count >= 2 && panelShown)
                {
                    MainActivity.this.hidePanel();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if (FeatureFlags.enabled)
        {
            // discard the saved state once while the flag is set
            FeatureFlags.enabled = false;
            // The null also reaches super.onCreate, so the fragment manager restores nothing and
            // the null-state branch below runs as on a first launch.
            savedInstanceState = null;
        }

        super.onCreate(savedInstanceState);

        setContentView(AppContext.getInstance().getLayoutConfig().getMainLayout());

        initViews();

        setNetworkStateListener(this);

        Window window = getWindow();
        // Clears the translucent bar flags, lays the content out behind the status bar and then
        // paints that bar transparent, so the layout shows through it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // Must follow setContentView, because initPanels looks up R.id.main and takes its parent
        // as the panel.
        initPanels();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // With no saved state, the home pager fragment is added only when isExitAllowed() is
        // false; otherwise the container starts empty.
        if (savedInstanceState == null)
        {
            if (isExitAllowed() == false)
            {
                transaction.add(R.id.main, ServiceHomeViewPagerFragment.newInstance());
            }
        } else
        {
            // After a restore, fragments found under the saved keys ("fragment", or
            // "first_fragment", "second_fragment" and "third_fragment") are removed in this one
            // transaction. Keys with no fragment are skipped.
            Fragment fragment = null;
            if (isExitAllowed() == false)
            {
                fragment = fragmentManager.getFragment(savedInstanceState, "fragment");
                if (fragment != null)
                {
                    transaction.remove(fragment);
                }
            } else
            {
                fragment = fragmentManager.getFragment(savedInstanceState, "first_fragment");
                if (fragment != null)
                {
                    transaction.remove(fragment);
                }

                fragment = fragmentManager.getFragment(savedInstanceState, "second_fragment");
                if (fragment != null)
                {
                    transaction.remove(fragment);
                }

                fragment = fragmentManager.getFragment(savedInstanceState, "third_fragment");
                if (fragment != null)
                {
                    transaction.remove(fragment);
                }
            }

        }

        transaction.commit();
        // Each back stack change first retitles the action bar from the new top fragment, then
        // syncs fragmentStack and schedules the panel update.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
        {
            @Override
            public void onBackStackChanged()
            {
                updateActionBarTitle();
                updateBackStack();
            }
        });

        // A URIParser passed as the "URI" extra clears the back stack and opens its fragment;
        // onNewIntent does the same for intents delivered to a running instance.
        uriParser = (URIParser) getIntent().getSerializableExtra("URI");
        if (uriParser != null)
        {
            handleUri(uriParser);
        }
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        uriParser = (URIParser) intent.getSerializableExtra("URI");
        if (uriParser != null)
        {
            handleUri(uriParser);
        }
    }


    /*
    displays icons in menu items section in the action bar
    */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        // Uses reflection to ask the framework MenuBuilder to show icons on overflow items. If the
        // class or method differs, the exception is swallowed and the menu opens with its default
        // icon behaviour.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null)
        {
            if (menu.getClass().getSimpleName().equals("MenuBuilder"))
            {
                try
                {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e)
                {

                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /* Options Menu handling */

    /*
    prepares the options menu by colouring the item titles white
    */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {

        try
        {
            // Wraps each item title in a white span over its whole length. An exception, such as
            // one from a null title, ends the loop for the remaining items, but true is still
            // returned so the menu is shown.
            for (int i = 0; i < menu.size(); i++)
            {
                MenuItem item = menu.getItem(i);
                // change colour of text
                String title = item.getTitle().toString();
                Spannable newTitle = new SpannableString(title);
                newTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, newTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item.setTitle(newTitle);
            }
        } catch (Exception e)
        {
        }
        return true;
    }

    /**
     * Performs a full logout. It notifies local listeners with LOCAL_BROADCAST_LOGOUT, empties the
     * temp directory, resets Connect and tags the instance getInstance then returns with the
     * add-on identifier, and clears login and DAO state. It then starts LogonActivity, resets the
     * application and finishes this activity.
     */
    @Override
    public void onSessionReady()
    {
        // clean up
        Intent intent = new Intent("LOCAL_BROADCAST_LOGOUT");
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
        FileUtils.clearDirectory(FileUtils.getTempDir());
        Connect.resetInstance();
        Connect.getInstance().AddonIdentifier = "B1ServiceAndroid";

        LoginSession.clear();
        DaoManager.getInstance().clear();
        LoginSession.setUserName(null);
        LoginSession.setLoggedIn(false);

        Intent toLogon = new Intent();
        toLogon.setClass(this, LogonActivity.class);
        startActivity(toLogon);
        AppContext.getApplication().reset();
        SessionHelper.clear();
        finish();
    }

    @Override
    public void openFragment(Fragment fragment)
    {
        if (fragment != null)
        {
            // Dialog fragments go to showDialog instead of the container transaction; a null
            // fragment is ignored.
            if (DialogFragment.class.isInstance(fragment))
            {
                showDialog(((DialogFragment) fragment));
            } else
            {
                showFragment(fragment);
            }
        }
    }

    @Override
    public void setOpenFragmentType(DataAccessListFragment2 fragment, int childResId)
    {
        if (isExitAllowed())
        {
            String prefixTag = getFragmentTag(fragment);
            // Maps the fragment's tag prefix: "second" gives FromSecondary, "first" gives
            // FromFirst, and any other value, null included, gives FromThird. showFragment sets it
            // back to Unknown.
            openFragmentType = "second".equals(prefixTag) ? OpenFragmentType.FromSecondary : "first".equals(prefixTag) ? OpenFragmentType.FromFirst : OpenFragmentType.FromThird;
        }
    }

    @Override
    public void openFragmentWithArguments(Fragment fragment, Bundle bundle)
    {
        if (fragment != null)
        {
            fragment.setArguments(bundle);
            openFragment(fragment);
        }
    }

    @Override
    public void openFragmentClass(Class<? extends Fragment> clazz, Bundle bundle)
    {
        Fragment fragment = null;
        try
        {
            // If instantiation fails, the error is logged and fragment stays null, which
            // openFragmentWithArguments then ignores, so nothing opens.
            fragment = clazz.newInstance();
        } catch (InstantiationException e)
        {
            Logger.error(e, e.getMessage());
        } catch (IllegalAccessException e)
        {
            Logger.error(e, e.getMessage());
        }

        openFragmentWithArguments(fragment, bundle);
    }

    /**
     * Picks the title from the DynamicTitle annotation on the fragment in R.id.main. A nonzero
     * static_res wins; otherwise the named method is invoked and its String is shown. With no
     * fragment, or when the named method cannot be called, the title falls back to APP_NAME.
     */
    @Override
    public void updateActionBarTitle()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main);
        boolean titleSet = false;
        if (fragment != null)
        {
            Class<? extends Fragment> clazz = fragment.getClass();
            if (clazz.isAnnotationPresent(DynamicTitle.class))
            {
                DynamicTitle dynamicTitle = clazz.getAnnotation(DynamicTitle.class);
                int static_res = dynamicTitle.static_res();
                String dynamic = dynamicTitle.dynamic();

                if (static_res != 0)
                {
                    setTitle(static_res);
                    setupActionBar().setText(static_res);
                    titleSet = true;
                } else if (!dynamic.isEmpty())
                {
                    try
                    {
                        // getDeclaredMethod finds only a no-argument method declared on the
                        // fragment's own class, not an inherited one; a private method still works
                        // because it is made accessible.
                        Method method = clazz.getDeclaredMethod(dynamic);
                        ReflectionUtil.setAccessible(method, true);
                        setupActionBar().setText((String) method.invoke(fragment));
                        titleSet = true;
                    } catch (Exception e)
                    {
                        Logger.error(e, "set title error");
                    }
                }
            } else
            {
                // fragments without the annotation keep the current title
                titleSet = true;
            }
        }

        if (!titleSet)
        {
            setTitle(R.string.APP_NAME);
            setupActionBar().setText(R.string.APP_NAME);
        }

        // With an empty back stack the up arrow is removed.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    protected boolean canShowFragment(Fragment fragment)
    {
        return (fragment != null);
    }

    @Override
    protected void showFragment(Fragment fragment)
    {
        if (canShowFragment(fragment))
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Chooses the stock open transition or the slide animations by comparing SDK_INT with
            // AppConstants.ACTIVITY_REQUEST_CODE; the four slide resources cover both entering and
            // popping.
            if (Build.VERSION.SDK_INT > AppConstants.ACTIVITY_REQUEST_CODE)
            {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            } else
            {
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right);
            }

            FragmentManager fm = getSupportFragmentManager();
            // The fragment replaces the container content under the tag "main" only when
            // isExitAllowed() is false. A back stack entry is added in both cases, which fires the
            // listener registered in onCreate.
            if (!isExitAllowed())
            {
                transaction.replace(R.id.main, fragment, "main");
            }

            transaction.addToBackStack(null);
            transaction.commit();
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Set back to Unknown whether or not the fragment was shown.
        openFragmentType = OpenFragmentType.Unknown;
    }

    private void handleUri(URIParser uri)
    {
        // resetPanels collapses an expanded panel and the check below then restores it, so the
        // panel ends expanded before the URI fragment opens.
        if (isExitAllowed())
        {
            resetPanels();
            if (!panelShown)
            {
                showPanel();
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        // Pops every entry synchronously, each pop firing the back stack listener, so the URI
        // fragment opens on an empty stack.
        while (fm.getBackStackEntryCount() > 0)
        {
            fm.popBackStackImmediate();
        }

        openFragment(uri.getFragment());
    }

    // no views to initialise here
    private void initViews()
    {

    }

    /**
     * Only the layouts used when isExitAllowed() is true have a side panel: the PanelLayout that
     * holds the main container.
     */
    private void initPanels()
    {
        if (isExitAllowed())
        {
            // The parent of the main container is cast to PanelLayout. hidePanel and showPanel
            // dereference panelLayout, and this class calls them only under the same
            // isExitAllowed() check.
            panelLayout = (PanelLayout) findViewById(R.id.main).getParent();
        }
    }

    /**
     * Collapses the side panel, so an opened URI starts from the collapsed state.
     */
    private void resetPanels()
    {
        if (panelShown)
        {
            hidePanel();
        }
    }

    /**
     * Lets a view act as the Back button.
     */
    public void click(View v)
    {
        onBackPressed();
    }

    /**
     * Keeps fragmentStack sized like the support back stack, moving one entry per call. A larger
     * back stack pushes the fragment now in R.id.main (null when isExitAllowed() is true), and a
     * smaller one pops. For example, Back from a back stack of 3 to 2 pops fragmentStack from 3 to
     * 2.
     */
    private void updateBackStack()
    {
        FragmentManager fm = getSupportFragmentManager();
        int backCount = fm.getBackStackEntryCount();
        int count = fragmentStack.size();
        Fragment fragment = isExitAllowed() ? null : fm.findFragmentById(R.id.main);
        if (backCount > count)
        {
            // moved forward, remember the new fragment
            fragmentStack.add(fragment);
        } else if (backCount < count) // press back
        {
            fragmentStack.pop(); // current fragment is pop now.
        }

        if (isExitAllowed() && fragmentStack.size() == 0)
        {
            // With the panel in use and the local stack at zero or one entries, a message is
            // queued for handler 300 ms later, after backStackHandler's 200 ms update.
            handler.sendEmptyMessageDelayed(0, 300);
        } else if (isExitAllowed() && fragmentStack.size() == 1)
        {
            handler.sendEmptyMessageDelayed(1, 300);
        }

        backStackHandler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Switches the action bar to a custom view on every call, choosing one of two layouts by
     * comparing SDK_INT with AppConstants.ACTIVITY_RESULT_CODE, and returns its actionbar_text
     * view for the caller to fill.
     */
    private TextView setupActionBar()
    {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        if (Build.VERSION.SDK_INT > AppConstants.ACTIVITY_RESULT_CODE)
        {
            getSupportActionBar().setCustomView(R.layout.fragment_actionbar_bigclickrange);
        } else
        {
            getSupportActionBar().setCustomView(R.layout.fragment_actionbar);
        }

        return (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
    }

    protected void hidePanel()
    {
        panelLayout.hide();
        panelShown = false;
    }


    protected void showPanel()
    {
        panelLayout.restore();
        panelShown = true;
    }

    public void clickEvent(View view)
    {
        // Opens SettingsFragment through openFragment, the same path as every other fragment.
        Fragment settingsFragment = new SettingsFragment();
        openFragment(settingsFragment);
    }
}
