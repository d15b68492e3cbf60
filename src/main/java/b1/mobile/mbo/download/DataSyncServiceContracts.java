/*
 * Holds one batch of service-contract keys and stores the contracts returned for them. It works
 * like the other batch types, except that save checks the go-ahead flag once for the whole batch
 * and calls no init before saving.
 */
package b1.mobile.mbo.download;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.ServiceContract;

import java.util.ArrayList;
import java.util.List;

public class DataSyncServiceContracts extends BaseBusinessObjectList<ServiceContract> {
    @BaseApi.ApiProperty("Keys")
    public List<SyncKey> serviceContracts = new ArrayList<SyncKey>();
    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncServiceContracts(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    public void addKey(BaseBusinessObject mboKey) {
        serviceContracts.add(new SyncKey(mboKey));
    }

    @Override
    public void save() {
        dataSyncTicketKeys.resetKeyCount(mCollection.size());
        // Read only once: if the flag is cleared while the loop runs, the remaining contracts are
        // still saved.
        if (dataSyncTicketKeys.currentBoolean.get()) {
            for (ServiceContract item : mCollection) {
                item.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                // Integer percentage: 5 saved of 20 expected gives 500 / 20 = 25.
                dataSyncTicketKeys.progressBar.setProgress((int) Math.floor(100 * dataSyncTicketKeys.currentCount.get() / dataSyncTicketKeys.keyCount));
                dataSyncTicketKeys.textView.setText((int) Math.floor(100 * dataSyncTicketKeys.currentCount.get() / dataSyncTicketKeys.keyCount) + "%");
            }
        }
    }

}
