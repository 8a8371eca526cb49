/*
 * Decodes a Glide input stream into a Palette, choosing between two formats by peeking at the
 * first byte. A leading zero means the format PaletteEncoder writes, and the rest of the stream
 * goes to the injected palette decoder. Anything else is treated as a bitmap, which is decoded and
 * then analysed with eight custom targets. The bitmap resource is recycled once the palette
 * exists, so only the palette is returned.
 */
package com.mivorio.dev660614.app704815;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteBitmapDecoder implements ResourceDecoder
{
	private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;
	private final ResourceDecoder<InputStream, Palette> paletteDecoder;

	public PaletteBitmapDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
								ResourceDecoder<InputStream, Bitmap> bitmapDecoder)
	{
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	@Override
	public final Resource<Palette> decode(Object source, int width, int height)
			throws IOException
	{
		return decodeStream((InputStream)source, width, height);
	}

	private Resource<Palette> decodeStream(InputStream stream, int width, int height)
			throws IOException
	{
		// Peeking needs mark and reset, so a stream that lacks them is wrapped in a
		// BufferedInputStream, which supports both.
		if (!stream.markSupported())
			stream = new BufferedInputStream(stream);

		if (!stream.markSupported())
			throw new IllegalArgumentException("Cannot peek");

		// A leading zero byte marks an encoded palette; anything else is decoded as a bitmap
		stream.mark(1);
		// An empty stream reads -1, which is not zero, so it goes down the bitmap path.
		boolean defaultEncoding = stream.read() != 0;
		stream.reset();

		if (defaultEncoding)
		{
			Resource<Bitmap> bitmapResource = bitmapDecoder.decode(
					stream, width, height);
			try
			{
				Palette.Builder builder = new Palette.Builder(bitmapResource.get()).clearTargets();
				// clearTargets drops the library's default targets, so the palette holds only
				// these eight.
				builder = builder.addTarget(PaletteTargets.firstTarget);
				builder = builder.addTarget(PaletteTargets.secondTarget);
				builder = builder.addTarget(PaletteTargets.thirdTarget);
				builder = builder.addTarget(PaletteTargets.fourthTarget);
				builder = builder.addTarget(PaletteTargets.fifthTarget);
				builder = builder.addTarget(PaletteTargets.sixthTarget);
				builder = builder.addTarget(PaletteTargets.seventhTarget);
				builder = builder.addTarget(PaletteTargets.eighthTarget);
				Palette palette = builder.generate();

				// An empty result triggers a second build with the same targets and the filters
				// cleared.
				if (palette.getSwatches().isEmpty())
				{
					builder = new Palette.Builder(bitmapResource.get()).clearTargets();
					builder = builder.addTarget(PaletteTargets.firstTarget);
					builder = builder.addTarget(PaletteTargets.secondTarget);
					builder = builder.addTarget(PaletteTargets.thirdTarget);
					builder = builder.addTarget(PaletteTargets.fourthTarget);
					builder = builder.addTarget(PaletteTargets.fifthTarget);
					builder = builder.addTarget(PaletteTargets.sixthTarget);
					builder = builder.addTarget(PaletteTargets.seventhTarget);
					builder = builder.addTarget(PaletteTargets.eighthTarget);
					builder.clearFilters();
					palette = builder.generate();
				}

				return new SimpleResource<>(palette);
			}
			finally
			{
				// This runs even when building the palette throws, so the decoded bitmap is
				// released on every path out of the try.
				bitmapResource.recycle();
			}
		}
		else
		{
			// After reset this reads the zero marker itself, consuming it so that the palette
			// decoder starts at the payload.
			int entityType = stream.read();
			if (entityType == 0)
				return paletteDecoder.decode(stream, width, height);
			else
				throw new IOException("Cannot read palette magic.");
		}
	}

	@Override
	public final String getId()
	{
		// The simple class name, a fixed identifier shared by every instance.
		return PaletteBitmapDecoder.class.getSimpleName();
	}
}
