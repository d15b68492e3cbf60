package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Forwards a click to the owning node as an action, passing owner_id as the clickable span id
 * argument.
 */
public final class AccessibilityClickSpan extends ClickableSpan {

    /**
     * The clickable span id handed to the owner.
     */
    private final int owner_id;

    /**
     * The action id performed on the owner.
     */
    private final int spans_id;

    /**
     * The owner
     */
    private final AccessibilityNodeInfoCompat owner;

    /**
     * action is stored as spans_id, the action run on the owner; owner_id only travels in the
     * arguments.
     */
    public AccessibilityClickSpan(int owner_id, AccessibilityNodeInfoCompat owner, int action) {
        this.owner_id = owner_id;
        this.owner = owner;
        this.spans_id = action;
    }

    @Override
    public void onClick(View v) {

        // Arguments for the owner's action.
        Bundle bundle = new Bundle();

        // Save the clickable targetId.
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", owner_id);

        // Propagate the span click.
        owner.performAction(spans_id, bundle);
    }
}
