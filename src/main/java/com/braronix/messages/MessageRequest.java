package com.braronix.messages;

import com.google.api.client.util.Key;

/**
 * Base request of the messageEndpoint API.
 *
 * @param <T> the type of response data
 */
public abstract class MessageRequest<T> extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<T> {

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
  public MessageRequest<T> set(
      String parameterName, Object value) {
    return (MessageRequest<T>) super.set(parameterName, value);
  }

  /**
   * These shared fields have no setters here and stay null.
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
