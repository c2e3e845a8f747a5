package com.braronix.messages.model;

import com.google.a.a.d.l;
import com.google.a.a.f.y;

/**
 * JSON model of a single message.
 */
public final class Message extends com.google.a.a.d.b {

  /**
   * The value may be {@code null}.
   */
  @y
  private EntityKey key;

  /**
   * The value may be {@code null}.
   */
  @y
  private java.lang.String message;

  /**
   * The value may be {@code null}.
   */
  @y
  @l
  private java.lang.Long timestamp;

  /**
   * @return value or {@code null} for none
   */
  public final java.lang.String getMessage() {
    // The key and timestamp fields have no getters on this class; only the text is readable.
    return message;
  }

}
