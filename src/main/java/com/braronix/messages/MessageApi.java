package com.braronix.messages;

/**
 * Client for the messageEndpoint API.
 */
public final class MessageApi extends com.google.a.a.b.c.a.a_2 {

  // Requires google-api-client 1.x with a minor version of at least 15.
  static {
    // Only 1.x with a minor version of at least 15 passes. For example, 1.14 and 2.0 both fail.
    com.google.a.a.e.a.a.a.a.a_2.b(
        com.google.a.a.b.a_2.a == 1 && com.google.a.a.b.a_2.b >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.18.0-rc of the messageEndpoint library.", com.google.a.a.b.a_2.d);
  }

  /**
   * @param builder builder
   */
  MessageApi(MessageApiBuilder builder) {
    // The constructor is package-private, so only MessageApiBuilder.build() creates instances.
    super(builder);
  }

  @Override
  protected final void a(com.google.a.a.b.c.c<?> httpClientRequest) {
    super.a(httpClientRequest);
  }

  /**
   * Creates a request that lists the stored messages.
   *
   * @return the request
   */
  public final ListMessagesRequest listMessages() {
	    // The returned request has no limit set. Call setLimit before running it to cap the item
	    // count.
	    ListMessagesRequest result = new ListMessagesRequest(this);
	    super.a(result);
	    return result;
	  }
}
