package app.mobile.mbo.gdpr;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * The server's current date and time, kept as the first baseline of the data protection check.
 */
public class GDPRServerTime extends BaseBusinessObject{
  @BaseApi.ApiProperty("FromDate")
  public String fromDate;

  @BaseApi.ApiProperty("FromTime")
  public String fromTime;
}
