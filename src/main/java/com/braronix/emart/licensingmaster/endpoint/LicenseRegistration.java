package com.braronix.emart.licensingmaster.endpoint;

import com.google.api.client.util.Preconditions;
import com.google.api.client.util.Key;
import com.braronix.emart.licensingmaster.endpoint.model.LicenseRecord;

public final class LicenseRegistration extends EndpointRequest<LicenseRecord> {

    /**
     * deviceDetails is a path segment like the two IDs, so its value travels inside the URL. Each
     * placeholder must match a field name below.
     */
    private static final String REST_PATH = "emartdigitallicensemaster/{deviceID}/{googleID}/{deviceDetails}";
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
     * The deviceDetails of the record (required)
     */
    @Key
    private String deviceDetails;

    /**
     * Creates a POST request that registers a device and Google account with the given device details.
     *
     * @param deviceID      The deviceID of the record (required)
     * @param googleID      The googleID of the record (required)
     * @param deviceDetails The deviceDetails of the record (required)
     */
    protected LicenseRegistration(EndpointApi endpointApi, String deviceID, String googleID, String deviceDetails) {
        // POST to the same path prefix as the LicenseQuery GET, extended by deviceDetails.
        super(endpointApi, "POST", REST_PATH, LicenseRecord.class);
        this.endpointApi = endpointApi;
        // All three values are required. The first null one fails here with its message.
        this.deviceID = Preconditions.checkNotNull(deviceID,
                "Required parameter deviceID must be specified.");
        this.googleID = Preconditions.checkNotNull(googleID,
                "Required parameter googleID must be specified.");
        this.deviceDetails = Preconditions.checkNotNull(deviceDetails,
                "Required parameter deviceDetails must be specified.");
    }

}
