/*
 * Configures a Google JSON client builder with a fixed root URL and service path. build delegates
 * to createApi, so either call yields an EndpointApi bound to this builder's transport and JSON
 * factory.
 */
package com.braronix.emart.licensingmaster.endpoint;

import com.google.api.client.http.HttpTransport;

public final class ApiBuilder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * @param transport   HTTP transport
     * @param jsonFactory JSON factory
     */
    public ApiBuilder(HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory) {
        // The arguments are the root URL, the service path, no HTTP request initializer, and
        // legacy data wrapping turned off.
        super(
                transport,
                jsonFactory,
                "https://licensing-backend.example/_ah/api/",
                "emartdigitallicensemasterendpoint/v1/",
                null,
                false);
    }

    public final EndpointApi createApi() {
        return new EndpointApi(this);
    }

    @Override
    public final EndpointApi build() {
        return createApi();
    }


}
