package com.mivorio.dev660614.app704815;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

/**
 * Starts the app's screens: a launch goes through the interstitial's rules, Up goes to the screen
 * listed before this one in activity_000_classes, and About shows the app's name and version.
 */
final class ActivityLauncher
{
	static void launch(final Activity activity, final Intent intent)
	{
		AdLoader.getInterstitial().show(new Runnable()
		{
			@Override
			public void run()
			{
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Returns whether the caller should finish: false when the screen has no screen above it.
	 */
	static boolean navigateUp(Activity activity)
	{
		int index = NavigationHelper.getActivityIndex(activity);
		if (index <= 0)
			return false;

		String[] activities = activity.getResources().getStringArray(R.array.activity_000_classes);
		Intent intent = new Intent();
		intent.setClassName(activity, activity.getPackageName() + "." + activities[index - 1]);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		return true;
	}

	static boolean showAbout(Activity activity)
	{
		String version = "";
		try
		{
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// the app always finds itself
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.about)
				.setMessage(activity.getString(R.string.app_name) + " " + version)
				.setPositiveButton(android.R.string.ok, null)
				.create().show();
		return false;
	}
}
