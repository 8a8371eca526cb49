package com.mivorio.dev660614.app704815;

import android.graphics.drawable.Drawable;

/**
 * Glide target that hands a decoded palette to a PaletteCallback.
 */
public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget
{
	PaletteCallback callback;

	private final int targetWidth;

	private final int targetHeight;

	public PaletteTarget(PaletteCallback callback)
	{
		// Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the source is loaded at full size.
		this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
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
	public final void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb)
	{
		// Fails fast with an explicit message when the sizes are invalid, before the request
		// reports its size.
		if (!com.bumptech.glide.util.Util.isValidDimensions(this.targetWidth, this.targetHeight))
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
	public final void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation)
	{
		android.support.v7.graphics.Palette palette = (android.support.v7.graphics.Palette)resource;
		// A null callback drops the result silently.
		if (callback != null)
			callback.onPaletteReady(palette);
	}
}
