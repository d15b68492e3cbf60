/*
 * Holds one batch of knowledge base solution keys and stores the solutions returned for them.
 * These batches are requested last by DataSyncTicketKeys.
 */
package b1.mobile.mbo.download;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.KnowledgeBaseSolution;

import java.util.ArrayList;
import java.util.List;

public class DataSyncSolutions extends BaseBusinessObjectList<KnowledgeBaseSolution> {

    @BaseApi.ApiProperty("Keys")
    public List<SyncKey> solutions = new ArrayList<SyncKey>();
    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncSolutions(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    public void addKey(BaseBusinessObject mboKey) {
        solutions.add(new SyncKey(mboKey));
    }

    @Override
    public void save() {
        // Raises the shared total to cover this batch before saving anything.
        dataSyncTicketKeys.resetKeyCount(mCollection.size());

        for (KnowledgeBaseSolution item : mCollection) {
            if (dataSyncTicketKeys.currentBoolean.get()) {
                item.init();
                item.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                // The percentage and label are computed by the shared helper in DataSyncTicketKeys
                // instead of inline.
                dataSyncTicketKeys.showProgressBar();
            }
        }
    }
}
