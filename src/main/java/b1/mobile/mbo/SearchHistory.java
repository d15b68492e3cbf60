package b1.mobile.mbo;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * One entry of the local search history: the searched key, its type and the time it was entered.
 * Stored through SearchHistoryDao only; it is never read from the server.
 */
public class SearchHistory extends BaseBusinessObject {

    public Long id;

    public String key;

    public String type;

    public String InsertTime;

    public SearchHistory() {
    }

    public SearchHistory(Long id, String key, String type, String insertTime) {
        this.id = id;
        this.key = key;
        this.type = type;
        this.InsertTime = insertTime;
    }

    public String getKey() {
        return key;
    }
}
