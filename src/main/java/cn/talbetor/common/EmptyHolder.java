/*
 * Final class with no members, so it holds no state or behavior.
 */
package cn.talbetor.common;

public final class EmptyHolder {
}
