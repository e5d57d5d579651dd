/*
 * Declares an empty final class with no fields or methods.
 */
package cn.talbetor.common;

public final class PlaceholderUtils {
}
