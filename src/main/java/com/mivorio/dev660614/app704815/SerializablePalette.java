package com.mivorio.dev660614.app704815;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
	private static final Map<String, Target> swatchKeys
			= new HashMap<>();
	static
	{
		swatchKeys.put(swatchKey(Target.VIBRANT),
				Target.VIBRANT);
		swatchKeys.put(swatchKey(Target.LIGHT_VIBRANT),
				Target.LIGHT_VIBRANT);
		swatchKeys.put(swatchKey(Target.DARK_VIBRANT),
				Target.DARK_VIBRANT);
		swatchKeys.put(swatchKey(Target.MUTED),
				Target.MUTED);
		swatchKeys.put(swatchKey(Target.DARK_MUTED),
				Target.DARK_MUTED);
		swatchKeys.put(swatchKey(Target.LIGHT_MUTED),
				Target.LIGHT_MUTED);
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

	public SerializablePalette(Palette p)
	{
		this.palette = p;
	}

	/**
	 * The key is isExclusive, then the population and lightness weights, the minimum, target and
	 * maximum lightness, the saturation weight and the minimum, target and maximum saturation,
	 * joined by underscores. Targets with equal field values share one key.
	 */
	private static String swatchKey(Target swatch)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(swatch.isExclusive());
		sb.append("_").append(swatch.getPopulationWeight());
		sb.append("_").append(swatch.getLightnessWeight());
		sb.append("_").append(swatch.getMinimumLightness());
		sb.append("_").append(swatch.getTargetLightness());
		sb.append("_").append(swatch.getMaximumLightness());
		sb.append("_").append(swatch.getSaturationWeight());
		sb.append("_").append(swatch.getMinimumSaturation());
		sb.append("_").append(swatch.getTargetSaturation());
		sb.append("_").append(swatch.getMaximumSaturation());
		return sb.toString();
	}

	/**
	 * Writes the swatches (colour and population), then the key of each of the palette's targets.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		List<Palette.Swatch> swatches = palette.getSwatches();
		out.writeInt(swatches.size());
		for (Palette.Swatch swatch : swatches)
		{
			out.writeInt(swatch.getRgb());
			out.writeInt(swatch.getPopulation());
		}
		List<Target> targets = palette.getTargets();
		out.writeInt(targets.size());
		for (Target target : targets)
			out.writeUTF(swatchKey(target));
	}

	/**
	 * Rebuilds the palette from its swatches over the same targets, which selects the same swatch
	 * for each target.
	 */
	private void readObject(ObjectInputStream in) throws IOException
	{
		List<Palette.Swatch> swatches = new ArrayList<>();
		for (int i = in.readInt(); i > 0; i--)
			swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
		Palette.Builder builder
				= new Palette.Builder(swatches).clearTargets();
		for (int i = in.readInt(); i > 0; i--)
			builder.addTarget(swatchKeys.get(in.readUTF()));
		palette = builder.generate();
	}

	Palette palette;
}
