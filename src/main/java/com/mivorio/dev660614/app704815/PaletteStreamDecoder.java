package com.mivorio.dev660614.app704815;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteStreamDecoder implements com.bumptech.glide.load.ResourceDecoder
{
	/**
	 * Reads one Java-serialized SerializablePalette. Any failure, including a wrong object class,
	 * becomes an IOException that keeps the cause.
	 */
	private static com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> readPalette(InputStream is)
			throws IOException
	{
		try
		{
			ObjectInputStream ois = new ObjectInputStream(is);
			Object object = ois.readObject();
			SerializablePalette converted = (SerializablePalette)object;
			return new SimpleResource<android.support.v7.graphics.Palette>(converted.palette);
		}
		catch (Exception ex)
		{
			throw new IOException("Cannot read palette", ex);
		}
	}

	@Override
	public final com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decode(Object source, int width, int height)
			throws IOException
	{
		return readPalette((InputStream)source);
	}

	@Override
	public final String getId()
	{
		return PaletteStreamDecoder.class.getSimpleName();
	}
}
