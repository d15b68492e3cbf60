/*
 * Server key for one sales order: its DocEntry, which SyncKey sends and filterExist matches
 * against local orders, plus the update date and time that BaseKey.isLatest compares.
 */
package b1.mobile.mbo.download;

import app.mobile.http.base.BaseApi;

public class SalesOrderKey extends BaseKey {
    @BaseApi.ApiProperty("DocEntry")
    public String docEntry;

    @BaseApi.ApiProperty("UpdateDate")
    public String updateDate;

    @BaseApi.ApiProperty("UpdateTime")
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
