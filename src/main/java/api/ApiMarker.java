package api;

import com.google.api.client.util.Beta;

/**
 * An empty interface whose only content is the Beta annotation.
 */
@Beta
public interface ApiMarker {
}
