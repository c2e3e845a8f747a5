package com.braronix.messages.model;

import com.google.a.a.d.l;
import com.google.a.a.f.y;

/**
 * JSON model of the key of a stored entity.
 */
public final class EntityKey extends com.google.a.a.d.b {

  /**
   * The value may be {@code null}.
   */
  @y
  private java.lang.String appId;

  /**
   * The value may be {@code null}.
   */
  @y
  private java.lang.Boolean complete;

  /**
   * The value may be {@code null}.
   */
  @y
  @l
  private java.lang.Long id;

  /**
   * The value may be {@code null}.
   */
  @y
  private java.lang.String kind;

  /**
   * The value may be {@code null}.
   */
  @y
  private java.lang.String name;

  /**
   * The value may be {@code null}.
   */
  @y
  private java.lang.String namespace;

  /**
   * The value may be {@code null}.
   */
  @y
  private EntityKey parent;

}
