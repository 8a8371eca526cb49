/*
 * Robolectric tests of the gallery screen, the image cache, the path-checking image callback and
 * the interstitial's action timing. Background decodes are awaited through TestHost.idleUntil with
 * a condition. PHOTO names the sample asset shared by the cache tests. The texture-size test
 * changes the static MaxTextureSize limits and restores them in finally, so other tests decode
 * under the software limits again.
 */
package com.mivorio.dev660614.app704815;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	static final String PHOTO = "Gallery114168/gallery_704815_660614_114168/photo1.jpg";

	@Test
	public void launcherShowsTitleAndLoadsEveryThumbnail() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Gallery114168 gallery = Robolectric.buildActivity(Gallery114168.class, launch).setup().get();

		assertEquals("Gallery", gallery.getTitle().toString());
		final RecyclerView recycler = (RecyclerView)gallery.findViewById(R.id.recycler);
		// Three thumbnails are laid out. Each one loads in the background, so the condition is
		// checked again until every thumbnail ImageView holds a drawable.
		assertEquals(3, recycler.getChildCount());
		TestHost.idleUntil(() -> {
			for (int i = 0; i < recycler.getChildCount(); i++)
				if (((ImageView)recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null)
					return false;
			return true;
		});
	}

	@Test
	public void tapOpensTheViewerAtThatPhoto()
	{
		Gallery114168 gallery = Robolectric.buildActivity(Gallery114168.class).setup().get();
		RecyclerView recycler = (RecyclerView)gallery.findViewById(R.id.recycler);

		// Clicking the third child must start the viewer with index_position 2, the tapped
		// position.
		recycler.getChildAt(2).performClick();

		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery114168_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	@Config(qualifiers = "w1920dp-h1080dp-mdpi")
	public void columnsRoundUpOnAWideDisplay()
	{
		assertEquals(6, columns());
	}

	@Test
	@Config(qualifiers = "w1080dp-h1920dp-mdpi")
	public void columnsAreAThirdOfATallDisplay()
	{
		assertEquals(3, columns());
	}

	/**
	 * Builds a fresh gallery under the calling test's screen qualifiers and reads the span count
	 * of its grid layout manager.
	 */
	private static int columns()
	{
		Gallery114168 gallery = Robolectric.buildActivity(Gallery114168.class).setup().get();
		return ((GridLayoutManager)gallery.layoutManager).getSpanCount();
	}

	@Test
	public void imageCacheLoadsAMissThenHitsAtOnce() throws Exception
	{
		ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
		final List<BitmapDrawable> loaded = new ArrayList<>();

		// A miss returns null and queues the decode on the cache's single worker thread. The
		// callback adds to the list only after the result is posted to the main looper.
		assertNull(cache.getDrawable(PHOTO, loaded::add));
		TestHost.idleUntil(() -> loaded.size() == 1);

		// The second call hits the LruCache and returns the very same drawable. The sleep and idle
		// give any stray decode time to post, and the list staying at one shows that the hit
		// started no second load.
		assertSame(loaded.get(0), cache.getDrawable(PHOTO, loaded::add));
		Thread.sleep(50);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, loaded.size());
	}

	@Test
	public void imageCacheSamplesDownToTheTextureSize() throws Exception
	{
		// With a 100 by 100 limit, sampleSize doubles through 1, 2, 4 and 8. At 4 the width is
		// still 200, which is over 100. At 8 neither side is over. Robolectric gives each test a
		// new application, so getInstance builds a fresh cache here, and the photo is decoded
		// again under these limits rather than returned full size.
		MaxTextureSize.maxWidth = 100;
		MaxTextureSize.maxHeight = 100;
		try
		{
			final List<BitmapDrawable> loaded = new ArrayList<>();
			ImageCache.getInstance(RuntimeEnvironment.getApplication()).getDrawable(PHOTO, loaded::add);
			TestHost.idleUntil(() -> loaded.size() == 1);

			// 800 x 600 sampled by 8.
			Bitmap bitmap = loaded.get(0).getBitmap();
			assertEquals(100, bitmap.getWidth());
			assertEquals(75, bitmap.getHeight());
		}
		finally
		{
			// Puts back the software-canvas limits that MaxTextureSize starts with.
			MaxTextureSize.maxWidth = 32766;
			MaxTextureSize.maxHeight = 32766;
		}
	}

	@Test
	public void callbackSetsOnlyAViewStillWaitingForThatPath()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		BitmapDrawable drawable = new BitmapDrawable(activity.getResources(),
				Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

		ImageView waiting = new ImageView(activity);
		// An upper-cased tag still counts as waiting for PHOTO. The callback sets the drawable and
		// clears the tag.
		waiting.setTag(PHOTO.toUpperCase());
		new TagMatchingImageCallback(waiting, PHOTO).onBitmapLoaded(drawable);
		assertSame(drawable, waiting.getDrawable());
		assertNull(waiting.getTag());

		// A view whose tag now names another path keeps its image. A view with no tag, like the
		// third, is treated as already done.
		ImageView reused = new ImageView(activity);
		reused.setTag("other.jpg");
		new TagMatchingImageCallback(reused, PHOTO).onBitmapLoaded(drawable);
		assertNull(reused.getDrawable());

		ImageView done = new ImageView(activity);
		new TagMatchingImageCallback(done, PHOTO).onBitmapLoaded(drawable);
		assertNull(done.getDrawable());
	}

	/** Runs the action through show, then through a close and a failure, and counts the runs. */
	private static int[] runs(int timing, boolean ready)
	{
		// Slot 0 counts the first action, shown alone. Slot 1 counts the second, shown while the
		// first may still be pending. Slot 2 counts the third, shown after a failure. The two
		// closes check that a pending action runs no more than once.
		final int[] runs = new int[3];
		InterstitialHelperBase interstitial = new InterstitialHelperBase()
		{
			protected int getAdState() { return timing; }
			protected boolean isReady() { return ready; }
			protected boolean isLoaded() { return ready; }
			protected boolean canShowAd(Activity activity) { return ready; }
		};
		// show must return true exactly when the ad is ready.
		assertEquals(ready, interstitial.show(() -> runs[0]++));
		interstitial.show(() -> runs[1]++);
		interstitial.handleFailed();
		interstitial.show(() -> runs[2]++);
		interstitial.handleClosed();
		interstitial.handleClosed();
		return runs;
	}

	@Test
	public void interstitialRunsTheActionAtItsTiming()
	{
		// BEFORE_AD and ON_SHOW run each action inside its own show call, so every slot counts 1.
		assertEquals("[1, 1, 1]", java.util.Arrays.toString(runs(ActionTiming.BEFORE_AD, true)));
		assertEquals("[1, 1, 1]", java.util.Arrays.toString(runs(ActionTiming.ON_SHOW, true)));
		// Replaced before it ran, not run on failure, run once on close.
		assertEquals("[0, 0, 1]", java.util.Arrays.toString(runs(ActionTiming.ON_CLOSE, true)));
		// The first action is replaced before it runs. The failure runs the second. Only the first
		// of the two closes runs the third.
		assertEquals("[0, 1, 1]", java.util.Arrays.toString(runs(ActionTiming.ON_CLOSE_OR_FAIL, true)));
		// No ad ready: every action runs at once.
		assertEquals("[1, 1, 1]", java.util.Arrays.toString(runs(ActionTiming.ON_CLOSE, false)));
	}
}
