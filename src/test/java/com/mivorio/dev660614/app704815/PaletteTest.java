/*
 * Robolectric tests, in native graphics mode so bitmaps hold real pixels, of the app's Glide
 * palette pipeline. Decoding a photo gives a Palette over the eight PaletteTargets. Encoding it
 * and decoding the bytes through the same decoder gives an equal palette. Wrong objects and
 * failing streams are reported, and PaletteTarget passes a palette on. A last test checks that
 * Glide finds the app's module from the manifest. Every decode goes through one helper that wraps
 * a PaletteStreamDecoder and a StreamBitmapDecoder in a PaletteBitmapDecoder.
 */
package com.mivorio.dev660614.app704815;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteTest
{
	/**
	 * The list is compared in order, so getTargets must return the targets from first to eighth.
	 */
	static final List<Target> TARGETS = Arrays.asList(PaletteTargets.firstTarget, PaletteTargets.secondTarget,
			PaletteTargets.thirdTarget, PaletteTargets.fourthTarget, PaletteTargets.fifthTarget,
			PaletteTargets.sixthTarget, PaletteTargets.seventhTarget, PaletteTargets.eighthTarget);

	static Palette decode(InputStream stream) throws IOException
	{
		Context context = RuntimeEnvironment.getApplication();
		// Asks for a 100 by 100 decode and unwraps the Palette from the Glide resource with get().
		return new PaletteBitmapDecoder(new PaletteStreamDecoder(), new StreamBitmapDecoder(context))
				.decode(stream, 100, 100).get();
	}

	static Palette photo() throws IOException
	{
		return decode(RuntimeEnvironment.getApplication().getAssets()
				.open("Gallery114168/gallery_704815_660614_114168/photo1.jpg"));
	}

	/**
	 * Throws on every byte, so any encoder writing to it meets an IOException on its first write.
	 */
	static final OutputStream FAILING = new OutputStream()
	{
		@Override
		public void write(int b) throws IOException
		{
			throw new IOException("full");
		}
	};

	@Test
	public void aPhotoGivesAPaletteOverTheEightTargets() throws Exception
	{
		Palette palette = photo();
		assertEquals(TARGETS, palette.getTargets());
		// The sample photo yields exactly one swatch, a strong red: red above 150, green and blue
		// each below 80.
		assertEquals(1, palette.getSwatches().size());
		int rgb = palette.getSwatches().get(0).getRgb();
		assertTrue(Color.red(rgb) > 150 && Color.green(rgb) < 80 && Color.blue(rgb) < 80);
	}

	@Test
	public void anAllBlackImageStillGivesASwatch() throws Exception
	{
		// A 40 by 40 all-black PNG still gives a first swatch of exactly Color.BLACK.
		Bitmap black = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		black.eraseColor(Color.BLACK);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		black.compress(Bitmap.CompressFormat.PNG, 100, png);

		Palette palette = decode(new ByteArrayInputStream(png.toByteArray()));
		assertEquals(Color.BLACK, palette.getSwatches().get(0).getRgb());
	}

	@Test
	public void anEncodedPaletteDecodesToAnEqualPalette() throws Exception
	{
		Palette palette = photo();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		assertTrue(new PaletteEncoder(new PaletteStreamEncoder()).encode(new SimpleResource<>(palette), bytes));
		assertEquals(0, bytes.toByteArray()[0]);

		// The encoded bytes go back through the same decoder as an image. The result must match
		// the original's swatches, its targets and the swatch chosen for each target.
		Palette read = decode(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(palette.getSwatches(), read.getSwatches());
		assertEquals(TARGETS, read.getTargets());
		for (Target target : TARGETS)
			assertEquals(palette.getSwatchForTarget(target), read.getSwatchForTarget(target));
	}

	@Test
	public void aWrongObjectFailsWithItsCause() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A serialized String is fed to the palette stream decoder. The failed cast must come back
		// as an IOException whose cause is the ClassCastException.
		new ObjectOutputStream(bytes).writeObject("not a palette");
		try
		{
			new PaletteStreamDecoder().decode(new ByteArrayInputStream(bytes.toByteArray()), 1, 1);
			fail();
		}
		catch (IOException e)
		{
			assertTrue(e.getCause() instanceof ClassCastException);
		}
	}

	@Test
	public void aFailingStreamMakesTheEncodersReturnFalse() throws Exception
	{
		// Both the Glide-facing encoder and the bare stream encoder report a write failure by
		// returning false.
		SimpleResource<Palette> resource = new SimpleResource<>(photo());
		assertFalse(new PaletteEncoder(new PaletteStreamEncoder()).encode(resource, FAILING));
		assertFalse(new PaletteStreamEncoder().encode(resource, FAILING));
	}

	@Test
	public void theTargetHandsOnThePaletteAtItsOriginalSize() throws Exception
	{
		final Palette[] ready = new Palette[1];
		// getSize must report SIZE_ORIGINAL for both sides. onResourceReady must hand the very
		// same Palette instance to the callback.
		PaletteTarget target = new PaletteTarget(palette -> ready[0] = palette);
		final int[] size = new int[2];
		target.getSize((width, height) -> { size[0] = width; size[1] = height; });
		assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[0]);
		assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[1]);

		Palette palette = photo();
		target.onResourceReady(palette, null);
		assertSame(palette, ready[0]);
	}

	@Test(expected = IllegalArgumentException.class)
	public void invalidTargetSizesThrow() throws Exception
	{
		// The sized constructor is private, so it is reached through reflection. A throw from the
		// constructor would arrive wrapped in InvocationTargetException, so the expected
		// IllegalArgumentException has to come from getSize. The fail callback also makes sure the
		// zero width is never reported.
		java.lang.reflect.Constructor<PaletteTarget> sized
				= PaletteTarget.class.getDeclaredConstructor(PaletteCallback.class, int.class, int.class);
		sized.setAccessible(true);
		sized.newInstance(null, 0, 100).getSize((width, height) -> fail());
	}

	@Test
	public void glideFindsTheAppsModule()
	{
		boolean found = false;
		// ManifestParser reads the GlideModule entries from the app's manifest. At least one of
		// them must be a GlideConfiguration.
		for (GlideModule module : new ManifestParser(RuntimeEnvironment.getApplication()).parse())
			found |= module instanceof GlideConfiguration;
		assertTrue(found);
	}
}
