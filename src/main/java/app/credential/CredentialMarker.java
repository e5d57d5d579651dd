/*
 * Empty marker interface with no members and nothing to implement.
 */
package app.credential;

public interface CredentialMarker {
}
