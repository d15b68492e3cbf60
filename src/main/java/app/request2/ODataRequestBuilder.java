/*
 * Turns a business object into an OData BusinessObjectRequest, using API settings read once from a
 * raw XML resource and keyed by the object's class name. setMethod must be called before build: it
 * serializes the body and picks the HTTP method, and build then combines the base URL, the entity
 * path, an optional key and query options. buildEntityPath sets the keyed flag that buildUrl reads
 * to choose the separator for query options.
 */
package app.request2;

import app.mobile.http.base.BaseApi;
import app.mobile.http.base.XmlApiParser;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import b1.mobile.mbo.businesspartner.Countries;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringEncodeUtil;
import app.mobile.util.StringUtils;

import com.android.volley.Request;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import builder.IRequestBuilder;
import base.BaseVolleyRequest;
import base.RequestBuilderBase;
import b1.service.mobile.android.R;

public class ODataRequestBuilder extends RequestBuilderBase {
    protected String serializedBody = "";
    /**
     * Null when the configuration has no entry for the object's class; the URL is then only the
     * base URL and relogon is off.
     */
    protected BaseApi api = null;
    /**
     * Shared by all builders and filled when the class is initialized.
     */
    private static Map<String, BaseApi> apiMap = loadApiMap();
    /**
     * Written by buildEntityPath and read by buildUrl within the same call.
     */
    private boolean keyed = false;

    public ODataRequestBuilder(BaseBusinessObject businessObject) {
        super(businessObject);
        api = getApiMap().get(this.businessObject.getClass().getName());
    }

    private void addIfNotEmpty(String param, List<String> parts) {
        if (!StringUtils.isNullOrEmpty(param)) {
            parts.add(param);
        }
    }

    private static Map<String, BaseApi> loadApiMap() {
        Map<String, BaseApi> map = new HashMap<String, BaseApi>();
        InputStream is = null;
        try {
            is = ResourceUtils.getResources().openRawResource(R.raw.restfulconfig);
            // If reading or parsing fails, the empty map is kept and no class will find an API
            // entry.
            map = new XmlApiParser(is).readApis();
        } catch (Exception ex) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                }
            }
        }
        return map;
    }

    public static Map<String, BaseApi> getApiMap() {
        if (apiMap == null) {
            loadApiMap();
        }

        return apiMap;
    }

    @Override
    public IRequestBuilder setUrl(String url) {
        return this;
    }

    @Override
    public Request build() {
        BusinessObjectRequest request = new BusinessObjectRequest(this.method, this.buildUrl(), serializedBody, listener, errorListener, businessObject, this.api != null && this.api.getNeedRelogon());

        if (tag != null) {
            request.setTag(tag);
        }

        addHeaders(request);
        request.toString();
        return request;
    }

    @Override
    public IRequestBuilder setMethod(int method) {
        Logger.debug(String.format("this request metho is %d", method));
        // The body is decided by the requested method, not the configured one. For example,
        // requested GET with a configured POST sends POST, but a body only when the API is marked
        // as a parameter API.
        serializeBody(method, businessObject);
        // A configured method of -2 keeps the requested method.
        int realMethod = this.api != null && this.api.getHttpMethod() != -2 ? this.api.getHttpMethod() : method;
        return super.setMethod(realMethod);
    }

    @Override
    protected void addHeaders(Request r) {
        super.addHeaders(r);
        if (businessObject instanceof Countries || businessObject instanceof UserList) {
            ((BaseVolleyRequest) r).addOtherHeader("Prefer", "odata.maxpagesize=0");
        }
    }

    public String serializeBody(int method, BaseBusinessObject businessObject) {
        // POST, PUT and PATCH always carry the serialized object, as does any API marked as a
        // parameter API.
        if (hasBody(method) || (this.api != null && this.api.isParam())) {
            serializedBody = businessObject.serializeToString();
        } else {
            serializedBody = "";
        }

        return serializedBody;
    }

    protected String buildUrl() {
        StringBuilder ss = new StringBuilder(getBaseUrl());

        if (api != null) {
            // Must run before the keyed check below, because it sets keyed.
            ss.append(this.buildEntityPath());
            List<String> parts = new ArrayList<String>();
            // Filter, top, skip and orderby are added, in that order, only for entity sets; the
            // additional condition applies to both kinds.
            if (api.getEntityKind().equals(BaseApi.EntityKind.EntitySet)) {
                addIfNotEmpty(this.buildFilterQuery(), parts);
                addIfNotEmpty(this.buildTopQuery(), parts);
                addIfNotEmpty(this.buildPagingQuery(), parts);
                addIfNotEmpty(this.buildOrderByQuery(), parts);
            }
            // extra condition supplied by the business object
            addIfNotEmpty(businessObject.getAdditonCondition(), parts);

            String[] partArray = parts.toArray(new String[parts.size()]);
            String queryParams = StringUtils.join(partArray, 0, partArray.length, "&").trim();
            if (!StringUtils.isNullOrEmpty(queryParams)) {
                // A keyed path already contains "?$key=...", so options join with "&". Otherwise
                // "?" is added, as in Orders?$filter=x&$top=20.
                if (!keyed) {
                    ss.append("?");
                }

                if (!ss.toString().endsWith("?")) {
                    ss.append("&");
                }

                ss.append(queryParams);
            }
        }
        return ss.toString();
    }

    protected String getBaseUrl() {
        // Caches the shared base URL into this builder on first use.
        if (this.baseUrl == null || this.baseUrl.isEmpty()) {
            this.baseUrl = BaseApi.getBaseUrl();
        }

        return this.baseUrl;
    }

    protected String buildFilterQuery() {
        String filterCause = "";
        if (businessObject instanceof BaseBusinessObjectList) {
            filterCause = ((BaseBusinessObjectList) businessObject).getFilterCause();
        }
        // For example, a list filter becomes "$filter=" followed by the encoded filter text.
        if (!StringUtils.isNullOrEmpty(filterCause))
            filterCause = StringUtils.format("%s=%s", this.getFilterParam(), StringEncodeUtil.encode(filterCause));
        return filterCause;
    }

    private String buildOrderByQuery() {
        String orderByCause = null;
        if (businessObject instanceof BaseBusinessObjectList) {
            orderByCause = ((BaseBusinessObjectList) businessObject).getOrderByCause();
        }

        // Used only from buildUrl when api is set, so the API's default order applies when the
        // list gives none.
        if (StringUtils.isNullOrEmpty(orderByCause)) {
            orderByCause = api.getOrderBy();
        }

        if (!StringUtils.isNullOrEmpty(orderByCause)) {
            orderByCause = StringUtils.format("%s=%s", this.getOrderByParam(), StringEncodeUtil.encode(orderByCause));
        }
        return orderByCause;
    }

    protected String getFilterParam() {
        return "$filter";
    }

    protected String getOrderByParam() {
        return "$orderby";
    }

    protected String buildEntityPath() {
        StringBuilder path = new StringBuilder();
        path.append(api.getResourceIdentifier());
        BaseApi.ApiKey key = api.getKey();
        // A key is added only for single entities with a configured key and a method other than
        // POST.
        keyed = api.getEntityKind() == BaseApi.EntityKind.Entity && key != null && this.method != Request.Method.POST;
        if (keyed) {
            try {
                // getField finds only public fields, so the key's value must name a public field
                // of the object.
                Object value = businessObject.getClass().getField(key.getValue()).get(businessObject);
                String keyString = value.toString();
                // String keys are quoted, as in ?$key='A1'; other keys are left bare, as in
                // ?$key=5.
                path.append(key.getType() == BaseApi.KeyType.String ? StringUtils.format("?$key='%s'", StringEncodeUtil.encode(keyString)) : StringUtils.format("?$key=%s", StringEncodeUtil.encode(keyString)));
            } catch (NoSuchFieldException e) {
                // On failure the path is sent without a key, and buildUrl then starts query
                // options with "?".
                keyed = false;
                Logger.info(e.getMessage());
            } catch (IllegalAccessException e) {
                keyed = false;
                Logger.info(e.getMessage());
            }
        }
        return path.toString();
    }

    // 20 rows per page
    protected String buildPagingQuery() {
        // Only when paging is on; for example, pageIndex 3 gives $skip=60.
        return (businessObject instanceof BusinessObjectPagingList && ((BusinessObjectPagingList) businessObject).isPaging()) ? StringUtils.format("%s=%d", getSkipParam(), ((BusinessObjectPagingList) businessObject).pageIndex * 20) : "";
    }

    protected String getSkipParam() {
        return "$skip";
    }

    protected String buildTopQuery() {
        // Every paging list gets $top=20, even when paging is off.
        return (businessObject instanceof BusinessObjectPagingList ? StringUtils.format("%s=%d", this.getTopParam(), 20) : "");
    }

    protected String getTopParam() {
        return "$top";
    }

    protected boolean hasBody(int method) {
        return method == Request.Method.POST
                || method == Request.Method.PUT
                || method == Request.Method.PATCH;
    }
}
