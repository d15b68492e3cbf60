/*
 * Contact row showing a title and a phone number with call and message icons. When the number is
 * null or empty, both icons are hidden but keep their space; otherwise both are shown, and each
 * icon gets a handler only when one was supplied.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class PhoneListItem extends GroupListItem {

    private static final int id = R.layout.view_phone_value;
    private String titleName;
    private String phoneNumber;
    private OnClickListener iphonehandler;
    private OnClickListener smshandler;
    /**
     * 0 means keep the layout's title colour; any other value is a colour resource applied at the
     * next bind.
     */
    private int titleColor = 0;

    public PhoneListItem(String titleName, String phoneNumber, OnClickListener iphonehandler, OnClickListener smshandler) {

        super(null, id);
        this.titleName = titleName;
        this.phoneNumber = phoneNumber;
        this.iphonehandler = iphonehandler;
        this.smshandler = smshandler;
    }

    @Override
    public void prepareView(View view) {

        super.prepareView(view);
        TextView phoneNumberText = view.findViewById(R.id.phone_number);
        TextView title = view.findViewById(R.id.title);
        if (phoneNumberText != null) {
            phoneNumberText.setText(phoneNumber);
        }

        // Only a non-zero colour is applied, so setting titleColor back to 0 does not restore the
        // colour on a view that was already coloured.
        if (titleColor != 0) {
            title.setTextColor(ResourceUtils.getColor(titleColor));
        }

        if (phoneNumber == null || phoneNumber.isEmpty()) {
            view.findViewById(R.id.phoneimg).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.smsimg).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.phoneimg).setVisibility(View.VISIBLE);
            view.findViewById(R.id.smsimg).setVisibility(View.VISIBLE);
        }

        if (title != null) {
            title.setText(titleName);
        }

        // A null handler leaves any listener already on the icon in place, such as one set when
        // the view was bound for another row.
        if (iphonehandler != null) {
            view.findViewById(R.id.phoneimg).setOnClickListener(iphonehandler);
        }

        if (smshandler != null) {
            view.findViewById(R.id.smsimg).setOnClickListener(smshandler);
        }
    }

    public void setTitleColor(int titleColor) {

        this.titleColor = titleColor;
    }
}
