package com.braronix.deviceinfo;

import com.braronix.deviceinfo.model.DeviceInfo;

/**
 * Client for the deviceinfoendpoint API.
 */
public final class DeviceInfoApi extends com.google.a.a.b.c.a.a_2 {

  // Requires google-api-client 1.x with a minor version of at least 15.
  static {
    // Only 1.x releases with a minor version of 15 or more satisfy the condition. For example,
    // 1.14 fails and so does any 2.x release.
    com.google.a.a.e.a.a.a.a.a_2.b(
        com.google.a.a.b.a_2.a == 1 && com.google.a.a.b.a_2.b >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.18.0-rc of the deviceinfoendpoint library.", com.google.a.a.b.a_2.d);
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
  protected final void a(com.google.a.a.b.c.c<?> httpClientRequest) {
    super.a(httpClientRequest);
  }

  /**
   * Creates a request that posts the given device information.
   *
   * @param content the device information to send
   * @return the request
   */
  public final InsertDeviceInfoRequest insert(DeviceInfo content) {
    // All three factory methods pass the new request to the superclass before returning it, so
    // insert, get and delete requests go through the same step.
    InsertDeviceInfoRequest result = new InsertDeviceInfoRequest(this, content);
    super.a(result);
    return result;
  }

  /**
   * Creates a request that fetches the device information with the given id.
   *
   * @param id the id of the entry
   * @return the request
   */
  public final GetDeviceInfoRequest getDeviceInfo(String id) {
    GetDeviceInfoRequest result = new GetDeviceInfoRequest(this, id);
    super.a(result);
    return result;
  }

  /**
   * Creates a request that deletes the device information with the given id.
   *
   * @param id the id of the entry
   * @return the request
   */
  public final DeleteDeviceInfoRequest deleteDeviceInfo(String id) {
    DeleteDeviceInfoRequest result = new DeleteDeviceInfoRequest(this, id);
    super.a(result);
    return result;
  }
}
