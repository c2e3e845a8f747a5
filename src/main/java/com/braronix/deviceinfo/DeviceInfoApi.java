package com.braronix.deviceinfo;

import com.braronix.deviceinfo.model.DeviceInfo;

/**
 * Client for the deviceinfoendpoint API.
 */
public final class DeviceInfoApi extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  // Requires google-api-client 1.x with a minor version of at least 15.
  static {
    // Only 1.x releases with a minor version of 15 or more satisfy the condition. For example,
    // 1.14 fails and so does any 2.x release.
    com.google.api.client.repackaged.com.google.common.base.Preconditions.checkState(
        com.google.api.client.googleapis.GoogleUtils.MAJOR_VERSION == 1 && com.google.api.client.googleapis.GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.18.0-rc of the deviceinfoendpoint library.", com.google.api.client.googleapis.GoogleUtils.VERSION);
  }

  /**
   * @param builder builder
   */
  DeviceInfoApi(DeviceInfoApiBuilder builder) {
    // The constructor is package-private, so instances come only from
    // DeviceInfoApiBuilder.build().
    super(builder);
  }

  @Override
  protected final void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> httpClientRequest) throws java.io.IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * Creates a request that posts the given device information.
   *
   * @param content the device information to send
   * @return the request
   */
  public final InsertDeviceInfoRequest insert(DeviceInfo content) throws java.io.IOException {
    // All three factory methods pass the new request to the superclass before returning it, so
    // insert, get and delete requests go through the same step.
    InsertDeviceInfoRequest result = new InsertDeviceInfoRequest(this, content);
    super.initialize(result);
    return result;
  }

  /**
   * Creates a request that fetches the device information with the given id.
   *
   * @param id the id of the entry
   * @return the request
   */
  public final GetDeviceInfoRequest getDeviceInfo(String id) throws java.io.IOException {
    GetDeviceInfoRequest result = new GetDeviceInfoRequest(this, id);
    super.initialize(result);
    return result;
  }

  /**
   * Creates a request that deletes the device information with the given id.
   *
   * @param id the id of the entry
   * @return the request
   */
  public final DeleteDeviceInfoRequest deleteDeviceInfo(String id) throws java.io.IOException {
    DeleteDeviceInfoRequest result = new DeleteDeviceInfoRequest(this, id);
    super.initialize(result);
    return result;
  }
}
