package com.mivorio.dev660614.app704815;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a palette so it can go through ObjectOutputStream and ObjectInputStream.
 */
final class SerializablePalette implements Serializable
{
	/**
	 * Maps a text key built from each target's fields to that target: six library targets and the
	 * eight PaletteTargets. If two targets yield the same key, the later put wins.
	 */
	private static final Map<String, android.support.v7.d.c> swatchKeys
			= new HashMap<>();
	static
	{
		swatchKeys.put(swatchKey(android.support.v7.d.c.b),
				android.support.v7.d.c.b);
		swatchKeys.put(swatchKey(android.support.v7.d.c.a),
				android.support.v7.d.c.a);
		swatchKeys.put(swatchKey(android.support.v7.d.c.c),
				android.support.v7.d.c.c);
		swatchKeys.put(swatchKey(android.support.v7.d.c.e),
				android.support.v7.d.c.e);
		swatchKeys.put(swatchKey(android.support.v7.d.c.f),
				android.support.v7.d.c.f);
		swatchKeys.put(swatchKey(android.support.v7.d.c.d),
				android.support.v7.d.c.d);
		swatchKeys.put(swatchKey(PaletteTargets.firstTarget),
				PaletteTargets.firstTarget);
		swatchKeys.put(swatchKey(PaletteTargets.secondTarget),
				PaletteTargets.secondTarget);
		swatchKeys.put(swatchKey(PaletteTargets.thirdTarget),
				PaletteTargets.thirdTarget);
		swatchKeys.put(swatchKey(PaletteTargets.fourthTarget),
				PaletteTargets.fourthTarget);
		swatchKeys.put(swatchKey(PaletteTargets.fifthTarget),
				PaletteTargets.fifthTarget);
		swatchKeys.put(swatchKey(PaletteTargets.sixthTarget),
				PaletteTargets.sixthTarget);
		swatchKeys.put(swatchKey(PaletteTargets.seventhTarget),
				PaletteTargets.seventhTarget);
		swatchKeys.put(swatchKey(PaletteTargets.eighthTarget),
				PaletteTargets.eighthTarget);
	}

	public SerializablePalette(android.support.v7.d.b p)
	{
		this.palette = p;
	}

	/**
	 * The key is j, then i[2], i[1], h[0], h[1], h[2], i[0], g[0], g[1], g[2], joined by
	 * underscores. Targets with equal field values share one key.
	 */
	private static String swatchKey(android.support.v7.d.c swatch)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(swatch.j);
		sb.append("_").append(swatch.i[2]);
		sb.append("_").append(swatch.i[1]);
		sb.append("_").append(swatch.h[0]);
		sb.append("_").append(swatch.h[1]);
		sb.append("_").append(swatch.h[2]);
		sb.append("_").append(swatch.i[0]);
		sb.append("_").append(swatch.g[0]);
		sb.append("_").append(swatch.g[1]);
		sb.append("_").append(swatch.g[2]);
		return sb.toString();
	}

	android.support.v7.d.b palette;
}
