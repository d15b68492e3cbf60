/*
 * Renders the ticket action bar for a Scheduling: check-in/check-out, take photo, service history
 * and phone. Owners register click listeners with the setters before the row is drawn. prepareView
 * attaches the listeners that are set, then applies state from the scheduling. Check-in/out is
 * greyed out and made unclickable when the scheduling is closed or checked out, and photo when it
 * is closed. The phone row only changes colour, depending on whether the service call has a
 * telephone number.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

public class TicketDetailAction extends GroupListItem<Scheduling> {

    TicketDetailAction(Scheduling data) {
        super(data, LAYOUT);
    }

    private static final int LAYOUT = R.layout.ticket_detail_action;

    /**
     * Optional; when null, prepareView leaves the layout's existing click handler as it is.
     */
    private View.OnClickListener checkInListener;

    public void setCheckInListener(View.OnClickListener listener) {
        this.checkInListener = listener;
    }


    private View.OnClickListener photoListener;

    public void setTakePhotoListener(View.OnClickListener listener) {
        this.photoListener = listener;
    }

    private View.OnClickListener historyListener;

    public void setHistoryListener(View.OnClickListener listener) {
        this.historyListener = listener;
    }

    private View.OnClickListener phoneListener;
    public void setPhoneListener(View.OnClickListener listener) {this.phoneListener = listener;}

    /**
     * Returns the check-out string while checked in, otherwise the check-in string, for the icon
     * text.
     */
    private int getCheckinOrCheckoutString(Scheduling scheduling){
        int checkoutImageId = R.string.checkin;
        if (scheduling.isCheckedIn())
            checkoutImageId = R.string.checkout;
        return checkoutImageId;
    }

    /**
     * Only colour changes here: the disabled colour when serviceCall.telephone is null or empty,
     * the normal icon colour otherwise.
     */
    public void checkPhoneStatus(Scheduling scheduling, TextView textView) {
        boolean phoneEnabled = !StringUtils.isNullOrEmpty(scheduling.serviceCall.telephone);
        if (!phoneEnabled)
            textView.setTextColor(ResourceUtils.getColor(R.color.disable_icon_color));
        else
            textView.setTextColor(ResourceUtils.getColor(R.color.icon_color));
    }

    /**
     * Photo is allowed unless the scheduling is closed; setClickable(false) on the layout is what
     * blocks taps.
     */
    public void checkPhotoStatus(Scheduling scheduling, TextView textView, View v){
        boolean takePictureEnable = true;
        if (scheduling.isClosed()){
            takePictureEnable = false;
            textView.setTextColor(ResourceUtils.getColor(R.color.disable_icon_color));
        }
        else {
            textView.setTextColor(ResourceUtils.getColor(R.color.icon_color));
        }
        v.setClickable(takePictureEnable);
    }

    /**
     * Three states. Closed shows the check-in/out text for the current state, disabled. Open and
     * not yet checked out shows that text enabled. Checked out shows the check-out text, disabled.
     */
    public void setCheckInOrCheckoutImage(Scheduling scheduling,
                                              TextView asyncImageView, View v) {
        boolean checkinEnable = true;
        if (scheduling.isClosed()){
            checkinEnable = false;
            asyncImageView.setText(getCheckinOrCheckoutString(scheduling));
            asyncImageView.setTextColor(ResourceUtils.getColor(R.color.disable_icon_color));
        }
        else if (!scheduling.isCheckedOut()){
            asyncImageView.setText(getCheckinOrCheckoutString(scheduling));
            asyncImageView.setTextColor(ResourceUtils.getColor(R.color.icon_color));
        }
        else {
            checkinEnable = false;
            asyncImageView.setText(ResourceUtils.getString(R.string.checkout));
            asyncImageView.setTextColor(ResourceUtils.getColor(R.color.disable_icon_color));
        }
        v.setClickable(checkinEnable);
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        Scheduling scheduling = getData();
        TextView checkIcon = (TextView) view.findViewById(R.id.check_icon);
        TextView checkText = (TextView) view.findViewById(R.id.check_text);
        TextView photoIcon = (TextView) view.findViewById(R.id.photo);
        TextView photoText = (TextView) view.findViewById(R.id.photo_text);
        TextView phoneIcon = (TextView) view.findViewById(R.id.phoneCall);

        View checkinLayout = view.findViewById(R.id.checkLayout);
        View photoLayout = view.findViewById(R.id.photoLayout);
        View phoneLayout = view.findViewById(R.id.phone_layout);
        View historyLayout = view.findViewById(R.id.service_history_layout);

        // Listeners are attached before the status calls below because View.setOnClickListener
        // makes a view clickable. The later setClickable(false) is what keeps a closed or
        // checked-out row disabled.
        if (phoneListener != null)
            phoneLayout.setOnClickListener(phoneListener);

        if (checkInListener != null)
            checkinLayout.setOnClickListener(checkInListener);

        if (historyListener != null)
            historyLayout.setOnClickListener(historyListener);

        if (photoListener != null)
            photoLayout.setOnClickListener(photoListener);

        // The label reads check out while checked in and check in otherwise. Its colour is
        // disabled for closed or checked-out schedulings, matching the icon state set below.
        int checkId = R.string.CHECK_IN;
        if (scheduling.isCheckedIn()){
            checkId = R.string.CHECK_OUT;
        }

        checkText.setText(checkId);
        if (scheduling.isClosed() || scheduling.isCheckedOut())
            checkText.setTextColor(view.getResources().getColor(R.color.ticket_detail_action_disabled));
        else
            checkText.setTextColor(view.getResources().getColor(R.color.Attention_text_color));

        if (scheduling.isClosed())
            photoText.setTextColor(view.getResources().getColor(R.color.ticket_detail_action_disabled));
        else
            photoText.setTextColor(view.getResources().getColor(R.color.Attention_text_color));

        checkPhotoStatus(scheduling,photoIcon,photoLayout);
        setCheckInOrCheckoutImage(scheduling,checkIcon,checkinLayout);

        checkPhoneStatus(scheduling,phoneIcon);

    }
}
