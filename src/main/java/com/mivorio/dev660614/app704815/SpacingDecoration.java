/*
 * Puts the same dp-based gap around every RecyclerView item, and pads the RecyclerView by the same
 * amount.
 */
package com.mivorio.dev660614.app704815;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingDecoration extends RecyclerView.ItemDecoration
{
	private int spacing = 0;

	public SpacingDecoration(Context context)
	{
		int spacingInDp = 2;
		// The +0.5 rounds to the nearest pixel: density 1.75 gives 3.5 + 0.5 = 4.
		spacing = (int)((spacingInDp * context.getResources().getDisplayMetrics().density) + 0.5);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		// The padding is applied once; later calls see that it is already set.
		if (parent.getPaddingLeft() != spacing)
		{
			parent.setPadding(spacing, spacing, spacing, spacing);
			parent.setClipToPadding(false);
		}

		outRect.top = spacing;
		outRect.bottom = spacing;
		outRect.left = spacing;
		outRect.right = spacing;
	}
}
