/*
 * Robolectric tests for the photo viewer activity. Each test builds the viewer from an intent with
 * an optional start position and drives it through its pager, options menu, saved state or static
 * flags. It then reads the views of the pages the adapter holds. Paging is followed by idling the
 * main looper so the pager has created the page before the test reads it.
 */
package com.mivorio.dev660614.app704815;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest
{
	/**
	 * A null position leaves the extra out entirely, which the test at 201 expects to open at item
	 * 0.
	 */
	static ActivityController<Gallery114168_Content> viewer(Integer position)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery114168_Content.class);
		if (position != null)
			intent.putExtra("index_position", position);
		return Robolectric.buildActivity(Gallery114168_Content.class, intent);
	}

	/**
	 * Works only for positions whose fragment the adapter currently holds a reference to.
	 */
	static View page(Gallery114168_Content viewer, int position)
	{
		return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	static boolean captionShown(Gallery114168_Content viewer, int position)
	{
		return page(viewer, position).findViewById(R.id.panel).getVisibility() == View.VISIBLE;
	}

	@Test
	public void opensAtThePositionAndPagesThroughEveryPhoto() throws Exception
	{
		Gallery114168_Content viewer = viewer(2).setup().get();
		assertEquals(2, viewer.pager.getCurrentItem());

		String[] titles = { "Red", "Green", "Blue" };
		for (int i = 0; i < 3; i++)
		{
			// Switching without smooth scrolling and then idling lets the pager create the page
			// synchronously before it is read.
			viewer.pager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			final View page = page(viewer, i);
			assertEquals(titles[i], ((TextView)page.findViewById(R.id.title)).getText().toString());
			assertEquals("A " + titles[i].toLowerCase() + " photo",
					((TextView)page.findViewById(R.id.caption)).getText().toString());
			// The photo decodes off the main thread, so the test waits for its drawable instead of
			// checking it at once.
			TestHost.idleUntil(() -> ((ImageView)page.findViewById(R.id.photo)).getDrawable() != null);
		}
	}

	@Test
	public void opensAtTheFirstPhotoWithoutAPosition()
	{
		assertEquals(0, viewer(null).setup().get().pager.getCurrentItem());
	}

	@Test
	public void captionsStartHiddenAndKeepTheirStateWhenPagingAndRecreated()
	{
		ActivityController<Gallery114168_Content> controller = viewer(0).setup();
		Gallery114168_Content viewer = controller.get();
		assertFalse(captionShown(viewer, 0));

		// The captions item is sent directly because the menu does not offer it, as the test at
		// 247 asserts.
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertTrue(captionShown(viewer, 0));
		// Page 1 is already created beside page 0, so the toggle must reach every held page, not
		// just the current one.
		assertTrue(captionShown(viewer, 1));

		viewer.pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(captionShown(viewer, 2));

		// Recreation saves and restores instance state, so the shown state must survive it.
		viewer = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(captionShown(viewer, viewer.pager.getCurrentItem()));
	}

	@Test
	public void captionStateIsRestoredAndDefaultsToShownWhenMissing()
	{
		Bundle saved = new Bundle();
		saved.putBoolean("CaptionState", false);
		Gallery114168_Content viewer = viewer(0).setup(saved).get();
		assertFalse(captionShown(viewer, 0));

		// A bundle without the key restores captions as shown, unlike a fresh start, which begins
		// hidden.
		viewer = viewer(0).setup(new Bundle()).get();
		assertTrue(captionShown(viewer, 0));
	}

	@Test
	public void scrollingOnTheLastPageLeavesThePageAfterItAlone()
	{
		Gallery114168_Content viewer = viewer(2).setup().get();
		// A scroll report at the last position with zero offset must not change the adapter's page
		// count of 3.
		viewer.onPageScrolled(2, 0f, 0);
		assertEquals(3, viewer.pagerAdapter.getCount());
	}

	@Test
	public void optionsMenuOffersShareWallpaperAndAboutButNotCaptions()
	{
		Gallery114168_Content viewer = viewer(0).setup().get();
		Menu menu = shadowOf(viewer).getOptionsMenu();

		MenuItem share = menu.findItem(R.id.share);
		assertNotNull(share.getIcon());
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.about));
		assertNull(menu.findItem(R.id.captions));
	}

	@Test
	public void wallpaperItemIsRemovedWhileWallpaperIsDisabled()
	{
		// The flag is static, so it is reset in finally to keep later tests in the same run from
		// seeing it.
		WallpaperSupport.disabled = true;
		try
		{
			Menu menu = shadowOf(viewer(0).setup().get()).getOptionsMenu();
			assertNull(menu.findItem(R.id.set_as_wallpaper));
			assertNotNull(menu.findItem(R.id.share));
		}
		finally
		{
			WallpaperSupport.disabled = false;
		}
	}

	@Test
	public void upReturnsToTheGallery()
	{
		Gallery114168_Content viewer = viewer(1).setup().get();
		// clickMenuItem returns whether the activity handled the item.
		assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));

		Intent up = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Gallery114168.class.getName(), up.getComponent().getClassName());
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void aboutShowsTheAppsNameAndVersion()
	{
		Gallery114168_Content viewer = viewer(0).setup().get();
		shadowOf(viewer).clickMenuItem(R.id.about);

		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("Photo Gallery 1.0",
				((TextView)about.findViewById(android.R.id.message)).getText().toString());
		// Showing the about dialog must leave the viewer open.
		assertFalse(viewer.isFinishing());
	}

	@Test
	public void activityIndexIsItsPlaceInTheListOrMinusOne()
	{
		assertEquals(0, NavigationHelper.getActivityIndex(Robolectric.buildActivity(Gallery114168.class).get()));
		assertEquals(1, NavigationHelper.getActivityIndex(viewer(0).get()));
		// The application context is not one of the listed activities, so it yields -1.
		assertEquals(-1, NavigationHelper.getActivityIndex(RuntimeEnvironment.getApplication()));
	}
}
