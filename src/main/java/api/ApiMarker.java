package api;

import com.google.api.client.util.u52c_2;

/**
 * An empty interface whose only content is the u52c_2 annotation.
 */
@u52c_2
public interface ApiMarker {
}
