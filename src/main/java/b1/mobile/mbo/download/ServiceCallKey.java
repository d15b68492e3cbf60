/*
 * Server key for one service call: its ServiceCallID, used to match local calls and as the batch
 * key, plus the update date and time (mapped from UpdatedTime) for BaseKey.isLatest.
 */
package b1.mobile.mbo.download;

import app.mobile.http.base.BaseApi;

public class ServiceCallKey extends BaseKey {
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
