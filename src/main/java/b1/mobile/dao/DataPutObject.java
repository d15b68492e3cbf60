/*
 * Sends the business object with the method returned by getMethod, PUT here, and passes the
 * outcome to the shared write handling. Unlike the add and delete classes, it does not set
 * result.opType.
 */
package b1.mobile.dao;

import network.NetworkManager;
import network.RequestBuilder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DataPutObject extends DataWriteObject {

    /**
     * performDataAccess reads this while building the request, so overriding it alone changes the
     * HTTP method.
     */
    protected int getMethod() {
        return Request.Method.PUT;
    }

    @Override
    protected void performDataAccess() {
        Request request = RequestBuilder.create(mBusinessObject)
                .setMethod(getMethod())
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
