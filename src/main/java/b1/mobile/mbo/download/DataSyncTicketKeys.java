/*
 * Downloads service data for one technician and date range: the request carries StartDate, EndDate
 * and Technician, and the response fills five key lists with ids and update stamps. get keeps the
 * caller's listener and registers this object, so the key-list reply arrives in
 * onDataAccessSuccess. There, keys whose local rows are already current are dropped and the rest
 * are counted into keyCount; the object then finishes, asks for confirmation, or calls
 * sendRequest. sendRequest splits each list into batch objects that share this instance's counters
 * and widgets and report to the caller's listener. The widgets, the context and currentBoolean
 * must be set before the reply arrives.
 */
package b1.mobile.mbo.download;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.DataAccessListener;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.dao.greendao.KnowledgeBaseSolutionDao;
import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.dao.greendao.ServiceCallDao;
import b1.mobile.dao.greendao.ServiceHistoryDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceHistory;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogUtil;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import app.dao.session.DaoManager;
import model.BusinessObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DataSyncTicketKeys extends BaseBusinessObject implements DataAccessListener {
    /**
     * Keys per batch request; 25 keys give batches of 10, 10 and 5.
     */
    public static final int BATCH_COUNT = 10;
    /**
     * Above this many keys still to fetch, the user is asked before anything is requested; exactly
     * 1000 goes ahead without asking.
     */
    public static final int KEY_COUNT_THRESHOLD = 1000;
    @BaseApi.ApiProperty("StartDate")
    public String startDate;
    @BaseApi.ApiProperty("EndDate")
    public String endDate;
    @BaseApi.ApiProperty("Technician")
    public String technician;

    @BaseApi.ApiProperty("SalesOrder")
    public List<SalesOrderKey> salesOrderKeys = new ArrayList<SalesOrderKey>();
    @BaseApi.ApiProperty("ServiceHistory")
    public List<ServiceHistoryKey> serviceHistoryKeys = new ArrayList<ServiceHistoryKey>();
    @BaseApi.ApiProperty("ServiceContract")
    public List<ServiceContractKey> serviceContractKeys = new ArrayList<ServiceContractKey>();
    @BaseApi.ApiProperty("ServiceCall")
    public List<ServiceCallKey> serviceCallKeys = new ArrayList<ServiceCallKey>();
    @BaseApi.ApiProperty("KnowledgeBaseSolution")
    public List<SolutionKey> solutionKeys = new ArrayList<SolutionKey>();

    /**
     * Total number of items expected, used for the progress percentage. filterExist sets it,
     * resetKeyCount can only raise it, and a declined confirmation sets it to -1.
     */
    public int keyCount;
    /**
     * Items saved so far across every batch; set back to zero when the key list arrives.
     */
    public AtomicInteger currentCount = new AtomicInteger();
    /**
     * Go-ahead flag read before each batch request and by the batch save loops. It starts false,
     * and while it is false nothing is requested or stored.
     */
    public AtomicBoolean currentBoolean = new AtomicBoolean();
    public LinearLayout progressLayout;
    public LinearLayout mIndicator;
    public ProgressBar progressBar;
    public TextView textView;
    protected Date startDateTime = null;
    protected Date endDateTime = null;
    protected DataAccessListener listener;
    private Context context;

    @Override
    public void get(DataAccessListener listener) {
        this.listener = listener;
        super.get(this);
    }

    /**
     * Removes keys whose local row is already up to date and totals what remains in keyCount.
     * Service contract keys carry no update stamp, so every one of them is counted. A key with no
     * local row is kept, and only the first matching row is compared.
     */
    public void filterExist() {
        keyCount = serviceContractKeys.size();
        ServiceCall serviceCall = new ServiceCall();
        List serviceCalls;
        // Walks backwards so that remove(i) never shifts an index not yet visited.
        for (int i = serviceCallKeys.size() - 1; i >= 0; i--) {
            serviceCalls = DaoManager.getInstance().getDao(serviceCall).queryBuilder().where(ServiceCallDao.Properties.serviceCallID.eq(serviceCallKeys.get(i).serviceCallID)).list();

            if (serviceCalls == null || serviceCalls.size() == 0) {
                continue;
            }

            serviceCall = (ServiceCall) serviceCalls.get(0);
            // isLatest returns true when the server's stamp is not newer than the local one, so
            // this call needs no download.
            if (serviceCallKeys.get(i).isLatest(serviceCall.getUpdateDate(), serviceCall.getUpdateTime())) {
                serviceCallKeys.remove(i);
            }
        }
        keyCount += serviceCallKeys.size();

        ServiceHistory serviceHistory = new ServiceHistory();
        List serviceHistorys;
        for (int i = serviceHistoryKeys.size() - 1; i >= 0; i--) {
            serviceHistorys = DaoManager.getInstance().getDao(serviceHistory).queryBuilder().where(ServiceHistoryDao.Properties.serviceCallID.eq(serviceHistoryKeys.get(i).serviceCallID)).list();

            if (serviceHistorys == null || serviceHistorys.size() == 0) {
                continue;
            }

            serviceHistory = (ServiceHistory) serviceHistorys.get(0);
            if (serviceHistoryKeys.get(i).isLatest(serviceHistory.getUpdateDate(), serviceHistory.getUpdateTime())) {
                serviceHistoryKeys.remove(i);
            }
        }
        keyCount += serviceHistoryKeys.size();

        SalesOrder salesOrder = new SalesOrder();
        List salesOrders;
        for (int i = salesOrderKeys.size() - 1; i >= 0; i--) {
            salesOrders = DaoManager.getInstance().getDao(salesOrder).queryBuilder().where(SalesOrderDao.Properties.DocEntry.eq(salesOrderKeys.get(i).docEntry)).list();

            if (salesOrders == null || salesOrders.size() == 0) {
                continue;
            }

            salesOrder = (SalesOrder) salesOrders.get(0);
            if (salesOrderKeys.get(i).isLatest(salesOrder.getUpdateDate(), salesOrder.getUpdateTime())) {
                salesOrderKeys.remove(i);
            }
        }
        keyCount += salesOrderKeys.size();

        KnowledgeBaseSolution knowledgeBaseSolution = new KnowledgeBaseSolution();
        List knowledgeBaseSolutions;
        for (int i = solutionKeys.size() - 1; i >= 0; i--) {
            knowledgeBaseSolutions = DaoManager.getInstance().getDao(knowledgeBaseSolution).queryBuilder().where(KnowledgeBaseSolutionDao.Properties.solutionCode.eq(solutionKeys.get(i).SolutionCode)).list();
            if (knowledgeBaseSolutions == null || knowledgeBaseSolutions.size() == 0) {
                continue;
            }
            knowledgeBaseSolution = (KnowledgeBaseSolution) knowledgeBaseSolutions.get(0);
            // Solutions compare dates only. With a null time on both sides the time part counts as
            // equal, so a key dated on or before the local lastUpdateDate is dropped. A null local
            // date keeps the key.
            if (solutionKeys.get(i).isLatest(knowledgeBaseSolution.lastUpdateDate, null)) {
                solutionKeys.remove(i);
            }
        }
        keyCount += solutionKeys.size();
    }

    /**
     * Asks the user whether to continue with a large download. Confirming runs sendRequest;
     * declining sets keyCount to -1 and reports success with a null response, so the caller ends
     * without any batch being sent.
     */
    public void bigkeyCountMessage() {
        DialogUtil.createDialog(context, ResourceUtils.getString(R.string.MESSAGE), String.format(ResourceUtils.getString(R.string.DOWNLOAD_TOO_MANY)), "")
                .setNegativeVisible(false)
                .setPositiveButton(new IOSDialog.OnDialogAction() {
                    @Override
                    public void onAction() {
                        sendRequest();
                    }
                }).setNegativeButton(new IOSDialog.OnDialogAction() {
            @Override
            public void onAction() {
                keyCount = -1;
                listener.onDataAccessSuccess(null);
            }
        }).show();
    }

    @Override
    public void onDataAccessSuccess(BusinessObject response) {
        if (response instanceof DataSyncTicketKeys) {
            currentCount.set(0);
            mIndicator.setVisibility(View.INVISIBLE);
            filterExist();
            // With keyCount 0 nothing is stale and the caller is told at once; 1001 or more asks
            // first; 1 to 1000 starts the download directly.
            if (keyCount != 0) {
                if (keyCount > KEY_COUNT_THRESHOLD) {
                    bigkeyCountMessage();
                } else {
                    sendRequest();
                }
            } else {
                listener.onDataAccessSuccess(null);
            }
        }
    }

    /**
     * Resets the progress display, then issues batch requests type by type: contracts, histories,
     * calls, orders, and solutions last. Each batch gets this object for progress and the caller's
     * listener for results.
     */
    public void sendRequest() {
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        textView.setText("0%");

        for (int i = 0; i < serviceContractKeys.size(); i += BATCH_COUNT) {
            DataSyncServiceContracts dataSyncMaterials = new DataSyncServiceContracts(this);
            // Fills one batch: at i = 20 with 25 keys, j runs from 0 to 4 and the check stops it
            // at index 25.
            for (int j = 0; j < BATCH_COUNT; j++) {
                if (i + j >= serviceContractKeys.size()) {
                    break;
                }
                dataSyncMaterials.addKey(serviceContractKeys.get(i + j));
            }
            // When the flag is false the rest of this list is skipped, but the next list's loop
            // still runs and checks the flag again.
            if (currentBoolean.get()) {
                dataSyncMaterials.get(listener);
            } else {
                break;
            }
        }
        for (int i = 0; i < serviceHistoryKeys.size(); i += BATCH_COUNT) {
            DataSyncServiceHistorys dataSyncTaxCodes = new DataSyncServiceHistorys(this);
            for (int j = 0; j < BATCH_COUNT; j++) {
                if (i + j >= serviceHistoryKeys.size()) {
                    break;
                }
                dataSyncTaxCodes.addKey(serviceHistoryKeys.get(i + j));
            }
            if (currentBoolean.get()) {
                dataSyncTaxCodes.get(listener);
            } else {
                break;
            }
        }
        for (int i = 0; i < serviceCallKeys.size(); i += BATCH_COUNT) {
            DataSyncServiceCalls dataSyncMaterials = new DataSyncServiceCalls(this);
            for (int j = 0; j < BATCH_COUNT; j++) {
                if (i + j >= serviceCallKeys.size()) {
                    break;
                }
                dataSyncMaterials.addKey(serviceCallKeys.get(i + j));
            }
            if (currentBoolean.get()) {
                dataSyncMaterials.get(listener);
            } else {
                break;
            }
        }
        for (int i = 0; i < salesOrderKeys.size(); i += BATCH_COUNT) {
            DataSyncOrders dataSyncOrders = new DataSyncOrders(this);
            for (int j = 0; j < BATCH_COUNT; j++) {
                if (i + j >= salesOrderKeys.size()) {
                    break;
                }
                dataSyncOrders.addKey(salesOrderKeys.get(i + j));
            }
            if (currentBoolean.get()) {
                dataSyncOrders.get(listener);
            } else {
                break;
            }
        }
        // Solutions are requested only after every other type, through a separate method.
        getSolutions();
    }

    /**
     * The percentage uses integer division before the floor: 7 saved of 20 gives 700 / 20 = 35,
     * shown as 35%.
     */
    public void showProgressBar() {
        progressBar.setProgress((int) Math.floor(100 * currentCount.get() / keyCount));
        textView.setText((int) Math.floor(100 * currentCount.get() / keyCount) + "%");
    }

    /**
     * Same batching as in sendRequest, applied to solution keys with DataSyncSolutions batches.
     */
    private void getSolutions() {
        for (int i = 0; i < solutionKeys.size(); i += BATCH_COUNT) {
            DataSyncSolutions dataSyncSolutions = new DataSyncSolutions(this);
            for (int j = 0; j < BATCH_COUNT; j++) {
                if (i + j >= solutionKeys.size()) {
                    break;
                }
                dataSyncSolutions.addKey(solutionKeys.get(i + j));
            }
            if (currentBoolean.get()) {
                dataSyncSolutions.get(listener);
            } else {
                break;
            }
        }
    }

    /**
     * Raises keyCount so that it covers the already counted items plus the given number.
     */
    public void resetKeyCount(int number) {
        // Example: 4 counted, keyCount 10, and a batch of 8 returns; 12 exceeds 10, so keyCount
        // becomes 12 and this batch's progress ends at 100%.
        if (number + currentCount.get() > keyCount) {
            keyCount = currentCount.get() + number;
        }
    }

    @Override
    public void onDataAccessFailed(BusinessObject response, Throwable error) {
        listener.onDataAccessFailed(response, error);
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    /**
     * Stores a copy of the date and its DATE_FORMAT text, which is sent as StartDate; a null
     * argument throws.
     */
    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = (Date) startDateTime.clone();
        this.startDate = DateUtils.DATE_FORMAT.format(this.startDateTime);
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    /**
     * Same as setStartDateTime, for EndDate.
     */
    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = (Date) endDateTime.clone();
        this.endDate = DateUtils.DATE_FORMAT.format(this.endDateTime);
    }

    public void setTechnician(String technician) {
        this.technician = technician;
    }

    @Override
    public void onPreDataAccess(BusinessObject response) {
    }

    @Override
    public void onPreDataAccess() {
    }

    @Override
    public void onPostDataAccess() {

    }

    @Override
    public void onPostDataAccess(BusinessObject response) {

    }

    /**
     * mIndicator is hidden as soon as the key list arrives, so it must be set before get is
     * called.
     */
    public void setmIndicator(LinearLayout mIndicator) {
        this.mIndicator = mIndicator;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setProgressLayout(LinearLayout progressLayout) {
        this.progressLayout = progressLayout;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * The context hosts the confirmation dialog shown by bigkeyCountMessage.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
