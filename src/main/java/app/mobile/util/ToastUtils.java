/*
 * Shows a short, centered toast using a custom layout that holds the message text.
 */
package app.mobile.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import b1.service.mobile.android.R;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        // Layout params take pixels, so the inner box is 800 px wide on every screen, not scaled
        // by density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(800, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.findViewById(R.id.linear_inside).setLayoutParams(params);
        TextView tv = layout.findViewById(R.id.toast_tv);
        tv.setText(message);
        Toast toast = new Toast(context);
        // Centered with a 70 px vertical offset.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 70);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

}
