package app.mobile.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Builds the action sheet: a dialog at the bottom of the screen, as wide as the screen, that holds
 * an inflated action view. The caller wires the view's buttons and shows the dialog.
 */
public class ActionDialogBuilder {

    /**
     * The view must have no parent yet; the dialog becomes its container.
     */
    public Dialog build(Activity activity, View actionView) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(actionView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
