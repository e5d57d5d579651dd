/*
 * Empty marker type accepted and ignored by one ArchiveCallback constructor.
 */
package app.archive;

public final class NoOpHolder {}
