package com.braronix.messages;

import com.google.api.client.util.Key;
import com.braronix.messages.model.MessageCollection;

/**
 * GET request that lists the stored messages.
 */
public final class ListMessagesRequest extends MessageRequest<MessageCollection> {

  private static final String REST_PATH = "messagedata";

  /**
   * @param client the client
   */
  protected ListMessagesRequest(MessageApi client) {
    // This is always a GET. MessageRequest gives every request of this API a null body.
    super(client, "GET", REST_PATH, MessageCollection.class);
  }

  @Key
  private Integer limit;

  /** The maximum number of items to return */
  public final ListMessagesRequest setLimit(Integer limit) {
    // Passing null clears any limit set earlier on this request.
    this.limit = limit;
    return this;
  }

  @Key
  private String cursor;

}
