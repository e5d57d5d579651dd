/*
 * A final class with no members, holding no constants or state.
 */
package config;

public final class AppConstants {
}
