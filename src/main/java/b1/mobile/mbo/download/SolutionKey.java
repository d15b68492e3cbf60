/*
 * Server key for one knowledge base solution: its code and its last update date. The time getter
 * returns null, so BaseKey.isLatest compares dates only.
 */
package b1.mobile.mbo.download;

import app.mobile.http.base.BaseApi;

public class SolutionKey extends BaseKey {
    @BaseApi.ApiProperty("LastUpdateDate")
    public String lastUpdateDate;

    @BaseApi.ApiProperty("SolutionCode")
    public String SolutionCode;

    @Override
    protected String getUpdateDate() {
        return lastUpdateDate;
    }

    @Override
    protected String getUpdateTime() {
        return null;
    }
}
