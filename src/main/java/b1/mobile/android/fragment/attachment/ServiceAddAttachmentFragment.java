/*
 * Adds service-call handling to the add-attachment screen: its own layout, and after a save it
 * stores the attachment, pops the back stack and asks the TicketDetailFragment set through
 * setParent to reopen the attachment list. The isFromTakePhoto argument decides how many
 * back-stack entries are popped.
 */
package b1.mobile.android.fragment.attachment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.service.mobile.android.R;

import model.BusinessObject;

public class ServiceAddAttachmentFragment extends AddAttachmentFragment {
    private TicketDetailFragment parent;
    /**
     * Read from the isFromTakePhoto argument; false when absent.
     */
    protected boolean fromTakePhoto = false;

    public ServiceAddAttachmentFragment(IDataChangeListener listener) {
        super(listener);
    }

    @Override
    protected View inflateLayout(LayoutInflater inflate) {
        return inflate.inflate(R.layout.add_service_attachment, null);
    }

    @Override
    public void onSaved() {
        parent.attachmentOfflineAdd();
    }

    @Override
    public void notifyDataChanged() {
        // Saves before leaving; when the screen did not come from the camera a second back-stack
        // entry is popped as well.
        attachment.save();
        getFragmentManager().popBackStack();
        if (!fromTakePhoto)
            getFragmentManager().popBackStack();
        super.notifyDataChanged();
        parent.openAttachmentListFragment();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromTakePhoto = getArguments().getBoolean("isFromTakePhoto");
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);
        // Camera flow: a successful access reopens the list right away.
        if (fromTakePhoto)
            parent.openAttachmentListFragment();
    }

    /**
     * Must be called before any save, since onSaved, notifyDataChanged and onDataAccessSuccess use
     * parent without a check.
     */
    public void setParent(TicketDetailFragment parent) {
        this.parent = parent;
    }
}
