package com.braronix.deviceinfo;

import com.google.a.a.c.t;
import com.google.a.a.c.y;

/**
 * A builder for {@link DeviceInfoApi}.
 */
public final class DeviceInfoApiBuilder extends com.google.a.a.b.c.a.b {

  /**
   * @param transport HTTP transport
   * @param jsonFactory JSON factory
   * @param httpRequestInitializer HTTP request initializer
   */
  public DeviceInfoApiBuilder(y transport, com.google.a.a.d.d jsonFactory,
      t httpRequestInitializer) {
    super(
        transport,
        jsonFactory,
        "https://endpoints.example/_ah/api/",
        "deviceinfoendpoint/v1/",
        httpRequestInitializer);
  }

  /** Builds a new instance of {@link DeviceInfoApi}. */
  public final DeviceInfoApi build() {
    return new DeviceInfoApi(this);
  }
}
