package com.mivorio.dev660614.app704815;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Prefixes the wrapped encoder's output with a single 0 byte.
 */
public class PaletteEncoder implements com.bumptech.glide.load.ResourceEncoder
{
	private final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder;

	public PaletteEncoder(com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder)
	{
		this.encoder = encoder;
	}

	@Override
	public final boolean encode(Object resource, OutputStream os)
	{
		return encodePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>)resource, os);
	}

	private boolean encodePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> resource,
								  OutputStream os)
	{
		try
		{
			// The marker byte comes first so a decoder can peek at it before reading the rest.
			os.write(0);
			return encoder.encode(resource, os);
		}
		catch (IOException ex)
		{
			// Failure writing the marker reports false instead of throwing.
			return false;
		}
	}

	@Override
	public final String getId()
	{
		return PaletteEncoder.class.getSimpleName();
	}
}
