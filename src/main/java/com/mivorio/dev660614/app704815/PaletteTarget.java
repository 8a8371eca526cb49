/*
 * Glide target that asks for the source at its original size and hands the loaded Palette to a
 * PaletteCallback. Glide calls getSize to learn the dimensions and then onResourceReady with the
 * result. The clear and failure callbacks only defer to BaseTarget.
 */
package com.mivorio.dev660614.app704815;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget
{
	/**
	 * Package-private and mutable; when it is null, the loaded palette is dropped.
	 */
	PaletteCallback callback;

	private final int targetWidth;

	private final int targetHeight;

	public PaletteTarget(PaletteCallback callback)
	{
		// SIZE_ORIGINAL loads the source at full size.
		this(callback, SIZE_ORIGINAL, SIZE_ORIGINAL);
	}

	private PaletteTarget(PaletteCallback callback, int width, int height)
	{
		this.callback = callback;
		this.targetWidth = width;
		this.targetHeight = height;
	}

	@Override
	public final void onLoadCleared(Drawable errorDrawable)
	{
		super.onLoadCleared(errorDrawable);
	}

	@Override
	public final void getSize(SizeReadyCallback cb)
	{
		// SIZE_ORIGINAL counts as valid, so the public constructor's values always pass; the check
		// guards any other dimensions.
		if (!Util.isValidDimensions(this.targetWidth, this.targetHeight))
		{
			throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL,"
					+ " but given width: " + this.targetWidth + " and height: " + this.targetHeight
					+ ", either provide dimensions in the constructor or call override()");
		}
		cb.onSizeReady(this.targetWidth, this.targetHeight);
	}

	@Override
	public final void onLoadFailed(Exception e, Drawable errorDrawable)
	{
		super.onLoadFailed(e, errorDrawable);
	}

	@Override
	public final void onResourceReady(Object resource, GlideAnimation glideAnimation)
	{
		// The resource must be a Palette, or this cast throws ClassCastException.
		Palette palette = (Palette)resource;
		if (callback != null)
			callback.onPaletteReady(palette);
	}
}
