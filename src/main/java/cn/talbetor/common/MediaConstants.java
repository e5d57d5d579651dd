/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package cn.talbetor.common;

public final class MediaConstants {
}
