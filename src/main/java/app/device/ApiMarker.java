package app.device;

import com.yubico.yubikit.core.PackageNonnullByDefault;

/**
 * Marker interface with no members; it only carries the PackageNonnullByDefault annotation.
 */
@PackageNonnullByDefault
public interface ApiMarker {
}
