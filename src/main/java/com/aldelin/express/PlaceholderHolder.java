/*
 * Declares an empty final class with no fields or methods.
 */
package com.aldelin.express;

public final class PlaceholderHolder {
}
