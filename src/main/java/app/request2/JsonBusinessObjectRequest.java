/*
 * Replaces the byte-first deserialization of BusinessObjectRequest with JSON parsing of the reply
 * text. List objects get their top-level array wrapped as an object, while other objects are
 * parsed as a single JSON object.
 */
package app.request2;

import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBusinessObjectRequest extends BusinessObjectRequest {
    public JsonBusinessObjectRequest(int method, String url, String requestBody, Response.Listener responseListener, Response.ErrorListener errorListener, BaseBusinessObject businessObject, Boolean needRelogon) {
        super(method, url, requestBody, responseListener, errorListener, businessObject, needRelogon);
    }

    @Override
    public void deserializeResponse(String response) {
        // A null object or an empty reply leaves the object unchanged.
        if (this.businessObject != null) {
            if (!StringUtils.isNullOrEmpty(response)) {
                try {
                    if (businessObject instanceof BaseBusinessObjectList) {
                        JSONArray array = new JSONArray(response);
                        // For example, "[{...},{...}]" becomes {value:[...]}; the org.json parser
                        // accepts the unquoted key.
                        this.businessObject.deserializeFromJSON(new JSONObject(String.format("{value:%s}", array.toString())));
                    } else if (!(businessObject instanceof SerializedCrystalReportParamList)) {
                        this.businessObject.deserializeFromJSON(new JSONObject(response));
                    }
                } catch (JSONException ex) {
                    // The parse failure is reported here and not rethrown to the caller.
                    this.deliverError(new VolleyError(ex));
                }
            }
        }
    }
}
