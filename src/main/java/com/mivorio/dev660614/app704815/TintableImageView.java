/*
 * Reads a tint colour list from XML during construction and applies it as a colour filter. When
 * the list depends on state, it re-applies the filter whenever the view's drawable state changes.
 */
package com.mivorio.dev660614.app704815;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that tints its image with a color filter taken from its tint attribute.
 */
public class TintableImageView extends ImageView
{
	private ColorStateList tintList;
	/**
	 * Fixed to SRC_IN, so the filter colour replaces the image colour wherever the image is
	 * opaque.
	 */
	private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

	public TintableImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		loadAttributes(context, attrs, defStyle);
	}

	public TintableImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		loadAttributes(context, attrs, 0);
	}

	private void loadAttributes(Context context, AttributeSet attrs, int defStyle)
	{
		// A missing resource is swallowed, which leaves tintList unset, so the view stays
		// untinted.
		try
		{
			// With a null context no attributes are read, and tintList stays null.
			if (context != null)
			{
				TintTypedArray tintTypedArray = TintTypedArray.obtainStyledAttributes(context,
						attrs, StyleableResources.Styleable.TintableImageView, defStyle, 0);

				// A resource reference goes through AppCompatResources.getColorStateList; otherwise the
				// attribute is read directly as a color list.
				int tintId = tintTypedArray.getResourceId(R.styleable.TintableImageView_tint, 0);
				if (tintId != 0)
				{
					tintList = AppCompatResources.getColorStateList(context, tintId);
				}
				else
				{
					tintList = tintTypedArray.getColorStateList(R.styleable.TintableImageView_tint);
				}
				tintTypedArray.recycle();
				applyTint();
			}
		}
		catch (Resources.NotFoundException ex)
		{}
	}

	private void applyTint()
	{
		if (tintList != null)
		{
			// Uses the colour for the current state, or 0 when no state matches and the list has
			// no default.
			setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
		}
	}

	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();

		// A list that is not stateful yields one colour, which was already applied in the
		// constructor.
		if (tintList != null && tintList.isStateful())
		{
			applyTint();
		}
	}
}
