/*
 * Empty final class; one EmptyRunnable constructor takes it.
 */
package app.ml;

public final class Sentinel {}
