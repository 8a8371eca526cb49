/*
 * Writes a Palette resource as a zero marker byte followed by the wrapped encoder's output, which
 * is the layout PaletteBitmapDecoder recognises by peeking at the first byte.
 */
package com.mivorio.dev660614.app704815;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteEncoder implements ResourceEncoder
{
	private final ResourceEncoder<Palette> encoder;

	public PaletteEncoder(ResourceEncoder<Palette> encoder)
	{
		this.encoder = encoder;
	}

	@Override
	public final boolean encode(Object resource, OutputStream os)
	{
		return encodePalette((Resource<Palette>)resource, os);
	}

	private boolean encodePalette(Resource<Palette> resource,
								  OutputStream os)
	{
		try
		{
			os.write(0);
			return encoder.encode(resource, os);
		}
		catch (IOException ex)
		{
			// A failed marker write returns false; failures inside the wrapped encoder come back
			// through its own return value.
			return false;
		}
	}

	@Override
	public final String getId()
	{
		return PaletteEncoder.class.getSimpleName();
	}
}
