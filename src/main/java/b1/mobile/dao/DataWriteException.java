package b1.mobile.dao;

import b1.mobile.mbo.DataWriteResult;

/**
 * A write that the server or the local store did not accept. The result carries the error code,
 * title and message.
 */
public class DataWriteException extends Exception {
    private final DataWriteResult result;

    public DataWriteException(DataWriteResult result) {
        super(result.ErrorMessage);
        this.result = result;
    }

    public DataWriteResult getResult() {
        return result;
    }
}
