package com.mivorio.dev660614.app704815;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Chooses between the bitmap decoder and the palette decoder by peeking at the first byte of the
 * stream.
 */
public class PaletteBitmapDecoder implements com.bumptech.glide.load.e
{
	private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;
	private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;

	public PaletteBitmapDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
								com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder)
	{
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	@Override
	public final com.bumptech.glide.load.b.l<android.support.v7.d.b> a(Object source, int width, int height)
			throws IOException
	{
		// The source must be an InputStream, or the cast throws.
		return decodeStream((InputStream)source, width, height);
	}

	private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodeStream(InputStream stream, int width, int height)
			throws IOException
	{
		// Peeking needs mark and reset, which BufferedInputStream provides.
		if (!stream.markSupported())
			stream = new BufferedInputStream(stream);

		if (!stream.markSupported())
			throw new IllegalArgumentException("Cannot peek");

		// A leading zero byte marks an encoded palette; anything else is decoded as a bitmap
		stream.mark(1);
		boolean defaultEncoding = stream.read() == 0;
		stream.reset();

		if (defaultEncoding)
		{
			com.bumptech.glide.load.b.l<android.graphics.Bitmap> bitmapResource = bitmapDecoder.a(
					stream, width, height);
			try
			{
				// The palette is built from the decoded bitmap using the eight PaletteTargets in a
				// fixed order.
				android.support.v7.d.b.a builder = new android.support.v7.d.b.a(bitmapResource.a()).a();
				builder = builder.a(PaletteTargets.firstTarget);
				builder = builder.a(PaletteTargets.secondTarget);
				builder = builder.a(PaletteTargets.thirdTarget);
				builder = builder.a(PaletteTargets.fourthTarget);
				builder = builder.a(PaletteTargets.fifthTarget);
				builder = builder.a(PaletteTargets.sixthTarget);
				builder = builder.a(PaletteTargets.seventhTarget);
				builder = builder.a(PaletteTargets.eighthTarget);
				android.support.v7.d.b palette = builder.b();

				// An empty result triggers a second build with the same targets and builder.a
				// cleared.
				if (Collections.unmodifiableList(palette.a).isEmpty())
				{
					builder = new android.support.v7.d.b.a(bitmapResource.a()).a();
					builder = builder.a(PaletteTargets.firstTarget);
					builder = builder.a(PaletteTargets.secondTarget);
					builder = builder.a(PaletteTargets.thirdTarget);
					builder = builder.a(PaletteTargets.fourthTarget);
					builder = builder.a(PaletteTargets.fifthTarget);
					builder = builder.a(PaletteTargets.sixthTarget);
					builder = builder.a(PaletteTargets.seventhTarget);
					builder = builder.a(PaletteTargets.eighthTarget);
					builder.a.clear();
					palette = builder.b();
				}

				return new c_2<>(palette);
			}
			finally
			{
				// The bitmap is released even if palette building throws. Only the palette is
				// returned.
				bitmapResource.c();
			}
		}
		else
		{
			int entityType = stream.read();
			if (entityType == 0)
				return paletteDecoder.a(stream, width, height);
			else
				throw new IOException("Cannot read palette magic.");
		}
	}

	@Override
	public final String a()
	{
		// The simple class name serves as this decoder's identifier.
		return PaletteBitmapDecoder.class.getSimpleName();
	}
}
