package app.device;

import annotations.ContextHolder;

/**
 * Marker interface with no members; it only carries the ContextHolder annotation.
 */
@ContextHolder
public interface ApiMarker {
}
