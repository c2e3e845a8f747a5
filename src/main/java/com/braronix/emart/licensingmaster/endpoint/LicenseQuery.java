package com.braronix.emart.licensingmaster.endpoint;

import com.google.api.client.util.Preconditions;
import com.google.api.client.util.Key;
import com.braronix.emart.licensingmaster.endpoint.model.LicenseRecord;

public final class LicenseQuery extends EndpointRequest<LicenseRecord> {

    /**
     * The placeholder names match the annotated fields below. Keep them identical when renaming
     * either.
     */
    private static final String REST_PATH = "emartdigitallicensemaster/{deviceID}/{googleID}";
    final EndpointApi endpointApi;
    /**
     * The deviceID of the record (required)
     */
    @Key
    private String deviceID;
    /**
     * The googleID of the record (required)
     */
    @Key
    private String googleID;

    /**
     * Creates a GET request for the license record of a device and Google account.
     *
     * @param deviceID The deviceID of the record (required)
     * @param googleID The googleID of the record (required)
     */
    protected LicenseQuery(EndpointApi endpointApi, String deviceID, String googleID) {
        super(endpointApi, "GET", REST_PATH, LicenseRecord.class);
        this.endpointApi = endpointApi;
        // Both IDs are required. A null value fails here with the given message, not later when
        // the request is sent.
        this.deviceID = Preconditions.checkNotNull(deviceID,
                "Required parameter deviceID must be specified.");
        this.googleID = Preconditions.checkNotNull(googleID,
                "Required parameter googleID must be specified.");
    }

}
