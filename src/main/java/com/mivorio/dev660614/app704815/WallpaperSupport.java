package com.mivorio.dev660614.app704815;

/**
 * Whether the wallpaper actions are off. Each screen reads it once, when it is constructed.
 */
final class WallpaperSupport
{
	static boolean disabled = false;

	static boolean isDisabled()
	{
		return disabled;
	}
}
