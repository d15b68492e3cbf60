/*
 * Builds the "more actions" dialog for a ticket detail screen and sends each choice back to the
 * TicketDetailFragment. The constructor only inflates the layout and wraps it in a dialog, and
 * initViews must run next: it looks up the rows, attaches the listeners and calls
 * updateTextColors, which uses the fields initViews assigns. Most row listeners dismiss the dialog
 * and ask the fragment to open another fragment built from the shared Scheduling or its
 * serviceCall. The follow-up row first shows a confirmation dialog, and only on confirm passes
 * SchedulingHelper.createFollowUp's result to the fragment's onDataChanged.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import core.mobile.android.VersionController;
import b1.mobile.android.fragment.attachment.ServiceAttachmentListFragment;
import b1.mobile.android.fragment.document.ServiceOrderListViewPagerFragment;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ActionDialogBuilder;
import app.mobile.util.DialogUtil;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import app.service.SchedulingHelper;

public class TicketActionMenu {

    /**
     * Root of the inflated action layout; every findViewById in initViews searches it, and the
     * dialog displays it.
     */
    private View moreActionView;
    private Dialog dialog;
    private LinearLayout orderLayout;
    private LinearLayout resolutionLayout;
    private LinearLayout relatedTicketsLayout;
    private LinearLayout serviceContractLayout;
    private LinearLayout attachmentLayout;
    private LinearLayout followLayout;
    private TextView followUpAction;
    private TextView followText;
    private TextView serviceContractView;
    private TextView serviceContractText;
    /**
     * Listeners read this field when a row is clicked, not when the listener is created.
     */
    private Scheduling scheduling;
    private TicketDetailFragment ticketDetailFragment;

    /**
     * No child views are looked up here, so updateTextColors would dereference unassigned fields
     * until initViews has run.
     */
    public TicketActionMenu(FragmentActivity activity, Scheduling scheduling, TicketDetailFragment fragment) {

        // init view
        moreActionView = LayoutInflater.from(activity).inflate(R.layout.ticket_detail_more_action, null);
        // Later calls to dismiss() act on this one dialog instance.
        dialog = new ActionDialogBuilder().build(activity, moreActionView);

        this.scheduling = scheduling;
        this.ticketDetailFragment = fragment;

    }

    /**
     * Field initializers run before the constructor body assigns dialog and scheduling; this works
     * only because both fields are read inside onClick.
     */
    private View.OnClickListener serviceContractClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Checked again at click time because updateTextColors attaches this listener when a
            // contract exists and never removes it, so a later recolor to disabled leaves it
            // attached.
            if (SchedulingHelper.hasContract(TicketActionMenu.this.scheduling)) {
                dialog.dismiss();
                ticketDetailFragment.openFragment(ServiceContractDetailFragment.newInstance(TicketActionMenu.this.scheduling.serviceCall.contractID));
            }
        }
    };

    private View.OnClickListener attachmentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ticketDetailFragment.openFragment(ServiceAttachmentListFragment.newInstance(scheduling, ticketDetailFragment));
        }
    };

    /**
     * When the extra-actions flag in initViews is true, bindRelatedTicketsLayout replaces this
     * listener on the same row with one that opens the same fragment.
     */
    private View.OnClickListener relatedTicketsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ticketDetailFragment.openFragment(RelatedTicketsListFragment.newInstance(scheduling.serviceCall, scheduling));
        }
    };

    private View.OnClickListener orderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // The order list fragment is opened by class and receives the scheduling under the key
            // "scheduling" instead of through a factory method.
            Bundle b = new Bundle();
            b.putSerializable("scheduling", scheduling);
            ticketDetailFragment.openFragment(ServiceOrderListViewPagerFragment.class, b);
        }
    };

    private View.OnClickListener resolutionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ticketDetailFragment.openFragment(TicketResolutionDetailFragment.newInstance(scheduling));
        }
    };

    private View.OnClickListener customerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ticketDetailFragment.openFragment(CustomerDetailFragment.newInstance(scheduling.serviceCall));
        }
    };

    private View.OnClickListener followUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The message is chosen when the row is clicked: online gives FOLLOW_UP_CREATE_ONLINE,
            // offline gives FOLLOW_UP_CREATE_OFFLINE, and the negative button is hidden.
            IOSDialog confirmDialog = DialogUtil.createMessageDialog(ticketDetailFragment.getContext(), ResourceUtils.getString(R.string.MESSAGE),
                ResourceUtils.getString(NetworkUtils.isOnline() ? R.string.FOLLOW_UP_CREATE_ONLINE : R.string.FOLLOW_UP_CREATE_OFFLINE)).setNegativeVisible(false);
            confirmDialog.setPositiveButton(ResourceUtils.getString(R.string.COMMON_YES), followUpConfirmListener);
            confirmDialog.show();
        }
        
    };
    
    /**
     * Runs on the confirmation's positive button; it dismisses the action dialog behind it and
     * passes the new follow-up to the fragment, with this menu as the second argument.
     */
    private IOSDialog.OnDialogAction followUpConfirmListener = new IOSDialog.OnDialogAction() {

        @Override
        public void onAction() {
            dialog.dismiss();
            ticketDetailFragment.onDataChanged(SchedulingHelper.createFollowUp(scheduling), TicketActionMenu.this);
        }
    };

    /**
     * Each bind helper sets the row to INVISIBLE rather than GONE, so the row keeps its space; a
     * hidden row loses its background and gets no listener.
     */
    private void bindSolutionLayout(LinearLayout layout, boolean visible) {
        layout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (!visible) {
            layout.setBackground(null);
        } else {
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ticketDetailFragment.openFragment(SolutionListFragment.newInstance(scheduling.serviceCall));
                }
            });
        }
    }

    private void bindRelatedTicketsLayout(LinearLayout layout, boolean visible) {
        layout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (!visible) {
            layout.setBackground(null);
        } else {
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ticketDetailFragment.openFragment(RelatedTicketsListFragment.newInstance(scheduling.serviceCall, scheduling));
                }
            });
        }
    }

    /**
     * Same pattern as the other bind helpers, but with a shared listener field instead of a new
     * anonymous listener.
     */
    private void bindCustomerLayout(LinearLayout layout, boolean visible) {
        layout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (!visible) {
            layout.setBackground(null);
        } else {
            layout.setOnClickListener(customerClickListener);
        }
    }

    private void bindFollowUpLayout(LinearLayout layout, boolean visible){
        layout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (!visible) {
            layout.setBackground(null);
        } else {
            layout.setOnClickListener(followUpClickListener);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Must run after the constructor and before the dialog is used, because it assigns the view
     * fields that the listeners' targets and updateTextColors depend on.
     */
    public void initViews() {

        // ticket order layout
        orderLayout = (LinearLayout) moreActionView.findViewById(R.id.order_layout);
        orderLayout.setOnClickListener(orderClickListener);

        // ticket resolution layout
        resolutionLayout = (LinearLayout) moreActionView.findViewById(R.id.resolution_layout);
        resolutionLayout.setOnClickListener(resolutionClickListener);

        // ticket related tickets layout
        relatedTicketsLayout = (LinearLayout) moreActionView.findViewById(R.id.related_tickets_layout);
        relatedTicketsLayout.setOnClickListener(relatedTicketsClickListener);

        // service contract
        serviceContractView = moreActionView.findViewById(R.id.servicecontract);
        // No listener is set here; updateTextColors attaches one only when the scheduling has a
        // contract.
        serviceContractLayout = moreActionView.findViewById(R.id.servicecontract_layout);
        serviceContractText = moreActionView.findViewById(R.id.servicecontract_text);

        // ticket attachment layout
        attachmentLayout = moreActionView.findViewById(R.id.attachment_layout);
        attachmentLayout.setOnClickListener(attachmentClickListener);

        // This one flag decides the customer, solution, related-tickets and follow-up rows, and
        // the whole pl09 container.
        boolean isPl09 = VersionController.isServiceBpAndAddonEnabled();

        LinearLayout bpLayout = (LinearLayout) moreActionView.findViewById(R.id.bp_layout);
        this.bindCustomerLayout(bpLayout, isPl09);

        // solution
        LinearLayout solutionLayout = moreActionView.findViewById(R.id.solution_layout);
        bindSolutionLayout(solutionLayout, isPl09);

        // related tickets
        bindRelatedTicketsLayout(relatedTicketsLayout, isPl09);

        // follow up
        LinearLayout followUpLayout = moreActionView.findViewById(R.id.follow_layout);
        // bindFollowUpLayout's setOnClickListener makes the row clickable, so updateTextColors
        // below has to run after it to turn clicks off for a non-editable ticket.
        bindFollowUpLayout(followUpLayout, isPl09);

        // Looks up the same follow_layout view again, so the clickable state set in
        // updateTextColors applies to the row bound just above.
        followLayout = moreActionView.findViewById(R.id.follow_layout);
        followUpAction = moreActionView.findViewById(R.id.followup_action);
        followText = moreActionView.findViewById(R.id.follow_text);

        LinearLayout pl09Layout = moreActionView.findViewById(R.id.pl09_layout);
        // The container uses GONE while its child rows use INVISIBLE, so when the flag is false
        // the whole block takes no space.
        pl09Layout.setVisibility(isPl09 ? View.VISIBLE : View.GONE);

        moreActionView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        updateTextColors();
    }

    /**
     * Public so it can run again after the scheduling changes; each branch sets both the icon and
     * the label color so no color is left from a previous call.
     */
    public void updateTextColors() {

        // update colors of service contract action
        if (SchedulingHelper.hasContract(scheduling)) { // High light
            serviceContractView.setTextColor(ResourceUtils.getColor(R.color.icon_color));
            serviceContractLayout.setOnClickListener(serviceContractClickListener);
            serviceContractText.setTextColor(moreActionView.getResources().getColor(R.color.Attention_text_color));
        } else { // disabled
            serviceContractView.setTextColor(ResourceUtils.getColor(R.color.disable_icon_color));
            serviceContractText.setTextColor(moreActionView.getResources().getColor(R.color.ticket_detail_action_disabled));
        }
        
        // add follow action
        if (SchedulingHelper.isEditable(scheduling)) { // High light
            followLayout.setClickable(true);
            followUpAction.setTextColor(ResourceUtils.getColor(R.color.icon_color));
            followText.setTextColor(moreActionView.getResources().getColor(R.color.Attention_text_color));
        } else { // disabled
            followLayout.setClickable(false);
            followUpAction.setTextColor(ResourceUtils.getColor(R.color.disable_icon_color));
            followText.setTextColor(moreActionView.getResources().getColor(R.color.ticket_detail_action_disabled));
        }


    }
}
