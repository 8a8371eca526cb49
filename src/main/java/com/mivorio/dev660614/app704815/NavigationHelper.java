/*
 * Maps the current activity to its position in a string-array resource of class names, and passes
 * two menu item ids on to ActivityLauncher.
 */
package com.mivorio.dev660614.app704815;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class NavigationHelper
{
	static int getActivityIndex(Context context)
	{
		String[] activities = context.getResources().getStringArray(R.array.activity_000_classes);

		String activityNameToMatch = context.getClass().getName();
		String packageName = context.getPackageName() + ".";

		for (int i = 0, size = activities.length; i < size; i++)
		{
			// Entries are relative to the package: for package a.b, entry Main matches class
			// a.b.Main. The first match wins, and -1 means no entry matched.
			String match = packageName + activities[i];
			if (activityNameToMatch.equals(match))
				return i;
		}

		return -1;
	}

	static boolean handleMenuItem(AppCompatActivity activity, MenuItem item)
	{
		boolean needFinish = false;
		switch (item.getItemId())
		{
			case R.id.about:
				needFinish = ActivityLauncher.showAbout(activity);
				break;

			case android.R.id.home:
				needFinish = ActivityLauncher.navigateUp(activity);
				break;
		}

		return needFinish;
	}

}
