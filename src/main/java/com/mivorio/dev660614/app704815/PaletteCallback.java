package com.mivorio.dev660614.app704815;

/**
 * Receives the palette once a PaletteTarget has loaded it.
 */
public interface PaletteCallback
{
	void onPaletteReady(android.support.v7.graphics.Palette colors);
}
