package com.braronix.messages.model;

import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * JSON model of a single message.
 */
public final class Message extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private EntityKey key;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.String message;

  /**
   * The value may be {@code null}.
   */
  @Key
  @JsonString
  private java.lang.Long timestamp;

  /**
   * @return value or {@code null} for none
   */
  public final java.lang.String getMessage() {
    // The key and timestamp fields have no getters on this class; only the text is readable.
    return message;
  }

}
