/*
 * Dialog with a fixed layout: title, header, message, a content container and two text buttons.
 * The constructor loads the layout, looks up the views, lets subclasses fill the container through
 * createContentView and makes the dialog non-cancelable. Setters return the dialog for chaining.
 * Both buttons dismiss by default; setPositiveButton and setNegativeButton replace that with a
 * listener that checks shouldDismiss, runs the action and then dismisses.
 */
package b1.mobile.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.service.mobile.android.R;

public class IOSDialog extends Dialog {
    TextView messageView;
    TextView negativeButton;
    public TextView positiveButton;
    TextView titleView;
    TextView headerView;
    View dividerView;

    private Context context;

    /**
     * Shared action that does nothing. Because it is non-null, passing it to setPositiveButton
     * keeps the negative button visible.
     */
    public static OnDialogAction NO_OP_ACTION = new OnDialogAction() {
        @Override
        public void onAction() {
        }
    };

    public IOSDialog(Context context) {
        this(context, R.style.IOSDialog);
    }

    public IOSDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.view_ios_dialog);
        // Runs inside the constructor, so a subclass's createContentView override executes before
        // that subclass's own fields are initialised.
        initViews();
        // Back presses do not close the dialog unless setDismissible(true) is called later.
        setDismissible(false);
    }

    private void initViews() {
        messageView = (TextView) findViewById(R.id.tv_message);
        negativeButton = (TextView) findViewById(R.id.tv_negativeButton);
        positiveButton = (TextView) findViewById(R.id.tv_positiveButton);
        titleView = (TextView) findViewById(R.id.tv_title);
        headerView = (TextView) findViewById(R.id.tv_header);
        dividerView = findViewById(R.id.divider);

        // The default listeners just dismiss; the button setters below replace them.
        positiveButton.setOnClickListener(dismissListener);
        negativeButton.setOnClickListener(dismissListener);

        final LinearLayout container = (LinearLayout) findViewById(R.id.container);
        // A non-null content view replaces everything in the container and fills it in both
        // directions.
        if (createContentView() != null) {
            container.removeAllViews();
            container.addView(createContentView(),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Checked by both button listeners. Returning false ignores the click: the action does not run
     * and the dialog stays open.
     */
    public boolean shouldDismiss(View v) {
        return true;
    }

    public View createContentView() {
        return null;
    }

    public IOSDialog setDismissible(boolean isDismissible) {
        setCancelable(isDismissible);
        return this;
    }

    public IOSDialog setHeader(String headerInfo) {
        // A null header leaves the header view as it was, visible or hidden.
        if (headerInfo != null) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(headerInfo);
        }
        return this;
    }

    public IOSDialog setMessage(String message) {
        if (message != null && messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public IOSDialog setNegativeButton(final OnDialogAction action) {
        // Keeps the button's current text.
        return setNegativeButton(null, action);
    }

    public IOSDialog setNegativeButton(String text, final OnDialogAction action) {
        if (text != null) {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!shouldDismiss(v))
                    return;
                if (action != null) action.onAction();
                dismiss();
            }
        });
        return this;
    }

    public IOSDialog setPositiveButton(final OnDialogAction action) {
        return setPositiveButton(null, action);
    }

    public IOSDialog setPositiveButton(String text, final OnDialogAction action) {
        if (text != null) {
            positiveButton.setText(text);
        }
        // Net effect: with a non-null action the negative button is shown; with a null action it
        // is hidden, leaving a single button.
        setNegativeVisible(false);
        if (action == null) {
            setNegativeVisible(true);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!shouldDismiss(v))
                    return;
                if (action != null) action.onAction();
                dismiss();
            }
        });
        return this;
    }

    // true hides the negative button, false shows it
    public IOSDialog setNegativeVisible(boolean isVisible) {
        negativeButton.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        return this;
    }

    public IOSDialog setTitleText(String text) {
        if (text != null)
            titleView.setText(text);
        return this;
    }

    public interface OnDialogAction {
        public void onAction();
    }
}
