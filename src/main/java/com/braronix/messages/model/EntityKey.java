package com.braronix.messages.model;

import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * JSON model of the key of a stored entity.
 */
public final class EntityKey extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.String appId;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean complete;

  /**
   * The value may be {@code null}.
   */
  @Key
  @JsonString
  private java.lang.Long id;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.String kind;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.String name;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.String namespace;

  /**
   * The value may be {@code null}.
   */
  @Key
  private EntityKey parent;

}
