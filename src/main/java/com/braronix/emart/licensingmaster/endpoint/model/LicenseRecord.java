package com.braronix.emart.licensingmaster.endpoint.model;

import com.google.a.a.d.b;
import com.google.a.a.f.r;
import com.google.a.a.f.y;

/**
 * Reply model for both requests. Any field may be missing from the reply and then stays null.
 */
public final class LicenseRecord extends b {

    /**
     * The value may be {@code null}.
     */
    @y
    private java.lang.String deviceDetails;

    /**
     * The value may be {@code null}.
     */
    @y
    private java.lang.String deviceID;

    /**
     * The value may be {@code null}.
     */
    @y
    private r deviceRegDate;

    /**
     * The value may be {@code null}.
     */
    @y
    private java.lang.String googleUserID;

    /**
     * The value may be {@code null}.
     */
    @y
    private r lastAccessDate;

    /**
     * The value may be {@code null}.
     */
    @y
    private java.lang.String otherDetails;

}
