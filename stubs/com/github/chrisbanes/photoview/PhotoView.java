package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Stand-in for the PhotoView library, which no registry here serves: a plain image view without
 * its zoom and pan gestures, with the constructors that inflation uses.
 */
public class PhotoView extends AppCompatImageView
{
	public PhotoView(Context context)
	{
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
