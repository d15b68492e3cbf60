/*
 * Tappable list rows that may carry a FragmentTarget. Every constructor ends in the
 * GenericListItem one; those given a Fragment, or a fragment class with its arguments, wrap it in
 * a FragmentTarget first. setFragmentCreator can replace the target later.
 */
package b1.mobile.android.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.base.GenericListItem;

/**
 * List item that can be tapped. Its FragmentTarget, if any, names what a tap opens; the list
 * fragment opens it in navigateTo.
 */
public class InteractiveListItem<T> extends GenericListItem<T> {

    protected FragmentTarget fragmentCreator;

    /**
     * Rows made without an enabled flag start enabled.
     */
    public InteractiveListItem(T data, int layoutResId) {
        this(data, layoutResId, true);
    }

    public InteractiveListItem(T data, int layoutResId, boolean enabled) {
        super(data, layoutResId, enabled);
    }

    /**
     * Goes through the two-argument constructor, so a row given a target is always enabled.
     */
    public InteractiveListItem(T data, int layoutResId, FragmentTarget fragmentCreator) {
        this(data, layoutResId);
        this.fragmentCreator = fragmentCreator;
    }

    public InteractiveListItem(T data, int layoutResId, Fragment fragment) {
        this(data, layoutResId, new FragmentTarget(fragment));
    }

    /**
     * The class, its arguments and the cacheFragment flag are handed unchanged to the
     * FragmentTarget.
     */
    public InteractiveListItem(T data, int layoutResId, Class<? extends Fragment> fragmentClass, Bundle arguments, boolean cacheFragment) {
        this(data, layoutResId, new FragmentTarget(fragmentClass, arguments, cacheFragment));
    }

    public FragmentTarget getFragmentCreator() {
        return fragmentCreator;
    }

    public void setFragmentCreator(FragmentTarget fragmentCreator) {
        this.fragmentCreator = fragmentCreator;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }
}
