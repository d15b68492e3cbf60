/*
 * Holds one batch of service-call keys for a download request, then stores the calls that come
 * back. DataSyncTicketKeys fills it through addKey with up to BATCH_COUNT keys and calls get. save
 * writes each call in mCollection and moves the counter and progress widgets shared through
 * dataSyncTicketKeys.
 */
package b1.mobile.mbo.download;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.ServiceCall;

import java.util.ArrayList;
import java.util.List;

public class DataSyncServiceCalls extends BaseBusinessObjectList<ServiceCall> {
    @BaseApi.ApiProperty("Keys")
    public List<SyncKey> ServiceCalls = new ArrayList<SyncKey>();
    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncServiceCalls(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    public void addKey(BaseBusinessObject mboKey) {
        ServiceCalls.add(new SyncKey(mboKey));
    }

    @Override
    public void save() {
        // Raises the shared total before saving, so the percentage for this batch does not go past
        // 100.
        dataSyncTicketKeys.resetKeyCount(mCollection.size());

        for (ServiceCall item : mCollection) {
            // Read before every item, so clearing the flag stops the remaining saves at once.
            if (dataSyncTicketKeys.currentBoolean.get()) {
                item.init();
                item.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                dataSyncTicketKeys.progressBar.setProgress((int) Math.floor(100 * dataSyncTicketKeys.currentCount.get() / dataSyncTicketKeys.keyCount));
                dataSyncTicketKeys.textView.setText((int) Math.floor(100 * dataSyncTicketKeys.currentCount.get() / dataSyncTicketKeys.keyCount) + "%");
            }
        }
    }
}
