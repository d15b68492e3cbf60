/*
 * Reads a server error body in two passes. The base deserializer maps the "error" object into the
 * error field; then the raw "message" is read again and, when it is a plain string, placed in
 * error.errorMessage.description, creating that holder if needed.
 */
package b1.mobile.mbo.common;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerErrorResponse extends BaseBusinessObject {
    @BaseApi.ApiProperty("error")
    public ServerErrorInfo error;

    @Override
    public void deserializeFromString(String json) throws JSONException {
        // A JSON string that cannot be parsed throws here, outside the try, so the caller sees the
        // exception; failures in the second pass are only logged.
        super.deserializeFromJSON(new JSONObject(json));
        JSONObject object = null;
        try {
            object = new JSONObject(json);
            Object error = object.get("error");
            Object message = ((JSONObject) error).get("message");
            // A message that is not a plain string is left to whatever the base mapping produced.
            if (message instanceof String) {
                if (this.error.errorMessage == null) {
                    this.error.errorMessage = new ErrorMessage();
                }
                this.error.errorMessage.description = (String) message;
            }
        } catch (JSONException e) {
            Logger.info(e.getMessage());
        }
    }
}
