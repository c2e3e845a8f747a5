package com.braronix.deviceinfo;

import com.braronix.deviceinfo.model.DeviceInfo;

/**
 * POST request that stores a device information entry.
 */
public final class InsertDeviceInfoRequest extends DeviceInfoRequest<DeviceInfo> {

  private static final String REST_PATH = "deviceinfo";

  /**
   * @param client the client
   * @param content the device information to send
   */
  protected InsertDeviceInfoRequest(DeviceInfoApi client, DeviceInfo content) {
    // The entry is sent as the body and the answer is read back as DeviceInfo. The path has no
    // placeholders.
    super(client, "POST", REST_PATH, content, DeviceInfo.class);
  }

}
