/*
 * Declares a public final class with no fields or methods.
 */
package com.braronix.emart.licensingmaster;

public final class ResourceHolder{
}
