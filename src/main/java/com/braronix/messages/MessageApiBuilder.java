package com.braronix.messages;

import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;

/**
 * A builder for {@link MessageApi}.
 */
public final class MessageApiBuilder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

  /**
   * @param transport HTTP transport
   * @param jsonFactory JSON factory
   * @param httpRequestInitializer HTTP request initializer
   */
  public MessageApiBuilder(HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
      HttpRequestInitializer httpRequestInitializer) {
    super(
        transport,
        jsonFactory,
        "https://endpoints.example/_ah/api/",
        "messageEndpoint/v1/",
        httpRequestInitializer,
        false);
  }

  /** Builds a new instance of {@link MessageApi}. */
  public final MessageApi build() {
    return new MessageApi(this);
  }
}
