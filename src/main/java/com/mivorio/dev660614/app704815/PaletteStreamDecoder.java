/*
 * Reads a Palette back through Java serialization: the stream must hold one SerializablePalette
 * object, and its palette is wrapped in a SimpleResource.
 */
package com.mivorio.dev660614.app704815;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteStreamDecoder implements ResourceDecoder
{
	private static Resource<Palette> readPalette(InputStream is)
			throws IOException
	{
		try
		{
			ObjectInputStream ois = new ObjectInputStream(is);
			SerializablePalette converted = (SerializablePalette)ois.readObject();
			return new SimpleResource<Palette>(converted.palette);
		}
		catch (Exception ex)
		{
			// Catches everything, including a class that cannot be found or an object of the wrong
			// type, and reports it as a single IOException with the cause attached.
			throw new IOException("Cannot read palette", ex);
		}
	}

	@Override
	public final Resource<Palette> decode(Object source, int width, int height)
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
