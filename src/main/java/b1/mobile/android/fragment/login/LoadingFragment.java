package b1.mobile.android.fragment.login;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.mobile.android.Application;
import b1.mobile.android.activity.LogonActivity;
import core.mobile.android.AppContext;
import b1.mobile.android.fragment.login.logonFragment.OIDCLogonFragment;
import app.mobile.util.ResourceUtils;
import app.mobile.util.PreferenceStore;

import b1.service.mobile.android.R;

public class LoadingFragment extends Fragment {

    protected PreferenceStore preferenceStore;
    ImageView loadingImageView;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the fragment (normally the main thread), which is where the posted runnables then touch
     * views and fragments.
     */
    Handler handler = new Handler();
    protected TextView appNameTextView;

    Runnable showImageRunnable = new Runnable() {
        @Override
        public void run() {
            loadingImageView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Casts the host, so this fragment must be hosted by a LogonActivity or the cast throws when
     * the timer fires.
     */
    Runnable openOidcRunnable = new Runnable() {
        @Override
        public void run() {
            ((LogonActivity) getActivity()).replaceWithFragment(new OIDCLogonFragment());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both delays count from onCreate: the OIDC fragment replaces this one at about 1000 ms,
        // and the image is shown again at 1500 ms, after the switch.
        handler.postDelayed(openOidcRunnable, 1000);
        handler.postDelayed(showImageRunnable, 1500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.logon_loading_fragment, container, false);
        LinearLayout background = (LinearLayout) view.findViewById(R.id.loading_background);
        background.setBackground(ResourceUtils.getDrawable(R.drawable.service_loading_background));
        loadingImageView = (ImageView) view.findViewById(R.id.loadingImageView);
        TextView versionTextView = (TextView) view.findViewById(R.id.versionTextView);
        AppContext.getInstance();
        Application application = AppContext.getApplication();
        // VERSION is a format pattern, and the application's version string fills its placeholder.
        versionTextView.setText(String.format(ResourceUtils.getString(R.string.VERSION), application.getAppVersion()));
        appNameTextView = (TextView) view.findViewById(R.id.appNameTextView);
        appNameTextView.setText(AppContext.getInstance().getStringConfig().getAppName());
        preferenceStore = new PreferenceStore(getActivity(), "B1Prefs");
        // The image's background in the layout must be an AnimationDrawable, or this cast throws a
        // ClassCastException.
        AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
        loadingAnimation.start();
        loadingImageView.setVisibility(View.VISIBLE);
        TextView copyRightTextView = (TextView) view.findViewById(R.id.copyRightTextView);
        // Any literal "(c)" in the formatted text is turned into the © symbol after formatting.
        copyRightTextView.setText(String.format(ResourceUtils.getString(R.string.COPY_RIGHT), "2022").replace("(c)", "©"));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both pending runnables so neither fires after destroy, when getActivity() may
        // return null.
        handler.removeCallbacks(showImageRunnable);
        handler.removeCallbacks(openOidcRunnable);
    }
}
