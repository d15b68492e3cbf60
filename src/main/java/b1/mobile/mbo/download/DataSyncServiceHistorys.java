/*
 * Holds one batch of service-history keys and stores the history entries returned for them,
 * updating the shared counter and progress widgets. addKey accepts only ServiceHistoryKey, whose
 * service call id becomes the key sent.
 */
package b1.mobile.mbo.download;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.ServiceHistory;

import java.util.ArrayList;
import java.util.List;

public class DataSyncServiceHistorys extends BaseBusinessObjectList<ServiceHistory> {

    @BaseApi.ApiProperty("Keys")
    public List<SyncKey> ServiceHistory = new ArrayList<SyncKey>();
    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncServiceHistorys(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    public void addKey(ServiceHistoryKey mboKey) {
        ServiceHistory.add(new SyncKey(mboKey));
    }

    @Override
    public void save() {
        dataSyncTicketKeys.resetKeyCount(mCollection.size());

        // Each entry is saved without an init call, and only while currentBoolean is true.
        for (ServiceHistory item : mCollection) {
            if (dataSyncTicketKeys.currentBoolean.get()) {
                item.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                // Integer percentage: 9 saved of 12 expected gives 900 / 12 = 75.
                dataSyncTicketKeys.progressBar.setProgress((int) Math.floor(100 * dataSyncTicketKeys.currentCount.get() / dataSyncTicketKeys.keyCount));
                dataSyncTicketKeys.textView.setText((int) Math.floor(100 * dataSyncTicketKeys.currentCount.get() / dataSyncTicketKeys.keyCount) + "%");
            }
        }
    }

}
