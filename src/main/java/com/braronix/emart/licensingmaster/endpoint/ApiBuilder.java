package com.braronix.emart.licensingmaster.endpoint;

import com.google.a.a.c.y;

public final class ApiBuilder extends com.google.a.a.b.c.a.b {

    /**
     * @param transport   HTTP transport
     * @param jsonFactory JSON factory
     */
    public ApiBuilder(y transport, com.google.a.a.d.d jsonFactory) {
        // Every request URL is the root URL, then the service path, then that request's REST path.
        // Both trailing slashes are needed for the parts to join.
        super(
                transport,
                jsonFactory,
                "https://licensing-backend.example/_ah/api/",
                "emartdigitallicensemasterendpoint/v1/",
                null);
    }

    public final EndpointApi createApi() {
        return new EndpointApi(this);
    }


}
