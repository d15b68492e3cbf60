package b1.mobile.mbo;

import app.DataService;
import b1.mobile.dao.DataWriteObject;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

/****
 * A class to hold the result from server when writing VO
 */
public class DataWriteResult extends BaseBusinessObject {
    public DataWriteObject.DataWriteOperatorType opType;
    public String mResultCode;
    public String ErrorMessage;
    public String ErrorTitle;
    public String key;

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return null;
    }

    public BaseBusinessObject mbo;

    /**
     * Success when StringUtils.isNullOrEmpty accepts the code or the code is exactly "0". Any
     * other code, such as "-1", is a failure.
     */
    public boolean isSuccessful() {
        return StringUtils.isNullOrEmpty(mResultCode) || "0".equals(mResultCode);
    }

    /**
     * Set result code to Data Write Result
     * 
     * @param resultCode Result code
     */
    public void setResultCode(String resultCode) {
        mResultCode = resultCode;
    }

}
