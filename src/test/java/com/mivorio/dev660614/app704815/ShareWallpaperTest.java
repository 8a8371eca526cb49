/*
 * Robolectric tests of sharing a photo and setting it as wallpaper, from the gallery's thumbnails
 * and from the viewer. Each test goes through a context menu group or an options menu item. setUp
 * registers TestHost.MediaProvider under the authority "media". Tests seed and read its paths list
 * to see which file each inserted row points to. The row number in a URI is one more than the
 * path's index. Write permission is requested with code 2. Two tests switch
 * WallpaperSetter.fallbackPicker off and restore it in finally, because it is static.
 */
package com.mivorio.dev660614.app704815;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperTest
{
	static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	static final int[] GRANTED = { PackageManager.PERMISSION_GRANTED };

	Application app;
	TestHost.MediaProvider media;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		media = Robolectric.buildContentProvider(TestHost.MediaProvider.class).create("media").get();
	}

	/** Builds the context menu of a view as the system does on a long press, and picks an item. */
	static void pick(Activity activity, View view, int group)
	{
		// The view's createContextMenu fills the menu through its registered listener. Every item
		// in the requested group is then passed to the activity.
		ContextMenu menu = new ContextMenuBuilder(activity);
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getGroupId() == group)
				activity.onContextItemSelected(menu.getItem(i));
	}

	static View thumbnail(Gallery114168 gallery, int position)
	{
		return ((android.support.v7.widget.RecyclerView)gallery.findViewById(R.id.recycler)).getChildAt(position);
	}

	static View photo(Gallery114168_Content viewer)
	{
		// The current page's PhotoView is the view registered for the viewer's context menu.
		return ViewerTest.page(viewer, viewer.pager.getCurrentItem()).findViewById(R.id.photo);
	}

	static File wallpaperFolder()
	{
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Sasuke Wallpaper Art");
	}

	static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reads until -1 and closes the stream, so whole files are compared.
		for (int n; (n = in.read(buffer)) != -1; )
			out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	/** The chooser's inner intent, checked for its action. */
	static Intent chosen(Activity activity, String action)
	{
		// The chooser carries the real intent in EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, inner.getAction());
		return inner;
	}

	void assertSharesPhoto(Activity activity, int position) throws IOException
	{
		Intent send = chosen(activity, Intent.ACTION_SEND);
		assertEquals("image/jpeg", send.getType());
		String path = "Gallery114168/gallery_704815_660614_114168/photo" + (position + 1) + ".jpg";
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The URI's authority is the provider's class name and its path is the asset path. The
		// provider opens that path without its leading slash. Its getType gives image/jpeg from
		// the .jpg name.
		assertEquals("content://com.mivorio.dev660614.app704815.provider.FileAssetProvider/" + path, uri.toString());
		assertArrayEquals(read(app.getAssets().open(path)), read(app.getContentResolver().openInputStream(uri)));
		assertEquals("image/jpeg", app.getContentResolver().getType(uri));
	}

	@Test
	public void shareFromTheGalleryAndTheViewerServesThePhoto() throws Exception
	{
		Gallery114168 gallery = Robolectric.buildActivity(Gallery114168.class).setup().get();
		// Group 3 is share. Position 1 is photo2.jpg, as assertSharesPhoto counts photos from 1.
		pick(gallery, thumbnail(gallery, 1), 3);
		assertSharesPhoto(gallery, 1);

		Gallery114168_Content viewer = ViewerTest.viewer(2).setup().get();
		pick(viewer, photo(viewer), 3);
		assertSharesPhoto(viewer, 2);
		// The viewer's share menu item gives the same intent as its context menu.
		shadowOf(viewer).clickMenuItem(R.id.share);
		assertSharesPhoto(viewer, 2);
	}

	@Test
	public void wallpaperFromTheGalleryAsksForStorageThenOffersTheCopy() throws Exception
	{
		Gallery114168 gallery = Robolectric.buildActivity(Gallery114168.class).setup().get();
		// Group 1 sets the wallpaper. With no write permission the gallery only requests it, with
		// code 2.
		pick(gallery, thumbnail(gallery, 0), 1);

		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

		shadowOf(app).grantPermissions(WRITE);
		gallery.onRequestPermissionsResult(2, new String[] { WRITE }, GRANTED);
		Intent attach = chosen(gallery, Intent.ACTION_ATTACH_DATA);
		assertEquals("content://media/external/images/media/1", attach.getData().toString());
		assertEquals("image/*", attach.getType());
		File copy = new File(wallpaperFolder(), "wallpaper.jpg");
		assertEquals(copy.getAbsolutePath(), media.paths.get(0));
		assertArrayEquals(read(app.getAssets().open("Gallery114168/gallery_704815_660614_114168/photo1.jpg")),
				read(new java.io.FileInputStream(copy)));
	}

	@Test
	public void wallpaperFromTheViewerMenusOffersTheCopy()
	{
		// Permission is granted before the viewer starts, so the wallpaper item acts at once
		// without a request.
		shadowOf(app).grantPermissions(WRITE);
		Gallery114168_Content viewer = ViewerTest.viewer(1).setup().get();

		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals("content://media/external/images/media/1", chosen(viewer, Intent.ACTION_ATTACH_DATA).getData().toString());

		pick(viewer, photo(viewer), 1);
		// A second set writes a new copy, so it gets the next media row, 2.
		assertEquals("content://media/external/images/media/2", chosen(viewer, Intent.ACTION_ATTACH_DATA).getData().toString());
	}

	@Test
	public void copiesAreNumberedAndAKnownPathKeepsItsRow()
	{
		shadowOf(app).grantPermissions(WRITE);
		File first = new File(wallpaperFolder(), "wallpaper.jpg");
		// Seeds rows 1 and 2, with the second naming wallpaper.jpg. The first set writes
		// wallpaper.jpg, finds that path already known and returns its row 2. The second set finds
		// the file taken, writes wallpaper1.jpg and adds row 3.
		media.paths.add("elsewhere.jpg");
		media.paths.add(first.getAbsolutePath());
		Gallery114168 gallery = Robolectric.buildActivity(Gallery114168.class).setup().get();

		pick(gallery, thumbnail(gallery, 0), 1);
		assertEquals("content://media/external/images/media/2", chosen(gallery, Intent.ACTION_ATTACH_DATA).getData().toString());
		pick(gallery, thumbnail(gallery, 0), 1);
		assertEquals("content://media/external/images/media/3", chosen(gallery, Intent.ACTION_ATTACH_DATA).getData().toString());
		assertEquals(new File(wallpaperFolder(), "wallpaper1.jpg").getAbsolutePath(), media.paths.get(2));
		assertTrue(first.exists());
	}

	@Test
	public void rationaleFirstThenItsPositiveButtonAsksAgain()
	{
		// With a rationale due, the gallery shows a dialog instead of requesting. Negative
		// requests nothing. The dialog is shown again, and positive then requests with code 2.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		Gallery114168 gallery = Robolectric.buildActivity(Gallery114168.class).setup().get();
		pick(gallery, thumbnail(gallery, 0), 1);

		assertNull(shadowOf(gallery).getLastRequestedPermission());
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void deniedCancelledOrOtherRequestsDoNothing()
	{
		Gallery114168_Content viewer = ViewerTest.viewer(0).setup().get();
		// A denial, an empty (cancelled) result and an unknown request code each must start
		// nothing and leave no file in the wallpaper folder.
		viewer.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
		viewer.onRequestPermissionsResult(2, new String[0], new int[0]);
		viewer.onRequestPermissionsResult(5, new String[] { WRITE }, GRANTED);
		assertNull(shadowOf(viewer).getNextStartedActivity());
		assertFalse(wallpaperFolder().exists() && wallpaperFolder().list().length > 0);
	}

	@Test
	public void contextItemsActByGroupAndIgnoreNoPosition()
	{
		Gallery114168 gallery = Robolectric.buildActivity(Gallery114168.class).setup().get();
		ContextMenu menu = new ContextMenuBuilder(gallery);
		// Group 3 with id -1 (no position) is not handled. Group 2 is consumed without acting.
		// Unknown group 7 is not handled.
		assertFalse(gallery.onContextItemSelected(menu.add(3, -1, 0, "share")));
		assertTrue(gallery.onContextItemSelected(menu.add(2, 0, 0, "none")));
		assertFalse(gallery.onContextItemSelected(menu.add(7, 0, 0, "other")));
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertNull(shadowOf(gallery).getLastRequestedPermission());
	}

	@Test
	public void withoutAChooserTheFallbackPickerOrTheStreamSetsIt()
	{
		shadowOf(app).grantPermissions(WRITE, Manifest.permission.SET_WALLPAPER);
		// With activity checks on, only registered intents can start. Only the
		// ACTION_SET_WALLPAPER picker is registered, so the gallery must start that picker.
		shadowOf(app).checkActivities(true);
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "system";
		picker.activityInfo.name = "Picker";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		Gallery114168 gallery = Robolectric.buildActivity(Gallery114168.class).setup().get();

		pick(gallery, thumbnail(gallery, 0), 1);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());

		// With no fallback picker, the photo is set directly, which the shadow records as the
		// system wallpaper.
		WallpaperSetter.fallbackPicker = false;
		try
		{
			pick(gallery, thumbnail(gallery, 2), 1);
			assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
			// The system announces the change: the toast shows once, and not for another's change.
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			// The second broadcast must add no toast, so the count stays at 1.
			assertEquals(1, ShadowToast.shownToastCount());
		}
		finally
		{
			// Restores the static default so later tests see the fallback picker again.
			WallpaperSetter.fallbackPicker = true;
		}
	}

	/**
	 * Shadow whose setStream always throws, so setting the wallpaper fails.
	 */
	@Implements(WallpaperManager.class)
	public static class FailingWallpaperManager extends ShadowWallpaperManager
	{
		@Implementation
		public void setStream(InputStream stream) throws IOException
		{
			throw new IOException("no wallpaper service");
		}
	}

	@Test
	@Config(shadows = FailingWallpaperManager.class)
	public void aFailedSetShowsTheFailureAndNoSuccessToast()
	{
		shadowOf(app).grantPermissions(WRITE);
		shadowOf(app).checkActivities(true);
		WallpaperSetter.fallbackPicker = false;
		try
		{
			Gallery114168_Content viewer = ViewerTest.viewer(0).setup().get();
			shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
			// The failure toast shows. The later change broadcast must not add a success toast, so
			// the count stays 1.
			assertEquals("Failed to set the wallpaper", ShadowToast.getTextOfLatestToast());
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, ShadowToast.shownToastCount());
		}
		finally
		{
			// Restores the static default for other tests.
			WallpaperSetter.fallbackPicker = true;
		}
	}
}
