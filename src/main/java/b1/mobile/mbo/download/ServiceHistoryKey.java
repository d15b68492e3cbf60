/*
 * Server key for one service history entry, identified by its service call id, with the update
 * date and time that BaseKey.isLatest compares against local history.
 */
package b1.mobile.mbo.download;

import app.mobile.http.base.BaseApi;

public class ServiceHistoryKey extends BaseKey {
    @BaseApi.ApiProperty("ServiceCallID")
    public String serviceCallID;
    @BaseApi.ApiProperty("UpdateDate")
    public String updateDate;
    @BaseApi.ApiProperty("UpdatedTime")
    public String updatedTime;

    @Override
    protected String getUpdateDate() {
        return updateDate;
    }

    @Override
    protected String getUpdateTime() {
        return updatedTime;
    }
}
