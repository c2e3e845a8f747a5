package com.braronix.messages.model;

import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * JSON model of a page of messages.
 */
public final class MessageCollection extends com.google.api.client.json.GenericJson {

  static {
    // references the item type of the list
    Data.nullOf(Message.class);
  }

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<Message> items;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public final List<Message> getItems() {
    // Callers must check for null before iterating, because no empty-list default is applied.
    return items;
  }

}
