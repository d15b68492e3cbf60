/*
 * Represents one title/value row in an editable grouped list, backed by no data object. One
 * constructor yields a plain row; the other also passes a target fragment and bundle to
 * GroupListItem. prepareView applies the colors, sets the texts, hides titles carrying a marker
 * prefix, and forwards taps on the value to whatever listener setTextClickListener last stored.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class DocumentEditAddressDecorator extends GroupListItem {

    static final int LAYOUT = R.layout.addr_edit_title_value;
    protected String title;
    protected String value;
    private View.OnClickListener textClickListener;
    /**
     * Default color resource ids; setting either to 0 through its setter keeps the layout's color
     * instead.
     */
    protected int titleColor = R.color.B1ColorSC2;
    protected int valueColor = R.color.B1Color4;

    public DocumentEditAddressDecorator(String title, String value) {
        super(null, LAYOUT, true);
        this.title = title;
        this.value = value;
    }

    /**
     * Same as the plain constructor, but also hands the target fragment and its bundle to
     * GroupListItem.
     */
    public DocumentEditAddressDecorator(String title, String value, Class<? extends Fragment> toFragment, Bundle bundle) {
        super(null, LAYOUT, true, toFragment, bundle, false);
        this.title = title;
        this.value = value;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);

        TextView tv = (TextView) view.findViewById(R.id.title);
        if (0 != titleColor) {
            tv.setTextColor(ResourceUtils.getColor(titleColor));
        }
        if (tv != null && title != null) {
            tv.setText(title);

            // A title starting with this prefix is still set, but the view is GONE, so the row
            // shows only the value with no space reserved for the title.
            if (title.startsWith("__@$&")) {
                tv.setVisibility(View.GONE);
            }

        }

        TextView valueView = (TextView) view.findViewById(R.id.value);
        if (0 != valueColor) {
            valueView.setTextColor(ResourceUtils.getColor(valueColor));
        }
        if (valueView != null && value != null) {
            if (value == null) {
                value = "";
            }
            valueView.setText(value);
        }

        // The listener reads textClickListener at tap time, so one set after binding still takes
        // effect; with none stored, a tap does nothing. The value view must exist in the layout
        // here.
        valueView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (textClickListener != null) {
                    textClickListener.onClick(v);
                }
            }
        });

        setViewBackgroundLevel(view, 1);
    }

    /**
     * Replaces any earlier listener; null makes value taps do nothing.
     */
    public void setTextClickListener(View.OnClickListener listener) {
        textClickListener = listener;
    }

    /**
     * Sets a custom title color.
     * 
     * @param titleColor the color resource id
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Sets a custom value color.
     * 
     * @param valueColor the color resource id
     */
    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }
}
