/*
 * Empty final class; FutureRunner's constructor takes one and ignores it.
 */
package app.ml;

public final class Token {}
