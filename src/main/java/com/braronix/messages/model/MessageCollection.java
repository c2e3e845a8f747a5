package com.braronix.messages.model;

import com.google.a.a.f.m;
import com.google.a.a.f.y;

import java.util.List;

/**
 * JSON model of a page of messages.
 */
public final class MessageCollection extends com.google.a.a.d.b {

  static {
    // references the item type of the list
    m.a(Message.class);
  }

  /**
   * The value may be {@code null}.
   */
  @y
  private List<Message> items;

  /**
   * The value may be {@code null}.
   */
  @y
  private String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public final List<Message> getItems() {
    // Callers must check for null before iterating, because no empty-list default is applied.
    return items;
  }

}
