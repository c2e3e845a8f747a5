package com.braronix.deviceinfo;

import com.google.a.a.f.y;

/**
 * Base request of the deviceinfoendpoint API.
 *
 * @param <T> the type of response data
 */
public abstract class DeviceInfoRequest<T> extends com.google.a.a.b.c.a.c<T> {

  /**
   * @param client the client
   * @param method HTTP method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content the request body or {@code null} for none
   * @param responseClass response class to parse into
   */
  public DeviceInfoRequest(
      DeviceInfoApi client, String method, String uriTemplate,
      Object content, Class<T> responseClass) {
    super(client, method, uriTemplate, content, responseClass);
  }

  /**
   * The cast narrows the return type, so chained calls keep this request type instead of the
   * superclass type.
   */
  @Override
  public DeviceInfoRequest<T> c(
      String parameterName, Object value) {
    return (DeviceInfoRequest<T>) super.c(parameterName, value);
  }

  /**
   * These fields are shared by every request of this API. Nothing here sets them, so they stay
   * null.
   */
  @y
  private String alt;

  @y
  private String fields;

  @y
  private String key;

  @y(a = "oauth_token")
  private String oauthToken;

  @y
  private Boolean prettyPrint;

  @y
  private String quotaUser;

  @y
  private String userIp;

}
