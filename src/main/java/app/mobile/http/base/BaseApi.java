/*
 * Describes one server API entry as a mutable holder. The name, entity kind and resource
 * identifier are fixed when it is built, while select, expand, order-by, the parameter flag, the
 * key and the HTTP method are filled in afterwards through setters, as XmlApiParser does while it
 * reads a clazz element. getBaseUrl builds the shared service root from the active login session's
 * server address and port, apart from any instance. The nested enums and ApiKey give key and kind
 * values their types, and ApiProperty is kept at runtime and inherited, so model fields or methods
 * can name the API property they match.
 */
package app.mobile.http.base;

import b1.mobile.mbo.login.LoginSession;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This class will reflect a API defined in a xml file
 * 
 */
public class BaseApi {
    private String select = "";
    private String expand = "";
    /**
     * -2 means no method has been set. setHttpMethod maps the names it recognises to -1 through 7
     * and leaves this value unchanged for anything else.
     */
    private int httpMethod = -2;
    private String orderBy = "";
    /**
     * Kept as raw text and only interpreted by isParam.
     */
    private String param = "";
    private final String name;

    /**
     * Stays null until setKey is called, and each call replaces it with a new ApiKey.
     */
    private ApiKey key = null;
    private final EntityKind entityKind;
    private final String resourceIdentifier;

    /**
     * Needing re-login option
     */
    private Boolean needRelogon;

    /***
     * Get base url of services
     * 
     * @return base url
     */
    public static String getBaseUrl() {
        // Produces host, colon, port, then the fixed service path, with the host inserted exactly
        // as the session stores it; for host srv and port 50000 the result is
        // srv:50000/mobileservice/.
        StringBuilder sb = new StringBuilder();
        String hostName = LoginSession.getActiveServerAddress();
        String port = LoginSession.getActiveServerPort();
        String json = "/mobileservice/";
        sb.append(String.format("%s:%s%s", hostName, port, json));
        return sb.toString();
    }

    /**
     * Constructor method
     * 
     * @param name API name
     * @param entityKind Entity Kind
     * @param resourceIdentifier Resource Identifier
     * @param needRelogon Need Re-login option
     */
    public BaseApi(String name, EntityKind entityKind, String resourceIdentifier, Boolean needRelogon) {
        super();
        this.name = name;
        this.entityKind = entityKind;
        this.resourceIdentifier = resourceIdentifier;
        this.needRelogon = needRelogon;
    }

    public String getName() {
        return name;
    }

    public ApiKey getKey() {
        return key;
    }

    public EntityKind getEntityKind() {
        return entityKind;
    }

    public int getHttpMethod() {
        return httpMethod;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getResourceIdentifier() {
        return resourceIdentifier;
    }

    /**
     * Boolean.parseBoolean accepts only "true" in any letter case, so the empty default, null or
     * any other text gives false.
     */
    public Boolean isParam() {
        return true == Boolean.parseBoolean(param);
    }

    public Boolean getNeedRelogon() {
        return needRelogon;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public void setKey(String key, KeyType keyType) {
        this.key = new ApiKey(key, keyType);
    }

    /**
     * Matching ignores case, so "get" and "GET" both give 0. The checks run in order and stop at
     * the first match, and a name that matches none keeps the earlier value. A null method throws
     * NullPointerException at the first comparison.
     */
    public void setHttpMethod(String method) {
        if (method.equalsIgnoreCase("DEPRECATED_GET_OR_POST")) {
            httpMethod = -1;
        } else if (method.equalsIgnoreCase("GET")) {
            httpMethod = 0;
        } else if (method.equalsIgnoreCase("POST")) {
            httpMethod = 1;
        } else if (method.equalsIgnoreCase("PUT")) {
            httpMethod = 2;
        } else if (method.equalsIgnoreCase("DELETE")) {
            httpMethod = 3;
        } else if (method.equalsIgnoreCase("HEAD")) {
            httpMethod = 4;
        } else if (method.equalsIgnoreCase("OPTIONS")) {
            httpMethod = 5;
        } else if (method.equalsIgnoreCase("TRACE")) {
            httpMethod = 6;
        } else if (method.equalsIgnoreCase("PATCH")) {
            httpMethod = 7;
        }
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    /**
     * Types of API
     */
    public enum EntityKind {
        EntitySet, Entity
    }

    /**
     * Types of Key
     */
    public enum KeyType {
        String, Number
    }

    /**
     * Structure of API Key
     */
    public static class ApiKey {
        /**
         * setKey builds this pair of key text and key type, and XmlApiParser only calls setKey
         * when a key element has both a kind attribute and text.
         */
        private final String value;
        private final KeyType type;

        public ApiKey(String value, KeyType type) {
            this.value = value;
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public KeyType getType() {
            return type;
        }

    }

    /**
     * Maps a field or method to an API property
     */
    @Inherited
    @Target({ ElementType.FIELD, ElementType.METHOD })
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ApiProperty {
        // Names the API property, and an empty string is used when it is left out; dynamic and
        // readOnly fall back to empty and false.
        String value() default "";

        String dynamic() default "";

        boolean readOnly() default false;
    }

}
