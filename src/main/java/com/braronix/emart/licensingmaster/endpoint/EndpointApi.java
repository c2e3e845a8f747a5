package com.braronix.emart.licensingmaster.endpoint;

/**
 * Endpoint client; each factory method passes its new request to super.a before returning it, so
 * that step runs before the caller can add parameters or execute.
 */
public final class EndpointApi extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

    static {
        // Ensure that the installed google-api-client version is recent enough.
        com.google.api.client.repackaged.com.google.common.base.Preconditions.checkState(
                com.google.api.client.googleapis.GoogleUtils.MAJOR_VERSION.intValue() == 1 && com.google.api.client.googleapis.GoogleUtils.MINOR_VERSION.intValue() >= 15,
                "You are currently running with version %s of google-api-client. " +
                        "You need at least version 1.15 of google-api-client to run version " +
                        "1.18.0-rc of the emartdigitallicensemasterendpoint library.", com.google.api.client.googleapis.GoogleUtils.VERSION);
    }

    EndpointApi(ApiBuilder apiBuilder) {
        super(apiBuilder);
    }

    @Override
    protected final void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> httpClientRequest) throws java.io.IOException {
        super.initialize(httpClientRequest);
    }

    /**
     * Creates a GET request for the license record of a device and Google account.
     *
     * @param deviceID The deviceID of the record (required)
     * @param googleID The googleID of the record (required)
     * @return the request
     */
    public final LicenseQuery queryLicense(String deviceID, String googleID) throws java.io.IOException {
        LicenseQuery licenseQuery = new LicenseQuery(this, deviceID, googleID);
        // Runs before the caller gets the request. A null deviceID or googleID has already failed
        // in the LicenseQuery constructor.
        super.initialize(licenseQuery);
        return licenseQuery;
    }

    /**
     * Creates a POST request that registers a device and Google account with the given device details.
     *
     * @param deviceID      The deviceID of the record (required)
     * @param googleID      The googleID of the record (required)
     * @param deviceDetails The deviceDetails of the record (required)
     * @return the request
     */
    public final LicenseRegistration registerDevice(String deviceID, String googleID, String deviceDetails) throws java.io.IOException {
        // Each of the three arguments must be non-null. The constructor rejects a missing one with
        // a required-parameter message, before anything is sent.
        LicenseRegistration licenseRegistration = new LicenseRegistration(this, deviceID, googleID,
                deviceDetails);
        super.initialize(licenseRegistration);
        return licenseRegistration;
    }

}
