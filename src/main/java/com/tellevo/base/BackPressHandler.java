/*
 * Declares one boolean hook, consumeBackPress, for back-press handling.
 */
package com.tellevo.base;

public interface BackPressHandler {
    boolean consumeBackPress();
}
