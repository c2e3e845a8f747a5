/*
 * Base for typed requests sent through EndpointApi. It adds the standard query parameters, which
 * the Google client serializes from @Key fields. Subclasses pass the HTTP method, URI template and
 * response class. set is routed through setParam so that chained calls keep this request type.
 */
package com.braronix.emart.licensingmaster.endpoint;

import com.google.api.client.util.Key;

public abstract class EndpointRequest<T> extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<T> {

    @Key
    private String alt;
    @Key
    private String fields;
    @Key
    private String key;
    /**
     * Serialized under the wire name oauth_token rather than the field name.
     */
    @Key("oauth_token")
    private String oauthToken;
    @Key
    private Boolean prettyPrint;
    @Key
    private String quotaUser;
    @Key
    private String userIp;

    public EndpointRequest(EndpointApi client, String requestMethod, String uriTemplate, Class<T> responseClass) {
        super(client, requestMethod, uriTemplate, null, responseClass);
    }

    @Override
    public final com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest set(String name, Object value) {
        return setParam(name, value);
    }

    public EndpointRequest<T> setParam(String name, Object value) {
        return (EndpointRequest<T>) super.set(name, value);
    }

}
