/*
 * List row for one scheduling in the offline-edited list. prepareView fills in the service call
 * number, subject, start time, a failed-upload marker and the address, and forwards taps on the
 * detail area to the DetailClickListener the fragment sets. Drawable levels 7, 9 and 10 mark
 * checked, unchecked and uncheckable rows.
 */
package b1.mobile.android.fragment.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import app.mobile.util.DateUtils;
import b1.service.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.service.SchedulingHelper;

public class SchedulingSelectListItem extends InteractiveListItem<Scheduling>
{
    public final static int LAYOUT = R.layout.view_offline_edited_list_item;
    /**
     * Receives detail taps; the fragment sets it on every row in buildDataSource.
     */
    private DetailClickListener onClickListener;

    public SchedulingSelectListItem(Scheduling scheduling)
    {
        super(scheduling, LAYOUT);
    }

    /**
     * 7 and 9 match the levels the fragment's setCheckAllLevel uses for the check-all control.
     */
    @Override
    public int getCheckedViewLevel()
    {
        return 7;
    }

    @Override
    public int getUnCheckedView()
    {
        return 9;
    }

    @Override
    public void preUnCheckableView(View view)
    {
        // Uncheckable rows get background level 10, which differs from both checked and unchecked.
        super.preUnCheckableView(view);
        setViewBackgroundLevel(view, 10);
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        final Scheduling scheduling = getData();
        TextView serviceCallID = (TextView)view.findViewById(R.id.serviceCallID);
        serviceCallID.setText(String.format("%s", scheduling.serviceCall.docNum));
        TextView subject = (TextView)view.findViewById(R.id.subject);
        subject.setText(String.format("%s", scheduling.serviceCall.subject));
        TextView time = (TextView)view.findViewById(R.id.time);
        // Locale.US keeps month abbreviations in English whatever the device locale; the leading
        // space separates the time from the label's colon.
        SimpleDateFormat dateFormat = new SimpleDateFormat(" HH:mm, d MMM yyyy", Locale.US);
        String dateStr = DateUtils.format(dateFormat, scheduling.dtStartDate);
        time.setText(String.format("%s: %s", ResourceUtils.getString(R.string.START_DATE), dateStr));

        ImageView llFilterBar = (ImageView)view.findViewById(R.id.serviceCallUploadStatus);
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the marker
        // shows.
        llFilterBar.setVisibility(scheduling.serviceCall.failToBeUploaded ? View.VISIBLE : View.INVISIBLE);

        TextView address = (TextView)view.findViewById(R.id.address);
        address.setText(SchedulingHelper.getAddressDisplay(scheduling));

        View schedulingDetail = view.findViewById(R.id.schedulingdetail);
        // The detail area is optional in the layout; without it, rows offer no detail tap.
        if (schedulingDetail != null)
        {
            schedulingDetail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The bundle carries ServiceCallID and LineNum, which the fragment passes to
                    // TicketDetailFragment.
                    Bundle bundle = new Bundle();
                    bundle.putLong("ServiceCallID", scheduling.serviceCall.serviceCallID);
                    bundle.putLong("LineNum", scheduling.lineNum);
                    onClickListener.onDetailClick(v, bundle);
                }
            });
        }
    }

    public void setOnClickListener(DetailClickListener onClickListener)
    {
        this.onClickListener = onClickListener;
    }

    /**
     * Implemented by the fragment so a row can open details without knowing the fragment.
     */
    public interface DetailClickListener
    {
        void onDetailClick(View v, Bundle data);
    }
}
