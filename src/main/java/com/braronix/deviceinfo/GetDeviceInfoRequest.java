package com.braronix.deviceinfo;

import com.google.api.client.util.Preconditions;
import com.google.api.client.util.Key;
import com.braronix.deviceinfo.model.DeviceInfo;

/**
 * GET request for a single device information entry.
 */
public final class GetDeviceInfoRequest extends DeviceInfoRequest<DeviceInfo> {

  private static final String REST_PATH = "deviceinfo/{id}";

  /**
   * @param client the client
   * @param id the id of the entry, must not be {@code null}
   */
  protected GetDeviceInfoRequest(DeviceInfoApi client, String id) {
    super(client, "GET", REST_PATH, null, DeviceInfo.class);
    // The field name id matches the {id} placeholder in REST_PATH, so the value fills that path
    // segment.
    this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
  }

  @Key
  private String id;

}
