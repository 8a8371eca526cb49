/*
 * Builds eight fixed palette targets once, at class load. Each goes through vibrant or muted,
 * which set the saturation range, and then through lightness, which adds the lightness range and
 * builds. Vibrant targets need at least 0.35 saturation and aim for full saturation. Muted ones
 * aim at 0.3 and stop at 0.4. Each band's minimum is the next band's maximum, so the bands meet at
 * 0.25, 0.5 and 0.75.
 */
package com.mivorio.dev660614.app704815;

import android.support.v7.graphics.Target;

/**
 * The eight palette targets the app picks swatches for: vibrant and muted colours in four bands of
 * lightness, from light to dark.
 */
final class PaletteTargets
{
	static final Target firstTarget = vibrant(0.75f, 0.85f, 1f);
	static final Target secondTarget = vibrant(0.5f, 0.6f, 0.75f);
	static final Target thirdTarget = vibrant(0.25f, 0.4f, 0.5f);
	static final Target fourthTarget = vibrant(0f, 0.15f, 0.25f);
	static final Target fifthTarget = muted(0.75f, 0.85f, 1f);
	static final Target sixthTarget = muted(0.5f, 0.6f, 0.75f);
	static final Target seventhTarget = muted(0.25f, 0.4f, 0.5f);
	static final Target eighthTarget = muted(0f, 0.15f, 0.25f);

	private static Target vibrant(float minLightness, float targetLightness, float maxLightness)
	{
		return lightness(new Target.Builder().setMinimumSaturation(0.35f).setTargetSaturation(1f),
				minLightness, targetLightness, maxLightness);
	}

	private static Target muted(float minLightness, float targetLightness, float maxLightness)
	{
		return lightness(new Target.Builder().setTargetSaturation(0.3f).setMaximumSaturation(0.4f),
				minLightness, targetLightness, maxLightness);
	}

	/**
	 * The builder arrives with its saturation already set. This step adds minimum, target and
	 * maximum lightness and builds the Target.
	 */
	private static Target lightness(Target.Builder builder, float minLightness, float targetLightness,
			float maxLightness)
	{
		return builder.setMinimumLightness(minLightness).setTargetLightness(targetLightness)
				.setMaximumLightness(maxLightness).build();
	}
}
