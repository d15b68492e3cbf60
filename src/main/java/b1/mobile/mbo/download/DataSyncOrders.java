/*
 * Holds one batch of sales-order keys for a download request, then stores the orders that come
 * back. DataSyncTicketKeys creates it with itself as the shared progress state, adds up to
 * BATCH_COUNT keys through addKey and calls get. save then writes each order held in mCollection
 * and advances the shared counter and progress widgets.
 */
package b1.mobile.mbo.download;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;

import java.util.ArrayList;
import java.util.List;

public class DataSyncOrders extends BaseBusinessObjectList<SalesOrder> {
    @BaseApi.ApiProperty("Keys")
    public List<SyncKey> ServiceOrder = new ArrayList<SyncKey>();
    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncOrders(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    public void addKey(BaseBusinessObject mboKey) {
        ServiceOrder.add(new SyncKey(mboKey));
    }

    @Override
    public void save() {
        dataSyncTicketKeys.resetKeyCount(mCollection.size());

        for (SalesOrder item : mCollection) {
            // Checked before each order, so clearing currentBoolean stops the rest of this batch
            // from being saved.
            if (dataSyncTicketKeys.currentBoolean.get()) {
                item.init();
                item.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                // The percentage uses integer division before the floor: 3 saved of 8 expected
                // gives 300 / 8 = 37.
                dataSyncTicketKeys.progressBar.setProgress((int) Math.floor(100 * dataSyncTicketKeys.currentCount.get() / dataSyncTicketKeys.keyCount));
                dataSyncTicketKeys.textView.setText((int) Math.floor(100 * dataSyncTicketKeys.currentCount.get() / dataSyncTicketKeys.keyCount) + "%");
            }
        }
    }

}
