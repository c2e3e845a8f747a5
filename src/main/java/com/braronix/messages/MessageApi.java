package com.braronix.messages;

/**
 * Client for the messageEndpoint API.
 */
public final class MessageApi extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient {

  // Requires google-api-client 1.x with a minor version of at least 15.
  static {
    // Only 1.x with a minor version of at least 15 passes. For example, 1.14 and 2.0 both fail.
    com.google.api.client.repackaged.com.google.common.base.Preconditions.checkState(
        com.google.api.client.googleapis.GoogleUtils.MAJOR_VERSION == 1 && com.google.api.client.googleapis.GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.18.0-rc of the messageEndpoint library.", com.google.api.client.googleapis.GoogleUtils.VERSION);
  }

  /**
   * @param builder builder
   */
  MessageApi(MessageApiBuilder builder) {
    // The constructor is package-private, so only MessageApiBuilder.build() creates instances.
    super(builder);
  }

  @Override
  protected final void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> httpClientRequest) throws java.io.IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * Creates a request that lists the stored messages.
   *
   * @return the request
   */
  public final ListMessagesRequest listMessages() throws java.io.IOException {
	    // The returned request has no limit set. Call setLimit before running it to cap the item
	    // count.
	    ListMessagesRequest result = new ListMessagesRequest(this);
	    super.initialize(result);
	    return result;
	  }
}
