/*
 * Declares a final class with no fields or methods.
 */
package com.milavex.sdk;

public final class SdkConstants {
}
