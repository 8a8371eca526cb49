package com.mivorio.dev660614.app704815;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Prefixes the wrapped encoder's output with a single 0 byte.
 */
public class PaletteEncoder implements com.bumptech.glide.load.f
{
	private final com.bumptech.glide.load.f<android.support.v7.d.b> encoder;

	public PaletteEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> encoder)
	{
		this.encoder = encoder;
	}

	@Override
	public final boolean a(Object resource, OutputStream os)
	{
		return encodePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>)resource, os);
	}

	private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource,
								  OutputStream os)
	{
		try
		{
			// The marker byte comes first so a decoder can peek at it before reading the rest.
			os.write(0);
			return encoder.a(resource, os);
		}
		catch (IOException ex)
		{
			// Failure writing the marker reports false instead of throwing.
			return false;
		}
	}

	@Override
	public final String a()
	{
		return PaletteEncoder.class.getSimpleName();
	}
}
