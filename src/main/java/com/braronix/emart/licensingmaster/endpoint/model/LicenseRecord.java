package com.braronix.emart.licensingmaster.endpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;

/**
 * Reply model for both requests. Any field may be missing from the reply and then stays null.
 */
public final class LicenseRecord extends GenericJson {

    /**
     * The value may be {@code null}.
     */
    @Key
    private java.lang.String deviceDetails;

    /**
     * The value may be {@code null}.
     */
    @Key
    private java.lang.String deviceID;

    /**
     * The value may be {@code null}.
     */
    @Key
    private DateTime deviceRegDate;

    /**
     * The value may be {@code null}.
     */
    @Key
    private java.lang.String googleUserID;

    /**
     * The value may be {@code null}.
     */
    @Key
    private DateTime lastAccessDate;

    /**
     * The value may be {@code null}.
     */
    @Key
    private java.lang.String otherDetails;

}
