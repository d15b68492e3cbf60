package b1.mobile.mbo.download;

import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.DateUtils;

import java.text.SimpleDateFormat;

/**
 * Key sent by the server with a record's last update stamp. It is compared with the local copy to
 * decide whether that record must be downloaded.
 */
public abstract class BaseKey extends BaseBusinessObject {
    protected abstract String getUpdateDate();

    protected abstract String getUpdateTime();

    /**
     * True only when the key's date is earlier than the local one, or the dates match and the key's
     * time is no later than the local one. Null on both sides counts as equal; null on one side only
     * forces a download.
     */
    public boolean isLatest(String updateDate, String updateTime) {
        boolean dateBefore = (getUpdateDate() == null && updateDate == null);
        if (getUpdateDate() != null && updateDate != null) {
            dateBefore = beforeDate(getUpdateDate(), updateDate);
            if (!beforeDate(updateDate, getUpdateDate())) {
                return true;
            }
        }
        boolean timeBefore = (getUpdateTime() == null && updateTime == null);
        if (getUpdateTime() != null && updateTime != null) {
            timeBefore = beforeTime(getUpdateTime(), updateTime);
        }

        return dateBefore && timeBefore;
    }

    private boolean beforeDate(String dateFirst, String dateSecond) {
        SimpleDateFormat format = DateUtils.DATE_FORMAT;
        return DateUtils.parseDate(format, dateFirst).compareTo(DateUtils.parseDate(format, dateSecond)) <= 0;
    }

    private boolean beforeTime(String firstTime, String secondTime) {
        SimpleDateFormat format = DateUtils.TIME_FORMAT;
        return DateUtils.parseDate(format, firstTime).compareTo(DateUtils.parseDate(format, secondTime)) <= 0;
    }
}
