package b1.mobile.mbo.common;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * The "error" object of a server error: {"code":n,"message":{...}}.
 */
public class ServerErrorInfo extends BaseBusinessObject {
    @BaseApi.ApiProperty("code")
    public long errorCode;

    @BaseApi.ApiProperty("message")
    public ErrorMessage errorMessage;
}
