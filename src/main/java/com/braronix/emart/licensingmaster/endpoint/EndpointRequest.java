package com.braronix.emart.licensingmaster.endpoint;

import com.google.a.a.f.y;

/**
 * Base for the endpoint requests. The annotated fields are the standard query options shared by
 * every call.
 */
public abstract class EndpointRequest<T> extends com.google.a.a.b.c.a.c<T> {

    @y
    private String alt;
    @y
    private String fields;
    @y
    private String key;
    /**
     * Sent under the name oauth_token, not the Java field name.
     */
    @y(a = "oauth_token")
    private String oauthToken;
    @y
    private Boolean prettyPrint;
    @y
    private String quotaUser;
    @y
    private String userIp;

    public EndpointRequest(EndpointApi client, String requestMethod, String uriTemplate, Class<T> responseClass) {
        super(client, requestMethod, uriTemplate, null, responseClass);
    }

    /**
     * Routes the superclass parameter setter through setParam, so chained calls keep the
     * EndpointRequest<T> type.
     */
    @Override
    public final com.google.a.a.b.c.a.c c(String name, Object value) {
        return setParam(name, value);
    }

    public EndpointRequest<T> setParam(String name, Object value) {
        return (EndpointRequest<T>) super.c(name, value);
    }

}
