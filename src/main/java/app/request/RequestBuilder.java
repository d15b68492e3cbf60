/*
 * Turns a business object into a BusinessRequest, using per-class API settings read once from the
 * b1aconfig raw XML resource. The constructor looks up the object's class in that map. When an
 * entry exists, it decides the HTTP method, whether the object is sent as JSON, and the url's
 * resource path, key and query parameters. setMethod must run before setBody and before build: it
 * replaces the body, and the url step reads its method value. build calls createUrl, which sets
 * keyInUrl during the key step and reads it in the parameter step.
 */
package app.request;

import app.mobile.http.base.BaseApi;
import app.mobile.http.base.XmlApiParser;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;

import com.android.volley.Request;

import base.RequestBuilderBase;

import builder.IRequestBuilder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import b1.service.mobile.android.R;
import json.JsonSerializer;

/**
 * The base of the request builder.
 */
public class RequestBuilder extends RequestBuilderBase {

    /**
     * Loaded at class initialization; an exception while reading or parsing the resource leaves an
     * empty map.
     */
    private static Map<String, BaseApi> apiConfigs = loadApiConfigs();
    /**
     * Starts empty, so a builder that never calls setMethod or setBody sends an empty body.
     */
    String body = "";

    /**
     * the api information of current business object.
     * it may be null if without mapped to a business form.
     */
    BaseApi apiInfo = null;

    /**
     * flag indicate whether the entity key was appended to the url as a query parameter.
     */
    private boolean keyInUrl = false;


    /**
     * the content type of the request.
     **/
    protected String contentType;

    @Override
    public IRequestBuilder setContentType(String contentType) {
        this.contentType = contentType;

        return this;
    }

    @Override
    public IRequestBuilder setBody(String body) {
        this.body = body;

        return this;
    }

    @Override
    public Request build() {
        BusinessRequest request = new BusinessRequest(this.method, this.createUrl(), this.body, this.listener, errorListener,
                this.object);

        if (!StringUtils.isNullOrEmpty(this.contentType)) {
            request.setContentType(this.contentType);
        }

        if (this.tag != null) {
            request.setTag(tag);
        }

        addHeaders(request);

        request.toString();

        return request;
    }

    @Override
    public IRequestBuilder setMethod(int method) {
        // POST, PUT and PATCH, or any method for an API flagged as param, carry the object
        // serialized by JsonSerializer; every other method clears the body. A serialization error
        // is logged and leaves the earlier body.
        if (isBodyMethod(method)
                || (apiInfo != null && apiInfo.isParam())) {
            JsonSerializer serializer = new JsonSerializer(object);

            try {
                this.body = serializer.serialize();
            } catch (IllegalAccessException e) {
                Logger.info("error occurs on parsing Java Business Object to JSON string. \n%s", e.getMessage());
            }
        } else {
            this.body = "";
        }

        // An apiInfo method other than -2 replaces the passed method; for example, setMethod(GET)
        // on an API configured for POST sends POST, while the body choice above still followed the
        // passed GET.
        return super.setMethod(apiInfo != null && apiInfo.getHttpMethod() != -2 ? apiInfo.getHttpMethod() : method);
    }

    protected boolean isBodyMethod(int method) {
        return method == Request.Method.POST ||
                method == Request.Method.PUT ||
                method == Request.Method.PATCH;
    }

    /**
     * Example: with base X/sap/, resource Orders and an entity-set paging list on page 2 with no
     * filter, the url is X/sap/Orders?pagesize=20&pagenumber=2, followed by any order-by. An
     * entity with string key A1 under GET gives X/sap/Orders?$key='A1'. Without apiInfo, only the
     * base url is returned.
     */
    protected String createUrl() {
        StringBuilder builder = new StringBuilder(getBaseUrl());

        if (apiInfo != null) {
            // Must run before the parameters are joined, because it sets keyInUrl, which decides
            // below whether they follow a '?' or an '&'.
            builder.append(buildEntityKeyPart());

            // query string parameters.
            List<String> parameters = new ArrayList<>();
            if (apiInfo.getEntityKind().equals(BaseApi.EntityKind.EntitySet)) {
                addIfNotEmpty(getFilterCause(), parameters);
                addIfNotEmpty(buildPageSizePart(), parameters);
                addIfNotEmpty(buildPageIndexPart(), parameters);
                addIfNotEmpty(getOrderByCause(), parameters);
            }

            // The object's extra condition is added for single entities as well as for sets.
            addIfNotEmpty(object.getAdditonCondition(), parameters);

            String[] parameterList = parameters.toArray(new String[parameters.size()]);
            String parameterString = StringUtils.join(parameterList, 0, parameterList.length, "&").trim();

            if (!StringUtils.isNullOrEmpty(parameterString)) {
                // Without a key the query starts with '?'; with a key the url already holds
                // '?$key=...', so the endsWith check adds '&' instead.
                if (!keyInUrl) {
                    builder.append("?");
                }

                if (!builder.toString().endsWith("?")) {
                    builder.append("&");
                }

                builder.append(parameterString);
            }
        }
        return builder.toString();
    }

    protected String getBaseUrl() {
        // Falls back to SapBaseApi's url only when none was set, and stores it so later calls
        // reuse it.
        if (null == this.url || this.url.isEmpty()) {
            this.url = SapBaseApi.getBaseUrl();
        }
        return this.url;
    }

    public static Map<String, BaseApi> getApiConfigs() {
        if (null == apiConfigs)
            loadApiConfigs();
        return apiConfigs;
    }

    /**
     * Add the condition that is not null or empty
     */
    private void addIfNotEmpty(String includingString, List<String> array) {
        if (!StringUtils.isNullOrEmpty(includingString)) {
            array.add(includingString);
        }
    }

    private static Map<String, BaseApi> loadApiConfigs() {
        Map<String, BaseApi> result = new HashMap<String, BaseApi>();

        try (InputStream resourcesFile = ResourceUtils.getResources().openRawResource(R.raw.b1aconfig)) {
            XmlApiParser parser = new XmlApiParser(resourcesFile);
            result = parser.readApis();

        } catch (Exception e) {
            // fall back to the empty configuration.
        }

        return result;
    }

    /**
     * find apiinfo by the business object's class name.
     * it stays null if the api information cannot be found.
     */
    public RequestBuilder(BaseBusinessObject ownerProfile) {
        super(ownerProfile);

        // The lookup uses the fully qualified class name, and apiInfo stays null when the class
        // has no entry.
        this.apiInfo = getApiConfigs().get(object.getClass().getName());

    }

    private String getFilterCause() {
        String filterCause = "";
        if (object instanceof BaseBusinessObjectList) {
            filterCause = ((BaseBusinessObjectList) object).getFilterCause();
        }

        return filterCause;
    }

    private String getOrderByCause() {
        String orderByCause = null;
        if (object instanceof BaseBusinessObjectList && needsPaging()) {
            orderByCause = ((BaseBusinessObjectList) object).getOrderByCause();
        }

        // The list's own order-by is used only when needsPaging holds and that order-by is not
        // empty; otherwise the configured order-by is used.
        return StringUtils.isNullOrEmpty(orderByCause) ? apiInfo.getOrderBy() : orderByCause;
    }

    private String buildEntityKeyPart() {
        StringBuilder resourcePathBuilder = new StringBuilder();

        resourcePathBuilder.append(apiInfo.getResourceIdentifier());

        // The key goes into the url only for a single entity with a configured key and a method
        // other than POST, so setMethod must have run first.
        BaseApi.ApiKey apiKey = apiInfo.getKey();
        // compose the key string.
        keyInUrl = apiInfo.getEntityKind() == BaseApi.EntityKind.Entity && apiKey != null
                && method != Request.Method.POST;

        if (keyInUrl) {
            try {
                // Reads the public field named by the key via reflection; a missing or
                // inaccessible field is logged and leaves the key out of the url.
                String key = object.getClass().getField(apiKey.getValue()).get(object).toString();
                // String keys are quoted, so key A1 gives ?$key='A1' while numeric key 7 gives
                // ?$key=7.
                resourcePathBuilder.append(apiKey.getType() == BaseApi.KeyType.String ?
                        String.format("?$key='%s'", key) : String.format("?$key=%s", key));

            } catch (NoSuchFieldException ex) {
                // Resetting keyInUrl makes createUrl start the query with '?', since no key was
                // appended.
                keyInUrl = false;
                Logger.info(ex.getMessage());
            } catch (IllegalAccessException ex) {
                keyInUrl = false;
                Logger.info(ex.getMessage());
            }
        }

        return resourcePathBuilder.toString();
    }

    private String buildPageIndexPart() {
        return needsPaging() ? StringUtils.format("pagenumber=%d", ((BusinessObjectPagingList) object).pageIndex) : "";
    }

    private String buildPageSizePart() {
        // The page size is fixed at 20.
        return needsPaging() ? StringUtils.format("pagesize=%d", 20) : "";
    }

    private boolean needsPaging() {
        // Holds only for a BusinessObjectPagingList whose isPaging() returns false; the page size,
        // page number and the list's order-by all depend on it.
        return object instanceof BusinessObjectPagingList
                && !((BusinessObjectPagingList) object).isPaging();
    }
}
