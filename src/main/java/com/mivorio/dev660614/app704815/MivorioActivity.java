package com.mivorio.dev660614.app704815;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. initActivity sets a screen up from the hooks it overrides; every
 * screen's options menu ends with About, and About and Up go through NavigationHelper.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
	/**
	 * Answers which navigation option the screens are built with. This app has no navigation
	 * besides Up, so "none" is the one selected.
	 */
	public static class ActivityHelper
	{
		private final String selectedOption = "none";

		public boolean isSelected(Activity activity, String option)
		{
			return selectedOption.equals(option);
		}

		public boolean isOptionEnabled(Activity activity, String option)
		{
			return isSelected(activity, option);
		}
	}

	protected abstract void setContentLayout();

	protected abstract String getActivityTitle();

	public abstract String[] getActivityClasses();

	protected boolean isHomeActivity()
	{
		return false;
	}

	protected boolean isContentActivity()
	{
		return false;
	}

	protected boolean isNoneSelected()
	{
		return false;
	}

	protected boolean isOptionEnabled()
	{
		return false;
	}

	/**
	 * Sets the content layout and the title. A content screen shows Up to the screen it belongs
	 * to.
	 */
	protected final void initActivity()
	{
		setContentLayout();
		setTitle(getActivityTitle());
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(isContentActivity());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(Menu.NONE, R.id.about, Menu.CATEGORY_SECONDARY, R.string.about);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (NavigationHelper.handleMenuItem(this, item))
		{
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
