/*
 * Describes where a list item leads: an Intent, a given fragment, or a fragment class with
 * arguments. getFragment returns a cached instance when caching is on; otherwise it builds a new
 * one on each call through the class's no-argument constructor. hasTarget is true for an Intent or
 * a fragment class.
 */
package b1.mobile.android.widget;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.mobile.util.Logger;

public class FragmentTarget {

    boolean cacheFragment;
    Fragment fragment;
    Class<? extends Fragment> fragmentClass;
    Bundle arguments;
    Intent intent;

    public FragmentTarget(Intent intent) {
        fragment = null;
        this.intent = intent;
        cacheFragment = false;
    }

    public FragmentTarget(Fragment fragment) {
        fragmentClass = fragment.getClass();
        arguments = null;
        // The given instance is kept and reused, and its class is recorded as well, so hasTarget
        // reports true.
        cacheFragment = true;
        this.fragment = fragment;
    }

    public FragmentTarget(Class<? extends Fragment> fragmentClass, Bundle arguments) {
        this(fragmentClass, arguments, false);
    }

    public FragmentTarget(Class<? extends Fragment> fragmentClass, Bundle arguments, boolean cacheFragment) {
        fragment = null;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
        this.cacheFragment = cacheFragment;
    }

    /**
     * Needs an accessible no-argument constructor. A failed instantiation is logged and null is
     * returned. With no class, as for an Intent target, the result is also null.
     */
    private Fragment createFragment() {
        Fragment fragment = null;
        if (fragmentClass != null) {
            try {
                fragment = fragmentClass.newInstance();
                fragment.setArguments(arguments);

            } catch (InstantiationException e) {
                Logger.error(e, e.getMessage());
            } catch (IllegalAccessException e) {
                Logger.error(e, e.getMessage());
            }
        }

        return fragment;
    }

    public boolean hasTarget() {
        return (fragmentClass != null || intent != null);
    }

    /**
     * With caching, the first call creates and stores the fragment and later calls return that
     * same one. Without caching, every call gives a new instance.
     */
    public Fragment getFragment() {
        return cacheFragment ?
                (fragment == null ? (fragment = createFragment()) : fragment) :
                createFragment();
    }

    public Intent getIntent() {
        return intent;
    }
}
