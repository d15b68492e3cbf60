/*
 * Shows a service call's attachments inside a ticket detail. newInstance turns a Scheduling into
 * the base class's arguments; getData can switch the load to the local SQLite store, and
 * buildSource filters lines by service call while no attachment record exists. Adding an
 * attachment picks either the service call's own Attachment or this fragment's and hands the
 * TicketDetailFragment on to ServiceAddAttachmentFragment.
 */
package b1.mobile.android.fragment.attachment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import app.mobile.util.NetworkUtils;
import app.mobile.util.DialogUtil;
import b1.service.mobile.android.R;

import app.service.SchedulingHelper;

import java.util.List;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.ATTACHMENTS)
public class ServiceAttachmentListFragment extends AttachmentListFragment {
    /**
     * Set by newInstance; getData and openAddAttachmentFragment read its scheduling, so it must be
     * set before either runs.
     */
    private TicketDetailFragment parent;
    public static final String SERVICECALLID = "serviceCallId";
    /**
     * These hide the same-named base fields; getListItemCollection, getCustomizedListAdapter,
     * buildSource and getAttachmentLine are all overridden so the base logic works on this pair.
     */
    protected SimpleListItemCollection<AttachmentListItemDecorator> listItemCollection = new SimpleListItemCollection<>();
    protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

    public static ServiceAttachmentListFragment newInstance(Scheduling sch, TicketDetailFragment detail) {
        ServiceAttachmentListFragment fragment = new ServiceAttachmentListFragment();
        fragment.setParent(detail);
        Bundle args = new Bundle();
        args.putString(MODULE_ENTRY, sch.serviceCall.serviceCallID.toString());
        args.putString(MODULE_NAME, "ServiceCalls");
        // Only an open scheduling gives an editable list with the Add menu.
        args.putBoolean(IS_EDITABLE, SchedulingHelper.isOpen(sch));
        String entry = "";
        // AbsoluteEntry 0 becomes an empty entry, which the base onCreate treats as having no
        // record.
        if (sch.serviceCall.AbsoluteEntry == 0) {
            entry = "";
        } else {
            entry = sch.serviceCall.AbsoluteEntry + "";
        }
        args.putString(ATTACHMENT_ENTRY, entry);
        // Action of the local broadcast sent after the first upload creates the record.
        args.putString(BROADCAST_NAME, "service call changed");
        args.putLong(SERVICECALLID, sch.serviceCall.serviceCallID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void buildSource() {
        listItemCollection.clear();
        // Defaults to 0 when the argument is missing.
        attachment.scIdForDivAtt = getArguments().getLong(SERVICECALLID, 0);
        List<AttachmentLine> lines = attachment.Lines;
        if (lines != null && !lines.isEmpty()) {
            int count = attachment.Lines.size();
            // Without an attachment record only lines tagged with this service call are shown: for
            // service call 42, lines tagged 42 are kept and lines tagged 57 skipped. With a record
            // every line is shown.
            if (attachment.AbsoluteEntry == 0) {
                for (int i = 0; i < count; i++) {
                    if (attachment.scIdForDivAtt.longValue() == attachment.Lines.get(i).scIdForDivAtt.longValue()) {
                        AttachmentListItemDecorator attachmentListItem = new AttachmentListItemDecorator(attachment.Lines.get(i));
                        listItemCollection.addItem(attachmentListItem);
                    }
                }
            } else {
                for (int i = 0; i < count; i++) {
                    AttachmentListItemDecorator attachmentListItem = new AttachmentListItemDecorator(attachment.Lines.get(i));
                    listItemCollection.addItem(attachmentListItem);
                }
            }
        }
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }


    @Override
    protected void getData() {
        // Listed service calls are read from the local SQLite store.
        if (SchedulingHelper.isServiceCallListed(parent.scheduling)) {
            attachment.setIsGetFromSQLite(true);
        }
        super.getData();
    }

    public void setParent(TicketDetailFragment parent) {
        this.parent = parent;
    }


    @Override
    protected void openAddAttachmentFragment(Bundle fragmentArguments) {
        ServiceAddAttachmentFragment attachmentFragment = new ServiceAddAttachmentFragment(this);
        attachment.scIdForDivAtt = getArguments().getLong(SERVICECALLID);
        // Makes sure the service call carries an Attachment stamped with its id, creating one from
        // the call's AbsoluteEntry if needed.
        Attachment att = parent.scheduling.serviceCall.attachment;
        if (att == null) {
            att = new Attachment();
            att.AbsoluteEntry = parent.scheduling.serviceCall.AbsoluteEntry;
            att.scIdForDivAtt = parent.scheduling.serviceCallID;
            parent.scheduling.serviceCall.attachment = att;
        } else {
            att.scIdForDivAtt = parent.scheduling.serviceCallID;
        }
        BaseBusinessObject bo;
        boolean isFromSQL = SchedulingHelper.isServiceCallListed(parent.scheduling);
        // Offline or after offline edits the service call's own Attachment is used; otherwise this
        // fragment's loaded one.
        if (parent.scheduling.serviceCall.isOfflineEdited() || !NetworkUtils.isOnline()) {
            attachmentFragment.setAttachment(parent.scheduling.serviceCall.attachment);
            bo = parent.scheduling.serviceCall.attachment;
        } else {
            attachmentFragment.setAttachment(attachment);
            bo = attachment;
        }
        // The SQLite flag follows whether the service call is listed, whichever object was chosen.
        bo.setIsGetFromSQLite(isFromSQL);
        // The add screen needs the parent to save offline and reopen the list.
        attachmentFragment.setParent(parent);
        openFragment(attachmentFragment, fragmentArguments);
    }

    @Override
    public void openAddAttachmentFragment(String path) {
        Bundle newArgs = new Bundle();
        newArgs.putString("businessobjectcode", moduleEntry);
        newArgs.putString("businessObjectType", moduleName);
        newArgs.putLong("att_entry", attachment.AbsoluteEntry);
        newArgs.putString("image_path", path);
        openAddAttachmentFragment(newArgs);
    }

    @Override
    public void openFileWithNotSupportTypeMessage() {
        DialogUtil.createDialog(getActivity(), ResourceUtils.getString(R.string.MESSAGE), String.format(ResourceUtils.getString(R.string.UNSUPPORTED_TYPE_MESSAGE)), "")
                .setDismissible(true).show();
    }

    @Override
    protected AttachmentLine getAttachmentLine(int position) {
        return listItemCollection.getItem(position).getData();
    }

}
