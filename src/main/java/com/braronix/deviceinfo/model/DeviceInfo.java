package com.braronix.deviceinfo.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * JSON model of a device registration entry.
 */
public final class DeviceInfo extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private String deviceInformation;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String deviceRegistrationID;

  /**
   * The value may be {@code null}.
   */
  @Key
  @JsonString
  private Long timestamp;

  /**
   * @param deviceInformation deviceInformation or {@code null} for none
   */
  public final DeviceInfo setDeviceInformation(String deviceInformation) {
    // GCMIntentService stores a URL-encoded text here, so a space arrives as '+'.
    this.deviceInformation = deviceInformation;
    return this;
  }

  /**
   * @param deviceRegistrationID deviceRegistrationID or {@code null} for none
   */
  public final DeviceInfo setDeviceRegistrationID(String deviceRegistrationID) {
    // The setters return this, so a whole entry can be filled in one chain, as GCMIntentService
    // does.
    this.deviceRegistrationID = deviceRegistrationID;
    return this;
  }

  /**
   * @param timestamp timestamp or {@code null} for none
   */
  public final DeviceInfo setTimestamp(Long timestamp) {
    // GCMIntentService fills this with System.currentTimeMillis(), which is milliseconds since the
    // epoch.
    this.timestamp = timestamp;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public final String getDeviceRegistrationID() {
    // GCMIntentService compares this value with its own registration id to decide whether to
    // insert again.
    return deviceRegistrationID;
  }

}
