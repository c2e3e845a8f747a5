package com.braronix.deviceinfo;

import com.google.api.client.util.Preconditions;
import com.google.api.client.util.Key;

/**
 * DELETE request for a single device information entry.
 */
public final class DeleteDeviceInfoRequest extends DeviceInfoRequest<Void> {

  private static final String REST_PATH = "deviceinfo/{id}";

  /**
   * @param client the client
   * @param id the id of the entry, must not be {@code null}
   */
  protected DeleteDeviceInfoRequest(DeviceInfoApi client, String id) {
    // Void is passed as the response class because no entry is read back. The id still fills {id}
    // in the path.
    super(client, "DELETE", REST_PATH, null, Void.class);
    this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
  }

  @Key
  private String id;

}
