/*
 * Writes a Palette resource through Java serialization by wrapping it in SerializablePalette, and
 * returns true on success or false on an IOException.
 */
package com.mivorio.dev660614.app704815;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteStreamEncoder implements ResourceEncoder
{
	private static boolean writePalette(Resource<Palette> resource, OutputStream os)
	{
		SerializablePalette toSerialize = new SerializablePalette(resource.get());
		try
		{
			ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(toSerialize);
			// ObjectOutputStream buffers its output, so flushing pushes the data into the caller's
			// stream; the stream is left open for the caller.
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
		return writePalette((Resource<Palette>)resource, os);
	}

	@Override
	public final String getId()
	{
		return PaletteStreamEncoder.class.getSimpleName();
	}
}
