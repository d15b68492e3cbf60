/*
 * Shared constants: a pair of activity request and result codes, a listener key, and the HTTP
 * header names for authorization, company id and mobile id.
 */
package core.mobile.android;

public class AppConstants {

  public static int ACTIVITY_REQUEST_CODE = 22;
  public static int ACTIVITY_RESULT_CODE = 23;

  public static String LISTENER_KEY = "LISTENER_KEY";
  public static String AUTHORIZATION_HEADER = "Authorization";
  public static String COMPANY_ID_HEADER = "X-b1-companyid";
  public static String MOBILE_ID_HEADER = "X-b1-mobileid";

}
