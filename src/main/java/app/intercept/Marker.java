/*
 * Declares no members, so implementing it only tags a type.
 */
package app.intercept;

import com.google.api.client.util.Beta;

@Beta
public interface Marker {
}
