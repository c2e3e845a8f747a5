package com.braronix.deviceinfo;

import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;

/**
 * A builder for {@link DeviceInfoApi}.
 */
public final class DeviceInfoApiBuilder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

  /**
   * @param transport HTTP transport
   * @param jsonFactory JSON factory
   * @param httpRequestInitializer HTTP request initializer
   */
  public DeviceInfoApiBuilder(HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
      HttpRequestInitializer httpRequestInitializer) {
    super(
        transport,
        jsonFactory,
        "https://endpoints.example/_ah/api/",
        "deviceinfoendpoint/v1/",
        httpRequestInitializer,
        false);
  }

  /** Builds a new instance of {@link DeviceInfoApi}. */
  public final DeviceInfoApi build() {
    return new DeviceInfoApi(this);
  }
}
