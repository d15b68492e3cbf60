package b1.mobile.http.exception;

import b1.mobile.mbo.common.ErrorMessage;
import b1.mobile.mbo.common.ServerErrorInfo;
import app.mobile.util.ResourceUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;

import b1.service.mobile.android.R;

public class ServerProcessException extends ServerError {
    private ServerErrorInfo errorInfo;

    /***
     * Construct server exception
     * 
     * @param errorInfo Error information
     * @param response Response
     */
    public ServerProcessException(ServerErrorInfo errorInfo, NetworkResponse response) {
        super(response);
        this.errorInfo = errorInfo;
    }

    /***
     * Get Error information
     * 
     * @return Error information
     */
    public ServerErrorInfo getErrorInfo() {
        return errorInfo;
    }

    /**
     * Get error message from error information
     * 
     * @return error Message
     */
    public String getErrorMessage() {
        // Returns "" when errorInfo or its message is missing.
        if (null != errorInfo && errorInfo.errorMessage != null) {
            // Code -900015 returns the local DATA_OUT_OF_DATE_MESSAGE text instead of the server
            // description, and only when a message object is present.
            if (errorInfo.errorCode == -900015L) {
                return ResourceUtils.getString(R.string.DATA_OUT_OF_DATE_MESSAGE);
            }
            ErrorMessage errorMessage = errorInfo.errorMessage;
            return errorMessage.description;
        }
        return "";
    }
}
