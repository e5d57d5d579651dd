/*
 * Holds a single compile-time flag; DEBUG is fixed at false.
 */
package app.fileutil;

public class BuildFlags {

    public static final boolean DEBUG = false;
}
