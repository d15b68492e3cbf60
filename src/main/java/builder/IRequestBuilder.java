package builder;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Fluent builder of one Volley request for a business object. Each setter returns the builder, and
 * build() returns the request to queue.
 */
public interface IRequestBuilder {

    IRequestBuilder setMethod(int method);

    IRequestBuilder setUrl(String url);

    IRequestBuilder setBody(String body);

    IRequestBuilder setContentType(String contentType);

    IRequestBuilder setListener(Response.Listener listener);

    IRequestBuilder setErrorListener(Response.ErrorListener errorListener);

    Request build();
}
