package com.mivorio.dev660614.app704815;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's one memory cache of decoded asset images. A miss is decoded off the main thread,
 * sampled down to fit MaxTextureSize, and handed to the caller's callback on the main thread.
 */
public final class ImageCache
{
	public interface BitmapCallback
	{
		void onBitmapLoaded(BitmapDrawable drawable);
	}

	private static ImageCache instance;

	private final Context appContext;
	private final Executor executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	// Sized in kilobytes: an eighth of what the VM may use.
	private final LruCache<String, BitmapDrawable> drawables
			= new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory() / 1024 / 8))
	{
		@Override
		protected int sizeOf(String path, BitmapDrawable drawable)
		{
			return drawable.getBitmap().getByteCount() / 1024;
		}
	};

	private ImageCache(Context appContext)
	{
		this.appContext = appContext;
	}

	public static synchronized ImageCache getInstance(Context context)
	{
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext)
			instance = new ImageCache(appContext);
		return instance;
	}

	/**
	 * Returns the cached drawable for the asset path at once, or null after starting to load it;
	 * the callback then gets it on the main thread.
	 */
	public BitmapDrawable getDrawable(final String path, final BitmapCallback callback)
	{
		BitmapDrawable cached = drawables.get(path);
		if (cached != null)
			return cached;

		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				final BitmapDrawable drawable = decode(path);
				if (drawable == null)
					return;
				drawables.put(path, drawable);
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						callback.onBitmapLoaded(drawable);
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(String path)
	{
		AssetManager assets = appContext.getAssets();
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream bounds = assets.open(path);
			BitmapFactory.decodeStream(bounds, null, options);
			bounds.close();

			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
			InputStream image = assets.open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(image, null, options);
			image.close();
			return bitmap == null ? null : new BitmapDrawable(appContext.getResources(), bitmap);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/** The smallest power of two that brings the image within MaxTextureSize. */
	static int sampleSize(int width, int height)
	{
		int sampleSize = 1;
		while (width / sampleSize > MaxTextureSize.maxWidth || height / sampleSize > MaxTextureSize.maxHeight)
			sampleSize *= 2;
		return sampleSize;
	}
}
