package com.braronix.messages;

import com.google.a.a.c.t;
import com.google.a.a.c.y;

/**
 * A builder for {@link MessageApi}.
 */
public final class MessageApiBuilder extends com.google.a.a.b.c.a.b {

  /**
   * @param transport HTTP transport
   * @param jsonFactory JSON factory
   * @param httpRequestInitializer HTTP request initializer
   */
  public MessageApiBuilder(y transport, com.google.a.a.d.d jsonFactory,
      t httpRequestInitializer) {
    super(
        transport,
        jsonFactory,
        "https://endpoints.example/_ah/api/",
        "messageEndpoint/v1/",
        httpRequestInitializer);
  }

  /** Builds a new instance of {@link MessageApi}. */
  public final MessageApi build() {
    return new MessageApi(this);
  }
}
