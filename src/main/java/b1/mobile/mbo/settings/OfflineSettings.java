/*
 * Holds the date range and selected option for offline data download, backed by a PreferenceStore.
 * The constructor loads the three stored values through initObject. Missing values fall back to
 * today and one month later, both as yyyy-MM-dd text, and to option 0. save writes the three
 * values back under the same keys.
 */
package b1.mobile.mbo.settings;

import android.content.Context;

import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.DateUtils;
import app.mobile.util.PreferenceStore;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OfflineSettings extends BaseBusinessObject {
    public static final String DOWNLOAD_DATA_START_TIME = "DOWNLOAD_DATA_START_TIME";
    public static final String DOWNLOAD_DATA_END_TIME = "DOWNLOAD_DATA_END_TIME";
    public static final String DOWNLOAD_DATA_SELECT_ITEM = "DOWNLOAD_DATA_SELECT_ITEM";

    private PreferenceStore spfUtils;

    /**
     * Built only in initObject from the loaded start and end, so later setter calls leave it
     * unchanged until initObject runs again.
     */
    public String timeDesc;

    public String startTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String endTime;
    public int selectItem;

    public OfflineSettings(Context context) {
        spfUtils = new PreferenceStore(context);
        initObject();
    }

    public String getAfterMonthDate() {
        // One month after the current date
        Date oneMonthLater = DateUtils.add(DateUtils.getCalendar().getTime(), Calendar.MONTH, 1);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        return df.format(oneMonthLater);
    }


    public String getCurrentDate() {
        Date now = new Date();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(now);
    }

    public void initObject() {
        startTime = spfUtils.getStringOr(DOWNLOAD_DATA_START_TIME, getCurrentDate());
        endTime = spfUtils.getStringOr(DOWNLOAD_DATA_END_TIME, getAfterMonthDate());
        selectItem = spfUtils.getInt(DOWNLOAD_DATA_SELECT_ITEM, 0);
        // The result is the REPORT_FROM text, the start, the REPORT_TO text and the end, joined by
        // single spaces.
        timeDesc = ResourceUtils.getString(R.string.REPORT_FROM) + " " + this.startTime + " " + ResourceUtils.getString(R.string.REPORT_TO) + " " + this.endTime;
    }

    /**
     * timeDesc is not stored; it is rebuilt from the saved start and end on the next load.
     */
    @Override
    public void save() {
        spfUtils.putString(DOWNLOAD_DATA_START_TIME, this.startTime);
        spfUtils.putString(DOWNLOAD_DATA_END_TIME, this.endTime);
        spfUtils.putInt(DOWNLOAD_DATA_SELECT_ITEM, this.selectItem);
    }
}
