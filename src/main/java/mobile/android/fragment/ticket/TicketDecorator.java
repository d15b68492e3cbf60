/*
 * Binds one Scheduling to a ticket row layout and files it under a DateCounter section key through
 * SchedulingDateKey. prepareView fills the row's views from the scheduling's service call:
 * document number, priority, open/closed icon, times, address, upload-failure icon, edited marker
 * and call button. Two things come from outside the data: the end flag controls the divider, and
 * the phone listener is attached to the call button. Both are read only inside prepareView, so
 * setEndFlag and setPhoneListener take effect the next time the row is prepared.
 */
package mobile.android.fragment.ticket;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mobile.android.widget.indexedlist.IndexedListItem;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.service.SchedulingHelper;
import b1.mobile.mbo.service.DateCounter;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.SchedulingDateKey;
import b1.service.mobile.android.R;

public class TicketDecorator extends IndexedListItem<Scheduling> {
    public static final int LAYOUT = R.layout.ticket_list_item;
    
    /**
     * Section date this row is listed under; besides indexing, prepareView compares it with the
     * scheduling's start date to decide whether to show that date.
     */
    protected DateCounter mIndexKey;
    /**
     * When true, prepareView makes the divider under the row invisible while it still takes up its
     * space.
     */
    private boolean endFlag;
    private View.OnClickListener phoneListener;

    public TicketDecorator(boolean ending, DateCounter key, Scheduling s) {
        super(s, LAYOUT, true);
        mIndexKey = key;
        endFlag = ending;
        setIndexStrategy(new SchedulingDateKey(key));
    }

    @Override
    public DateCounter getIndexKey() {
        return mIndexKey;
    }
    @Override
    public boolean isInteractive() {
        return true;
    }
    @Override
    public void prepareView(View root) {
        super.prepareView(root);
        Scheduling scheduling = getData();
        ((TextView) root.findViewById(R.id.txtNo))
                .setText(scheduling.serviceCall.docNum.toString());

        TextView priorityTxt = ((TextView) root.findViewById(R.id.txtPriority));
        SchedulingHelper.setPriorityText(scheduling.serviceCall.priority, priorityTxt);

        // Only the exact string "tNO" counts as open; every other value shows the closed icon.
        Boolean isOpen = scheduling.isClosed.equals("tNO") ? true : false;
        ((ImageView) root.findViewById(R.id.status))
                .setImageResource(isOpen ? R.drawable.ticket_open : R.drawable.ticket_closed);
        
        ((TextView) root.findViewById(R.id.startTime))
                .setText(SchedulingHelper.getStartTimeText(scheduling));
        ((TextView) root.findViewById(R.id.am))
                .setText(SchedulingHelper.getStartTimeOnly(scheduling));
        TextView endDate= ((TextView) root.findViewById(R.id.endTime));
        
        // The start date is shown only for a multi-day scheduling whose normalized start date
        // differs from this row's section date. For example, a scheduling starting on the 3rd and
        // listed under the 4th shows its start date in display format, while under the 3rd the
        // date is hidden.
        if (SchedulingHelper.spansMultipleDays(scheduling)
        		&& (DateUtils.compareDates(DateUtils.normalizeDate(DateUtils.DATE_FORMAT, scheduling.startDate), mIndexKey.getDate(), true) != 0)) {
        	endDate.setText(DateUtils.convert(scheduling.startDate, DateUtils.DATE_FORMAT, DateUtils.DISPLAY_FORMAT));
        	endDate.setVisibility(View.VISIBLE);
        }
        else {
        	endDate.setVisibility(View.GONE);
        }

        ((TextView) root.findViewById(R.id.txtSubject)).setText(scheduling.serviceCall.subject);
        boolean isListed = SchedulingHelper.isServiceCallListed(scheduling);
        // The failure icon needs both the service call's failed-upload flag and the call being
        // listed; a failed call that is not listed shows no icon.
        boolean isFailedUpload = scheduling.serviceCall.failToBeUploaded && isListed? true : false;
        ((ImageView) root.findViewById(R.id.serviceCallUploadStatus))
        	.setVisibility(isFailedUpload? View.VISIBLE : View.GONE);
        
        ((TextView) root.findViewById(R.id.txtAddress))
                .setText(SchedulingHelper.getAddressDisplay(scheduling));

        View divider = root.findViewById(R.id.ticketlist_divider);
        if(this.endFlag){
        	divider.setVisibility(View.INVISIBLE);
        }else{
        	divider.setVisibility(View.VISIBLE);
        }
        
        TextView phoneButton = (TextView) root.findViewById(R.id.btnCall);
        // On the first bind the button's original color list is cached in its tag. A reused row
        // may already have been greyed out, and the tag is the only way to restore the original
        // colors.
        if(phoneButton.getTag() == null){
        	phoneButton.setTag(phoneButton.getTextColors());
        }
        //check if phone number exists
        if(StringUtils.isNullOrEmpty(scheduling.serviceCall.telephone)){
        	phoneButton.setTextColor(ResourceUtils.getColor(R.color.fiori_divider));
        	phoneButton.setOnClickListener(null);
        	phoneButton.setClickable(false);
        }
        else{
        	// Restores the colors cached above, undoing any grey applied when this view last
        	// showed a ticket without a phone number.
        	if(phoneButton.getTag() instanceof ColorStateList){
        		phoneButton.setTextColor((ColorStateList) phoneButton.getTag());
        	}
        	// If a phone number exists but no listener was set, the button keeps its normal colors
        	// but does not respond to taps.
        	if(phoneListener!=null){
        		phoneButton.setOnClickListener(phoneListener);
        	}
        	else{
        		phoneButton.setOnClickListener(null);
        		phoneButton.setClickable(false);
        		System.out.println("nolistener");
        	}
        	
        }
        
        TextView edited = (TextView) root.findViewById(R.id.edited);
      	// INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not they
      	// are edited.
      	if(isListed){
     		edited.setText(ResourceUtils.getString(R.string.EDITED));
     		edited.setVisibility(View.VISIBLE);
     	}
     	else{
     		edited.setVisibility(View.INVISIBLE);
     	}
        
    }
    
    public void setEndFlag(boolean flag) {
        endFlag = flag;
    }
    
    public void setPhoneListener(View.OnClickListener listener){
    	phoneListener = listener;
    }
}
