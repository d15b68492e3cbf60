/*
 * Shows the summary of one scheduled ticket, with an overflow action sheet that can generate a PDF
 * report or print the ticket. Report generation sends Crystal report parameters through an
 * asynchronous `get`, and the result comes back through `onDataAccessSuccess`. That callback opens
 * the PDF when it is ready and uploads it as an attachment, named from the ticket number, today's
 * date and the attachments already made today. The signature cell takes its bitmap from the
 * fragment arguments, a local file or a download. A finished download rebuilds the list so the
 * bitmap is read again.
 */
package b1.mobile.android.fragment.ticket.information;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import core.mobile.android.VersionController;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.android.widget.SignatureItem;
import b1.mobile.android.widget.TopNotificationItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.analytics.ExportPDFData;
import b1.mobile.mbo.analytics.SerializedCrystalReportParam;
import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.attachment.DownloadAttachment;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.service.DeviceList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceMobilePDFData;
import b1.mobile.print.PrinterService;
import b1.mobile.print.ScanListDialog;
import app.mobile.util.ActionDialogBuilder;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AppPermissions;
import app.mobile.util.AttachmentUploader;
import app.mobile.util.BitmapFiles;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogUtil;
import app.mobile.util.NetworkUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import model.BusinessObject;

import annotation.DynamicTitle;

import app.service.ServiceFeatureFlags;

@DynamicTitle(static_res = R.string.TICKET_SUMMARY)
public class TicketReportFragment extends TicketPreviewFragment {
    /**
     * Argument key read in `onCreateOptionsMenu`. A missing value counts as true, which labels the
     * action bar button Home instead of Back.
     */
    public static String BACK_HOME = "back home";
    // i18n:skip start
    public static final String FORMAT = "%s %s";
    public static final String PRINT_FORMAT = "%s : %s ";
    // i18n:skip end

    Dialog actionDialog;
    /**
     * One download request object is reused: each signature fetch overwrites its entry, file name
     * and downloaded flag before calling `get`.
     */
    protected DownloadAttachment downloadatt = new DownloadAttachment();
    /**
     * Set from the arguments before `setActionBar` reads it to choose the button label.
     */
    private boolean isBackHome = true;

    /**
     * A fresh view is inflated on every menu click. Each listener dismisses `actionDialog`, which
     * is assigned only after this method returns, but the clicks can only happen once the dialog
     * is shown.
     */
    private View buildActionView() {
        View reportAction = LayoutInflater.from(getActivity()).inflate(R.layout.view_report_action, null);
        TextView generateTruckReport = (TextView) reportAction.findViewById(R.id.generate_report);
        // The report action is hidden entirely when the login reports `isSQL`.
        generateTruckReport.setVisibility(LoginInformation.getInstance().isSQL() ? View.GONE : View.VISIBLE);
        if (!NetworkUtils.isOnline()) {
            // When offline the entry stays visible but uses the low-priority colour, and its click
            // handler does nothing until the device is online.
            generateTruckReport.setTextColor(this.getResources().getColor(R.color.PriorityLow));
        }

        generateTruckReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isOnline()) {
                    showIndicator(true);
                    SerializedCrystalReportParamList paramList;
                    if (VersionController.isExportPDFSupported()) {
                        paramList = new ExportPDFData();
                        paramList.mCollection.add(new SerializedCrystalReportParam("ServiceCallId", "xsd:string", scheduling.serviceCall.serviceCallID + ""));
                        paramList.mCollection.add(new SerializedCrystalReportParam("Line", "xsd:decimal", scheduling.lineNum + ""));
                    } else {
                        paramList = new ServiceMobilePDFData();
                        paramList.mCollection.clear();
                        paramList.mCollection.add(new SerializedCrystalReportParam("ServiceCallId", "xsd:string", scheduling.serviceCall.serviceCallID + ""));
                        paramList.mCollection.add(new SerializedCrystalReportParam("Line", "xsd:decimal", scheduling.lineNum + ""));
                    }
                    // The request runs asynchronously with this fragment as the receiver, and the
                    // indicator switched on above is switched off in `onDataAccessSuccess`.
                    paramList.get(TicketReportFragment.this);
                    actionDialog.dismiss();
                }
            }
        });
        reportAction.findViewById(R.id.print_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning for printers needs location permission; without it only the permission
                // dialog appears and the action sheet stays open.
                if (AppPermissions.hasLocationPermission()) {
                    DeviceList lists = new DeviceList();
                    ScanListDialog dialogList = new ScanListDialog(getContext(), "address", lists, (data, sender) -> {
                    });
                    dialogList.setTitleText(ResourceUtils.getString(R.string.CHOOSE_PRINTER));
                    dialogList.setPositiveButton(ResourceUtils.getString(R.string.PRINT), new IOSDialog.OnDialogAction() {
                        @Override
                        public void onAction() {
                            // The print service receives the scheduling and the order list as
                            // extras. The cast means `orderForServiceCalls` must be a
                            // `Serializable` list at runtime, or a `ClassCastException` is thrown
                            // here.
                            Intent intent = new Intent(getContext(), PrinterService.class);
                            intent.putExtra("Scheduling", scheduling);
                            intent.putExtra("orders", (Serializable) orderForServiceCalls);
                            getActivity().startService(intent);
                        }
                    });
                    dialogList.show();
                    actionDialog.dismiss();
                } else {
                    DialogUtil.showPermissionDialog(getActivity(), ResourceUtils.getString(R.string.LOCATION_SERVICE_GRANTED));
                }
            }
        });
        reportAction.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDialog.dismiss();
            }
        });
        return reportAction;
    }

    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject object, GroupListItemCollection.GroupItemList groupList) {
        GroupListItem ticketReportItem = null;
        // Cell titles come from the layout resource returned by `getFragmentResId`. The two titles
        // handled here add their own item, and every other title is delegated to the parent, which
        // adds its own, hence the early return.
        if (cell.getTitle().equals("CLOSEDNOTICE")) {
            ticketReportItem = new TopNotificationItem(ResourceUtils.getString(R.string.TICKET_HAS_BEEN_CLOSED));
        } else if (cell.getTitle().equals("SIGNATURE")) {
            // The item may receive null when signatures are disabled, there is no signature, or a
            // download has just started.
            ticketReportItem = new SignatureItem(getBitmap());
        } else {
            super.createDetailCell(cell, object, groupList);
            return;
        }
        groupList.add(ticketReportItem);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup localViewGroup, Bundle savedInstance) {
        return inflater.inflate(R.layout.layout_report, null);
    }

    /**
     * Counts today's report attachments whose file name contains the ticket and date prefix. A
     * null or empty attachment list gives 0.
     */
    public int currentDateFileCount(Scheduling scheduling) {
        if (scheduling.serviceCall.attachment == null || scheduling.serviceCall.attachment.Lines == null || scheduling.serviceCall.attachment.Lines.size() == 0)
            return 0;
        int count = 0;
        String currentDate = DateUtils.getCurrentDate(DateUtils.FILE_DATE_FORMAT);
        for (AttachmentLine line : scheduling.serviceCall.attachment.Lines) {
            // For `docNum` 42 the prefix is "ServiceCall42Report" followed by the date in
            // `FILE_DATE_FORMAT`, so both the plain name and the "_2" style names count.
            if (line.fileName.contains(String.format("ServiceCall%sReport%s", scheduling.serviceCall.docNum, currentDate)))
                count++;
        }
        return count;
    }

    /**
     * Sources are tried in order: raw bytes passed in the arguments, then a cached file named by
     * `signatureName`, then a download. Only the first two return a bitmap immediately.
     */
    public Bitmap getBitmap() {
        if (!ServiceFeatureFlags.isSignatureEnabled()) {
            return null;
        }
        Bitmap bitmap = null;
        byte[] bytes;
        bytes = getArguments().getByteArray("bitmap");
        if (bytes != null && bytes.length > 0) {
            // `BitmapFactory` returns null when the bytes cannot be decoded, so the caller may
            // still get null here.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else if (!TextUtils.isEmpty(scheduling.signatureName)) {
            File f = BitmapFiles.getFile(scheduling.signatureName);
            if (!f.exists()) {
                if (NetworkUtils.isOnline()) {
                    downloadatt.AbsoluteEntry = scheduling.serviceCall.AbsoluteEntry;
                    downloadatt.filename = scheduling.signatureName;
                    downloadatt.setDownloaded(false);
                    // The download result arrives in `onDataAccessSuccess`, which rebuilds the
                    // list so this method runs again; this call itself returns null.
                    downloadatt.get(this);
                    showIndicator(true);
                } else {
                    // Offline with no cached file, the user is told the signature is unavailable
                    // and no image is shown.
                    AlertDialogs.showMessage(getParentActivity(), ResourceUtils.getString(R.string.SIGNATURE_NOT_AVAILABLE));
                }
            } else {
                bitmap = BitmapFiles.decodeFile(f);
            }
        } else return null;
        return bitmap;
    }

    @Override
    public List<String> getEntryList() {
        // Uses the ticket's own comma-separated sales order entries when present. For example,
        // "12,15" gives ["12", "15"]. Spaces are not trimmed, and the returned list is fixed-size.
        if (TextUtils.isEmpty(scheduling.salesOrders))
            return super.getEntryList();
        return Arrays.asList(scheduling.salesOrders.split(","));
    }

    /**
     * The first report of the day has no suffix. With existing reports the suffix is count plus
     * one: one earlier report gives "ServiceCall42Report<date>_2.pdf".
     */
    public String getFileName(Scheduling scheduling) {
        String currentDate = DateUtils.getCurrentDate(DateUtils.FILE_DATE_FORMAT);
        if (currentDateFileCount(scheduling) > 0) {
            return String.format("ServiceCall%sReport%s_%s.pdf", scheduling.serviceCall.docNum, currentDate, currentDateFileCount(scheduling) + 1);
        }
        return String.format("ServiceCall%sReport%s.pdf", scheduling.serviceCall.docNum, currentDate);
    }

    @Override
    protected int getFragmentResId() {
        // This raw resource defines the cells whose titles `createDetailCell` matches.
        return R.raw.schedulingreport;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inherited items are dropped, so the single "more" item, with id 1, is the only entry.
        menu.clear();
        MenuItem actionMenu = menu.add(1, 1, 1, R.string.more);
        actionMenu.setIcon(R.drawable.icon_more_2);
        actionMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        actionMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A new dialog and action view are built on each click and stored in
                // `actionDialog` for the action listeners to dismiss.
                actionDialog = new ActionDialogBuilder().build(
                        getActivity(), buildActionView());
                actionDialog.show();
                // Returning false leaves the click unconsumed, so normal menu item handling still
                // runs after the dialog opens.
                return false;
            }
        });
        // `getArguments()` must be non-null here; the flag has to be read before `setActionBar`
        // uses it.
        isBackHome = getArguments().getBoolean(BACK_HOME, true);
        setActionBar();
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        this.showIndicator(false);
        // Report result path: opening the PDF is optional, but the upload below runs whether or
        // not it opened.
        if (businessObject instanceof SerializedCrystalReportParamList) {
            SerializedCrystalReportParamList result = (SerializedCrystalReportParamList) businessObject;
            if (result.isReadyToOpen()) {
                result.saveAndOpen();
            }
            // With no attachment on the service call, an empty entry string is passed to the
            // uploader.
            String absoluteEntry = scheduling.serviceCall.attachment == null ? "" : scheduling.serviceCall.attachment.AbsoluteEntry + "";
            String fileName = getFileName(scheduling);
            AttachmentUploader uploader = new AttachmentUploader("", "", fileName, result.getResult(), absoluteEntry, "");
            // Upload results come back to this fragment. A `DataWriteResult` stops in the branch
            // below without reaching the parent.
            uploader.setUpdateData(this);
            uploader.upload();
        } else if (businessObject instanceof DownloadAttachment) {
            // A finished signature download triggers a rebuild of the cells so `getBitmap` can
            // decode the cached file.
            buildData();
            listAdapter.notifyDataSetChanged();
        } else if (businessObject instanceof DataWriteResult) {
            return;
        } else super.onDataAccessSuccess(businessObject);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setActionBar() {
        // Requires an `AppCompatActivity` whose support action bar has a custom view containing
        // `actionbar_button`; otherwise a cast or null-pointer error occurs.
        TextView textBtn = ((TextView) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button));
        // Alpha 0 makes the button background fully transparent.
        textBtn.setBackgroundColor(Color.argb(0, 0, 0, 0));
        textBtn.setText(isBackHome ? R.string.home : R.string.back);
    }
}
