package com.braronix.messages;

import com.google.a.a.f.y;

/**
 * Base request of the messageEndpoint API.
 *
 * @param <T> the type of response data
 */
public abstract class MessageRequest<T> extends com.google.a.a.b.c.a.c<T> {

  /**
   * @param client the client
   * @param method HTTP method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param responseClass response class to parse into
   */
  public MessageRequest(
      MessageApi client, String method, String uriTemplate,
       Class<T> responseClass) {
    // Content is always null, so requests of this API never carry a body, unlike
    // DeviceInfoRequest.
    super(client, method, uriTemplate, null, responseClass);
  }

  /**
   * The cast keeps chained calls typed as MessageRequest rather than the superclass.
   */
  @Override
  public MessageRequest<T> c(
      String parameterName, Object value) {
    return (MessageRequest<T>) super.c(parameterName, value);
  }

  /**
   * These shared fields have no setters here and stay null.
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
