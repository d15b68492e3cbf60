/*
 * Request body for a GDPR change check: the constructor puts the stored start date and time into a
 * nested DppChangeParams object. The caller reads HasChanged, FromDate and FromTime back after the
 * check is posted.
 */
package app.mobile.mbo.gdpr;

import android.text.TextUtils;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class GDPRCheck extends BaseBusinessObject{
  @BaseApi.ApiProperty("DppChangeParams")
  public DppChangeParams dppChangeParams;

  @BaseApi.ApiProperty("HasChanged")
  public String hasChanged;

  @BaseApi.ApiProperty("FromDate")
  public String fromDate;

  @BaseApi.ApiProperty("FromTime")
  public String fromTime;

  public static final String GDPR_FROM_DATE = "GDPR_FROM_DATE";
  public static final String GDPR_FROM_TIME = "GDPR_FROM_TIME";

  public GDPRCheck(String fromDate, String fromTime) {
    dppChangeParams = new DppChangeParams();
    // An empty or null argument leaves the matching DppChangeParams field at its default, so only
    // known values go into the request.
    if (!TextUtils.isEmpty(fromDate))
      dppChangeParams.fromDate = fromDate;
    if (!TextUtils.isEmpty(fromTime))
      dppChangeParams.fromTime = fromTime;
  }

}
