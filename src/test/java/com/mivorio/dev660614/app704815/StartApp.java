/*
 * Boots the app under Robolectric the way a launcher would and saves a picture of its first
 * screen. The package manager's launch intent names the activity class, which is built and set up
 * with that same intent. The main looper is then run for about a second so posted work can land,
 * and only after that is the decor view drawn into a bitmap and written out.
 */
package com.mivorio.dev660614.app704815;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on Robolectric, its host here (README): starts the launcher activity through
 * the launcher intent and writes a PNG of its window to target/gallery.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// The class comes from the manifest's launcher entry rather than a fixed type, so the test
		// follows whichever activity is marked as the entry point.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Fifty rounds of 20 ms give background work about one second to post results, and each
		// idle runs what has reached the main looper by then.
		for (int i = 0; i < 50; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View window = activity.getWindow().getDecorView();
		// The size is the decor view's laid-out size after setup, and createBitmap throws if
		// either side is zero.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist
		// or the stream cannot open.
		try (FileOutputStream out = new FileOutputStream("target/gallery.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
