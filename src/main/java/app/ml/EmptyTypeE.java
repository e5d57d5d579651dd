/*
 * Final class declaring no fields, methods or constructors of its own.
 */
package app.ml;

public final class EmptyTypeE {}
