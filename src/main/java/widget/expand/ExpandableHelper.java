/*
 * Holds an expandable view's expanded flag and component id hint, writing them into a Bundle on
 * save and reading them back on restore so they survive state loss.
 */
package widget.expand;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

public final class ExpandableHelper {

  private final View view;
  private boolean expanded = false;
  private int expandedComponentIdHint = 0;

  public ExpandableHelper(ExpandableWidget expandable) {
    // The widget must also be a View, or this cast throws ClassCastException.
    this.view = (View) expandable;
  }

  /**
   * Only a CoordinatorLayout parent is told, so that it can update the views that depend on this
   * one; any other parent is left alone.
   */
  private void notifyParentLayout() {
    ViewParent parent = this.view.getParent();
    if (parent instanceof CoordinatorLayout) {
      CoordinatorLayout parentCoodinator = (CoordinatorLayout) parent;
      parentCoodinator.dispatchDependentViewsChanged(view);
    }
  }

  public int getExpandedComponentIdHint() {
    return expandedComponentIdHint;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void onRestoreState(Bundle bundle) {
    // Missing keys fall back to collapsed and hint 0. The keys match those written by onSaveState,
    // and the bundle itself must not be null.
    expanded = bundle.getBoolean("expanded", false);
    expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);

    // Only an expanded state needs the dependent views refreshed.
    if (expanded) {
      notifyParentLayout();
    }
  }

  public Bundle onSaveState() {
    Bundle bundle = new Bundle();

    bundle.putBoolean("expanded", expanded);
    bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);

    return bundle;
  }

  public void setExpandedComponentIdHint(int expandedComponentIdHint) {
    this.expandedComponentIdHint = expandedComponentIdHint;
  }

}
