package app.mobile.mbo.gdpr;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * The date and time since which the server is asked for data protection changes.
 */
public class DppChangeParams extends BaseBusinessObject{
  @BaseApi.ApiProperty("FromDate")
  public String fromDate;

  @BaseApi.ApiProperty("FromTime")
  public String fromTime;
}
