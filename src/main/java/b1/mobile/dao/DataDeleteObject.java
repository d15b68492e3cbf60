/*
 * Sends the business object as an HTTP DELETE and tags the write result as a delete. The response
 * goes to DataWriteObject's callSuccess, which parses any non-empty body into the result's copy,
 * and errors go to callFailed.
 */
package b1.mobile.dao;

import network.NetworkManager;
import network.RequestBuilder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DataDeleteObject extends DataWriteObject {
    @Override
    protected void performDataAccess() {
        // result is created by save's initResult before this method runs.
        result.opType = DataWriteOperatorType.opDelete;

        Request request = RequestBuilder.create(mBusinessObject)
                .setMethod(Request.Method.DELETE)
                .setListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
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
