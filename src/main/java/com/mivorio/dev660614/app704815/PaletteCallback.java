/*
 * Single-method callback that PaletteTarget invokes with the finished Palette.
 */
package com.mivorio.dev660614.app704815;

import android.support.v7.graphics.Palette;

public interface PaletteCallback
{
	void onPaletteReady(Palette colors);
}
