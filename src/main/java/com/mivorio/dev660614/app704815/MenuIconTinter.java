/*
 * Tints a menu item's icon in place, and does nothing when the item or its icon is null.
 */
package com.mivorio.dev660614.app704815;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter
{
	public static void tint(MenuItem item, int newColor)
	{
		if (item != null)
		{
			Drawable menuItemDrawable = item.getIcon();
			if (menuItemDrawable != null)
			{
				Drawable wrapped = DrawableCompat.wrap(menuItemDrawable);
				// mutate keeps the tint off other drawables that share this icon's constant state.
				DrawableCompat.setTint(wrapped.mutate(), newColor);
				item.setIcon(wrapped);
			}
		}
	}
}
