/*
 * Delivers a loaded bitmap to a PhotoView only if the view's tag still matches the tag given at
 * creation, ignoring case. A reused view or a collected view is left alone.
 */
package com.mivorio.dev660614.app704815;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class PhotoViewLoadCallback implements ImageCache.BitmapCallback
{
	private final SoftReference<PhotoView> viewRef;
	private final String expectedTag;

	public PhotoViewLoadCallback(PhotoView view, String tag)
	{
		this.viewRef = new SoftReference<>(view);
		this.expectedTag = tag;
	}

	@Override
	public void onBitmapLoaded(BitmapDrawable drawable)
	{
		PhotoView view = viewRef.get();
		if (view != null)
		{
			Object currentTag = view.getTag();
			if (currentTag instanceof String)
			{
				String tag = (String)currentTag;
				if (tag.equalsIgnoreCase(expectedTag))
				{
					view.setImageDrawable(drawable);
					// Clearing the tag means a second delivery for the same tag is ignored.
					view.setTag(null);
				}
			}
		}
	}
}
