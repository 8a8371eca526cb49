package com.mivorio.dev660614.app704815;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own way to pick a wallpaper, for when no app takes the ACTION_ATTACH_DATA
 * chooser.
 */
final class WallpaperSetter
{
	/** Whether the system offers its picker; without it the screens set the wallpaper directly. */
	static boolean fallbackPicker = true;

	/** Intent.createChooser is there on every release, so the chooser can always be used. */
	static boolean canUseChooser()
	{
		return true;
	}

	static boolean hasFallbackPicker()
	{
		return fallbackPicker;
	}

	static void showFallbackPicker(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
