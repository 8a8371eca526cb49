package com.mivorio.dev660614.app704815;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteStreamEncoder implements com.bumptech.glide.load.ResourceEncoder
{
	/**
	 * Writes the palette wrapped in SerializablePalette. Flushing pushes the object stream's
	 * buffered bytes into os, which stays open. A write failure returns false.
	 */
	private static boolean writePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> resource, OutputStream os)
	{
		SerializablePalette toSerialize = new SerializablePalette(resource.get());
		try
		{
			ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(toSerialize);
			oos.flush();
			return true;
		}
		catch (IOException ex)
		{
			return false;
		}
	}

	@Override
	public final boolean encode(Object resource, OutputStream os)
	{
		return writePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>)resource, os);
	}

	@Override
	public final String getId()
	{
		return PaletteStreamEncoder.class.getSimpleName();
	}
}
