package android.app.wallpaper;

/**
 * Host fix: Robolectric 4.18.1's WallpaperManager shadow names this class, which Android SDK 35
 * lacks. It stays empty.
 */
public final class WallpaperDescription
{
}
