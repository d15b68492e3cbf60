/*
 * Shows one service-call scheduling line as a grouped list and lets the user edit, check in, scan
 * codes for and upload it. onCreate builds an empty Scheduling from the argument ids, getData
 * loads the call, and onDataAccessSuccess routes each result by type: a loaded ServiceCall goes to
 * initServiceCall, write results trigger a reload, history lists are compared, and barcode lists
 * are resolved. Rows come from a bundled layout resource whose cell titles createDetailCell maps
 * to custom editable rows or to the base rendering. Child editors and scanners report back through
 * onDataChanged, and the code they pick is written by saveBarCodeData, which saves and so reloads.
 * The fields oldContractID, oldServiceHistoryList, isScanCode and the change flags carry state
 * between loads, so that a toast can report a changed contract or history.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import core.mobile.android.IDataChangeListener;
import core.mobile.android.ServiceApplication;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.FragmentSection;
import b1.mobile.android.fragment.attachment.ServiceAddAttachmentFragment;
import b1.mobile.android.fragment.attachment.ServiceAttachmentListFragment;
import b1.mobile.android.fragment.CameraCallback;
import b1.mobile.android.fragment.CameraLauncher;
import b1.mobile.android.fragment.UdfSettingsLoader;
import b1.mobile.android.fragment.BundledFragmentDetailStore;
import b1.mobile.android.fragment.scancode.BaseScanCodeFragment;
import mobile.android.fragment.ticket.ServiceCallBroadcasts;
import b1.mobile.android.fragment.ticket.detail.action.ServiceContractDetailFragment;
import b1.mobile.android.fragment.ticket.detail.action.TicketActionMenu;
import b1.mobile.android.fragment.ticket.history.ServiceHistoryListFragment;
import b1.mobile.android.fragment.ticket.information.ApplySalesOrderFragment;
import b1.mobile.android.fragment.ticket.information.TicketPreviewFragment;
import b1.mobile.android.fragment.ticket.information.TicketReportFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.ServiceTitleValueListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.dao.DataAccessFactory;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.fake.ActualDurationTypeList;
import b1.mobile.mbo.fake.ValidValuesMDList;
import b1.mobile.mbo.service.ApplyOrdersList;
import b1.mobile.mbo.service.BaseBarCode;
import b1.mobile.mbo.service.BaseBarCodeList;
import b1.mobile.mbo.service.CachedTicketList;
import b1.mobile.mbo.service.CustomerEquipmentCard;
import b1.mobile.mbo.service.CustomerEquipmentCardList;
import b1.mobile.mbo.service.ItemBarCode;
import b1.mobile.mbo.service.ItemBarCodeList;
import b1.mobile.mbo.service.MfrCustomerEquipmentCard;
import b1.mobile.mbo.service.MfrCustomerEquipmentCardList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceHistory;
import b1.mobile.mbo.service.ServiceHistoryList;
import b1.mobile.mbo.service.ServiceSyncBack;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.ResourceUtils;
import app.mobile.util.AppSettings;
import app.mobile.util.GeocoderUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.NetworkUtils;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogUtil;
import app.mobile.util.AlertDialogs;
import app.mobile.util.ToastUtils;
import app.mobile.util.MapEventHandler;
import app.mobile.util.IntentUtils;
import app.mobile.util.AppPermissions;
import b1.mobile.zxing.ScanCodeFragment;
import b1.service.mobile.android.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import annotation.DynamicTitle;
import app.DataAccessListener;
import model.BusinessObject;
import app.service.SchedulingHelper;
import app.service.ServiceFeatureFlags;
import app.location.LocationTracker;
import camera.CameraManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.format.DateDisplayUtil;
import userfields.UserFieldsHelper;

/**
 * The title is produced at runtime by getTitle, so it can carry the status once the call has
 * loaded.
 */
@DynamicTitle(dynamic = "getTitle")
public class TicketDetailFragment extends BaseDetailFragment implements IDataChangeListener, CameraCallback {
    /**
     * Stored in WAITING_OPTIONS by openAttachmentListFragment, so that the next completed load
     * opens the attachment list.
     */
    static final String OPTIONS_TAKE_PHOTO = "take_photo";
    /**
     * The request code that startCamera uses and that onActivityResult matches to the photo
     * result.
     */
    static final int TAKE_PHOTO = 0;
    /**
     * newInstance writes these two argument keys and onCreate reads them. SCHEDULING is the key
     * under which onClickNext passes the whole scheduling to the next screen.
     */
    public static final String SERVICE_CALL_ID = "ServiceCallID";
    public static final String SCHEDULING_LINE_NUM = "LineNum";
    public static final String SCHEDULING = "scheduling";
    /**
     * A pending action that OperationHandle runs once, after the service call reloads. The empty
     * string means nothing is pending.
     */
    private String WAITING_OPTIONS = "";
    private MainActivity mainActivity;
    /**
     * The object the whole screen binds to. It is assigned only in onCreate, and later loads and
     * edits go through calls that receive this same instance.
     */
    public Scheduling scheduling = null;
    View notificationView;
    View offlineActionView;
    /**
     * Created in createView. initServiceCall calls updateTextColors on it, so a load must not
     * complete before the view exists.
     */
    TicketActionMenu ticketDetailMoreAction;
    /**
     * Set by saveBarCodeData so that the reload after a scan compares the contract and fetches the
     * service history again.
     */
    private boolean isScanCode = false;
    /**
     * True when the loaded scheduling is an offline follow-up. Discarding the offline edit then
     * also leaves this screen.
     */
    private boolean isFollowUp = false;

    /**
     * Only ids go into the arguments, and the line number is left out when it is null. onCreate
     * reads it with getLong, so a missing line number comes back as 0.
     */
    public static TicketDetailFragment newInstance(Scheduling scheduling) {
        Bundle args = new Bundle();
        args.putLong(SERVICE_CALL_ID, scheduling.serviceCall.serviceCallID);
        Long lineNum = scheduling.lineNum;
        if (lineNum != null) {
            args.putLong(SCHEDULING_LINE_NUM, lineNum);
        }
        TicketDetailFragment fragment = new TicketDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called at the end of every initServiceCall. The pending flag is cleared before the list
     * opens, so the list opens once per request and not on later reloads.
     */
    private void OperationHandle() {
        if (WAITING_OPTIONS.equals(OPTIONS_TAKE_PHOTO)) {
            WAITING_OPTIONS = "";
            openFragment(ServiceAttachmentListFragment.newInstance(scheduling, this));
        }
    }

    /**
     * Nothing is done when the camera opens. The photo is handled in onActivityResult.
     */
    @Override
    public void afterCameraOpened() {

    }

    /**
     * Chooses the editor from the clicked view's tag, which must equal the localized title text.
     * The branches compare the tag against the same resource strings and the UDF titles, so a row
     * whose tag differs opens nothing.
     */
    public View.OnClickListener onEditButtonClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String text = (String) v.getTag();
            // The three scan rows need the camera. Without permission a dialog is shown and
            // nothing opens; otherwise the camera is prepared before the scanner fragment starts.
            if (isScanItem(text)) {
                // Check the authority of the camera
                if (!AppPermissions.hasCameraPermission()) {
                    DialogUtil.showPermissionDialog(mainActivity, ResourceUtils.getString(R.string.CAMERA_ACCESS));
                    return;
                }
                CameraManager.prepare();
            }

            Fragment fragment = null;

            if (text.equals(ResourceUtils.getString(R.string.ACTUAL_DURATION))) {
                fragment = TicketActualDurationEditFragment.newInstance(scheduling);
            } else if (text.equals(ResourceUtils.getString(R.string.REMARKS))) {
                fragment = TicketRemarkEditFragment.newInstance(scheduling);
            } else if (text.equals(ResourceUtils.getString(R.string.ITEM_CODE))) {
                // The item code lookup has no customer filter. The two serial lookups below
                // restrict equipment cards to this call's customer code.
                BaseScanCodeFragment itemFragment = new ScanCodeFragment(new ItemBarCodeList());
                itemFragment.setiDataChangeListener(TicketDetailFragment.this);
                openFragment(itemFragment);
                return;
            } else if (text.equals(ResourceUtils.getString(R.string.SERIAL_NUMBER))) {
                CustomerEquipmentCardList customerEquipmentCardList = new CustomerEquipmentCardList();
                customerEquipmentCardList.customerCode = scheduling.serviceCall.customerCode;
                BaseScanCodeFragment scanCodeFragment = new ScanCodeFragment(customerEquipmentCardList);
                scanCodeFragment.setiDataChangeListener(TicketDetailFragment.this);
                fragment = scanCodeFragment;
            } else if (text.equals(ResourceUtils.getString(R.string.MFR_SERIAL_NO))) {
                MfrCustomerEquipmentCardList mfrCustomerEquipmentCardList = new MfrCustomerEquipmentCardList();
                mfrCustomerEquipmentCardList.customerCode = scheduling.serviceCall.customerCode;
                BaseScanCodeFragment mfrScanCodeFragment = new ScanCodeFragment(mfrCustomerEquipmentCardList);
                mfrScanCodeFragment.setiDataChangeListener(TicketDetailFragment.this);
                fragment = mfrScanCodeFragment;
            } else if (text.equals(ResourceUtils.getString(R.string.ADDRESS))) {
                fragment = CheckMapFragment.newInstance(scheduling);
            } else if (text.equals(ResourceUtils.getString(R.string.DATE_RANGE))) {
                fragment = TicketEditTimeFragment.newInstance(scheduling, TicketDetailFragment.this);
            } else {
                // Any other tag is taken as a user-defined field. Service-call fields are searched
                // first, then scheduling fields, and the boolean tells the editor which object
                // owns the field. A title found in both lists opens an editor for each.
                if (scheduling.serviceCall.udfs != null) {
                    for (UserFieldsMD userFieldsMD : scheduling.serviceCall.udfs) {
                        if (text.equals(userFieldsMD.getTitleDisplay())) {
                            onUDFEdited(userFieldsMD, scheduling, true);
                            break;
                        }
                    }
                }
                if (scheduling.udfs != null) {
                    for (UserFieldsMD userFieldsMD : scheduling.udfs) {
                        if (text.equals(userFieldsMD.getTitleDisplay())) {
                            onUDFEdited(userFieldsMD, scheduling, false);
                            break;
                        }
                    }
                }
                // The UDF branch opens its own fragments, so it must not reach openFragment with a
                // null fragment.
                return;
            }

            openFragment(fragment);
        }
    };

    /**
     * Runs when the loaded ServiceCall arrives. It merges the call into the scheduling, marks it
     * loaded, rebuilds the list and menu, then handles contract and history tracking, the offline
     * notice and any pending action.
     */
    private void initServiceCall(BusinessObject bo) {
        ServiceCall serviceCall = scheduling.serviceCall;
        // operateFollowUp is set by onDataChanged before a follow-up save. The reload that follows
        // broadcasts the change once and clears the flag, so later reloads don't repeat it.
        if (serviceCall.operateFollowUp) {
            serviceCall.operateFollowUp = false;
            ServiceCallBroadcasts.broadcastChange();
        }
        ServiceCall fromCallList = (ServiceCall) bo;
        // Every loaded call ends up with an attachment tied to its id. openAddAttachmentFragment
        // reads this attachment and its AbsoluteEntry.
        if (fromCallList.attachment == null) {
            Attachment attachment = new Attachment();
            attachment.AbsoluteEntry = fromCallList.AbsoluteEntry;
            attachment.scIdForDivAtt = fromCallList.serviceCallID;
            fromCallList.attachment = attachment;
        } else {
            fromCallList.attachment.scIdForDivAtt = fromCallList.serviceCallID;
        }
        // The order matters. The scheduling is filled first, then setLoaded lets
        // onCreateOptionsMenu add Save/Next, and only then are the list and menu rebuilt.
        fromCallList.initScheduling(scheduling);
        isFollowUp = SchedulingHelper.isOfflineFollowUp(scheduling);
        scheduling.setLoaded();
        ticketDetailMoreAction.updateTextColors();
        rebuildData();
        invalidateOptionsMenu();

        // The first load still has the "-2" sentinel. It records the contract, with an empty id
        // stored as "0", and fills oldServiceHistoryList in place with flag 1, so
        // historyChangedValidation skips comparing and this list becomes the baseline.
        if (oldContractID.equals(defaultContractID)) {
            oldContractID = TextUtils.isEmpty(fromCallList.contractID) ? defaultEmptyContractID : fromCallList.contractID;
            ServiceHistoryList serviceHistoryList = oldServiceHistoryList;
            serviceHistoryList.flag = 1;
            getHistoryList(serviceHistoryList);
        } else {
            // After a scan save, the contract is compared with the one recorded before. For
            // example, an old "5" and a new empty id, which becomes "0", set contractChanged. A
            // new history list is then fetched for historyChangedValidation to compare.
            if (isScanCode) {
                isScanCode = false;
                String tmpStr = TextUtils.isEmpty(fromCallList.contractID) ? defaultEmptyContractID : fromCallList.contractID;
                if (!tmpStr.equals(oldContractID)) {
                    contractChanged = true;
                }
                oldContractID = tmpStr;
                // get ServiceHistoryList
                ServiceHistoryList serviceHistoryList = new ServiceHistoryList();
                getHistoryList(serviceHistoryList);
            }
        }

        // verifyOffEditedView starts true and is cleared here, so the offline-edited notice can
        // appear only after the first load.
        if (verifyOffEditedView) {
            displayOfflineNotice();
        }

        verifyOffEditedView = false;

        OperationHandle();
    }

    /**
     * One collection and adapter serve for the screen's whole life. rebuildData clears and refills
     * the collection instead of replacing it.
     */
    GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

    @Override
    protected FragmentDetail getFragmentDetail() {
        // The cell and section layout comes from the bundled store, keyed by the raw resource from
        // getFragmentResId.
        return BundledFragmentDetailStore.getInstance().getDetailForResource(getFragmentResId());
    }

    /**
     * Edit type 0 opens a pick list built from the field's valid values. Every other type opens
     * the free edit fragment.
     */
    private void onUDFEdited(UserFieldsMD userFieldsMD, Scheduling scheduling, boolean serviceCallMode) {
        if (UserFieldsHelper.getEditType(userFieldsMD) == 0) {
            openTicketUDFSelectionListFragment(userFieldsMD, serviceCallMode);
        } else {
            openTicketUDFEditFragment(userFieldsMD, serviceCallMode);
        }
    }

    private void openTicketUDFSelectionListFragment(UserFieldsMD userFieldsMD, boolean serviceCallMode) {
        ValidValuesMDList validValuesMDList = new ValidValuesMDList();
        validValuesMDList.setData(userFieldsMD.validValuesMD);
        TicketUDFSelectionListFragment fragment = TicketUDFSelectionListFragment.newInstance(scheduling, userFieldsMD.getTitleDisplay(), userFieldsMD.value, validValuesMDList, this);
        fragment.setUdf(userFieldsMD);
        fragment.setServiceCallMode(serviceCallMode);
        openFragment(fragment);
    }

    private void openTicketUDFEditFragment(UserFieldsMD userFieldsMD, boolean serviceCallMode) {
        // The edit fragment writes into the service call or the scheduling, depending on which UDF
        // list the field was found in.
        Fragment fragment = TicketUDFEditFragment.newInstance(userFieldsMD, serviceCallMode ? scheduling.serviceCall : scheduling);
        openFragment(fragment);
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    /**
     * Maps each layout cell title to a row. Editable rows appear only while
     * SchedulingHelper.isOpen holds; otherwise the base class renders the cell. For fields held on
     * the call, bo is swapped to serviceCall before delegating. ACTUAL_DURATION and REMARKS fall
     * back with the scheduling itself, since those values live on it.
     */
    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject bo, GroupListItemCollection.GroupItemList itemAdder) {
        InteractiveListItem item = null;

        if (cell.getTitle().equals("HEADER")) {
            TicketDetailHeader ticketDetailItem = new TicketDetailHeader(scheduling);
            ticketDetailItem.setOnClickListener(onEditButtonClick);
            ticketDetailItem.setTitleGroupItemTitle();
            item = ticketDetailItem;
        } else if (cell.getTitle().equals("QUICKACTION")) {
            // The quick action group adds its own row, so the common add at the end is skipped.
            actionGroup(itemAdder);
            return;
        } else if (cell.getTitle().equals("ADDRESS")) {
            TicketDetailAddress listItem = new TicketDetailAddress(scheduling);
            listItem.setOnClickListener(onEditButtonClick);
            item = listItem;
        } else if (cell.getTitle().equals("SUPPLEMENTARY_CODE")) {
            // The supplementary code row exists only when the company country is "CN". Otherwise
            // no row is added.
            if (!ServiceBasicData.getInstance().country.equals("CN")) {
                return;
            }
            bo = ((Scheduling) bo).serviceCall;
            super.createDetailCell(cell, bo, itemAdder);
            return;
        } else if (cell.getTitle().equals("MORE_INFORMATION")) {
            item = ListItemFactory.createTextListItem(ResourceUtils.getString(R.string.MORE_INFORMATION), TicketMoreInformationFragment.newInstance(scheduling));
        } else if (cell.getTitle().equals("ACTUAL_DURATION")) {
            // The row shows actualDurationDisplay, which rebuildData formats before every build.
            if (ServiceFeatureFlags.isActualDurationEnabled() && SchedulingHelper.isOpen(scheduling)) {
                TicketDetailEditItem editItem = new TicketDetailEditItem(scheduling);
                editItem.setTitle(ResourceUtils.getString(R.string.ACTUAL_DURATION));
                editItem.setValue(scheduling.actualDurationDisplay);
                editItem.setListener(onEditButtonClick);
                item = editItem;
            } else {
                super.createDetailCell(cell, bo, itemAdder);
                return;
            }
        } else if (cell.getTitle().equals("REMARKS")) {
            if (SchedulingHelper.isOpen(scheduling)) {
                TicketDetailEditItem editItem = new TicketDetailEditItem(scheduling);
                editItem.setTitle(ResourceUtils.getString(R.string.REMARKS));
                editItem.setValue(scheduling.remark);
                editItem.setListener(onEditButtonClick);
                item = editItem;
            } else {
                super.createDetailCell(cell, bo, itemAdder);
                return;
            }
        } else if (cell.getTitle().equals("ITEM_CODE")) {
            if (SchedulingHelper.isOpen(scheduling)) {
                TicketDetailEditItem scanItem = new TicketDetailEditItem(scheduling);
                scanItem.setTitle(ResourceUtils.getString(R.string.ITEM_CODE));
                scanItem.setValue(scheduling.serviceCall.itemCode);
                scanItem.setListener(onEditButtonClick);
                item = scanItem;
            } else {
                bo = ((Scheduling) bo).serviceCall;
                super.createDetailCell(cell, bo, itemAdder);
                return;
            }
        } else if (cell.getTitle().equals("SERIAL_NUMBER")) {
            // Serial rows are editable only when that serial must be unique and the scheduling is
            // open. The same rule holds for the manufacturer serial below.
            if (ServiceFeatureFlags.isSerialNumberUnique() && SchedulingHelper.isOpen(scheduling)) {
                TicketDetailEditItem scanItem = new TicketDetailEditItem(scheduling);
                scanItem.setTitle(ResourceUtils.getString(R.string.SERIAL_NUMBER));
                scanItem.setValue(scheduling.serviceCall.internalSerialNum);
                scanItem.setListener(onEditButtonClick);
                item = scanItem;
            } else {
                bo = ((Scheduling) bo).serviceCall;
                super.createDetailCell(cell, bo, itemAdder);
                return;
            }
        } else if (cell.getTitle().equals("MFR_SERIAL_NO")) {
            if (ServiceFeatureFlags.isMfrSerialNumberUnique() && SchedulingHelper.isOpen(scheduling)) {
                TicketDetailEditItem scanItem = new TicketDetailEditItem(scheduling);
                scanItem.setTitle(ResourceUtils.getString(R.string.MFR_SERIAL_NO));
                scanItem.setValue(scheduling.serviceCall.manufacturerSerialNum);
                scanItem.setListener(onEditButtonClick);
                item = scanItem;
            } else {
                bo = ((Scheduling) bo).serviceCall;
                super.createDetailCell(cell, bo, itemAdder);
                return;
            }
        } else if (cell.getTitle().equals("SERVICE_ITEM_DESC")) {
            item = new ServiceTitleValueListItem(ResourceUtils.getString(R.string.SERVICE_ITEM_DESC), scheduling.serviceCall.itemDescription);
        } else {
            // Every other cell is bound against the service call, not the scheduling.
            bo = ((Scheduling) bo).serviceCall;
            super.createDetailCell(cell, bo, itemAdder);
            return;
        }
        // Each branch that reaches this point has set item.
        itemAdder.add(item);
    }

    @Override
    protected void createListSection(FragmentSection section, BusinessObject bo, GroupListItemCollection.GroupItemList itemAdder) {
        if (section.getListBindValue().equals("allSchedulingUdfs")) {
            List<String> fieldNames = UdfSettingsLoader.getInstance().getUdfFieldNames(bo);
            if (scheduling.serviceCall.udfs != null && !scheduling.serviceCall.udfs.isEmpty()) {
                for (UserFieldsMD userFieldsMD : scheduling.serviceCall.udfs) {
                    if (!fieldNames.contains(userFieldsMD.name))
                        addUdf(userFieldsMD, itemAdder);
                }
            }

            if (scheduling.udfs != null && !scheduling.udfs.isEmpty()) {
                for (UserFieldsMD userFieldsMD : scheduling.udfs) {
                    if (!fieldNames.contains(userFieldsMD.name))
                        addUdf(userFieldsMD, itemAdder);
                }
            }
        }
    }

    /**
     * Open schedulings get an editable row wired to onEditButtonClick. Others get a read-only
     * title/value row with the same display value.
     */
    private void addUdf(UserFieldsMD userFieldsMD, GroupListItemCollection.GroupItemList itemAdder) {
        if (SchedulingHelper.isOpen(scheduling)) {
            itemAdder.add(getUDFEditItem(userFieldsMD, scheduling));
        } else {
            itemAdder.add(ListItemFactory.createTitleValueListItem(userFieldsMD.getTitleDisplay(), UserFieldsHelper.getDisplayValue(userFieldsMD)));
        }
    }

    private TicketDetailEditItem getUDFEditItem(UserFieldsMD userFieldsMD, Scheduling scheduling) {
        TicketDetailEditItem editItem = new TicketDetailEditItem(scheduling);
        editItem.setTitle(userFieldsMD.getTitleDisplay());
        editItem.setValue(UserFieldsHelper.getDisplayValue(userFieldsMD));
        editItem.setListener(onEditButtonClick);
        return editItem;
    }

    /**
     * Builds the quick action row and gives it the phone, photo, history and check-in listeners
     * defined below.
     */
    private void actionGroup(GroupListItemCollection.GroupItemList itemAdder) {
        TicketDetailAction actionGroup = new TicketDetailAction(scheduling);
        actionGroup.setPhoneListener(phoneListener);
        actionGroup.setTakePhotoListener(photoListener);
        actionGroup.setHistoryListener(histotyListener);
        actionGroup.setCheckInListener(checkInClickListener);
        actionGroup.setTitleGroupItemTitle();
        itemAdder.add(actionGroup);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_detail, null);
        notificationView = view.findViewById(R.id.notification);

        displayValidContract(scheduling.serviceCall);

        if (notificationView != null) {
            notificationView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The banner opens contract details only when the scheduling has a contract.
                    if (SchedulingHelper.hasContract(scheduling)) {
                        openFragment(ServiceContractDetailFragment.newInstance(scheduling.serviceCall.contractID));
                    }
                }
            });
        }

        offlineActionView = view.findViewById(R.id.offlineAction);
        displayOfflineAction(scheduling.serviceCall);

        if (offlineActionView != null) {
            offlineActionView.findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // After confirmation, the call goes to markServiceCallSynced, then the list,
                    // other listeners and the menu are refreshed. An offline follow-up also leaves
                    // the screen.
                    AlertDialogs.showMessageWithListener(getParentActivity(), R.string.TICKET_DISCARD_CONFIRM, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SchedulingHelper.markServiceCallSynced(scheduling.serviceCall);
                            rebuildData();
                            ServiceCallBroadcasts.broadcastChange();
                            invalidateOptionsMenu();
                            if (isFollowUp) {
                                isFollowUp = false;
                                mainActivity.onBackPressed();
                            }
                        }
                    });
                }
            });
            offlineActionView.findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In demo mode only the limitation message is shown, with a no-op listener.
                    // Otherwise, after confirmation and when online, a ServiceSyncBack built from
                    // the call is saved, and its result is handled in onDataAccessSuccess.
                    AlertDialogs.showMessageWithListener(getParentActivity(), AppSettings.getInstance().isDemo() ? R.string.DEMO_SERVER_LIMITATION : R.string.TICKET_UPLOAD_CONFIRM, AppSettings.getInstance().isDemo() ? AlertDialogs.emptyClickListener :
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (NetworkUtils.isOnline()) {
                                        ServiceSyncBack sb = new ServiceSyncBack();
                                        sb.init(scheduling.serviceCall);
                                        save(sb);
                                    } else {
                                        MainActivity mainActivity = (MainActivity) getActivity();
                                        AlertDialogs.showConnectionFailedDialog(mainActivity);
                                    }
                                }
                            });
                }
            });

            // Let the parent intercept touches only while the list is scrolled to the top
            final ListView listView = (ListView) view.findViewById(android.R.id.list);
            listView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (!listView.canScrollVertically(-1)) {
                        listView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        listView.requestDisallowInterceptTouchEvent(true);
                    }
                    // Returning false leaves the event to the ListView's own scrolling.
                    return false;
                }
            });
        }

        // The menu gets this fragment, and onDataChanged treats a Scheduling sent by a
        // TicketActionMenu as a follow-up to save.
        ticketDetailMoreAction = new TicketActionMenu(getActivity(), scheduling, this);
        ticketDetailMoreAction.initViews();
        FloatingActionButton floatingActionButton = view.findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ticketDetailMoreAction.getDialog().show();
            }
        });

        return view;
    }

    /**
     * A one-shot flag for displayOfflineNotice, cleared by the first initServiceCall.
     */
    private boolean verifyOffEditedView = true;

    private void buildData() {
        createDetail(listItemCollection, 0, scheduling);
    }

    private void rebuildData() {
        // Formats the duration first because createDetailCell reads it. For example, a duration of
        // 2 with a type description "h" gives "2 h". The banners are refreshed, the collection is
        // cleared and rebuilt, and the adapter is set again.
        scheduling.actualDurationDisplay = String.format("%s %s", scheduling.actualDuration,
                ActualDurationTypeList.getDescription(scheduling.actualDurationType));
        displayValidContract(scheduling.serviceCall);
        displayOfflineAction(scheduling.serviceCall);
        listItemCollection.clear();
        // The first group gets no divider above it, and the last group gets one below.
        listItemCollection.setNeedFirstDivider(false);
        listItemCollection.setNeedLastDivider(true);
        buildData();
        setListAdapter(listAdapter);
        ((MainActivity) getActivity()).updateActionBarTitle();
    }

    private void displayOfflineAction(ServiceCall sc) {
        if (offlineActionView != null) {
            // A null call is treated as not offline-edited, which hides the bar.
            boolean offlineEdited = sc != null && sc.isOfflineEdited();
            offlineActionView.setVisibility(offlineEdited ? View.VISIBLE : View.GONE);
        }
    }

    private void displayOfflineNotice() {
        // Shown only when the call has offline edits. The empty listener just dismisses the alert.
        if (scheduling.serviceCall.isOfflineEdited()) {
            ((BaseActivity) getActivity()).showAlert(ResourceUtils.getString(R.string.MESSAGE), ResourceUtils.getString(R.string.EDITED_TICKET_NOTICE), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
    }

    /**
     * A contract counts as absent when the call is null, the id is empty, or the id is "0", the
     * value initServiceCall stores for an empty contract. Otherwise the banner shows the
     * valid-contract text and "End Date: <formatted date>". In the absent case endMsg stays empty,
     * which clears an older end date.
     */
    private void displayValidContract(ServiceCall sc) {
        if (notificationView != null) {
            notificationView.setVisibility(View.VISIBLE);

            TextView msgView = (TextView) notificationView.findViewById(R.id.msg);
            TextView endMsgView = (TextView) notificationView.findViewById(R.id.endMsg);

            String endMsg = "";
            if (sc == null || StringUtils.isNullOrEmpty(sc.contractID) || sc.contractID.equals("0")) {
                msgView.setText(ResourceUtils.getString(R.string.NO_VALID_SERVICE_CONTRACT));
            } else {
                if (msgView != null) {
                    msgView.setText(ResourceUtils.getString(R.string.VALID_SERVICE_CONTRACT));
                }
                if (endMsgView == null) {
                    return;
                }

                endMsg = String.format("%s: %s", ResourceUtils.getString(R.string.END_DATE), DateDisplayUtil.formatDate(sc.contractEndDate));
            }

            endMsgView.setText(endMsg);
        }
    }

    /**
     * The telephone is normalized with PhoneNumberUtils before the dial intent is built and
     * started through startIntentSafely.
     */
    private View.OnClickListener phoneListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            IntentUtils
                    .startIntentSafely(IntentUtils.dialIntent(PhoneNumberUtils.normalizeNumber(scheduling.serviceCall.telephone)),
                            getActivity());
        }
    };

    /**
     * The camera opens with this fragment as callback. startCamera starts the capture as
     * TAKE_PHOTO, and onActivityResult then opens the add-attachment screen with the temp file.
     */
    private View.OnClickListener photoListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CameraLauncher.openCamera(TicketDetailFragment.this, getParentActivity());
        }
    };

    private View.OnClickListener histotyListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            openFragment(ServiceHistoryListFragment.newInstance(scheduling));
        }
    };

    /**
     * Handles the location result of a check-in. It stamps date, time, address and coordinates on
     * the matching scheduling line and saves the call.
     */
    private MapEventHandler queryLocationListener = new MapEventHandler() {
        @Override
        public void onResult(int requestCode, boolean resultStatus, GeocoderUtils.LocationInfo locInfo, String message) {
            // The indicator is hidden for every result, stale ones included.
            showIndicator(false);

            // Results whose request LocationTracker no longer holds as pending are ignored.
            if (!LocationTracker.getInstance().isPending(requestCode)) {
                return;
            }
            // A failure with a message shows a long toast, and a failure without a message is
            // ignored. A success removes the pending request, so a repeated callback with the same
            // code is dropped.
            if (!resultStatus && !StringUtils.isNullOrEmpty(message)) {
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            } else if (resultStatus) {
                LocationTracker.getInstance().removePending(requestCode);
                currentLocation = locInfo;
                if (currentLocation == null) {
                    return;
                }

                // The stamp goes on the line inside serviceCall.schedulings, because
                // saveServiceCall saves the call and not this scheduling object. The Long line
                // numbers are compared with equals.
                for (Scheduling line : scheduling.serviceCall.schedulings) {
                    if (line.lineNum.equals(scheduling.lineNum)) {
                        line.checkInDate = DateUtils.DATE_FORMAT.format(locInfo.date);
                        line.checkInTime = DateUtils.TIME_FORMAT.format(locInfo.date);

                        line.checkInLocation = locInfo.address;

                        // Coordinates use "." as decimal separator whatever the locale, with six
                        // decimals. For example, 48.1234567 becomes "48.123457". The pattern has
                        // no required integer digit, so 0.5 becomes ".500000".
                        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
                        decimalFormatSymbols.setDecimalSeparator('.');
                        DecimalFormat decimalFormat = new DecimalFormat(".000000", decimalFormatSymbols);
                        line.checkInLatitude = decimalFormat.format(locInfo.latitude);
                        line.checkInLongitude = decimalFormat.format(locInfo.longitude);

                        saveServiceCall();
                        break;
                    }
                }
            }
        }
    };

    /**
     * The last successful check-in location. A null result returns before any line is changed.
     */
    public GeocoderUtils.LocationInfo currentLocation;

    /**
     * Toggles check-in state. A checked-in scheduling asks to check out and stamps the current
     * date and time on the matching line. Otherwise it needs location permission, asks for
     * confirmation, shows the indicator and starts a location request answered by
     * queryLocationListener.
     */
    private View.OnClickListener checkInClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (scheduling.isCheckedIn()) {
                AlertDialogs.showMessageWithListener(getParentActivity(), R.string.CHECK_OUT_CONFIRM_MESSAGE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (Scheduling line : scheduling.serviceCall.schedulings) {
                            if (line.lineNum.equals(scheduling.lineNum)) {
                                line.checkOutDate = DateUtils.DATE_FORMAT.format(new Date());
                                line.checkOutTime = DateUtils.TIME_FORMAT.format(new Date());
                                saveServiceCall();
                                break;
                            }
                        }
                    }
                });
            } else {
                if (!AppPermissions.hasLocationPermission()) {
                    DialogUtil.showPermissionDialog(getActivity(), ResourceUtils.getString(R.string.LOCATION_SERVICE_GRANTED));
                } else {
                    DialogUtil.createMessageDialog(getActivity(),
                            ResourceUtils.getString(R.string.MESSAGE),
                            ResourceUtils.getString(R.string.CHECK_IN_CONFIRM_MESSAGE)).setPositiveButton(
                            new IOSDialog.OnDialogAction() {
                                @Override
                                public void onAction() {
                                    showIndicator(true);
                                    LocationTracker.getInstance().attach(getActivity(), queryLocationListener);
                                }
                            }).show();
                }
            }
        }
    };

    @Override
    protected void getData() {
        DataAccessListener dataAccessListener = getDataAccessListener();
        scheduling.serviceCall.setIsGetFromSQLite(SchedulingHelper.isServiceCallListed(scheduling));
        scheduling.serviceCall.get(dataAccessListener);
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return scheduling;
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.schedulingdetail;
    }

    /**
     * The most recent barcode lookup list. It is set when a lookup starts or returns and is read
     * when its results are shown.
     */
    BaseBarCodeList barCodeList;

    /**
     * Copies the call's identifying fields into the list. Only online: a usable filter queries
     * with this fragment as listener, and an unusable one is passed straight to
     * onDataAccessSuccess, so the comparison still runs against an empty list. Offline nothing
     * happens, so no history toast appears.
     */
    public void getHistoryList(ServiceHistoryList serviceHistoryList) {
        serviceHistoryList.itemCode = scheduling.serviceCall.itemCode;
        serviceHistoryList.serviceCallID = scheduling.serviceCall.serviceCallID;
        serviceHistoryList.internalSerialNum = scheduling.serviceCall.internalSerialNum;
        serviceHistoryList.manufacturerSerialNum = scheduling.serviceCall.manufacturerSerialNum;
        if (NetworkUtils.isOnline()) {
            if (!isEmptyHistory(serviceHistoryList)) {
                serviceHistoryList.get(this);
            } else {
                onDataAccessSuccess(serviceHistoryList);
            }
        }

    }

    /**
     * With neither uniqueness flag on, the result is always true and no query is made. Otherwise
     * the filter is empty when the id is negative, the item code is empty, or a serial required by
     * its flag is empty. For example, serial-unique on, item "A1" and serial "" gives true.
     */
    private boolean isEmptyHistory(ServiceHistoryList serviceHistoryList) {
        return (ServiceFeatureFlags.isSerialNumberUnique() || ServiceFeatureFlags.isMfrSerialNumberUnique())
                ? serviceHistoryList.serviceCallID < 0 || StringUtils.isNullOrEmpty(serviceHistoryList.itemCode)
                || ServiceFeatureFlags.isSerialNumberUnique() && StringUtils.isNullOrEmpty(serviceHistoryList.internalSerialNum)
                || ServiceFeatureFlags.isMfrSerialNumberUnique() && StringUtils.isNullOrEmpty(serviceHistoryList.manufacturerSerialNum)
                : true;
    }


    /**
     * Before the first load isClosed is null and only the base title is shown. Afterwards it reads
     * "<title> - <status label>".
     */
    public String getTitle() {
        if (scheduling.isClosed == null) {
            return ResourceUtils.getString(R.string.TICKET_DETAILS);
        } else {
            return String.format("%s - %s", ResourceUtils.getString(R.string.TICKET_DETAILS), SchedulingHelper.getStatusLabel(scheduling));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case TAKE_PHOTO:
                openAddAttachmentFragment(CameraLauncher.getTempImageFile().getPath());
                break;
            default:
                break;
        }
    }
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mainActivity = (MainActivity) activity;
    }

    /**
     * Closed schedulings go to the report. Offline, that needs a signature when signatures are
     * enabled and no missing sales orders. Open schedulings go to applying sales orders when the
     * call enables them, otherwise to the preview. Each target gets the scheduling under
     * SCHEDULING.
     */
    public void onClickNext() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SCHEDULING, scheduling);
        if (scheduling.isClosed()) {
            if (!NetworkUtils.isOnline()) {
                if (ServiceFeatureFlags.isSignatureEnabled()) {
                    if (!SchedulingHelper.hasSignature(scheduling)) {
                        AlertDialogs.showMessage(mainActivity, R.string.SIGNATURE_NOT_AVAILABLE);
                        return;
                    }
                }

                // "tYES" means no order is missing. Any other result is inserted into the
                // not-available message.
                String result = SchedulingHelper.getMissingSalesOrders(scheduling);
                if (!result.equals("tYES")) {
                    AlertDialogs.showMessage(mainActivity, String.format(ResourceUtils.getString(R.string.ORDER_NOT_AVAILABLE), result));
                    return;
                }
            }

            bundle.putBoolean(TicketReportFragment.BACK_HOME, false);
            openFragment(new TicketReportFragment(), bundle);
        } else {
            if (scheduling.serviceCall.enableSOForTicket()) {
                ApplyOrdersList link = new ApplyOrdersList();
                link.setFilters(scheduling);
                ApplySalesOrderFragment applySalesOrderFragment = new ApplySalesOrderFragment(
                        ResourceUtils.getString(R.string.APPLY_SALES_ORDERS),
                        ResourceUtils.getString(R.string.APPLY_SALES_ORDERS),
                        link, this);
                openFragment(applySalesOrderFragment, bundle);
            } else {
                openFragment(new TicketPreviewFragment(), bundle);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        scheduling = new Scheduling();
        scheduling.serviceCall = new ServiceCall();
        scheduling.serviceCall.serviceCallID = args.getLong(SERVICE_CALL_ID);
        scheduling.lineNum = args.getLong(SCHEDULING_LINE_NUM);

        IntentFilter filter = new IntentFilter();
        filter.addAction("service call changed");
        filter.addAction("addOrderToServiceCall");
        LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).registerReceiver(mBroadcastReceiver, filter);

        StrictMode.VmPolicy.Builder vmPolicy = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicy.build());
        vmPolicy.detectFileUriExposure();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        if (scheduling != null && scheduling.isLoaded()) {
            MenuItem next = menu.add(1, 1, 1,
                    R.string.COMMON_SAVE);
            next.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            TextView nextTextView = new TextView(getActivity());
            boolean closed = scheduling.isClosed();
            String nextBtnText = ResourceUtils.getString(closed ? R.string.REPORT : R.string.COMMON_NEXT);
            nextTextView.setText(nextBtnText);
            nextTextView.setTextColor(getResources().getColor(R.color.white_snow));
            nextTextView.setPadding(5, 5, 40, 5);
            next.setActionView(nextTextView);
            nextTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickNext();
                }
            });
        }
    }

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable tr) {
        super.onDataAccessFailed(bo, tr);

        invalidateOptionsMenu();
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);

        if (bo instanceof DataWriteResult) {
            DataWriteResult writeResult = (DataWriteResult) bo;
            if (writeResult.mbo instanceof ServiceSyncBack) {
                CachedTicketList.getInstance().removeByKey(writeResult.key);
                // The photos kept on the device went up with it.
                scheduling.serviceCall.isOfflineAttachmentEdited = false;
                // The reload skips SQLite so it does not read the local copy just replaced by the
                // upload.
                scheduling.serviceCall.setIsGetFromSQLite(false);
                scheduling.serviceCall.get(getDataAccessListener());
                ServiceCallBroadcasts.broadcastChange();
                AlertDialogs.showMessage(mainActivity, R.string.TICKET_UPLOAD_SUCCESS);
            } else {
                getData();
            }
        } else if (bo == CachedTicketList.getInstance().getTicketList()) {
            getData();
        } else if (bo instanceof ServiceCall) {
            initServiceCall(bo);
        } else if (bo instanceof ServiceHistoryList) {
            historyChangedValidation((ServiceHistoryList) bo);
        } else if (bo instanceof BaseBarCodeList) {
            barCodeList = (BaseBarCodeList) bo;
            // No match shows the lookup's filter cause with an item-not-found message.
            if (barCodeList.size() == 0) {
                DialogUtil
                        .createMessageDialog(getActivity(),
                                ResourceUtils.getString(R.string.MESSAGE),
                                barCodeList.filterCause,
                                ResourceUtils.getString(R.string.ITEM_NOT_FOUND))
                        .setNegativeVisible(true).show();
            } else if (barCodeList.size() == 1) {
                // With exactly one match, the user confirms before saving. The message is the code
                // followed by the done text, and desc fills a placeholder only if that text
                // contains one.
                final BaseBarCode baseBarCode = (BaseBarCode) barCodeList.get(0);
                baseBarCode.initData();
                String content = String.format("%s:"
                                + ResourceUtils.getString(R.string.SERVICE_EDIT_DONE_MESSAGE),
                        baseBarCode.code, baseBarCode.desc);
                IOSDialog dialog = DialogUtil
                        .createMessageDialog(getActivity(),
                                ResourceUtils.getString(R.string.MESSAGE),
                                barCodeList.filterCause,
                                content).setNegativeVisible(true);
                dialog.setNegativeButton(
                        ResourceUtils.getString(R.string.COMMON_NO),
                        IOSDialog.NO_OP_ACTION);
                dialog.setPositiveButton(
                        ResourceUtils.getString(R.string.COMMON_YES),
                        new IOSDialog.OnDialogAction() {
                            @Override
                            public void onAction() {
                                saveBarCodeData(baseBarCode);
                            }
                        });
                dialog.show();
            } else {
                // With several matches, the list is marked loaded and handed to SelectItemFragment
                // on the itemNo field. The pick comes back to onDataChanged.
                barCodeList.setDataLoaded(true);
                String caption = ResourceUtils
                        .getString(R.string.ENTER_ITEM_BAR_CODE_HINT);
                final String fieldName = "itemNo";
                openFragment(SelectItemFragment.newInstance(caption,
                        fieldName, barCodeList, this));
            }
        }
    }

    @Override
    public void onDataChanged(Object data, Object sender) {
        if (data instanceof Scheduling) {
            if (sender instanceof TicketActionMenu) {
                scheduling.serviceCall.operateFollowUp = true;
                SchedulingHelper.saveServiceCall(scheduling.serviceCall, this, getActivity());
            } else {
                scheduling.copyFrom((Scheduling) data);
            }
        } else if (data instanceof BaseBarCodeList) {
            barCodeList = (BaseBarCodeList) data;
            barCodeList.get(this);
        } else if (data instanceof ItemBarCode) {
            saveBarCodeData((ItemBarCode) data);
        } else if (data instanceof CustomerEquipmentCard) {
            saveBarCodeData((CustomerEquipmentCard) data);
        } else if (data instanceof MfrCustomerEquipmentCard) {
            saveBarCodeData((MfrCustomerEquipmentCard) data);
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(
                ServiceApplication.getInstance()).unregisterReceiver(
                mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        GroupListItem item = listItemCollection.getItem(position);

        navigateTo(item);
    }

    /**
     * The call's attachment must not be null here; initServiceCall makes sure of that after any
     * load. The read source follows the same listed-call rule as getData.
     */
    protected void openAddAttachmentFragment(Bundle args) {
        ServiceAddAttachmentFragment addAttachmentFragment = new ServiceAddAttachmentFragment(this);
        addAttachmentFragment.setParent(this);
        addAttachmentFragment.setAttachment(scheduling.serviceCall.attachment);
        scheduling.serviceCall.attachment.setIsGetFromSQLite(SchedulingHelper.isServiceCallListed(scheduling));
        openFragment(addAttachmentFragment, args);
    }

    public void openAddAttachmentFragment(String filePath) {
        Bundle args = new Bundle();
        args.putString("businessobjectcode", scheduling.serviceCall.serviceCallID.toString());
        args.putString("businessObjectType", "ServiceCalls");
        // Without an attachment the entry is 0.
        long absoluteEntry = scheduling.serviceCall.attachment == null ? 0L : scheduling.serviceCall.attachment.AbsoluteEntry.longValue();
        args.putLong("att_entry", absoluteEntry);
        args.putString("image_path", filePath);
        args.putBoolean("isFromTakePhoto", true);
        openAddAttachmentFragment(args);

    }

    /**
     * The flag must be set before getData. OperationHandle opens the list after the reload
     * finishes.
     */
    public void openAttachmentListFragment() {
        WAITING_OPTIONS = OPTIONS_TAKE_PHOTO;
        getData();
    }

    @Override
    protected void refresh() {
        CachedTicketList.getInstance().load(this);
    }

    /**
     * Offline the call does nothing; the upload dialog already checks the network and shows the
     * connection dialog.
     */
    public void save(ServiceSyncBack sb) {
        if (NetworkUtils.isOnline()) {
            DataAccessFactory.createProxy(DataAddObject.class).save(sb, getDataAccessListener());
        }
    }

    /**
     * Sets isScanCode before saving, so the reload after the write compares the contract and
     * history. Each code type sets the item code and its own serial and empties the other. For
     * example, an equipment card with item A and serial S gives itemCode A, internalSerialNum S
     * and manufacturerSerialNum "".
     */
    public void saveBarCodeData(BaseBarCode baseBarCode) {
        isScanCode = true;
        if (baseBarCode instanceof ItemBarCode) {
            scheduling.serviceCall.itemCode = ((ItemBarCode) baseBarCode).itemNo;
            scheduling.serviceCall.internalSerialNum = "";
            scheduling.serviceCall.manufacturerSerialNum = "";
        } else if (baseBarCode instanceof CustomerEquipmentCard) {
            scheduling.serviceCall.itemCode = ((CustomerEquipmentCard) baseBarCode).itemNo;
            scheduling.serviceCall.internalSerialNum = ((CustomerEquipmentCard) baseBarCode).internalSerialNum;
            scheduling.serviceCall.manufacturerSerialNum = "";
        } else if (baseBarCode instanceof MfrCustomerEquipmentCard) {
            scheduling.serviceCall.itemCode = ((MfrCustomerEquipmentCard) baseBarCode).itemNo;
            scheduling.serviceCall.internalSerialNum = "";
            scheduling.serviceCall.manufacturerSerialNum = ((MfrCustomerEquipmentCard) baseBarCode).manufacturerSerialNum;
        }
        saveServiceCall();
    }

    /**
     * The write result comes back as a DataWriteResult, which makes onDataAccessSuccess reload the
     * call.
     */
    private void saveServiceCall() {
        DataAccessFactory.createProxy(DataUpdateObject.class).save(scheduling.serviceCall, getDataAccessListener());
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // The empty view also hides the contract banner and the offline bar.
        notificationView.setVisibility(View.GONE);
        offlineActionView.setVisibility(View.GONE);
    }

    /**
     * "-2" marks that no contract has been recorded yet, so initServiceCall knows it is the first
     * load. "0" is stored for an empty contract id, and displayValidContract also treats it as no
     * contract.
     */
    private static final String defaultContractID = "-2";
    private static final String defaultEmptyContractID = "0";
    private String oldContractID = defaultContractID;
    /**
     * The baseline history, filled in place on first load and replaced after every comparison.
     */
    private ServiceHistoryList oldServiceHistoryList = new ServiceHistoryList();
    private boolean contractChanged = false;
    private boolean serviceHistoryChanged = false;

    /**
     * Lists with a non-zero flag are baseline loads and are skipped. Otherwise both lists are
     * keyed by serviceCallID, so duplicate ids count once. A change is any size difference or any
     * new id absent before: old {10, 11} and new {10, 12} differ through 12. The toast then shows,
     * both flags reset, and the new list becomes the baseline.
     */
    public void historyChangedValidation(ServiceHistoryList newServiceHistory) {
        if (newServiceHistory.flag != 0) {
            return;
        }
        Map<Object, ServiceHistory> serviceHistoryListId = new HashMap<>();
        Map<Object, ServiceHistory> oldServiceHistoryListId = new HashMap<>();
        for (ServiceHistory serviceHistory : newServiceHistory) {
            serviceHistoryListId.put(serviceHistory.serviceCallID, serviceHistory);
        }

        for (ServiceHistory serviceHistory : oldServiceHistoryList) {
            oldServiceHistoryListId.put(serviceHistory.serviceCallID, serviceHistory);
        }

        if (oldServiceHistoryListId.size() != serviceHistoryListId.size()) {
            serviceHistoryChanged = true;
        } else {
            for (Map.Entry<Object, ServiceHistory> entry : serviceHistoryListId.entrySet()) {
                if (!oldServiceHistoryListId.containsKey(entry.getKey())) {
                    serviceHistoryChanged = true;
                }
            }
        }
        showToast();
        contractChanged = false;
        serviceHistoryChanged = false;
        oldServiceHistoryList = newServiceHistory;
    }

    /**
     * Joins the contract and history messages with a newline and shows nothing when neither flag
     * is set.
     */
    private void showToast() {
        StringBuffer sb = new StringBuffer();
        if (contractChanged) {
            sb.append(ResourceUtils.getString(R.string.SC_CONTRACT_IS_UPDATED));
        }
        if (serviceHistoryChanged) {
            if (sb.toString().length() > 0) {
                sb.append("\n");
            }
            sb.append(ResourceUtils.getString(R.string.SC_HISTORY_IS_UPDATED));
        }
        if (!TextUtils.isEmpty(sb)) {
            ToastUtils.showToast(getContext(), sb.toString());
        }
    }

    /**
     * Either registered action resets the loaded state, so the screen loads again.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetLoaded();
        }
    };

    /**
     * Null or empty tags are never scan rows. Otherwise the tag must equal one of the three
     * localized scan titles.
     */
    public boolean isScanItem(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return tag.equals(ResourceUtils.getString(R.string.SERIAL_NUMBER))
                || tag.equals(ResourceUtils.getString(R.string.ITEM_CODE))
                || tag.equals(ResourceUtils.getString(R.string.MFR_SERIAL_NO));
    }

    @Override
    public void startCamera(Intent intent, int requestCode) {
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * Marks the call as having offline attachment edits, saves it locally, hides the base progress
     * indicator, confirms with a toast and broadcasts the change.
     */
    public void attachmentOfflineAdd() {
        scheduling.serviceCall.isOfflineAttachmentEdited = true;
        scheduling.serviceCall.save();
        mIndicator.setVisibility(View.GONE);
        Toast.makeText(getActivity(), ResourceUtils.getString(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
        ServiceCallBroadcasts.broadcastChange();
    }
}
