/*
 * Builds a vertical gradient drawable that fades from fully transparent at the top to the
 * translucent base colour at the bottom, and keeps it in a static LruCache so later calls reuse
 * it. getBackground makes the colour table once, and the shader factory turns it into a
 * LinearGradient sized to whatever bounds the drawable receives.
 */
package com.mivorio.dev660614.app704815;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class BackgroundCache
{
	/**
	 * Holds up to ten entries, but getBackground only ever stores one key, so every caller gets
	 * the same Drawable instance.
	 */
	private static final LruCache<Integer, Drawable> drawableCache = new LruCache<Integer, Drawable>(10);

	public static Drawable getBackground()
	{
		final int id = -1526726204;

		Drawable drawable = drawableCache.get(id);
		if (drawable == null)
		{
			int baseColor = 0xE5000000;
			float power = 3.0f;
			int steps = 12;

			PaintDrawable paintDrawable = new PaintDrawable();
			paintDrawable.setShape(new RectShape());

			int[] colors = new int[steps];

			int red = Color.red(baseColor);
			int green = Color.green(baseColor);
			int blue = Color.blue(baseColor);
			int alpha = Color.alpha(baseColor);

			// Alpha grows along a cubic curve from transparent to the base color's alpha
			for (int i = 0; i < steps; ++i)
			{
				float alphaStep = (float)i / (steps - 1);
				alphaStep = Math.max(0.0f, Math.min(1.0f, (float)Math.pow(alphaStep, power)));
				// With 12 steps and power 3, step 6 gives (6/11)^3 ≈ 0.162, and 0.162 times alpha
				// 229 truncates to 37.
				colors[i] = Color.argb((int)(alphaStep * alpha), red, green, blue);
			}

			final float fromX = 0.0f;
			final float fromY = 0.0f;
			final float toX = 0.0f;
			final float toY = 1.0f;

			paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory()
			{
				@Override
				public Shader resize(int newWidth, int newHeight)
				{
					float fromXPixels = newWidth * fromX;
					float fromYPixels = newHeight * fromY;
					float toXPixels = newWidth * toX;
					float toYPixels = newHeight * toY;
					return new LinearGradient(fromXPixels, fromYPixels, toXPixels, toYPixels, colors,
							null, Shader.TileMode.CLAMP);
				}
			});

			drawable = paintDrawable;

			drawableCache.put(id, drawable);
		}

		return drawable;
	}
}
