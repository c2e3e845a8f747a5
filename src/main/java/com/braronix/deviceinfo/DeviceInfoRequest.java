package com.braronix.deviceinfo;

import com.google.api.client.util.Key;

/**
 * Base request of the deviceinfoendpoint API.
 *
 * @param <T> the type of response data
 */
public abstract class DeviceInfoRequest<T> extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<T> {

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
  public DeviceInfoRequest<T> set(
      String parameterName, Object value) {
    return (DeviceInfoRequest<T>) super.set(parameterName, value);
  }

  /**
   * These fields are shared by every request of this API. Nothing here sets them, so they stay
   * null.
   */
  @Key
  private String alt;

  @Key
  private String fields;

  @Key
  private String key;

  @Key("oauth_token")
  private String oauthToken;

  @Key
  private Boolean prettyPrint;

  @Key
  private String quotaUser;

  @Key
  private String userIp;

}
