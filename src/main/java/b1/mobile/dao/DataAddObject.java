/*
 * Sends the business object as a POST. Before the shared write handling in callSuccess, a
 * non-empty response is also parsed into the original object so that object carries the returned
 * fields.
 */
package b1.mobile.dao;

import app.mobile.util.Logger;
import app.mobile.util.StringUtils;

import network.NetworkManager;
import network.RequestBuilder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DataAddObject extends DataWriteObject {

    @Override
    protected void performDataAccess() {
        // result already exists here, because save's initResult runs before performDataAccess.
        result.opType = DataWriteOperatorType.opAdd;

        Request request = RequestBuilder.create(mBusinessObject)
                .setMethod(Request.Method.POST)
                .setListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A parse error at this point is only logged. callSuccess still runs and
                        // parses the same body into result.mbo, where a failure sets code "-1".
                        try {
                            if (!StringUtils.isNullOrEmpty(response)) {
                                mBusinessObject.deserializeFromJSON(response);
                            }

                        } catch (Exception e) {
                            Logger.error(e, "error occurs callSuccess on Data: %s", response);
                        }
                        callSuccess(response);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callFailed(error);
                    }
                })
                .build();
        NetworkManager.getInstance().add(request);

    }

}
