/*
 * Declares a final class with no fields or methods.
 */
package app.apkinfo;

public final class EmptyHolder {
}
