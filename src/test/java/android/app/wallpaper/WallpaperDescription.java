package android.app.wallpaper;

/**
 * Test host: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which the SDK 35
 * jar lacks, so WallpaperManager cannot load (the app manager's wallpaper lookup). The type only has
 * to exist.
 */
public final class WallpaperDescription {
}
